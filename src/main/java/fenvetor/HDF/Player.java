/*
 * Loads player rows from a parsed HDF document into three static TreeMap indexes and serves
 * lookups from them. convert_from_hdf writes the parser's JSON out as text, reparses it with
 * org.json, and reads each object under players[0].player into a new Player. It then puts that
 * same object into the id map, the display-name map and the "last, first" map. All three maps are
 * shared process-wide, are cleared and refilled under one lock on the id map, and hold nothing
 * until a load has run.
 */
package fenvetor.HDF;

import fenvetor.Debug;
import fenvetor.HDF.parser.HDFparser;

import java.time.LocalDate;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Player {

    /**
     * Keyed by id. A later row whose id is already present replaces the earlier Player here only,
     * so the earlier one can stay reachable in the other two maps under its own names.
     */
    private final static TreeMap<Integer, Player> players_by_id = new TreeMap<>();
    /**
     * Keyed by display_name, which the loader requires to be non-null. Rows with ids 7 and 9 both
     * named "J. Smith" keep both ids in the id map, but only 9 under "J. Smith" here.
     */
    private final static TreeMap<String, Player> players_by_display_name = new TreeMap<>();
    /**
     * The key text is built once at load time from getLast_first(), so renaming a player later
     * through the setters doesn't move its entry.
     */
    private final static TreeMap<String, Player> players_by_last_first = new TreeMap<>();

    private int id;

    private String first_name;

    private String middle_name;

    private String last_name;

    private String full_name;

    private String name;

    private String display_name;

    private String suffix;

    private boolean left_handed;

    protected LocalDate birth_date;

    @Override
    public String toString()
    {
        return "Player:" +
                " id (" + id + ")" +
                " first_name (" + first_name + ")" +
                " middle_name (" + middle_name + ")" +
                " last_name (" + last_name + ")" +
                " full_name (" + full_name + ")" +
                " name (" + name + ")" +
                " display_name (" + display_name + ")" +
                " suffix (" + suffix + ")" +
                " left_handed (" + left_handed + ")" +
                " birth_date (" + birth_date + ")";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    /**
     * Plain concatenation, so a missing part prints as the text null: last "Smith" with a null
     * first name gives "Smith, null". The result is never null, which keeps it usable as a TreeMap
     * key.
     */
    public String getLast_first()
    {
        return last_name + ", " + first_name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public boolean isLeft_handed() {
        return left_handed;
    }

    public void setLeft_handed(boolean left_handed) {
        this.left_handed = left_handed;
    }

    public LocalDate getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(LocalDate birth_date) {
        this.birth_date = birth_date;
    }

    public static Player get_player(int id)
    {
        return players_by_id.get(id);
    }

    /**
     * Returns the shared map itself rather than a copy, so a caller's changes are seen by every
     * later lookup.
     */
    public static TreeMap<Integer, Player> getPlayers()
    {
        return players_by_id;
    }

    public static Player get_player_by_display_name(String display_name)
    {
        return players_by_display_name.get(display_name);
    }

    public static TreeMap<String, Player> getPlayers_by_display_name()
    {
        return players_by_display_name;
    }

    /**
     * Returns null when no entry has exactly this text; the match is case-sensitive because the
     * map uses natural String order.
     */
    public static Player get_player_by_last_first(String last_first) { return players_by_last_first.get(last_first); }

    public static void convert_from_hdf(HDFparser hdf_parser)
    {
        convert_from_hdf(hdf_parser, false);
    }

    /**
     * Same as the three-argument form with for_team false, so every index is emptied first.
     */
    public static void convert_from_hdf(HDFparser hdf_parser, boolean debug)
    {
        convert_from_hdf(hdf_parser, debug, false);
    }

    /**
     * Parses the "players" section and adds each player to all three indexes. Unless for_team is
     * set, all three indexes are emptied first. With for_team, entries already loaded stay, and
     * rows with the same id replace them.
     */
    public static void convert_from_hdf(HDFparser hdf_parser, boolean debug,  boolean for_team)
    {
        synchronized (players_by_id) {

            if (!for_team) {
                players_by_id.clear();
                players_by_display_name.clear();
                players_by_last_first.clear();
            }

            // The text round trip lets the rest of the method work on an org.json JSONObject.
            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "players")) {
                JSONArray main_players_array = json_object.getJSONArray("players");
                // Only the first element of the players array is read.
                JSONObject players_json = main_players_array.getJSONObject(0);
                if (HDF_utils.exists(players_json, "player")) {
                    JSONArray players_array = players_json.getJSONArray("player");

                    int number_of_players = players_array.length();
                    for (int i = 0; i < number_of_players; i++) {

                        JSONObject player_json = players_array.getJSONObject(i);

                        Player local_player = new Player();
                        local_player.setId(GetJSONdata.json_getInt(player_json, "id"));
                        local_player.setFirst_name(GetJSONdata.json_getString(player_json, "first_name"));
                        local_player.setMiddle_name(GetJSONdata.json_getString(player_json, "middle_name"));
                        local_player.setLast_name(GetJSONdata.json_getString(player_json, "last_name"));
                        local_player.setFull_name(GetJSONdata.json_getString(player_json, "full_name"));
                        local_player.setName(GetJSONdata.json_getString(player_json, "name"));
                        local_player.setDisplay_name(GetJSONdata.json_getString(player_json, "display_name"));
                        local_player.setSuffix(GetJSONdata.json_getString(player_json, "suffix"));
                        local_player.setLeft_handed(GetJSONdata.json_getBoolean(player_json, "left_handed"));

                        local_player.setBirth_date(GetJSONdata.json_getLocalDate(player_json, "birth_date"));

                        if (debug)
                            Debug.print("i (" + i + ") player (" + local_player + ")");

                        // A row without a display name is logged and kept out of all three maps,
                        // since putting a null key into a TreeMap throws NullPointerException.
                        if (local_player.getDisplay_name() == null) {
                            Debug.print("local_player display_name is NULL for (" + local_player + ")");
                        } else {
                            players_by_id.put(local_player.getId(), local_player);
                            players_by_display_name.put(local_player.getDisplay_name(), local_player);
                            players_by_last_first.put(local_player.getLast_first(), local_player);
                        }
                    }
                }
            }
        }
    }
}
