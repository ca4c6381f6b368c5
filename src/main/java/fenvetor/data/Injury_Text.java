/*
 * Caches the Injury_Text rows by id, each linked at load time to its Injury_Status and Injury
 * objects, and exposes them through get_injury_text and the returned map. read_table looks those
 * objects up in their own caches, so Injury_Status and Injury must be read before it. A text keeps
 * the objects it found even if those caches are reloaded later.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Injury_Text
{
    /**
     * Refilled wholesale by read_table; a lookup for an id that was not loaded returns null.
     */
    private static final TreeMap<Integer, Injury_Text> injury_texts = new TreeMap<>();
    
    public static final int IS_NOT_LISTED_IN_THE_STARTING_LINEUP = 12;
    public static final int WILL_START_IN_GOAL = 6;
    
    private int                 id;
    private String              text;
    /**
     * Resolved once from status_id; null when that id is absent from the Injury_Status cache.
     */
    private Injury_Status       injury_status;
    private boolean             include_game_in_message;
    private boolean             include_status_in_message;
    /**
     * Resolved once through Injury.get_injury from the row's injury_id.
     */
    private Injury              injury;
    
    public Injury_Text()
    {

    }

    @Override
    public String toString()
    {
        return "Injury_Text: " + 
                " id (" + id + ")" +
                " text (" + text + ")" +
                " status (" + injury_status + ")" +
                " include_game_in_message (" + include_game_in_message + ")" +
                " injury (" + injury + ")";
    }
    
    /**
     * Replaces the cache with every row ordered by id, turning the two foreign ids into object
     * references as each row is read. Exceptions are printed and swallowed, which can leave the
     * cache partly filled after the clear.
     */
    public static void read_table(MSSQL db)
    {
        if(Debug.debug){ System.out.println("Injury_Text.read_table:  Reading table..."); }
        
        int records = 0;
        String sql = "SELECT id" +
                     "\n     , status_id" +
                     "\n     , text" +
                     "\n     , include_game_in_message" +
                     "\n     , include_status_in_message" +
                     "\n     , injury_id" +
                     "\n  FROM Injury_Text" +
                     "\n ORDER BY id";
        try
        {
            ResultSet rs = db.executeQuery(sql);
            if(rs != null)
            {
                injury_texts.clear();
                while(rs.next())
                {
                    records++;
                    Injury_Text injury_text = new Injury_Text();
                    injury_text.setId(rs.getInt("id"));
                    injury_text.setText(rs.getString("text"));
                    int status_id = rs.getInt("status_id");
                    // A status_id missing from the cache gives a null status. So does a NULL
                    // column, which getInt returns as 0, unless a status with id 0 was loaded.
                    injury_text.setInjury_status(Injury_Status.get_injury_status(status_id));
                    injury_text.setInclude_game_in_message(rs.getBoolean("include_game_in_message"));
                    injury_text.setInclude_status_in_message(rs.getBoolean("include_status_in_message"));
                    int injury_id = rs.getInt("injury_id");
                    // Same lookup for the injury; the result is whatever Injury's cache holds for
                    // injury_id at this moment.
                    injury_text.setInjury(Injury.get_injury(injury_id));
                    injury_texts.put(injury_text.getId(), injury_text);
                }
            }
            MSSQL.close_rs(rs);
        }
        catch(Exception e)
        {
            System.out.println("Injury_Text.read_table:  " + e);
            e.printStackTrace();
        }
        if(Debug.debug){ System.out.println("Injury_Text.read_table:  Done reading table..." + "(" + records + ") records"); }
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public Injury_Status getInjury_status()
    {
        return injury_status;
    }

    public void setInjury_status(Injury_Status injury_status)
    {
        this.injury_status = injury_status;
    }

    public boolean isInclude_game_in_message()
    {
        return include_game_in_message;
    }

    public void setInclude_game_in_message(boolean include_game_in_message)
    {
        this.include_game_in_message = include_game_in_message;
    }

    public boolean isInclude_status_in_message()
    {
        return include_status_in_message;
    }

    public void setInclude_status_in_message(boolean include_status_in_message)
    {
        this.include_status_in_message = include_status_in_message;
    }

    public Injury getInjury()
    {
        return injury;
    }

    public void setInjury(Injury injury)
    {
        this.injury = injury;
    }

    public static Injury_Text get_injury_text(int id)
    {
        return injury_texts.get(id);
    }
    
    /**
     * Returns the live map, so changes are visible to all callers.
     */
    public static TreeMap<Integer, Injury_Text> getInjury_texts()
    {
        return injury_texts;
    }
}
