/*
 * Keeps a static registry of HDF Source records keyed by id. It is filled either by copying
 * converted fenvetor.data sources or by reading the active rows of the Source table. read_table
 * also binds the named static fields to ids 1 through 7, while get_sources_from_data refills the
 * map without rebinding them. Score resolves each parsed source_id through getSource_by_ID.
 */
package fenvetor.HDF;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Source
{    
  /**
   * Shared by all callers and refilled by either loader; getSources hands out this same map.
   */
  private static final TreeMap<Integer,Source> sources = new TreeMap<>();
  
  public static Source GOLDSHEET_source;  
  public static Source DON_BEST_source; 
  public static Source HERITAGE_source;
  public static Source GRACENOTE_source;
  public static Source BETCRIS_source;
  public static Source CBSSPORTS_source;
  public static Source IGT_source;
  
  private  int id;
  private boolean active;
  private String name;
  private String abbr;

  @Override
  public String toString()
  {
    return "Source: id (" + id + ") active (" + active + ") name (" + name + ") abbr (" + abbr + ")";
  }
  
  /**
   * Clears the registry before copying, so it ends up holding exactly the converted given sources.
   */
  public static void get_sources_from_data(TreeMap<Integer,fenvetor.data.Source> sources)
  {
    Source.sources.clear();
    for (fenvetor.data.Source source : sources.values())
      Source.sources.put(source.getId(), source.toHDF());
  }

  public static void read_table(MSSQL db)
  {
    if (Debug.debug)
      System.out.println("Source.read_table:  Reading table...");
    int records = 0;
    String sql = "SELECT id, active, name, abbr\n  FROM Source\n " +
            "WHERE active = 1\n ORDER BY id";  

    ResultSet rs = null;
    try
    {
      rs = db.executeQuery(sql);

      if (rs != null)
      {      
        // Cleared only when the query returns a result set, so a null result keeps the previous
        // entries.
        sources.clear();

        while (rs.next())
        {
          records++;
          Source source = new Source();

          source.setId(rs.getInt("id"));
          source.setActive(rs.getBoolean("active"));
          source.setName(rs.getString("name"));
          source.setAbbr(rs.getString("abbr"));

          sources.put(source.getId(),source);                
        }
      }

      MSSQL.close_rs(rs);

      // An id missing from the loaded rows leaves its named field null.
      GOLDSHEET_source = getSources().get(1);
      DON_BEST_source = getSources().get(2);
      HERITAGE_source = getSources().get(3);
      GRACENOTE_source = getSources().get(4);
      BETCRIS_source = getSources().get(5);
      CBSSPORTS_source = getSources().get(6);
      IGT_source = getSources().get(7);
    }
    catch (Exception e)
    {
      // Errors are printed, not rethrown. A failure during the loop leaves the registry partly
      // filled, and the result set is still closed.
      System.out.println("Source.read_table:  " + e);
      e.printStackTrace();
      MSSQL.close_rs_after_failure(rs);
    }

    if (Debug.debug)
      System.out.println("Source.read_table:  Done reading table..." + "(" + records + ") records");
  }  

  public int getId()
  {
    return id;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public boolean getActive()
  {
    return active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getAbbr()
  {
    return abbr;
  }

  public void setAbbr(String abbr)
  {
    this.abbr = abbr;
  }

  public static TreeMap<Integer, Source> getSources()
  {
    return sources;
  }
  
  /**
   * Returns null for an id not in the registry.
   */
  public static Source getSource_by_ID(int source_id)
  {
    return sources.get(source_id);
  }
}
