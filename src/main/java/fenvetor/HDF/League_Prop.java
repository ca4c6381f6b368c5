/*
 * Loads league props into a static map keyed by id, either from a database query in read_table or
 * from the HDF parser's JSON in convert_from_hdf. Both paths store every row, including rows whose
 * league is not found, and link each prop to its league. read_table adds only the prop string to
 * the league's getProps map. convert_from_hdf adds the whole object to getLeague_props instead.
 * toString tolerates a null league or prop.
 */
package fenvetor.HDF;

import fenvetor.Debug;
import fenvetor.HDF.parser.HDFparser;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class League_Prop
{
	private int id;
	private boolean active;
	private League league;
	private String prop;
	private static final TreeMap<Integer,League_Prop> league_prop_by_ID = new TreeMap<>();

	@Override
	public String toString()
	{
		return ("League_Prop:" +
				"  id (" + this.id + ")" +
				" active (" + this.active + ")" +
				(this.league == null ? "(No league found)" : "(" + this.league + ")") +
				(this.prop == null ? "(No prop found)" : " prop (" +  this.prop + ")"));
	}

	public static void read_table (MSSQL db)
	{
		// Defaults to including props of every league.
		read_table (db,true);
	}

	public static void read_table (MSSQL db, boolean include_props)
	{
		if (Debug.debug) System.out.println ("League_Prop.read_table:  Reading table...");

		int records = 0;
		// When include_props is false, the query joins the league table and drops props whose
		// league name matches '%prop%'. Rows come sorted by league id, then prop.
		String sql = "SELECT lp.id\n" +
			         "     , lp.active\n" +
			         "     , lp.league_id\n" +
			         "     , lp.prop\n" +
			         "  FROM League_Prop AS lp" +
			         (include_props ? "" : "\n  JOIN league as l on l.id = lp.league_id\n" +
					                       " WHERE l.name not like '%prop%'") +
			         "\n ORDER BY league_id, prop\n";

		ResultSet rs = null;
		try
		{
			rs = db.executeQuery (sql);
			// When the query returns no result set, the map is left as it was, because the clear
			// happens only inside this branch.
			if (rs != null)
			{
				league_prop_by_ID.clear();
				// Leagues are resolved from League's map as it stands now. A league id missing
				// from it leaves the prop with a null league, and the prop is still stored.
				TreeMap<Integer,League> leagues = League.getLeagues();
				while (rs.next())
				{
					records++;
					League_Prop league_prop = new League_Prop();
					league_prop.setId (rs.getInt ("id"));
					league_prop.setActive (rs.getBoolean ("active"));
					int league_id = rs.getInt ("league_id");
					League current_league = leagues.get (league_id);
					league_prop.setLeague (current_league);
					league_prop.setProp (rs.getString ("prop"));

					// A repeated id replaces the earlier row.
					league_prop_by_ID.put (league_prop.id,league_prop);
					if (current_league == null)
					{
						System.out.println ("League_Team.read_table:  league is null for league ID " + league_id);
					}
					else
					{
						// A null prop string stays on the League_Prop object but is not put into
						// the league's props map.
						if (league_prop.getProp() != null)
						{
							current_league.getProps().put (league_prop.getId(),league_prop.getProp());
						}
						else
						{
							System.out.println ("League_Prop.read_table:  prop is null in league ID "+league_id);
						}
					}
				}
			}
			MSSQL.close_rs (rs);
		}
		catch (Exception e)
		{
			// Errors are logged and swallowed, so the map may be left partly filled. The result
			// set is still closed.
			System.out.println ("League_Prop.read_table:  " + e);
			e.printStackTrace();
			MSSQL.close_rs_after_failure (rs);
		}

		if (Debug.debug) System.out.println ("League_prop.read_table:  Done reading table...(" + records + ") records");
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

	public String getProp()
	{
		return this.prop;
	}

	public void setProp (String prop)
	{
		this.prop = prop;
	}

	public static TreeMap<Integer,League_Prop> getLeague_prop_by_ID()
	{
		return league_prop_by_ID;
	}

	public static void convert_from_hdf (HDFparser hdf_parser)
	{
		synchronized (league_prop_by_ID)
		{
			// The map is cleared before the JSON is read, so a failure during parsing leaves it
			// empty or partly filled.
			league_prop_by_ID.clear();
			String json_data = hdf_parser.create_json().toString();
			JSONObject json_object = new JSONObject (json_data);
			if (HDF_utils.exists (json_object,"league_props"))
			{
				JSONArray main_league_props_array = json_object.getJSONArray("league_props");
				JSONObject league_props_json = main_league_props_array.getJSONObject(0);
				if (HDF_utils.exists (league_props_json,"league_prop"))
				{
					JSONArray league_props_array = league_props_json.getJSONArray ("league_prop");
					int number_of_league_props = league_props_array.length();
					for (int i = 0 ; i < number_of_league_props ; i++)
					{
						JSONObject league_prop_json = league_props_array.getJSONObject(i);
						League_Prop local_league_prop = new League_Prop();
						local_league_prop.setId (GetJSONdata.json_getInt (league_prop_json,"id"));
						local_league_prop.setActive (GetJSONdata.json_getBoolean (league_prop_json,"active"));
						local_league_prop.setProp (GetJSONdata.json_getString (league_prop_json,"prop"));
						League league = League.get_league (GetJSONdata.json_getInt (league_prop_json,"league_id"));
						local_league_prop.setLeague (league);

						// A prop whose league is not loaded is stored with a null league, as in
						// read_table.
						league_prop_by_ID.put (local_league_prop.getId(), local_league_prop);
						if (league != null)
							league.getLeague_props().put (local_league_prop.getId(),local_league_prop);
					}
				}
			}
		}
	}
}
