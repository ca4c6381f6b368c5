/*
 * Keeps an in-memory cache of injury messages loaded from the Injury_Message table, and builds the
 * T-SQL text that stores or closes such messages. read_table fills the shared static map keyed by
 * start_time and keeps one entry per league_team_player_id. get builds a single message from the
 * JSON form of an HDF parser. save, heal and heal_old only return SQL in a StringBuilder and run
 * nothing, so the caller must execute it. Times read back are held as OffsetDateTime in UTC, and a
 * null end_time marks a message still open.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.HDF.GetJSONdata;
import fenvetor.HDF.HDF_utils;
import fenvetor.HDF.parser.HDFparser;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Injury_Message
{
    /**
     * Shared by every caller through getInjury_messages and rebuilt by read_table. It is ordered
     * by start_time, so iteration runs oldest first. Two messages with the same start instant
     * share one key, and the one put last is kept.
     */
    private static final TreeMap<OffsetDateTime, Injury_Message> injury_messages = new TreeMap<>();
    /**
     * Filled from the table or from JSON. save leaves it out of the INSERT and reads the new value
     * back through SCOPE_IDENTITY.
     */
    private int                 id;
    private OffsetDateTime      start_time;
    /**
     * Null while the message is open; read_table without all loads only rows where it is null.
     */
    private OffsetDateTime      end_time;
    private OffsetDateTime      timestamp;
    private int                 league_id;
    private int                 league_team_id;
    private int                 league_team_player_id;
    private boolean             important;
    private int                 league_position_id;
    private int                 injury_id;
    private int                 injury_status_id;
    /**
     * save writes zero here as NULL, and treats event_id below the same way.
     */
    private int                 injury_text_id;
    private int                 event_id;
    private boolean             sent;
    private String              custom_text;

    public Injury_Message()
    {

    }

    @Override
    public String toString()
    {
        return "Injury_Saved: " + 
                " id (" + this.id + ")" + 
                "start_time (" + DateTimeUtils.get_date_time_string(start_time) + ")" +
                "end_time (" + DateTimeUtils.get_date_time_string(end_time) + ")"  +
                "league_id (" + this.league_id + ")" +
                "league_team_id (" + this.league_team_id + ")" +
                "league_team_player_id (" + this.league_team_player_id + ")" +
                "important (" + this.important + ")" + 
                "league_position_id (" + this.league_position_id +  ")" +
                "injury_id (" + this.injury_id + ")" +
                "injury_status_id (" + this.injury_status_id + ")" + 
                "injury_text_id (" + this.injury_text_id + ")" +
                "event_id (" + this.event_id + ")" + 
                "sent (" + this.sent + ")" +
                "custom_text (" + this.custom_text + ")" + 
                "timestamp (" + DateTimeUtils.get_date_time_string(timestamp) + ")";
    }

    /**
     * Loads only open messages (end_time IS NULL) by passing all as false.
     */
    public static void read_table(MSSQL db)
    {
        read_table(db, false);
    }
        
    /**
     * Replaces the cache contents with the query rows, one entry per player. Rows arrive ordered
     * by start_time, and each row for a player evicts that player's earlier entry, so the latest
     * start wins. With all true, closed messages load too and can displace a player's open one.
     * Errors are logged and swallowed, so the caller gets no failure signal beyond the log.
     */
    public static void read_table(MSSQL db, boolean all)
    {
        if(Debug.debug){ Debug.print("Reading table..."); }
        
        int records = 0;
        // The ORDER BY is what makes the per-player eviction below keep the latest message.
        // Without it, the surviving entry would depend on the order in which the server returns
        // rows.
        String sql = "SELECT id" +
                     "\n     , start_time" + 
                     "\n     , end_time" +
                     "\n     , league_id" +
                     "\n     , league_team_id" +
                     "\n     , league_team_player_id" + 
                     "\n     , important" +
                     "\n     , league_position_id" +
                     "\n     , injury_id" +
                     "\n     , injury_status_id" +
                     "\n     , injury_text_id" +
                     "\n     , event_id" +
                     "\n     , sent" +
                     "\n     , custom_text" +
                     "\n  FROM Injury_Message" +
                     (all ? "" : "\n WHERE end_time IS NULL") +
                     "\n ORDER BY start_time";
        Debug.print(">>>\n" + sql + "\n<<<");
        try
        {
            ResultSet rs = db.executeQuery(sql);
            // When the query yields no result set, the previous cache is left untouched rather
            // than emptied.
            if(rs != null)
            {
                injury_messages.clear();
                // Maps a player id to that player's entry now in the cache, kept under its start_time.
                TreeMap<Integer, Injury_Message> ltp_map = new TreeMap<>();
                while(rs.next())
                {
                    records++;
                    Injury_Message injury_message = new Injury_Message();
                    injury_message.setId(rs.getInt("id"));
                    Timestamp start_time_timestamp = rs.getTimestamp("start_time");
                    // A null start_time throws here. The catch below logs it, and the cache keeps
                    // only the rows read before it.
                    injury_message.setStart_time(OffsetDateTime.ofInstant(start_time_timestamp.toInstant(), ZoneOffset.UTC));
                    Timestamp end_time_timestamp = rs.getTimestamp("end_time");
                    if(end_time_timestamp != null)
                    {
                        injury_message.setEnd_time(OffsetDateTime.ofInstant(end_time_timestamp.toInstant(), ZoneOffset.UTC));
                    }
                    injury_message.setLeague_id(rs.getInt("league_id"));
                    injury_message.setLeague_team_id(rs.getInt("league_team_id"));
                    int ltp_id = rs.getInt("league_team_player_id");
                    injury_message.setLeague_team_player_id(ltp_id);
                    // keep only the latest message per player
                    // removed only while its key still holds it, not another player's message
                    if(ltp_map.get(ltp_id) != null)
                    {
                        // Example: player 7 has rows starting 09:00 then 10:00. When the 10:00 row
                        // arrives, the 09:00 entry is still the value mapped under its key, so it
                        // is removed and only 10:00 remains.
                        injury_messages.remove(ltp_map.get(ltp_id).getStart_time(), ltp_map.get(ltp_id));
                    }
                    ltp_map.put(ltp_id, injury_message);
                    injury_message.setImportant(rs.getBoolean("important"));
                    injury_message.setLeague_position_id(rs.getInt("league_position_id"));
                    injury_message.setInjury_id(rs.getInt("injury_id"));
                    injury_message.setInjury_status_id(rs.getInt("injury_status_id"));
                    injury_message.setInjury_text_id(rs.getInt("injury_text_id"));
                    injury_message.setEvent_id(rs.getInt("event_id"));
                    injury_message.setSent(rs.getBoolean("sent"));
                    injury_message.setCustom_text(rs.getString("custom_text"));
                    // Put after every field is set, replacing any entry already stored under the
                    // same start instant.
                    injury_messages.put(injury_message.getStart_time(), injury_message);
                }
            }
            MSSQL.close_rs(rs);
        }
        catch(Exception e)
        {
            // Failures are only logged. Since the map was already cleared, it may hold just the
            // rows read before the failure.
            Debug.print("" + e);
            e.printStackTrace();
        }
        if(Debug.debug){ Debug.print("Done reading table..." + "(" + records + ") records"); }
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public OffsetDateTime getStart_time()
    {
        return start_time;
    }

    public void setStart_time(OffsetDateTime start_time)
    {
        this.start_time = start_time;
    }

    public OffsetDateTime getEnd_time()
    {
        return end_time;
    }

    public void setEnd_time(OffsetDateTime end_time)
    {
        this.end_time = end_time;
    }

    public OffsetDateTime getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(OffsetDateTime timestamp)
    {
        this.timestamp = timestamp;
    }

    public int getLeague_id()
    {
        return league_id;
    }

    public void setLeague_id(int league_id)
    {
        this.league_id = league_id;
    }

    public int getLeague_team_id()
    {
        return league_team_id;
    }

    public void setLeague_team_id(int league_team_id)
    {
        this.league_team_id = league_team_id;
    }

    public int getLeague_team_player_id()
    {
        return league_team_player_id;
    }

    public void setLeague_team_player_id(int league_team_player_id)
    {
        this.league_team_player_id = league_team_player_id;
    }

    public boolean isImportant()
    {
        return important;
    }

    public void setImportant(boolean important)
    {
        this.important = important;
    }

    public int getLeague_position_id()
    {
        return league_position_id;
    }

    public void setLeague_position_id(int league_position_id)
    {
        this.league_position_id = league_position_id;
    }

    public int getInjury_id()
    {
        return injury_id;
    }

    public void setInjury_id(int injury_id)
    {
        this.injury_id = injury_id;
    }

    public int getInjury_status_id()
    {
        return injury_status_id;
    }

    public void setInjury_status_id(int injury_status_id)
    {
        this.injury_status_id = injury_status_id;
    }

    public int getInjury_text_id()
    {
        return injury_text_id;
    }

    public void setInjury_text_id(int injury_text_id)
    {
        this.injury_text_id = injury_text_id;
    }

    public int getEvent_id()
    {
        return event_id;
    }

    public void setEvent_id(int event_id)
    {
        this.event_id = event_id;
    }

    public boolean isSent()
    {
        return sent;
    }

    public void setSent(boolean sent)
    {
        this.sent = sent;
    }

    public String getCustom_text()
    {
        return custom_text;
    }

    public void setCustom_text(String custom_text)
    {
        this.custom_text = custom_text;
    }

    /**
     * Returns the live static map, not a copy. Changes made through it are seen by every caller
     * and are lost on the next read_table.
     */
    public static TreeMap<OffsetDateTime, Injury_Message> getInjury_messages()
    {
        return injury_messages;
    }
    
    /**
     * Builds one message from the parser's JSON, which nests an injury_messages array whose first
     * element holds an injury_message array. Every element of that inner array is written into the
     * same object, which is then returned. If either key is missing, the message comes back with
     * default fields and null times.
     */
    public static Injury_Message get(HDFparser hdf_parser)
    {
        Injury_Message injury_message = new Injury_Message();
        
        // The parser's JSON is turned into a string and parsed again into an org.json JSONObject,
        // the type the HDF_utils and GetJSONdata helpers are given below.
        String json_data = hdf_parser.create_json().toString();
        JSONObject json_object = new JSONObject(json_data);
        if(HDF_utils.exists(json_object, "injury_messages"))
        {
            JSONArray main_injuries_array = json_object.getJSONArray("injury_messages");
            // Only the first element of injury_messages is read; any further elements are ignored.
            JSONObject injuries_json = main_injuries_array.getJSONObject(0);
            if(HDF_utils.exists(injuries_json, "injury_message"))
            {
                JSONArray injuries_array = injuries_json.getJSONArray("injury_message");

                int number_of_injuries = injuries_array.length();
                for(int i = 0; i < number_of_injuries; i++)
                {
                    JSONObject injury_json = injuries_array.getJSONObject(i);
                    // Times are epoch seconds read as UTC; for example, 3600 becomes one hour
                    // after the epoch.
                    long start_time_long = GetJSONdata.json_getInt(injury_json, "start_time");
                    injury_message.setStart_time(OffsetDateTime.ofInstant(Instant.ofEpochSecond(start_time_long), ZoneOffset.UTC));
                    long end_time_long = GetJSONdata.json_getInt(injury_json, "end_time");
                    // Zero or a negative value means no end time, so end_time is left as it was.
                    if(end_time_long > 0)
                    {
                        injury_message.setEnd_time(OffsetDateTime.ofInstant(Instant.ofEpochSecond(end_time_long), ZoneOffset.UTC));
                    }
                    injury_message.setId(GetJSONdata.json_getInt(injury_json, "id"));
                    injury_message.setLeague_id(GetJSONdata.json_getInt(injury_json, "league_id"));
                    injury_message.setLeague_team_id(GetJSONdata.json_getInt(injury_json, "league_team_id"));
                    injury_message.setLeague_team_player_id(GetJSONdata.json_getInt(injury_json, "league_team_player_id"));
                    injury_message.setLeague_position_id(GetJSONdata.json_getInt(injury_json, "league_position_id"));
                    injury_message.setInjury_id(GetJSONdata.json_getInt(injury_json, "injury_id"));
                    injury_message.setInjury_status_id(GetJSONdata.json_getInt(injury_json, "injury_status_id"));
                    injury_message.setInjury_text_id(GetJSONdata.json_getInt(injury_json, "injury_text_id"));
                    injury_message.setEvent_id(GetJSONdata.json_getInt(injury_json, "event_id"));
                    injury_message.setCustom_text(GetJSONdata.json_getString(injury_json, "custom_text"));
                    // Flags arrive as integers, and only 1 counts as true, so 2 or -1 read as
                    // false.
                    injury_message.setImportant(GetJSONdata.json_getInt(injury_json, "important") == 1);
                    injury_message.setSent(GetJSONdata.json_getInt(injury_json, "sent") == 1);
                }
            }
        }
        return injury_message;
    }
 
    /**
     * Returns a T-SQL batch that inserts this message and then selects the new identity as column
     * injury_message_id. The id field itself is not inserted, and nothing is executed here.
     */
    public StringBuilder save()
    {
        StringBuilder sql = new StringBuilder();

        sql.append("DECLARE @injury_message_id INT;\n")
            .append("INSERT INTO Injury_Message (start_time, end_time, league_id, league_team_id, league_team_player_id, important, league_position_id, injury_id, injury_status_id, injury_text_id, event_id, sent, custom_text)")
            .append("VALUES ('").append(DateTimeUtils.get_date_time_string_with_zone(start_time, DateTimeUtils.pacific_zone_ID)).append("', ")
            .append(end_time == null ? "NULL" : ("'" + DateTimeUtils.get_date_time_string_with_zone(end_time, DateTimeUtils.pacific_zone_ID) + "'")).append(", ")
            .append(league_id).append(", ")
            .append(league_team_id).append(", ")
            .append(league_team_player_id).append(", ")
            .append(important? "1" : "0").append(", ")
            .append(league_position_id).append(", ")
            .append(injury_id).append(", ")
            .append(injury_status_id).append(", ")
            .append(injury_text_id == 0 ? "NULL" : ("" + injury_text_id)).append(", ")
            .append(event_id == 0 ? "NULL" : ("" + event_id)).append(", ")
            .append(sent ? "1" : "0").append(", ")
            .append(custom_text == null || custom_text.length() == 0 ? "NULL" : (("'" + custom_text.replaceAll("'", "''") + "'"))).append(");\n")
            .append("SET @injury_message_id = SCOPE_IDENTITY();\n")
            .append("SELECT @injury_message_id AS injury_message_id;\n");

        return sql;
    }
    
    /**
     * Closes every message of the player who owns row id, not just that row, setting end_time to
     * the server's current time with offset. If no row has that id, the variable stays NULL, and
     * under the default ANSI_NULLS setting the UPDATE matches nothing.
     */
    public static StringBuilder heal(int id)
    {
        StringBuilder sql = new StringBuilder();
        
        sql.append("DECLARE @league_team_player_id INT;\n")
           .append("SELECT @league_team_player_id = league_team_player_id FROM Injury_Message WHERE id=").append(id).append(";\n")
           .append("UPDATE Injury_Message SET end_time=SYSDATETIMEOFFSET() WHERE league_team_player_id=@league_team_player_id;\n");
        
        return sql;
    }
    
    /**
     * Closes only the single row with this id, leaving the player's other messages open.
     */
    public static StringBuilder heal_old(int id)
    {
        StringBuilder sql = new StringBuilder();
        
        sql.append("UPDATE Injury_Message SET end_time=SYSDATETIMEOFFSET() WHERE id=").append(id).append(";\n");
        
        return sql;
    }
}
