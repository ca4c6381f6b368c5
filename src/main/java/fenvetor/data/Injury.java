/*
 * Caches every row of the Injury table in a static map from id to Injury. read_table fills the
 * map, and get_injury or getInjuries read it. Each Injury carries a name and a message type id.
 * Lookups return null for any id not loaded, which includes every id before read_table has run.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Injury
{
    /**
     * Keyed by id, so iteration goes in id order even though the query sorts by name.
     */
    private static final
    TreeMap<Integer, Injury>
        injuries
            = new TreeMap<>();

    public static final
    int
        NONE
            = 87;

    public static final
    int
        REST
                = 106;

    private
    int
        id;

    private
    String
        name;

    private
    int
        message_type_id;

    public String toString()
    {
        return "Injury:"
                        +
                    "  id ("
                        + id
                        + ")"
                        +
                    " name ("
                        + name
                        + ")"
                        +
                    " message_type_id ("
                        + message_type_id
                        + ")"
                        ;
    }

    public static
    void
    read_table(MSSQL   db)
    {
        if (Debug.debug)
        {
            System.out.println("Injury.read_table:  Reading table...");
        }
        int
            records
                = 0;
        String
            sql
                = """
                   SELECT id
                        , name
                        , message_type_id
                     FROM Injury
                    ORDER BY name""";
        try
        {
            ResultSet
                rs
                    = db
                          .executeQuery(sql);
            if (rs != null)
            {
                // Cleared only when the query returned a result set, so a null result keeps the
                // earlier map. A failure part way through leaves the rows read up to that point.
                injuries
                    .clear();
                while (rs.next())
                {
                    ++records;
                    Injury
                        injury
                            = new Injury();
                    injury.setId(rs.getInt("id"));
                    injury.setName(rs.getString("name"));
                    // getInt gives 0 for a SQL NULL message_type_id, so a stored 0 cannot be told
                    // apart from a missing value here.
                    injury.setMessage_type_id(rs.getInt("message_type_id"));
                    // A repeated id replaces the earlier entry, so the map holds one Injury per id
                    // while records still counts every row.
                    injuries.put(injury.getId(), injury);
                }
            }
            MSSQL.close_rs(rs);
        }
        catch (Exception
                    e)
        {
            System.out.println("Injury.read_table:  "
                                +
                               e
                              );
            e.printStackTrace();
        }
        if (Debug.debug)
        {
            System.out.println("Injury.read_table:  Done reading table..."
                                +
                               "("
                                +
                               records
                                +
                               ")"
                                +
                               " records"
                              );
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

    public int getMessage_type_id()
    {
        return message_type_id;
    }

    public void setMessage_type_id(int message_type_id)
    {
        this.message_type_id = message_type_id;
    }

    /**
     * Autoboxes the id for the map lookup and returns null when no such id was loaded.
     */
    public static Injury get_injury(int injury_id)
    {
        return injuries.get(injury_id);
    }

    /**
     * Returns the shared map itself, not a copy, so changes made through it affect all callers.
     */
    public static TreeMap<Integer, Injury> getInjuries()
    {
        return injuries;
    }
}
