/*
 * read_table loads the leagues marked exclude=1 in the Talsatia_Exclude_League table, and the two
 * use_league overloads answer whether a given league may be used. read_table resolves each league
 * id against League.getLeagues(), so that cache has to be loaded first, and ids with no League
 * entry are dropped. The resulting map is static and shared by every caller.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Talsatia_Exclude_League
{
    /**
     * Keyed by League id. Only the presence of a key matters to use_league.
     */
    private static final
    TreeMap<Integer, Talsatia_Exclude_League>
        leagues_excluded_map
            = new TreeMap<>();

    private
    League
        league;

    public String toString()
    {
        return "Talsatia_Exclude_League:"
                        +
                    "  (" + league + ")"
                        ;
    }

    public static
    void
    read_table(MSSQL   db)
    {
        if (Debug.debug)
        {
            System.out.println("Talsatia_Exclude_League.read_table:  Reading table...");
        }
        int
            records
                = 0;
        String
            sql
                = """
                   SELECT league_id
                     FROM Talsatia_Exclude_League
                    WHERE exclude=1""";
        try
        {
            ResultSet
                rs
                    = db
                          .executeQuery(sql);
            if (rs != null)
            {
                // Cleared only when a result set came back, so a null result keeps the previous
                // exclusions.
                leagues_excluded_map
                    .clear();
                while (rs.next())
                {
                    ++records;
                    // Rows are counted before this lookup, so records can exceed the number of
                    // entries kept when some ids are missing from the League cache.
                    League
                        league
                            = League
                                  .getLeagues()
                                  .get(rs.getInt("league_id"));
                    if (league == null)
                    {
                        continue;
                    }
                    Talsatia_Exclude_League
                        talsatia_exclude_league
                            = new Talsatia_Exclude_League();
                    talsatia_exclude_league.setLeague(league);
                    leagues_excluded_map.put(talsatia_exclude_league.getLeague().getId(),
                                             talsatia_exclude_league
                                            );
                }
            }
            MSSQL.close_rs(rs);
        }
        catch (Exception
                    e
              )
        {
            System.out.println("Talsatia_Exclude_League.read_table:  "
                                +
                               e
                              );
            e.printStackTrace();
        }
        if (Debug.debug)
        {
            System.out.println("Talsatia_Exclude_League.read_table:  Done reading table..."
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
    
    public
    League
    getLeague()
    {
        return league;
    }

    public
    void
    setLeague(
            League
                league
             )
    {
        this.league = league;
    }
    
    public static
    TreeMap<Integer, Talsatia_Exclude_League>
    getLeagues_excluded_map()
    {
        return leagues_excluded_map;
    }

    /**
     * Returns false only when the league is non-null and its id is in the excluded map, so a null
     * league counts as usable. For example, with league 12 excluded, a League with id 12 gives
     * false and one with id 13 gives true.
     */
    public static
    boolean
    use_league(League excluded_league)
    {
        if (excluded_league != null && getLeagues_excluded_map().get(excluded_league.getId()) != null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Same test for an HDF league. Its getId is matched against keys taken from data League ids,
     * so exclusion applies only when the two types carry the same id values.
     */
    public static
    boolean
    use_league(fenvetor.HDF.League   excluded_league)
    {
        if (excluded_league != null && getLeagues_excluded_map().get(excluded_league.getId()) != null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }    
}
