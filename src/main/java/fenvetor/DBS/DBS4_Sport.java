/*
 * Loads the DBS4_sport table into DBS4_Sport objects, each linked to a Sport found through
 * Sport.getSports(), and keeps them in one static TreeMap keyed by the row id. read_table fills
 * only id and sport, so name and abbr stay null unless set elsewhere. The map is shared and never
 * cleared here, so a reload replaces entries by id and keeps the rest.
 */
package fenvetor.DBS;

import fenvetor.MSSQL;
import fenvetor.data.Sport;

import java.sql.ResultSet;
import java.util.TreeMap;

public class DBS4_Sport
{
  public static int OTHER_SPORTS = 5;
  private static final TreeMap<Integer, DBS4_Sport> DBS4_sports = new TreeMap<>();
  
  private int id;
  private String name;
  private String abbr;
  private Sport sport;
  
  public DBS4_Sport()
  {
    super();
  }
  
  @Override
  public String toString()
  {
    // Concatenating a null sport prints "null".
    return "DBS4_Sport: id (" + id +
                    ") sport (" + sport + ")";
  }
  
  /**
   * A thrown exception is printed and ends the load, keeping the rows already added.
   */
  public static void read_table(MSSQL db)
  {
    String sql = "SELECT id\n"
               + "     , sport_id\n"
               + "  FROM DBS4_sport\n"
               + " ORDER BY id";
    try {
      ResultSet rs = db.executeQuery(sql);
      if (rs != null)
      {
        while (rs.next()) {
           DBS4_Sport dbs4_sport = new DBS4_Sport();
           dbs4_sport.setId(rs.getInt("id"));
           int sport_id = rs.getInt("sport_id");
           // JDBC getInt gives 0 for a SQL NULL sport_id, so such a row looks up key 0.
           dbs4_sport.setSport(Sport.getSports().get(sport_id));
           DBS4_sports.put(dbs4_sport.getId(), dbs4_sport);
        }
      }
      MSSQL.close_rs(rs);
    }
    catch (Exception e) {
      System.out.println("DBS4_Sport.read_table:  " + e);
      e.printStackTrace();
    } 
  }

  public int getId()
  {
    return id;
  }

  public void setId(int id)
  {
    this.id = id;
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

  public Sport getSport()
  {
    return sport;
  }

  public void setSport(Sport sport)
  {
    this.sport = sport;
  }

  /**
   * Returns the shared map itself, not a copy.
   */
  public static TreeMap<Integer, DBS4_Sport> get_DBS4_sports()
  {
    return DBS4_sports;
  }
}
