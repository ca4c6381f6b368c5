/*
 * Loads league players from the HDF parser's JSON into a static map keyed by id, and also
 * registers each player in its league's own player map. convert_from_hdf clears the static map and
 * resolves league and player ids through League and Player lookups. It picks the player type by
 * position among the League_Player_Type constants. The one-argument overload runs the same load
 * without debug printing.
 */
package fenvetor.HDF;

import fenvetor.Debug;
import fenvetor.HDF.parser.HDFparser;
import fenvetor.data.League_Player_Type;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class League_Player
{
	/**
	 * convert_from_hdf locks on this map while rebuilding it; getLeague_player_by_ID returns this
	 * same map, not a copy.
	 */
	private static final TreeMap<Integer,League_Player> league_player_by_ID = new TreeMap<>();

	private int id;
	private League league;
	private Player player;
	private League_Player_Type league_player_type;

	@Override
	public String toString()
	{
		// Reads league.getId(), so it needs a league to be set.
		return ("League_Player:" +
				"  id (" + this.id + ")" +
				" league (" + this.league.getId() + ")" +
				" player (" + this.player + ")" +
				" league_player_type (" +  this.league_player_type + ")");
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

	public Player getPlayer()
	{
		return this.player;
	}

	public void setPlayer (Player player)
	{
		this.player = player;
	}

	public League_Player_Type getLeague_player_type()
	{
		return this.league_player_type;
	}

	public void setLeague_player_type (League_Player_Type league_player_type)
	{
		this.league_player_type = league_player_type;
	}

	public static League_Player getLeague_player (int league_player_id)
	{
		return(league_player_by_ID.get (league_player_id));
	}

	public static TreeMap<Integer,League_Player> getLeague_player_by_ID()
	{
		return(league_player_by_ID);
	}

	public static void convert_from_hdf (HDFparser hdf_parser)
	{
		convert_from_hdf (hdf_parser,false);
	}

	public static void convert_from_hdf (HDFparser hdf_parser,boolean debug)
	{
		synchronized (league_player_by_ID)
		{
			// Only the static map is cleared; this block does not clear the leagues' own player
			// maps.
			league_player_by_ID.clear();
			String json_data = hdf_parser.create_json().toString();
			JSONObject json_object = new JSONObject (json_data);
			if (HDF_utils.exists (json_object,"league_players"))
			{
				JSONArray main_league_players_array = json_object.getJSONArray("league_players");
				JSONObject league_players_json = main_league_players_array.getJSONObject(0);
				if (HDF_utils.exists (league_players_json,"league_player"))
				{
					JSONArray league_players_array = league_players_json.getJSONArray ("league_player");
					int number_of_league_players = league_players_array.length();
					for (int i = 0 ; i < number_of_league_players ; i++)
					{
						JSONObject league_player_json = league_players_array.getJSONObject(i);
						League_Player local_league_player = new League_Player();
						local_league_player.setId (GetJSONdata.json_getInt (league_player_json,"id"));
						League league = League.get_league (GetJSONdata.json_getInt (league_player_json,"league_id"));
						local_league_player.setLeague (league);
						Player player = Player.get_player (GetJSONdata.json_getInt (league_player_json,"player_id"));
						local_league_player.setPlayer (player);
						// The type id is used directly as an index into values(), so id 0 gives
						// the first constant and id 2 the third. An id outside that range throws
						// ArrayIndexOutOfBoundsException.
						local_league_player.setLeague_player_type (League_Player_Type.values()[GetJSONdata.json_getInt (league_player_json,"league_player_type_id")]);
						if (debug)
						{
							Debug.print ("i (" + i + ") league (" + league + ") player (" + player + ")");
						}

						// A repeated id replaces the earlier player in this map.
						league_player_by_ID.put (local_league_player.getId(), local_league_player);
						league.getLeague_players().put (local_league_player.getId(),local_league_player);
					}
				}
			}
		}
	}
}
