/*
 * Holds one team of a league with its several name forms, location and venue. Teams are indexed in
 * a static map by id and in each league's team map. convert_from_hdf clears the static map and
 * builds each team from the HDF parser's JSON, resolving league, location and venue ids through
 * those classes' lookups, then registers it in both places. isEqual matches a free-text name
 * against every name form of one team. Each team also owns two maps of League_Team_Player entries,
 * by id and by full name, exposed through live getters.
 */
package fenvetor.HDF;

import fenvetor.HDF.parser.HDFparser;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class League_Team
{
	/**
	 * Static index of every loaded team; convert_from_hdf locks on it while rebuilding.
	 */
	private static final TreeMap<Integer,League_Team> league_team_by_ID = new TreeMap<>();

    /**
     * These per-team maps are returned by reference from their getters, so changes made through
     * them are seen by every holder of this team.
     */
    private final TreeMap<Integer,League_Team_Player> league_team_player_by_ID = new TreeMap<>();
    private final TreeMap<String,League_Team_Player> league_team_player_by_full_name = new TreeMap<>();

	private int id;
	private boolean active;
	private League league;
	private String name;
	private String first_name;
	private String nickname;
	private String abbr;
	private String full_name;
	private String temp_name;
	private Location location;
	private Venue venue;

	@Override
	public String toString()
	{
		return("League_Team:" +
				"  id (" + this.id + ")" +
				" active (" + this.active + ")" +
				(this.league == null ? "(No league found)" : "(" + this.league + ")") +
				" name (" + this.name + ")" +
				" first_name (" + first_name + ")" +
				" nickname (" + nickname + ")" +
				" abbr (" + abbr + ")" +
				" full_name (" + full_name + ")" +
				" temp_name (" +  this.temp_name + ")");
	}

	public int getId()
	{
		return id;
	}

	public void setId (int id)
	{
		this.id = id;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive (boolean active)
	{
		this.active = active;
	}

	public League getLeague()
	{
		return this.league;
	}

	public void setLeague (League league)
	{
		this.league = league;
	}

	public String getName()
	{
		// Falls back to temp_name when name is null, so a team loaded without a name can still
		// report one; both may be null.
		return ((this.name == null) ? this.temp_name : this.name);
	}

	public void setName (String name)
	{
		this.name = name;
	}

	public String getFirst_name()
	{
		return this.first_name;
	}

	public void setFirst_name (String first_name)
	{
		this.first_name = first_name;
	}

	public String getNickname()
	{
		return this.nickname;
	}

	public void setNickname (String nickname)
	{
		this.nickname = nickname;
	}

	public String getAbbr()
	{
		return this.abbr;
	}

	public void setAbbr (String abbr)
	{
		this.abbr = abbr;
	}

	public String getFull_name()
	{
		return this.full_name;
	}

	public void setFull_name (String full_name)
	{
		this.full_name = full_name;
	}
	public String getTemp_name()
	{
		return this.temp_name;
	}

	public void setTemp_name (String temp_name)
	{
		this.temp_name = temp_name;
	}

	public Location getLocation()
	{
		return this.location;
	}

	public void setLocation (Location location)
	{
		this.location = location;
	}

	public Venue getVenue()
	{
		return this.venue;
	}

	public void setVenue (Venue venue)
	{
		this.venue = venue;
	}

	public static League_Team getLeague_team (int league_team_id)
	{
		return(League_Team.league_team_by_ID.get (league_team_id));
	}

	/**
	 * Performs the same lookup as getLeague_team; both read league_team_by_ID and return null for
	 * an unknown id.
	 */
	public static League_Team get_league_team_by_ID (int league_team_id)
	{
		return(league_team_by_ID.get (league_team_id));
	}

	public static TreeMap<Integer,League_Team> getLeague_team_by_ID()
	{
		return(league_team_by_ID);
	}

	public League_Team_Player getLeague_team_player (int league_team_player_id)
	{
		return (this.league_team_player_by_ID.get (league_team_player_id));
	}

	public TreeMap<Integer,League_Team_Player> getLeague_team_player_by_ID()
	{
		return (this.league_team_player_by_ID);
	}

	public TreeMap<String,League_Team_Player> getLeague_team_player_by_full_name()
	{
		return (this.league_team_player_by_full_name);
	}

	public static boolean isEqual (League_Team league_team,String team_name)
	{
		// team_name must not be null, since it is uppercased at once. Example: input "boston"
		// becomes "BOSTON" and matches a team whose full_name is "Boston" even if its other fields
		// are null. Stored fields are only uppercased, not otherwise changed.
		boolean value_equals = false;
		// Doubled single quotes collapse to one before the case-insensitive compare
		String team_name_uppercase = team_name.toUpperCase().replaceAll ("''","'");

		// Name is read through getName, so a team with a null name is tested against temp_name
		// here too. A match on any one of the six forms is enough.
		if ((league_team.getName() != null &&            league_team.getName().toUpperCase().equals(team_name_uppercase)) ||
		    (league_team.getFirst_name() != null &&      league_team.getFirst_name().toUpperCase().equals(team_name_uppercase)) ||
		    (league_team.getNickname() != null &&        league_team.getNickname().toUpperCase().equals(team_name_uppercase)) ||
		    (league_team.getAbbr() != null &&            league_team.getAbbr().toUpperCase().equals(team_name_uppercase)) ||
		    (league_team.getFull_name() != null &&       league_team.getFull_name().toUpperCase().equals(team_name_uppercase)) ||
		    (league_team.getTemp_name() != null &&       league_team.getTemp_name().toUpperCase().equals(team_name_uppercase)))
		{
			value_equals = true;
		}

		return(value_equals);
	}

	public static void convert_from_hdf (HDFparser hdf_parser)
	{
		synchronized (league_team_by_ID)
		{
			// Only the static map is cleared; this block does not clear the leagues' team maps.
			league_team_by_ID.clear();
			String json_data = hdf_parser.create_json().toString();
			JSONObject json_object = new JSONObject (json_data);
			if (HDF_utils.exists (json_object,"league_teams"))
			{
				JSONArray main_league_teams_array = json_object.getJSONArray("league_teams");
				// league_teams holds an array whose first object carries the league_team array;
				// other elements are not read.
				JSONObject league_teams_json = main_league_teams_array.getJSONObject(0);
				if (HDF_utils.exists (league_teams_json,"league_team"))
				{
					JSONArray league_teams_array = league_teams_json.getJSONArray ("league_team");
					int number_of_league_teams = league_teams_array.length();
					for (int i = 0 ; i < number_of_league_teams ; i++)
					{
						JSONObject league_team_json = league_teams_array.getJSONObject(i);
						League_Team local_league_team = new League_Team();
						local_league_team.setId (GetJSONdata.json_getInt (league_team_json,"id"));
						local_league_team.setActive (GetJSONdata.json_getBoolean (league_team_json,"active"));
						local_league_team.setName (GetJSONdata.json_getString (league_team_json,"name"));
						local_league_team.setFirst_name (GetJSONdata.json_getString (league_team_json,"first_name"));
						local_league_team.setNickname (GetJSONdata.json_getString (league_team_json,"nickname"));
						local_league_team.setAbbr (GetJSONdata.json_getString (league_team_json,"abbr"));
						local_league_team.setFull_name (GetJSONdata.json_getString (league_team_json,"full_name"));
						local_league_team.setTemp_name (GetJSONdata.json_getString (league_team_json,"temp_name"));
						League league = League.get_league (GetJSONdata.json_getInt (league_team_json,"league_id"));
						local_league_team.setLeague (league);
						// Location and venue are resolved once here from their ids, in the same
						// way as the league.
						local_league_team.setLocation (Location.get_location (GetJSONdata.json_getInt (league_team_json,"location_id")));
						local_league_team.setVenue (Venue.get_venue (GetJSONdata.json_getInt (league_team_json,"venue_id")));
						// A repeated id replaces the earlier team.
						league_team_by_ID.put (local_league_team.getId(), local_league_team);
						// A team whose league is not loaded stays in league_team_by_ID with a
						// null league.
						if (league != null)
							league.getLeague_teams().put (local_league_team.getId(),local_league_team);
					}
				}
			}
		}
	}
}
