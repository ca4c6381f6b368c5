/*
 * Builds in-memory lookup tables from the League_Equivalent table, which maps alternate league
 * names to League records. read_table clears the four static maps. For each row it reuses or
 * creates one League_Equivalent per name, matched without regard to case, registers it by league
 * id, and appends the league id and the equivalent to per-league and per-name
 * League_Equivalent_List entries through add_to_league_equivalents_list. The static getters then
 * serve lookups from whatever the last read produced. League, Sportsbook, Period, Event_Line_Type
 * and the HDF league cache must be loaded before read_table runs, because each row is resolved
 * through them.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;
import fenvetor.lines.Event_Line_Type;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeMap;

public class League_Equivalent {
    private String name;
    private League league;
    private Sportsbook sportsbook;
    private Period period;
    private Event_Line_Type line_type;
    private fenvetor.HDF.League hdf_league;
    /**
     * Collects every league id seen for this name, one entry per row, so a name spanning leagues 3
     * and 5 holds [3, 5]; its equivalent_list stays empty here.
     */
    private final League_Equivalent_List league_equivalent_list = new League_Equivalent_List();

    /**
     * Keyed by the upper-cased name, so rows spelled "NBA" and "nba" share one instance.
     */
    private static final TreeMap<String, League_Equivalent> league_equivalents_by_name = new TreeMap<>();
    /**
     * Holds the first equivalent seen for each league id; rows arrive sorted by name, so the name
     * that sorts first under the query's ordering wins.
     */
    private static final TreeMap<Integer, League_Equivalent> league_equivalents_by_league = new TreeMap<>();
    /**
     * Keyed by the name exactly as stored, unlike the upper-cased map above, so case variants of
     * one name get separate lists here.
     */
    private static final TreeMap<String, League_Equivalent_List> league_equivalents_list_by_name = new TreeMap<>();
    /**
     * One list per league id, whose equivalent_list gathers the equivalent of every row naming
     * that league; its list of ids stays empty.
     */
    private static final TreeMap<Integer, League_Equivalent_List> league_equivalents_list_by_league = new TreeMap<>();

    public String toString() {
        return "League_Equivalent:  " +
                "name (" + getName() + ")" +
                getLeague();
    }

    public static void read_table(MSSQL db) {
        if (Debug.debug) System.out.println("League_Equivalent.read_table:  Reading table...");
        int records = 0;
        String sql =
                """
                SELECT name
                     , league_id
                     , sportsbook_id
                     , period_id
                     , line_type_id
                  FROM League_Equivalent
                 ORDER BY name, league_id""";
        try {
            ResultSet rs = db.executeQuery(sql);
            // The maps are cleared only when a result set comes back, so a null result leaves the
            // previous contents in place.
            if (rs != null) {
                league_equivalents_by_name.clear();
                league_equivalents_by_league.clear();
                league_equivalents_list_by_league.clear();
                league_equivalents_list_by_name.clear();
                while (rs.next()) {
                    records++;
                    int league_id = rs.getInt("league_id");
                    int sportsbook_id = rs.getInt("sportsbook_id");
                    int period_id = rs.getInt("period_id");
                    int line_type_id = rs.getInt("line_type_id");
                    String current_name = rs.getString("name");
                    // Example: rows "NBA"/3 then "nba"/5 both look up key "NBA", so the second row
                    // extends the same object, whose name stays "NBA".
                    League_Equivalent league_equivalent = league_equivalents_by_name.get(current_name.toUpperCase());
                    if (league_equivalent == null) {
                        league_equivalent = new League_Equivalent();
                        league_equivalents_by_name.put(current_name.toUpperCase(), league_equivalent);
                        league_equivalent.name = current_name;
                    }
                    // Keeps the first mapping, so a later name that points at the same league does
                    // not replace it.
                    if (league_equivalents_by_league.get(league_id) == null)
                        league_equivalents_by_league.put(league_id, league_equivalent);
                    add_to_league_equivalents_list(league_equivalent, league_id, current_name);
                    league_equivalent.getLeague_equivalent_list().list.add(league_id);
                    // These fields are overwritten on every row, so after the loop they reflect
                    // the last row for the name, which is the highest league_id given the ORDER
                    // BY.
                    league_equivalent.league = League.getLeagues().get(league_id);
                    league_equivalent.hdf_league = fenvetor.HDF.League.get_league(league_id);
                    // getInt returns 0 for SQL NULL, so a zero or missing id skips the setter and
                    // keeps any value an earlier row for the same name set.
                    if (sportsbook_id > 0) league_equivalent.setSportsbook(Sportsbook.getSportsbooks().get(sportsbook_id));
                    if (period_id > 0) league_equivalent.setPeriod(Period.get_period(period_id));
                    if (line_type_id > 0) league_equivalent.setLine_type(Event_Line_Type.get_line_type(line_type_id));
                }
            }
            MSSQL.close_rs(rs);
        }
        catch (Exception e) {
            System.out.println("League_Equivalent.read_table:  " + e);
            e.printStackTrace();
        }
        if (Debug.debug) System.out.println("League_Equivalent.read_table:  Done reading table...(" + records + ") records");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public League getLeague() {
        return league;
    }

    public fenvetor.HDF.League getHDF_league() {
        return hdf_league;
    }
    public void setHDF_league(fenvetor.HDF.League hdf_league) {
        this.hdf_league = hdf_league;
    }
    public void setLeague(League league) {
        this.league = league;
    }

    public Sportsbook getSportsbook() {
        return sportsbook;
    }

    public void setSportsbook(Sportsbook sportsbook) {
        this.sportsbook = sportsbook;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public Event_Line_Type getLine_type() {
        return line_type;
    }

    public void setLine_type(Event_Line_Type line_type) {
        this.line_type = line_type;
    }
    public League_Equivalent_List getLeague_equivalent_list() {
        return league_equivalent_list;
    }
    public static TreeMap<String, League_Equivalent> getLeague_equivalents_by_name() {
        return league_equivalents_by_name;
    }

    public static League_Equivalent get_league_equivalents_by_name(String equivalent) {
        // Upper-cases the argument to match the keys built by read_table; a null argument throws
        // NullPointerException.
        return league_equivalents_by_name.get(equivalent.toUpperCase());
    }

    public static TreeMap<Integer, League_Equivalent> getLeague_equivalents_by_league() {
        return league_equivalents_by_league;
    }

    public static League_Equivalent get_league_equivalents_by_league(int league_id) {
        return league_equivalents_by_league.get(league_id);
    }

    /**
     * Registers one row in both list maps: the per-league entry gathers only equivalents, while
     * the per-name entry gathers both league ids and equivalents. The name key is used as given,
     * without upper-casing.
     */
    public static void add_to_league_equivalents_list(League_Equivalent league_equivalent, int league_id , String current_name) {
        League_Equivalent_List league_equivalent_list;
        league_equivalent_list = league_equivalents_list_by_league.get(league_id);
        if (league_equivalent_list == null) {
            league_equivalent_list = new League_Equivalent_List();
            league_equivalents_list_by_league.put(league_id, league_equivalent_list);
        }
        league_equivalent_list.equivalent_list.add(league_equivalent);
        league_equivalent_list = league_equivalents_list_by_name.get(current_name);
        if (league_equivalent_list == null) {
            league_equivalent_list = new League_Equivalent_List();
            league_equivalents_list_by_name.put(current_name, league_equivalent_list);
        }
        league_equivalent_list.list.add(league_id);
        league_equivalent_list.equivalent_list.add(league_equivalent);
    }

    public static ArrayList<League_Equivalent> get_league_equivalents_list_by_league(int league_id) {
        League_Equivalent_List league_equivalent_list;
        league_equivalent_list = league_equivalents_list_by_league.get(league_id);
        // Returns the live list, or null when no row named that league id.
        return league_equivalent_list == null ? null : league_equivalent_list.equivalent_list;
    }

    /**
     * Case-sensitive lookup, unlike get_league_equivalents_by_name; it returns the live list, or
     * null when the exact spelling was never read.
     */
    public static ArrayList<League_Equivalent> get_league_equivalents_list_by_name(String equivalent) {
        League_Equivalent_List league_equivalent_list;
        league_equivalent_list = league_equivalents_list_by_name.get(equivalent);
        return league_equivalent_list == null ? null : league_equivalent_list.equivalent_list;
    }
}
