/*
 * Holds the event, event item, team and player ids of a pitcher, read from HDF data through
 * convert_from_hdf. The parser's output goes through JSON, and the ids are read from the entries
 * of the "pitcher" array under the first "pitchers" element. Getters and setters just read and
 * write the four int fields.
 */
package fenvetor.HDF;

import fenvetor.HDF.parser.HDFparser;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pitcher {
 private int event_id;
 private int event_item_id;
 private int league_team_id;
 private int league_team_player_id;
 
 @Override
 public String toString() {
  return "Pitcher: " +
         "event_id (" + this.getEvent_id() + ") " +
         "event_item_id (" + this.getEvent_item_id() + ") " +
         "league_team_id (" + this.getLeague_team_id() + ") " +
         "league_team_player_id (" + this.getLeague_team_player_id() + ")";
 }
 
 public static Pitcher factory() {
  return new Pitcher();
 } 
 
 public static Pitcher convert_from_hdf(HDFparser hdf_parser) {
  Pitcher local_pitcher = Pitcher.factory();
  // The parser's JSON is turned into text and parsed again into an org.json JSONObject.
  String json_data = hdf_parser.create_json().toString();
  JSONObject json_object= new JSONObject(json_data);
  if (HDF_utils.exists(json_object, "pitchers")){
   JSONArray main_array = json_object.getJSONArray("pitchers");
   // Only the first element of the pitchers array is read.
   JSONObject main_json = main_array.getJSONObject(0);
   if (HDF_utils.exists(main_json, "pitcher") == true) {
    JSONArray pitchers_array = main_json.getJSONArray("pitcher");
    int number_of_pitchers = pitchers_array.length();
    // Each entry overwrites the same four fields, so the result holds the last pitcher's ids.
    // Without the keys, or with an empty array, every field stays 0.
    for(int i = 0; i<number_of_pitchers; i++) {
     JSONObject pitcher_json = pitchers_array.getJSONObject(i);
     local_pitcher.setEvent_id(GetJSONdata.json_getInt(pitcher_json, "event_id"));
     local_pitcher.setEvent_item_id(GetJSONdata.json_getInt(pitcher_json, "event_item_id"));
     local_pitcher.setLeague_team_id(GetJSONdata.json_getInt(pitcher_json, "league_team_id"));
     local_pitcher.setLeague_team_player_id(GetJSONdata.json_getInt(pitcher_json, "league_team_player_id"));
    }
   }
  }
  return local_pitcher;
 }
 
 public int getEvent_id() {
  return event_id;
 }
 
 public void setEvent_id(int event_id) {
  this.event_id = event_id;
 }
 
 public int getEvent_item_id() {
  return event_item_id;
 }
 
 public void setEvent_item_id(int event_item_id) {
  this.event_item_id = event_item_id;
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
}
