/*
 * Loads the Unmapped_League_Equivalent table into three static indexes. The first holds one object
 * per distinct name, ignoring case; the second holds the first such object created for each sport;
 * the third holds a list per sport of the objects first created under it. Each object also
 * collects every sport id its name appears with. read_table clears and rebuilds all three maps,
 * and the lookup methods read them afterwards.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeMap;

public class Unmapped_League_Equivalent
{
    private String                                name;
    private Sport                                 sport;
    private fenvetor.HDF.Sport                     hdf_sport;

    private final Unmapped_League_Equivalent_List unmapped_league_equivalent_list      = new Unmapped_League_Equivalent_List(); // Each instance has its own list of sport ids
    private static final TreeMap<String, Unmapped_League_Equivalent> unmapped_league_equivalents_by_name = new TreeMap<>(); //           Only 1 list of all UM_LEQUs.
    private static final TreeMap<Integer,Unmapped_League_Equivalent> unmapped_league_equivalents_by_sport= new TreeMap<>(); // <M-A> SPORT_ID => UM_LEQU
    private static final TreeMap<Integer, Unmapped_League_Equivalent_List> unmapped_league_equivalents_list_by_sport  = new TreeMap<>(); // <M-A> SPORT_ID => UM_LEQU_List

    @Override
    public String toString()
    {
        return "Unmapped_League_Equivalent:  name (" + name + ")" + (sport);
    }

    /**
     * Rows come sorted by sport id, so a name's sport and hdf_sport end up as those of its highest
     * sport id. A name is filed in the two per-sport maps only under the sport where it first
     * appears. For rows (1, X), (3, X), (3, Y): X is created under sport 1, giving by_sport {1: X}
     * and list_by_sport {1: [X]}. The second X row only extends X's list to [1, 3]. Y then gives
     * by_sport {1: X, 3: Y} and list_by_sport {3: [Y]}. Errors are printed, not thrown.
     */
    static public void read_table(MSSQL db)
    {
        if (Debug.debug)        System.out.println ("Unmapped_League_Equivalent.read_table:  Reading table...");
        int   records    = 0;
        String sql =
                  "SELECT sport_id\n"
                + "     , name\n"
                + "  FROM Unmapped_League_Equivalent\n"
                + " ORDER BY sport_id, name";

        try
        {
            ResultSet rs = db.executeQuery(sql);
            if (rs != null)
            {
                unmapped_league_equivalents_by_name.clear();
                unmapped_league_equivalents_by_sport.clear();
                unmapped_league_equivalents_list_by_sport.clear();
                while (rs.next())
                {
                    ++records;
                    int sport_id = rs.getInt("sport_id");
                    String current_name = rs.getString("name");
                    // Names are matched ignoring case, but the stored name keeps the spelling of
                    // the first row seen.
                    Unmapped_League_Equivalent unmapped_league_equivalent = unmapped_league_equivalents_by_name.get(current_name.toUpperCase());
                    if (unmapped_league_equivalent == null)
                    {
                        unmapped_league_equivalent = new Unmapped_League_Equivalent();
                        unmapped_league_equivalents_by_name.put(current_name.toUpperCase(), unmapped_league_equivalent);
                        unmapped_league_equivalent.name = current_name;
                        // Keeps the first object created for a sport; later new names for that
                        // sport go only into the per-sport list.
                        if (unmapped_league_equivalents_by_sport.get(sport_id) == null)
                        {
                            unmapped_league_equivalents_by_sport.put(sport_id, unmapped_league_equivalent);
                        }
                        Unmapped_League_Equivalent_List unmapped_league_equivalent_list = unmapped_league_equivalents_list_by_sport.get(sport_id);
                        if (unmapped_league_equivalent_list == null)
                        {
                            unmapped_league_equivalent_list = new Unmapped_League_Equivalent_List();
                            unmapped_league_equivalents_list_by_sport.put(sport_id, unmapped_league_equivalent_list);
                        }
                        unmapped_league_equivalent_list.equivalent_list.add(unmapped_league_equivalent);
                    }
                    // Runs for every row, whether the name is new or already seen, so this list
                    // gathers all sport ids for the name.
                    unmapped_league_equivalent.unmapped_league_equivalent_list.list.add(sport_id);
                    unmapped_league_equivalent.sport = Sport.get_sport(sport_id);
                    unmapped_league_equivalent.hdf_sport = fenvetor.HDF.Sport.get_sport(sport_id);
                }
            }
            MSSQL.close_rs(rs);
        }
        catch (Exception e)
        {
            System.out.println("Unmapped_League_Equivalent.read_table:  " + e);
            e.printStackTrace();
        }
        if (Debug.debug)        System.out.println("Unmapped_League_Equivalent.read_table:  Done reading table...(" + records + ") records");
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Sport getSport()
    {
        return sport;
    }

    public fenvetor.HDF.Sport getHDF_sport()
    {
        return hdf_sport;
    }

    public void setHDF_sport(fenvetor.HDF.Sport hdf_sport)
    {
        this.hdf_sport = hdf_sport;
    }

    public void setSport(Sport sport)
    {
        this.sport = sport;
    }

    public Unmapped_League_Equivalent_List getUnmapped_league_equivalent_list()
    {
        return unmapped_league_equivalent_list;
    }

    public static TreeMap<String, Unmapped_League_Equivalent> getUnmapped_league_equivalents_by_name()
    {
        return unmapped_league_equivalents_by_name;
    }

    /**
     * Uppercases the argument to match the keys stored by read_table.
     */
    public static Unmapped_League_Equivalent get_unmapped_league_equivalents_by_name(String equivalent)
    {
        return unmapped_league_equivalents_by_name.get(equivalent.toUpperCase());
    }

    public static TreeMap<Integer, Unmapped_League_Equivalent> getUnmapped_league_equivalents_by_sport()
    {
        return unmapped_league_equivalents_by_sport;
    }

    public static Unmapped_League_Equivalent get_unmapped_league_equivalents_by_sport(int sport_id)
    {
        return unmapped_league_equivalents_by_sport.get(sport_id);
    }

    /**
     * Returns null when the sport has no entry; otherwise it returns the list held in the static
     * map itself, not a copy.
     */
    public static ArrayList<Unmapped_League_Equivalent> get_league_equivalents_list_by_sport(int sport_id)
    {
        Unmapped_League_Equivalent_List unmapped_league_equivalent_list = unmapped_league_equivalents_list_by_sport.get(sport_id);
        return unmapped_league_equivalent_list == null ? null : unmapped_league_equivalent_list.equivalent_list;
    }
}
