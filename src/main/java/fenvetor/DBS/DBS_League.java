/*
 * Loads the DBS_League table into a static map keyed by league id and counts the leagues marked
 * for processing. Each row is linked to a League and a DBS_Sport through those classes' own lookup
 * maps, so they must be loaded before read_table runs, or the rows will not find their matching
 * objects. The class also holds the league-id constants that DBS_Group_Header.check_header
 * compares group ids against.
 */
package fenvetor.DBS;

import fenvetor.Debug;
import fenvetor.MSSQL;
import fenvetor.data.League;

import java.sql.ResultSet;
import java.util.TreeMap;

public class DBS_League {
    private        int                              id;                   //  League ID
    private        String                           name;                 //  League full text name
    private        String                           abbr;                 //  League abbreviation
    private        DBS_Sport                        dbs_sport;
    private        League                           league;
    private        boolean                          process;              //  Is this league to be processed in the schedule file
    private        boolean                          save_lines_file;      //  Is the lines file to be saved?

    /**
     * check_header compares group league ids against these constants, and the other league ids
     * against the DBS4_League constants of the same values.
     */
    public static final int      NFL                   = 1;
    public static final int      CFB                   = 2;
    public static final int      NBA                   = 3;
    public static final int      CBK                   = 4;
    public static final int      MLB                   = 5;
    public static final int      NHL                   = 7;
    public static final int      SOCCER                = 9;
    public static final int      FIGHTING              = 10;

    private static final TreeMap<Integer,DBS_League>         DBS_leagues =  new TreeMap<>();
    /**
     * Set again on every read_table call that gets a result set: reset to 0, then increased once
     * for each row whose process column is true.
     */
    private static       int                                 number_to_process = 0;



    @Override public String toString()
    {
        return "DBS_League: id (" + id + ") name (" + name + ") abbr (" + abbr + ") (" + dbs_sport + ") league (" + league + ")";
    }


    public static void read_table(MSSQL db)
    {
        if (Debug.debug)
        {
            System.out.println("DBS_League.read_table:  Reading table...");
        }

        // Counts the rows read in this call, for the debug message only.
        int    records  = 0;
        String sql      = """
         SELECT id
              , dbs_sport_id
              , league_id
              , name
              , abbr
              , process
              , save_lines_file
           FROM DBS_League
          ORDER BY id""";

        ResultSet rs = null;
        try
        {
            rs = db.executeQuery(sql);

            // The map and counter are cleared only when the query returns a result set; if it
            // returns null, the leagues from any earlier read stay in place.
            if (rs != null)
            {
                DBS_leagues.clear();
                number_to_process = 0;

                while (rs.next())
                {
                    records++;
                    DBS_League dbs_league  = new DBS_League();

                    dbs_league.setId(rs.getInt("id"));

                    // JDBC getInt returns 0 for an SQL NULL and getBoolean returns false, so a row
                    // with a NULL league_id looks up key 0, and a NULL process column counts as
                    // not processed.
                    int league_id          = rs.getInt("league_id");
                    int dbs_sport_id       = rs.getInt("dbs_sport_id");

                    dbs_league.setLeague(League.getLeagues().get(league_id));
                    dbs_league.setName(rs.getString("name"));
                    dbs_league.setAbbr(rs.getString("abbr"));
                    dbs_league.setDbs_sport(DBS_Sport.get_DBS_sports().get(dbs_sport_id));
                    dbs_league.setProcess(rs.getBoolean("process"));
                    dbs_league.setSave_lines_file(rs.getBoolean("save_lines_file"));

                    // Keyed by id, so a later row whose id is already present replaces the earlier
                    // entry, while number_to_process still counts both rows.
                    DBS_leagues.put(dbs_league.getId(), dbs_league);

                    if (dbs_league.isProcess())
                    {
                        number_to_process++;
                    }
                }
            }

            // Reached only when no exception occurred; on failure the catch block closes the
            // result set through close_rs_after_failure instead.
            MSSQL.close_rs(rs);
        }
        catch (Exception e)
        {
            // A failure partway through leaves the map and counter holding only the rows read
            // before it. The error is printed, not rethrown, so callers carry on with that partial
            // data.
            System.out.println("DBS_League.read_table:  " + e);
            e.printStackTrace();
            MSSQL.close_rs_after_failure(rs);
        }

        if (Debug.debug)
        {
            System.out.println("DBS_League.read_table:  Done reading table..." + "(" + records + ")" + " records");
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


    public League getLeague()
    {
        return league;
    }


    public void setLeague(League league)
    {
        this.league = league;
    }


    public boolean isProcess()
    {
        return process;
    }


    public void setProcess(boolean process)
    {
        this.process = process;
    }


    public boolean isSave_lines_file()
    {
        return save_lines_file;
    }


    public void setSave_lines_file(boolean save_lines_file)
    {
        this.save_lines_file = save_lines_file;
    }


    public DBS_Sport getDbs_sport()
    {
        return dbs_sport;
    }


    public void setDbs_sport(DBS_Sport dbs_sport)
    {
        this.dbs_sport = dbs_sport;
    }


    public static TreeMap<Integer, DBS_League> get_DBS_leagues()
    {
        return DBS_leagues;
    }


    public static DBS_League get_DBS_league(int dbs_league_id)
    {
        // Returns the loaded league for this id, or null when read_table has stored none under it.
        return DBS_leagues.get(dbs_league_id);
    }


    public static int getNumber_to_process()
    {
        // Reflects only the last read_table call that got a result set, and is 0 before any read.
        return number_to_process;
    }
}
