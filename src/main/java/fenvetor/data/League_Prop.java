/*
 * Loads League_Prop rows, each a prop text tied to a League, into a static id map and into the
 * owning league's prop maps. read_table(db) loads every row, while read_table(db, false) joins the
 * league table and skips leagues whose name contains "prop". The League cache must be loaded
 * first, because each row's league is resolved from it.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class League_Prop {
    private int id;
    private boolean active;
    private League league;
    private String prop;

    private static final TreeMap<Integer, League_Prop> league_prop_by_ID = new TreeMap<>();

    public String toString() {
        return "League_Prop:  " +
                "id ("              + id + ")" +
                " active ("         + active + ")" +
                (league == null ?
                        "(No league found)" :
                        "(" + league + ")") +
                (prop == null ?
                        "(No prop found)" :
                        " prop (" + prop + ")" );
    }

    public static void read_table(MSSQL db) {
        read_table(db, true);
    }

    /**
     * With include_props false, the query gains a JOIN on league and WHERE l.name not like
     * '%prop%' before the ORDER BY; with true, it reads League_Prop alone.
     */
    public static void read_table(MSSQL db, boolean include_props) {
        if (Debug.debug) System.out.println("League_Prop.read_table:  Reading table...");
        int records = 0;
        String sql =
                """
                        SELECT lp.id
                             , lp.active
                             , lp.league_id
                             , lp.prop
                          FROM League_Prop AS lp""" +
                        (include_props ?
                            "" :
                            "\n  JOIN league as l on l.id = lp.league_id\n WHERE l.name not like '%prop%'") +
                "\n ORDER BY league_id, prop\n";
        try {
            ResultSet rs = db.executeQuery(sql);
            if (rs != null) {
                // Cleared only when a result set comes back; the league-side maps are not cleared
                // here, so a reread adds to them by id.
                league_prop_by_ID.clear();
                TreeMap<Integer, League> leagues = League.getLeagues();
                while (rs.next()) {
                    records++;
                    League_Prop league_prop = new League_Prop();
                    league_prop.setId(rs.getInt("id"));
                    league_prop.setActive(rs.getBoolean("active"));
                    int league_id = rs.getInt("league_id");
                    League current_league = leagues.get(league_id);
                    league_prop.setLeague(current_league);
                    league_prop.setProp(rs.getString("prop"));
                    // Every row enters the id map, even one with no league or no prop text; only
                    // rows with both reach the league's maps.
                    league_prop_by_ID.put(league_prop.id, league_prop);
                    if (current_league == null) {
                        System.out.println("League_Team.read_table:  league is null for league ID " + league_id);
                    } else  {
                        if (league_prop.getProp() != null) {
                            // Both league maps are keyed by the prop row id; one holds the text
                            // and the other the full object.
                            current_league.getProps().put(league_prop.getId(),league_prop.getProp());
                            current_league.getLeague_props().put(league_prop.getId(), league_prop);
                        } else {
                            System.out.println("League_Prop.read_table:  prop is null in league ID " + league_id);
                        }
                    }
                }
            }
            MSSQL.close_rs(rs);
        }
        catch (Exception e) {
            System.out.println("League_Prop.read_table:  " + e);
            e.printStackTrace();
        }
        if (Debug.debug) System.out.println("League_prop.read_table:  Done reading table...(" + records + ") records");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public League getLeague() {
        return league;
    }

    public void setLeague(League league) {
        this.league = league;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    //  Static methods

    public static League_Prop get_league_prop_by_ID(int league_prop_id) {
        // Returns null for an id absent from the last load.
        return league_prop_by_ID.get(league_prop_id);
    }

    public static TreeMap<Integer, League_Prop> getLeague_prop_by_ID() {
        return league_prop_by_ID;
    }
}
