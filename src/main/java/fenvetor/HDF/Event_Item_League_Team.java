package fenvetor.HDF;

import fenvetor.DateTimeUtils;
import fenvetor.HDF.parser.HDFparser;

import java.time.OffsetDateTime;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Link between an Event_Item and a League_Team, holding the timestamp, count, pitching-change flag
 * and players for that item.
 */
public class Event_Item_League_Team 
{
	private int id;
	private int event_item_id; // the id of the associated Event_Item
	private Event_Item event_item;
	private OffsetDateTime timestamp;
	// pointer to League_Team linked to this item
	private League_Team league_team;
	// set when parsing the HDF data structures
	private int league_team_id;
	private boolean pitching_change;
	// the count value associated with the league_team for this item
	private int count;
	// the League_Team_Players linked to this item; Event_Item uses the entry at key 1 (the pitcher)
	private TreeMap<Integer, League_Team_Player> league_team_players = new TreeMap<Integer, League_Team_Player>();

	public Event_Item_League_Team() 
	{
	}
	
	/**
	 * Same result as the public constructor.
	 */
	public static Event_Item_League_Team factory()
	{
		// create an Event_Item_League_Team obj and return it
		return new Event_Item_League_Team();
	}
	
	@Override
	public String toString()
	{
		return "Event_Item_League_Team: timestamp (" + 
		        DateTimeUtils.get_date_time_string(this.getTimestamp()) + ") " + 
				this.getLeague_team() + " pitching_change (" + pitching_change + ")";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEvent_item_id() {
		return event_item_id;
	}

	public void setEvent_item_id(int event_item_id) {
		this.event_item_id = event_item_id;
	}

	public Event_Item getEvent_item() {
		return event_item;
	}

	public void setEvent_item(Event_Item event_item)
	{
		this.event_item = event_item;
	}

	public OffsetDateTime getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(OffsetDateTime timestamp) {
		this.timestamp = timestamp;
	}

	public int getLeague_team_id() {
		return league_team_id;
	}

	public void setLeague_team_id(int league_team_id) {
		this.league_team_id = league_team_id;
	}

	public League_Team getLeague_team() {
		return league_team;
	}

	public void setLeague_team(League_Team league_team)
	{
		this.league_team = league_team;
	}

	public boolean isPitching_change() {
		return pitching_change;
	}

	public void setPitching_change(boolean pitching_change)
	{
		this.pitching_change = pitching_change;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public TreeMap<Integer, League_Team_Player> getLeague_team_players() {
		return league_team_players;
	}

	public void setLeague_team_players(TreeMap<Integer, League_Team_Player> league_team_players)
	{
		this.league_team_players = league_team_players;
	}

	public static Event_Item_League_Team convert_from_hdf(HDFparser hdf_parser)
	{
		// basic strategy: get the hdf_parser to jsonify the contents of hdf_file and parse the 
		// resulting JSONObject into a Event_Item_League_Team object.  The fields of interest
		// are event_item_id and league_team_id.
		// note that in the HDF structure, they are nested like so:
		//   "event_item_league_teams": [{
		//     "event_item_league_team": [{
		//       "league_team_id": ...
        Event_Item_League_Team local_event_item_league_team = Event_Item_League_Team.factory();
		// extract the JSON object from the HDF data
		String json_data = hdf_parser.create_json().toString();	
		// The parser output is turned into text and parsed again as an org.json JSONObject for the
		// lookups below.
		JSONObject json_object = new JSONObject(json_data);
		// and now look for the event_item_league_teams[] field
		if (HDF_utils.exists(json_object, "event_item_league_teams") == true)
		{
			// fetch the array associated with "event_item_league_teams"
			JSONArray main_array = json_object.getJSONArray("event_item_league_teams");		
			// only the first entry of the main array is used
			JSONObject main_json = main_array.getJSONObject(0);
			// and now look for the event_item_league_team[] field
			if (HDF_utils.exists(main_json, "event_item_league_team") == true)
			{
				// fetch the event_item_league_team array
				JSONArray event_item_league_teams_array = main_json.getJSONArray("event_item_league_team");
				int number_of_event_item_league_teams = event_item_league_teams_array.length();
				// Every entry writes the same two fields, so the last entry wins. Example:
				// league_team_id 5 then 7 leaves 7.
				for (int i = 0; i < number_of_event_item_league_teams; i++)
				{
					JSONObject event_item_league_team_json = event_item_league_teams_array.getJSONObject(i);
					// grab the relevant data to be stored in the object
					local_event_item_league_team.setEvent_item_id(GetJSONdata.json_getInt(event_item_league_team_json, "event_item_id"));
					local_event_item_league_team.setLeague_team_id(GetJSONdata.json_getInt(event_item_league_team_json, "league_team_id"));
				}
			}
		}
		// When either field is absent, the object comes back with both ids at their default of 0.
		return local_event_item_league_team;
	}
}
