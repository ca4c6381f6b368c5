/*
 * Loads league equivalents from the HDF parser's JSON and indexes them in two static maps, one
 * keyed by name and one by league id. convert_from_hdf empties both maps. It then builds one
 * object per JSON entry, turning the league, sportsbook, period and line type ids into objects
 * through those classes' static lookups, and puts each object in both maps. The static getters
 * return the live maps, so callers see every reload.
 */
package fenvetor.HDF;

import fenvetor.HDF.parser.HDFparser;
import fenvetor.lines.Event_Line_Type;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class League_Equivalent
{
	private String name;
	private League league;
	private Sportsbook sportsbook;
	private Period period;
	private Event_Line_Type line_type;
	private League hdf_league;
	/**
	 * Created once per instance and never reassigned, though its integer list is public and any
	 * holder can change it.
	 */
	private final League_Equivalent_List league_equivalent_list = new League_Equivalent_List();

	/**
	 * Filled only by convert_from_hdf; a repeated name keeps the later entry.
	 */
	private static final TreeMap<String,League_Equivalent> league_equivalents_by_name = new TreeMap<>();
	/**
	 * Keyed by the league's id, so two entries for one league leave only the later one here, while
	 * both stay in the name map if their names differ.
	 */
	private static final TreeMap<Integer,League_Equivalent> league_equivalents_by_league = new TreeMap<>();


	@Override
	public String toString()
	{
		return("League_Equivalent:" +
				"  name (" + getName () + ")" +
				getLeague ());
	}


	public String getName()
	{
		return this.name;
	}

	public void setName (String name)
	{
		this.name = name;
	}

	public League getLeague()
	{
		return this.league;
	}

	public League getHDF_league()
	{
		return this.hdf_league;
	}

	public void setHDF_league (League league)
	{
		this.hdf_league = league;
	}

	public void setLeague (League league)
	{
		this.league = league;
	}

	public Sportsbook getSportsbook()
	{
		return sportsbook;
	}

	public void setSportsbook (Sportsbook sportsbook)
	{
		this.sportsbook = sportsbook;
	}

	public Period getPeriod()
	{
		return this.period;
	}

	public void setPeriod (Period period)
	{
		this.period = period;
	}

	public Event_Line_Type getLine_type()
	{
		return this.line_type;
	}

	public void setLine_type (Event_Line_Type line_type)
	{
		this.line_type = line_type;
	}

	public League_Equivalent_List getLeague_equivalent_list()
	{
		return(league_equivalent_list);
	}

	public static TreeMap<String,League_Equivalent> getLeague_equivalents_by_name()
	{
		return(League_Equivalent.league_equivalents_by_name);
	}

	public static TreeMap<Integer,League_Equivalent> getLeague_equivalents_by_league()
	{
		return(League_Equivalent.league_equivalents_by_league);
	}

	public static void convert_from_hdf (HDFparser hdf_parser)
	{
		// Locking the league-keyed map also guards the name map, because both are cleared and
		// refilled inside this single block.
		synchronized (league_equivalents_by_league)
		{
			league_equivalents_by_league.clear();
			league_equivalents_by_name.clear();
			// The parser's JSON is serialized and parsed again. The expected shape is an object
			// whose league_equivalents array holds, at index 0, an object with a league_equivalent
			// array; other elements are not read.
			String json_data = hdf_parser.create_json().toString();
			JSONObject json_object = new JSONObject (json_data);
			if (HDF_utils.exists (json_object,"league_equivalents"))
			{
				JSONArray main_league_equivalents_array = json_object.getJSONArray("league_equivalents");
				JSONObject league_equivalents_json = main_league_equivalents_array.getJSONObject(0);
				if (HDF_utils.exists (league_equivalents_json,"league_equivalent"))
				{
					JSONArray league_equivalents_array = league_equivalents_json.getJSONArray ("league_equivalent");
					int number_of_league_equivalents = league_equivalents_array.length();
					for (int i = 0 ; i < number_of_league_equivalents ; i++)
					{
						JSONObject league_equivalent_json = league_equivalents_array.getJSONObject(i);
						League_Equivalent local_league_equivalent = new League_Equivalent();
						local_league_equivalent.setName (GetJSONdata.json_getString (league_equivalent_json,"name"));
						local_league_equivalent.setLeague (League.get_league (GetJSONdata.json_getInt (league_equivalent_json,"league_id")));
						local_league_equivalent.setSportsbook (Sportsbook.get_sportsbook (GetJSONdata.json_getInt (league_equivalent_json,"sportsbook_id")));
						local_league_equivalent.setPeriod (Period.get_period (GetJSONdata.json_getInt (league_equivalent_json,"period_id")));
						local_league_equivalent.setLine_type (Event_Line_Type.get_line_type (GetJSONdata.json_getInt(league_equivalent_json,"line_type_id")));
						league_equivalents_by_league.put (local_league_equivalent.getLeague().getId(),local_league_equivalent);
						league_equivalents_by_name.put (local_league_equivalent.getName(),local_league_equivalent);
					}
				}
			}
		}
	}
}
