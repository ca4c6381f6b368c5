/*
 * Loads the DBS_sport table into a shared static map keyed by its id, linking each row to the
 * Sport whose id matches its sport_id. read_table relies on Sport.getSports() being filled first;
 * a sport_id with no entry there leaves the sport field null. Only id and sport are set from the
 * table, so name and abbr stay null unless set elsewhere, and toString then prints "null" for
 * them.
 */
package fenvetor.DBS;

import fenvetor.Debug;
import fenvetor.MSSQL;
import fenvetor.data.Sport;

import java.sql.ResultSet;
import java.util.TreeMap;

public class DBS_Sport {
    //---------------------------------------------------------------------------------
    //  PUBLIC CONSTANTS
    //---------------------------------------------------------------------------------
    public static int OTHER_SPORTS = 5;
    //---------------------------------------------------------------------------------
    //  STATIC DATA
    //---------------------------------------------------------------------------------
    private static final TreeMap<Integer, DBS_Sport> DBS_sports = new TreeMap<>();
    //---------------------------------------------------------------------------------
    //  PRIVATE DATA
    //---------------------------------------------------------------------------------
    private int id;
    private String name;
    private String abbr;
    private Sport sport;
    //------------------------------------------------------
    //  METHODS
    //------------------------------------------------------
    @Override
    public String toString() {
        return ("Sport: " + "id (" + id + ")"
               +  " name (" + name + ")"
               +  " abbr (" + abbr + ")"
               +  " sport (" + sport + ")");
    }
    public static void read_table(MSSQL db) {
        if (Debug.debug) {
            System.out.println("DBS_Sport.read_table:  Reading table...");
        }
        int records = 0;
        String sql = "SELECT id\n" +
                     "     , sport_id\n" +
                     "  FROM DBS_sport\n" +
                     " ORDER BY id";
        DBS_Sport dbs_sport;
        ResultSet rs = null;
        try {
            rs = db.executeQuery(sql);
            if (rs != null) {
                // Clearing happens only once the query returns a result set, so a null result
                // keeps the earlier contents; a failure inside the loop leaves the rows read so
                // far.
                DBS_sports.clear();
                while (rs.next()) {
                    // Counts rows for the debug message below, including any read before an
                    // exception.
                    records ++;
                    dbs_sport = new DBS_Sport();
                    dbs_sport.setId(rs.getInt("id"));
                    int sport_id = rs.getInt("sport_id");
                    dbs_sport.setSport(Sport.getSports().get(sport_id));
                    DBS_sports.put(dbs_sport.getId(), dbs_sport);
                }
            }
            MSSQL.close_rs(rs);
        } catch (Exception e) {
            System.out.println("DBS_Sport.read_table:  " + e);
            e.printStackTrace();
            // On failure the result set is closed here instead of through close_rs above.
            MSSQL.close_rs_after_failure(rs);
        }
        if (Debug.debug) {
            System.out.println("DBS_Sport.read_table:  Done reading table...(" + records + ") records");
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public Sport getSport() {
        return sport;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    public static TreeMap<Integer, DBS_Sport> get_DBS_sports() {
        // Returns the live static map, shared by every caller.
        return DBS_sports;
    }

}
