/*
 * Caches the rows of the Injury_Status table as id-to-status objects in a static map, refilled by
 * read_table and read through get_injury_status or the returned map. Injury_Text.read_table
 * resolves its status_id through this cache, so this table must be loaded first.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Injury_Status
{
    /**
     * Keyed by id; get_injury_status returns null for an id that was not loaded.
     */
    private static final TreeMap<Integer, Injury_Status> injury_statuses = new TreeMap<>();
    
    int     id;
    String  status;

    public Injury_Status()
    {

    }
    
    @Override
    public String toString()
    {
        return "Injury_Status: " + 
                " id (" + id + ")" +
                " status (" + status + ")";
    }
    
    /**
     * Clears and refills the cache only when the query yields a result set. On an exception, the
     * failure is printed and the result set is closed through close_rs_after_failure, but entries
     * already cleared are not restored.
     */
    public static void read_table(MSSQL db)
    {
        if(Debug.debug){ System.out.println("Injury_Status.read_table:  Reading table..."); }
        
        int records = 0;
        String sql = "SELECT id" +
                     "\n     , status" +
                     "\n  FROM Injury_Status" +
                     "\n ORDER BY id";
        ResultSet rs = null;
        try
        {
            rs = db.executeQuery(sql);
            if(rs != null)
            {
                injury_statuses.clear();
                while(rs.next())
                {
                    records++;
                    Injury_Status injury_status = new Injury_Status();
                    injury_status.setId(rs.getInt("id"));
                    injury_status.setStatus(rs.getString("status"));
                    injury_statuses.put(injury_status.getId(), injury_status);
                }
            }
            MSSQL.close_rs(rs);
        }
        catch(Exception e)
        {
            System.out.println("Injury_Status.read_table:  " + e);
            e.printStackTrace();
            MSSQL.close_rs_after_failure(rs);
        }
        if(Debug.debug){ System.out.println("Injury_Status.read_table:  Done reading table..." + "(" + records + ") records"); }
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String text)
    {
        this.status = text;
    }
    
    public static Injury_Status get_injury_status(int id)
    {
        return injury_statuses.get(id);
    }

    public static TreeMap<Integer, Injury_Status> getInjury_statuses()
    {
        return injury_statuses;
    }
}
