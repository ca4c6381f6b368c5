/*
 * Builds records that link a team to a player, with start and end dates, a default position and a
 * previous_player string, from HDF parser output turned into JSON. convert_from_hdf locks the
 * static id-keyed map and clears it unless for_team is true. It then walks the first element of
 * the "league_team_players" array and resolves each record's player, position and team ids through
 * the static lookups on League_Player, League_Position and League_Team. Each record is stored in
 * both that team's own map and the static map, so the team registry must be loaded before this
 * runs.
 */
package fenvetor.HDF;

import fenvetor.Debug;
import fenvetor.HDF.parser.HDFparser;

import java.time.LocalDate;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class League_Team_Player {


    ///////////////////////////////////////////////////     Fields and Getters and Setters //////////////////////////
    //
    private static final TreeMap<Integer, League_Team_Player> league_team_player_by_ID = new TreeMap<Integer, League_Team_Player>();
    private int id;
    private League_Team league_team;
    private League_Player league_player;
    private LocalDate start_date;
    private LocalDate end_date;
    private League_Position default_league_position;
    private String previous_player;


    @Override
    public String toString() {
        return "League_Team_Player:  id (" + id + ") league_player (" + league_player + ")";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public League_Team getLeague_team() {
        return league_team;
    }

    public void setLeague_team(League_Team league_team) {
        this.league_team = league_team;
    }

    public League_Player getLeague_player() {
        return league_player;
    }

    public void setLeague_player(League_Player league_player) {
        this.league_player = league_player;
    }

    public LocalDate getStart_date() {
        return start_date;
    }

    public void setStart_date(LocalDate start_date) {
        this.start_date = start_date;
    }

    public LocalDate getEnd_date() {
        return end_date;
    }

    public void setEnd_date(LocalDate end_date) {
        this.end_date = end_date;
    }

    public String getPrevious_player() {
        return previous_player;
    }

    public void setPrevious_player(String previous_player) {
        this.previous_player = previous_player;
    }

    public League_Position getDefault_league_position() {
        return default_league_position;
    }

    public void setDefault_league_position(League_Position default_league_position) {
        this.default_league_position = default_league_position;
    }

    /**
     * Returns the live registry, not a copy, so changes made through it are seen by
     * convert_from_hdf and the other way round.
     */
    public static TreeMap<Integer, League_Team_Player> getLeague_team_player_by_ID() {
        return league_team_player_by_ID;
    }



    /////////////////// convert_from_hdf()                        //////////////////////////

    public static void convert_from_hdf(HDFparser hdf_parser) {
        // Uses debug false and for_team false, so the registry is cleared before loading.
        convert_from_hdf(hdf_parser, false);
    }

    public static void convert_from_hdf(HDFparser hdf_parser, boolean debug) {
        convert_from_hdf(hdf_parser, debug, false);
    }

    public static void convert_from_hdf(HDFparser hdf_parser, boolean debug, boolean for_team) {
        // The team's own map is filled inside this block but is not itself locked, so other
        // threads that reach it through the team see no guard from here.
        synchronized (league_team_player_by_ID) {  //we only synchronize on league_team_player_by_ID, not league_team_player

            // With for_team true, existing entries are kept and the new ones merged in; an entry
            // whose id is already present is replaced by the put calls below.
            if (!for_team) {
                league_team_player_by_ID.clear();
            }

            // The parser output is printed to text and parsed again, so the loop below reads a
            // fresh JSONObject.
            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);

            if (HDF_utils.exists(json_object, "league_team_players")) {
                // Only element 0 of the outer array is read; any later elements are ignored.
                JSONArray main_league_team_players_array = json_object.getJSONArray("league_team_players");   //this is "the array with one element"
                JSONObject league_team_players_json = main_league_team_players_array.getJSONObject(0);
                // If this key is missing, nothing is added, and when for_team was false the
                // registry stays empty after the clear above.
                if (HDF_utils.exists(league_team_players_json, "league_team_player")) {
                    JSONArray league_team_players_array = league_team_players_json.getJSONArray("league_team_player");

                    int number_of_league_team_players = league_team_players_array.length();
                    for (int i = 0; i < number_of_league_team_players; i++) {

                        JSONObject league_team_player_json = league_team_players_array.getJSONObject(i);
                        League_Team_Player local_league_team_player = new League_Team_Player();

                        local_league_team_player.setId(GetJSONdata.json_getInt(league_team_player_json, "id"));
                        local_league_team_player.setStart_date(GetJSONdata.json_getLocalDate(league_team_player_json, "start_date"));
                        local_league_team_player.setEnd_date(GetJSONdata.json_getLocalDate(league_team_player_json, "end_date"));
                        local_league_team_player.setPrevious_player(GetJSONdata.json_getString(league_team_player_json, "previous_player"));

                        // Each id is looked up in an already loaded registry; whatever that lookup
                        // returns for an unknown id is stored as is.
                        League_Player league_player = League_Player.getLeague_player(GetJSONdata.json_getInt(league_team_player_json, "league_player_id"));
                        local_league_team_player.setLeague_player(league_player);    //lookup the League Player

                        League_Position league_position = League_Position.getLeague_position(GetJSONdata.json_getInt(league_team_player_json, "default_league_position_id"));
                        local_league_team_player.setDefault_league_position(league_position);

                        League_Team league_team = League_Team.getLeague_team(GetJSONdata.json_getInt(league_team_player_json, "league_team_id"));

                        local_league_team_player.setLeague_team(league_team);      //lookup the League Team

                        if (debug) {
                            Debug.print("i (" + i + ") league_team (" + league_team + ") league_player (" + league_player + ") league_position (" + league_position + ")");
                        }

                        // The team from the lookup above is dereferenced here, so a league_team_id
                        // with no loaded team throws and stops the rest of the loop. Both maps use
                        // the same id key, so a repeated id in the input leaves the later record
                        // in each.
                        league_team.getLeague_team_player_by_ID().put(local_league_team_player.getId(), local_league_team_player);
                        league_team_player_by_ID.put(local_league_team_player.getId(), local_league_team_player);

                    }   //for
                }  // end if HDF_utils.exists(league_team_players_json, "league_team_player")
            }   //end if HDF_utils.exists(json_object, "league_team_players")
        }
    }

}   //class
