/*
 * Loads injury messages from an HDFparser's JSON output into one shared map sorted by start time,
 * so iteration runs from the earliest message to the latest. convert_from_hdf clears the map under
 * its lock and turns each entry's epoch-second times into UTC OffsetDateTime values. It maps the
 * integer flags to booleans and stores each message under a key moved past any collision. The
 * getters and setters only hold values. getInjury_messages returns the map itself, so callers that
 * read it take no lock and share it with the loader.
 */
package fenvetor.HDF;

import static fenvetor.HDF.GetJSONdata.json_getInt;
import static fenvetor.HDF.GetJSONdata.json_getString;

import fenvetor.DateTimeUtils;
import fenvetor.HDF.parser.HDFparser;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.TreeMap;

import org.json.JSONObject;

public class Injury_Message {
    /**
     * Keyed by start time. A message whose start time is already a key is keyed one nanosecond
     * later, so messages starting in the same second are all held, in the order read.
     */
    private static final TreeMap<OffsetDateTime, Injury_Message> injury_messages = new TreeMap<>();

    private int id;
    private OffsetDateTime start_time;
    /**
     * Stays null when the source gives no positive end time; see convert_from_hdf.
     */
    private OffsetDateTime end_time;
    private int league_id;
    private int league_team_id;
    private int league_team_player_id;
    /**
     * Set from an integer field in the source: only 1 gives true, so 0, 2 or -1 all give false.
     */
    private boolean important;
    private int league_position_id;
    private int injury_id;
    private int injury_status_id;
    private int injury_text_id;
    private int event_id;
    /**
     * Follows the same rule as important, where only the source value 1 means true.
     */
    private boolean sent;
    private String custom_text;

    @Override
    public String toString() {
        return "Injury_Saved:  id (" + this.id + ")" + "start_time (" + DateTimeUtils.get_date_time_string(this.start_time) + ")"
                + "end_time (" + DateTimeUtils.get_date_time_string(this.end_time) + ")" + "league_id (" + this.league_id + ")" + "league_team_id (" + this.league_team_id
                + ")" + "league_team_player_id (" + this.league_team_player_id + ")" + "important (" + this.important + ")" + "league_position_id (" + this.league_position_id
                + ")" + "injury_id (" + this.injury_id + ")" + "injury_status_id (" + this.injury_status_id + ")" + "injury_text_id (" + this.injury_text_id + ")"
                + "event_id (" + this.event_id + ")" + "sent (" + this.sent + ")" + "custom_text (" + this.custom_text + ")";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public OffsetDateTime getStart_time() {
        return start_time;
    }

    public void setStart_time(OffsetDateTime start_time) {
        this.start_time = start_time;
    }

    public OffsetDateTime getEnd_time() {
        return end_time;
    }

    public void setEnd_time(OffsetDateTime end_time) {
        this.end_time = end_time;
    }

    public int getLeague_id() {
        return league_id;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    public int getLeague_team_id() {
        return league_team_id;
    }

    public void setLeague_team_id(int league_team_id) {
        this.league_team_id = league_team_id;
    }

    public int getLeague_team_player_id() {
        return league_team_player_id;
    }

    public void setLeague_team_player_id(int league_team_player_id) {
        this.league_team_player_id = league_team_player_id;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public int getLeague_position_id() {
        return league_position_id;
    }

    public void setLeague_position_id(int league_position_id) {
        this.league_position_id = league_position_id;
    }

    public int getInjury_id() {
        return injury_id;
    }

    public void setInjury_id(int injury_id) {
        this.injury_id = injury_id;
    }

    public int getInjury_status_id() {
        return injury_status_id;
    }

    public void setInjury_status_id(int injury_status_id) {
        this.injury_status_id = injury_status_id;
    }

    public int getInjury_text_id() {
        return injury_text_id;
    }

    public void setInjury_text_id(int injury_text_id) {
        this.injury_text_id = injury_text_id;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public String getCustom_text() {
        return custom_text;
    }

    public void setCustom_text(String custom_text) {
        this.custom_text = custom_text;
    }

    public static TreeMap<OffsetDateTime, Injury_Message> getInjury_messages() {
        return injury_messages;
    }

    /**
     * Each call replaces the whole map: it is cleared first, then filled only from element 0 of
     * the "injury_messages" array, and it stays empty when that key is absent. The JSON makes a
     * string round trip into a fresh JSONObject before it is read.
     */
    public static void convert_from_hdf(HDFparser hdf_parser) {
        synchronized (injury_messages) {
            injury_messages.clear();
            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "injury_messages")) {
                var main_injury_messages_array = json_object.getJSONArray("injury_messages");
                JSONObject injury_messages_json = main_injury_messages_array.getJSONObject(0);
                if (HDF_utils.exists(injury_messages_json, "injury_message")) {
                    var injury_message_array = injury_messages_json.getJSONArray("injury_message");
                    int number_of_injury_messages = injury_message_array.length();
                    for (int i = 0; i < number_of_injury_messages; i++) {
                        JSONObject injury_message_json = injury_message_array.getJSONObject(i);
                        var injury_message = new Injury_Message();
                        // start_time is read through json_getInt, so it arrives as an int and is
                        // widened to long. It counts seconds from the epoch and is converted at
                        // UTC, so 86400 becomes 1970-01-02T00:00Z.
                        long start_time_long = json_getInt(injury_message_json, "start_time");
                        injury_message.setStart_time(OffsetDateTime.ofInstant(Instant.ofEpochSecond(start_time_long), ZoneOffset.UTC));
                        long end_time_long = json_getInt(injury_message_json, "end_time");
                        // An end time of zero or less leaves end_time null, so callers must handle
                        // a message that has no end.
                        if (end_time_long > 0) {
                            injury_message.setEnd_time(OffsetDateTime.ofInstant(Instant.ofEpochSecond(end_time_long), ZoneOffset.UTC));
                        }
                        injury_message.setId(json_getInt(injury_message_json, "id"));
                        injury_message.setLeague_id(json_getInt(injury_message_json, "league_id"));
                        injury_message.setLeague_team_id(json_getInt(injury_message_json, "league_team_id"));
                        injury_message.setLeague_team_player_id(json_getInt(injury_message_json, "league_team_player_id"));
                        injury_message.setLeague_position_id(json_getInt(injury_message_json, "league_position_id"));
                        injury_message.setInjury_id(json_getInt(injury_message_json, "injury_id"));
                        injury_message.setInjury_status_id(json_getInt(injury_message_json, "injury_status_id"));
                        injury_message.setInjury_text_id(json_getInt(injury_message_json, "injury_text_id"));
                        injury_message.setEvent_id(json_getInt(injury_message_json, "event_id"));
                        injury_message.setCustom_text(json_getString(injury_message_json, "custom_text"));
                        // Only the value 1 counts as true; any other number gives false.
                        injury_message.setImportant(json_getInt(injury_message_json, "important") == 1);
                        injury_message.setSent(json_getInt(injury_message_json, "sent") == 1);

                        // Worked example: three messages that all start at 1000 seconds get the
                        // keys 1000 s, 1000 s plus 1 ns and 1000 s plus 2 ns. None overwrites
                        // another, and ascending key order keeps them in the order they were read.
                        OffsetDateTime key = injury_message.getStart_time();
                        while (injury_messages.containsKey(key)) {
                            // The probe moves one nanosecond at a time, so the n-th message that
                            // shares a start second lands n-1 nanoseconds after it and needs n-1
                            // extra lookups.
                            key = key.plusNanos(1);
                        }
                        injury_messages.put(key, injury_message);
                    }
                }
            }
        }
    }
}
