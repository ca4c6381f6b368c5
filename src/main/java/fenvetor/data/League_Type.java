/*
 * Loads the League_Type table into a static map from id to a League_Type with a name, and replaces
 * the previous contents on each load that returns a result set. The constants name integer league
 * type ids that other code can compare against getId().
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class League_Type
{
	/**
	 * These ids are fixed in code, and nothing here checks them against the rows read.
	 */
	public final static int GAME = 1;
	public final static int IN_GAME = 2;
	public final static int WRITE_IN_GAME = 3;
	public final static int EXTRA_GAME = 4;
	public final static int EXTRA_WRITE_IN_GAME = 5;
	public final static int EXPANDED = 6;
	public final static int GRAND_SALAMI = 7;
	public final static int SERIES_PRICE = 8;
	public final static int PROPS = 9;
	public final static int FUTURES = 10;

	/**
	 * Keyed by id, and kept in ascending id order because it is a TreeMap.
	 */
	private static final TreeMap<Integer,League_Type> league_types = new TreeMap<Integer,League_Type>();

	private int id;          //This is the primary key.
	private String name;     //Name of the league type.

	@Override
	public String toString()
	{
		return "Sport:  id (" + this.id + ") name (" + this.name +  ")";
	} //toString

	//[id]
	//[name]
	public static void read_table(MSSQL db)
	{
		if(Debug.debug) System.out.println("League_Type.read_table:  Reading table...");

		int records = 0;

		String sql = "SELECT id\n" +
				     "     , name\n" +
					 "  FROM League_Type\n" +
				     " ORDER BY id";

		try
		{
			ResultSet rs = db.executeQuery(sql);
			if(rs != null)
			{
				// The map is cleared only when the query returns a result set, so a failed query
				// keeps the old entries.
				league_types.clear();
				while(rs.next())
				{
					records++;
					League_Type league_type = new League_Type();
					league_type.setId(rs.getInt("id"));
					league_type.setName(rs.getString("name"));

					league_types.put(league_type.getId(), league_type);
				} //while(rs.next())
			} //if(rs != null)

			MSSQL.close_rs(rs);
		}
		catch(Exception e)
		{
			System.out.println("League_Type.read_table:  " + e);
			e.printStackTrace();
		}

		if(Debug.debug) System.out.println("League_Type.read_table:  Done reading table...(" + records + ") records");
	} //read_table

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live map, not a copy, so callers see later reloads and any change they make
	 * affects every user.
	 */
	public static TreeMap<Integer, League_Type> getLeague_types() {
		return league_types;
	}
} //class League_Type
