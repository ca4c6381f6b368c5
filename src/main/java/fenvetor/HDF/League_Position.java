/*
 * Loads league positions from the HDF parser's JSON into a static map keyed by id, and also adds
 * each one to its league's position map. convert_from_hdf clears the static map under its lock and
 * resolves league and position ids through League and Position lookups. It then stores each result
 * in both places.
 */
package fenvetor.HDF;

import fenvetor.HDF.parser.HDFparser;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class League_Position
{
	private static final TreeMap<Integer,League_Position> league_position_by_ID = new TreeMap<>();

	public static final int PITCHER = 1;

	private int id;
	private League league;
	private Position position;

	public League_Position()
	{
	}

	/**
	 * Builds a position link without an id, so getId returns 0 until setId is called.
	 */
	public League_Position (League league , Position position)
	{
		this.league = league;
		this.position = position;
	}

	public int getId()
	{
		return id;
	}

	public void setId (int id)
	{
		this.id = id;
	}

	public League getLeague()
	{
		return this.league;
	}

	public void setLeague (League league)
	{
		this.league = league;
	}

	public Position getPosition()
	{
		return this.position;
	}

	public void setPosition (Position position)
	{
		this.position = position;
	}

	public static League_Position getLeague_position (int league_position_id)
	{
		return(League_Position.league_position_by_ID.get (league_position_id));
	}

	public static TreeMap<Integer,League_Position> getLeague_position_by_ID()
	{
		// Returns the live map that convert_from_hdf rebuilds, not a copy.
		return(league_position_by_ID);
	}

	public static void convert_from_hdf (HDFparser hdf_parser)
	{
		synchronized (league_position_by_ID)
		{
			// Entries already added to leagues' position maps are not removed here.
			league_position_by_ID.clear();
			String json_data = hdf_parser.create_json().toString();
			JSONObject json_object = new JSONObject (json_data);
			if (HDF_utils.exists (json_object,"league_positions"))
			{
				JSONArray main_league_positions_array = json_object.getJSONArray("league_positions");
				// Only element 0 of the league_positions array is read; its league_position array
				// holds the entries.
				JSONObject league_positions_json = main_league_positions_array.getJSONObject(0);
				if (HDF_utils.exists (league_positions_json,"league_position"))
				{
					JSONArray league_positions_array = league_positions_json.getJSONArray ("league_position");
					int number_of_league_positions = league_positions_array.length();
					for (int i = 0 ; i < number_of_league_positions ; i++)
					{
						JSONObject league_position_json = league_positions_array.getJSONObject(i);
						League_Position local_league_position = new League_Position();
						League league = League.get_league (GetJSONdata.json_getInt (league_position_json,"league_id"));
						local_league_position.setId (GetJSONdata.json_getInt (league_position_json,"id"));
						local_league_position.setLeague (league);
						local_league_position.setPosition (Position.get_position (GetJSONdata.json_getInt (league_position_json,"position_id")));
						// A repeated id in the JSON replaces the earlier entry in this map.
						league_position_by_ID.put (local_league_position.getId(), local_league_position);
						league.getLeague_positions().put (local_league_position.getId(),local_league_position);
					}
				}
			}
		}
	}
}
