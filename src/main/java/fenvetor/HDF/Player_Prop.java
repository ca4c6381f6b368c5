/*
 * Loads player prop records from a parsed HDF document into one static TreeMap keyed by id.
 * convert_from_hdf takes the lock on that map and always empties it first. It then reparses the
 * parser's JSON text and reads each object under player_props[0].player_prop into a new
 * Player_Prop. Each instance also carries a teams map that this loader leaves empty; other code
 * fills it through get_teams.
 */
package fenvetor.HDF;

import fenvetor.HDF.parser.HDFparser;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Player_Prop {

    /**
     * Shared by all callers; a later row whose id is already present replaces the earlier record.
     */
    private final static TreeMap<Integer, Player_Prop> player_props = new TreeMap<>();

    private int league_id;

    private int id;

    private int parent_id;

    private LocalDate date;

    private String name;

    private OffsetDateTime start_time;

    private int event_id;

    private boolean swap;

    /**
     * Package-private and created empty per instance; what its Integer keys mean is set by whoever
     * fills it.
     */
    TreeMap<Integer, Player_Props_Team> teams = new TreeMap<>();

    @Override
    public String toString()
    {
        return "Player_Prop: " +
                " league_id (" + league_id + ")" +
                " id (" + id + ")" +
                " parent_id (" + parent_id + ")" +
                " date (" + date + ")" +
                " name (" + name + ")" +
                " start_time (" + start_time + ")" +
                " event_id (" + event_id + ")" +
                " swap (" + swap + ")";
    }

    public int getLeague_id() {
        return league_id;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OffsetDateTime getStart_time() {
        return start_time;
    }

    public void setStart_time(OffsetDateTime start_time) {
        this.start_time = start_time;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public boolean isSwap() {
        return swap;
    }

    public void setSwap(boolean swap) {
        this.swap = swap;
    }

    /**
     * Returns the live map, so callers add teams to this prop directly.
     */
    public TreeMap<Integer, Player_Props_Team> get_teams() {
        return teams;
    }

    /**
     * Returns the shared map itself, not a copy.
     */
    public static TreeMap<Integer, Player_Prop> getPlayer_props()
    {
        return player_props;
    }

    public static void convert_from_hdf(HDFparser hdf_parser)
    {
        // Same as the two-argument form with debug false.
        convert_from_hdf(hdf_parser, false);
    }

    public static void convert_from_hdf(HDFparser hdf_parser, boolean debug)
    {
        synchronized (player_props) {

            // Because the map is cleared first, a document without a player_props section leaves
            // it empty rather than holding the previous load.
            player_props.clear();

            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "player_props")) {
                JSONArray main_player_props_array = json_object.getJSONArray("player_props");
                // Only the first element of player_props is read.
                JSONObject player_props_json = main_player_props_array.getJSONObject(0);
                if (HDF_utils.exists(player_props_json, "player_prop")) {
                    JSONArray player_props_array = player_props_json.getJSONArray("player_prop");

                    int number_of_player_props = player_props_array.length();

                    for (int i = 0; i < number_of_player_props; i++) {

                        JSONObject player_prop_json = player_props_array.getJSONObject(i);

                        Player_Prop local_player_prop = new Player_Prop();
                        local_player_prop.setLeague_id(GetJSONdata.json_getInt(player_prop_json, "league_id"));
                        local_player_prop.setId(GetJSONdata.json_getInt(player_prop_json, "id"));
                        local_player_prop.setParent_id(GetJSONdata.json_getInt(player_prop_json, "parent_id"));
                        local_player_prop.setDate(GetJSONdata.json_getLocalDate(player_prop_json, "date"));

                        local_player_prop.setName(GetJSONdata.json_getString(player_prop_json, "name"));
                        // start_time keeps its UTC offset as an OffsetDateTime, while date is a
                        // LocalDate with no time part.
                        local_player_prop.setStart_time(GetJSONdata.json_getTimestamp(player_prop_json, "start_time"));
                        local_player_prop.setEvent_id(GetJSONdata.json_getInt(player_prop_json, "event_id"));
                        local_player_prop.setSwap(GetJSONdata.json_getBoolean(player_prop_json, "swap"));

                        // Two rows with id 12 leave only the second in the map.
                        player_props.put(local_player_prop.getId(), local_player_prop);
                    }
                }
            }
        }
    }
}
