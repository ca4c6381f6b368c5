/*
 * Loads the Kibl_Market_Type table into a static map from id to name and abbreviation, and names a
 * set of integer codes as constants. read_table clears and refills the map. getKibl_market_types
 * and the public field itself both hand out that same map, so any caller can read or change it.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Kibl_Market_Type
{
    /**
     * Public, static and not final, so code elsewhere can replace or edit it directly; read_table
     * refills whatever map the field holds at that moment. Keyed by id, so iteration runs in
     * ascending id order.
     */
    public static TreeMap<Integer, Kibl_Market_Type> market_types = new TreeMap<>();
    
    /**
     * Thirty-six named codes, all distinct, so any of them can serve as a switch case label. They
     * are not declared in numeric order: for example, RECEPTIONS is 9 yet comes after
     * PLAYER_ASSISTS at 47, so find them by name.
     */
    public static final int     MONEYLINE                                       =  1;
    public static final int     SPREAD                                          =  2;
    public static final int     TOTAL                                           =  3;
    public static final int     TEAM_TOTAL                                      =  4;
    public static final int     ML_3_WAY                                        =  7;
    public static final int     COMBINED_LINE                                   =  8;
    public static final int     PLAYER_POINTS                                   = 44;
    public static final int     PLAYER_ASSISTS                                  = 47;
    public static final int     RECEPTIONS                                      =  9;
    public static final int     RECEIVING_YARDS                                 = 10;
    public static final int     RUSHING_YARDS                                   = 11;
    public static final int     PLAYER_POINTS_ASSISTS                           = 45;
    public static final int     PLAYER_REBOUNDS                                 = 46;
    public static final int     PLAYER_BLOCKS                                   = 48;
    public static final int     PLAYER_STEALS                                   = 49;
    public static final int     PLAYER_POINTS_REBOUNDS_ASSISTS                  = 50;
    public static final int     PLAYER_TURNOVERS                                = 51;
    public static final int     PLAYER_POINTS_REBOUNDS                          = 52;
    public static final int     PLAYER_REBOUNDS_ASSISTS                         = 53;
    public static final int     PLAYER_STEALS_BLOCKS                            = 54;
    public static final int     PLAYER_BASES                                    = 58;
    public static final int     PLAYER_HITS                                     = 59;
    public static final int     PLAYER_RUNS                                     = 60;
    public static final int     PLAYER_RBIS                                     = 61;
    public static final int     PLAYER_HOME_RUNS                                = 62;
    public static final int     PLAYER_HITS_RUNS_RBIS                           = 63;
    public static final int     PLAYER_STRIKEOUTS                               = 64;
    public static final int     PLAYER_TO_HIT_A_HOME_RUN                        = 68;
    public static final int     PLAYER_TO_RECORD_A_HIT                          = 69;
    public static final int     PLAYER_TO_RECORD_2_PLUS_TOTAL_BASES             = 70;
    public static final int     PLAYER_TO_RECORD_A_RBI                          = 71;
    public static final int     PLAYER_TO_RECORD_2_PLUS_RBI                     = 72;
    public static final int     PLAYER_TO_RECORD_A_STOLEN_BASE                  = 73;
    public static final int     PLAYER_GOALS                                    = 55;
    public static final int     PLAYER_SAVES                                    = 56;
    public static final int     PLAYER_POWER_PLAY_POINTS                        = 57;
    /**
     * Taken from the table's id column and used as the map key.
     */
    private int     market_type_id;
    private String  name;
    private String  abbr;

    public Kibl_Market_Type()
    {

    }

    /**
     * Reads through the getters; the label abrv stands for the abbr field.
     */
    @Override
    public String toString()
    {
        return "Kibl_Market_Type: " +
                " market_type_id (" + this.getMarket_type_id() + ")" + 
                " name (" + this.getName() + ")" +
                " abrv (" + this.getAbbr() + ")";
    }

    /**
     * Acts only when the query returns a result set: it clears the map and then puts one entry per
     * row, so a duplicate id keeps the last row read. Errors are logged through Debug.print and
     * not rethrown, which leaves a partly refilled map if one arises after the clear.
     */
    public static void read_table(MSSQL db)
    {
        if(Debug.debug){ Debug.print("Reading table..."); }
        
        // Counts the rows read, for the closing debug message only.
        int count = 0;
        String sql = "SELECT id" +
                     "\n     , name" +
                     "\n     , abbr" +
                     "\n  FROM Kibl_Market_Type" +
                     "\n ORDER BY id";
        try
        {
            ResultSet rs = db.executeQuery(sql);
            if(rs != null)
            {
                market_types.clear();
                while (rs.next())
                {
                    count++;
                    Kibl_Market_Type market_type = new Kibl_Market_Type();
                    market_type.setMarket_type_id(rs.getInt("id"));
                    market_type.setName(rs.getString("name"));
                    market_type.setAbbr(rs.getString("abbr"));
                    market_types.put(market_type.getMarket_type_id(), market_type);
                }
            }
            // Reached only when no exception was thrown above.
            MSSQL.close_rs(rs);
        }
        catch(Exception e)
        {
            Debug.print("Exception (" + e + ")");
            e.printStackTrace();
        }
        if(Debug.debug){ Debug.print("Done reading table..." + "(" + count + ") records"); }
    }

    public int getMarket_type_id()
    {
        return market_type_id;
    }

    public void setMarket_type_id(int market_type_id)
    {
        this.market_type_id = market_type_id;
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

    /**
     * Returns the same object as market_types, not a copy.
     */
    public static TreeMap<Integer, Kibl_Market_Type> getKibl_market_types()
    {
        return market_types;
    }
}
