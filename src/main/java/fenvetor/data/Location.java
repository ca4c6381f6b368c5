/*
 * Keeps the Location table in memory and builds T-SQL that adds a location or completes an
 * existing one. read_table fills a map from id to Location and, from the same rows, a map from
 * state name to state abbreviation. sql_insert writes a batch that finds a location by city, state
 * and country, inserts it if it is missing or fills in a missing timezone if it exists, and leaves
 * the location's id in @location_id. The two get_city_state methods format display names by
 * country, and toHDF copies the fields.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Location
{
	private static final TreeMap<Integer,Location> locations = new TreeMap<Integer,Location>();
	/**
	 * Maps a full state name to its abbreviation. Only rows where both values are non-empty are
	 * added.
	 */
	private static final TreeMap<String,String> states = new TreeMap<String,String>();

	private int id;
	private String city;
	private String state;
	private String state_abbr;
	private String country;
	private String timezone;

	@Override
	public String toString()
	{
		return "Location: id (" + this.id + ") city (" + this.city + ") state (" + this.state + ") state_abbr (" + this.state_abbr + ") country (" + this.country + ") timezone (" + this.timezone + ")";
	} //toString

	public static void read_table(MSSQL db)
	{
		String function = "Location.read_table";
		if(Debug.debug) System.out.println(function + ":  Reading table...");

		int records = 0;

		String sql = "SELECT id\n" +
                     "     , city\n" +
                     "     , state\n" +
                     "     , state_abbr\n" +
                     "     , country\n" +
                     "     , timezone\n" +
                     "  FROM Location\n" +
                     " ORDER BY id";

		try
		{
			ResultSet rs = db.executeQuery(sql);
			if(rs != null)
			{
				locations.clear();
				states.clear();
				while(rs.next())
				{
					records++;
					Location location = new Location();
					location.setId(rs.getInt("id"));
					location.setCity(rs.getString("city"));
					location.setState(rs.getString("state"));
					location.setState_abbr(rs.getString("state_abbr"));
					location.setCountry(rs.getString("country"));
					location.setTimezone(rs.getString("timezone"));

					locations.put(location.getId(), location);

					// For a state, the first qualifying row wins and later rows do not replace it.
					// The rows come in id order, so that is the lowest-id row with both values
					// filled.
					if(location.getState() != null && location.getState_abbr() != null && location.getState().length() > 0 && location.getState_abbr().length() > 0)
						if(states.get(location.getState()) == null)
							states.put(location.getState(), location.getState_abbr());
				} //while(rs.next())
			} //if(rs != null)

			MSSQL.close_rs(rs);
		}
		catch(Exception e)
		{
			System.out.println(function + ":  " + e);
			e.printStackTrace();
		}

		if(Debug.debug) System.out.println(function + ":  Done reading table...(" + records + ") records");
	} //read_table

	public StringBuilder sql_insert()
	{
		StringBuilder sql = new StringBuilder();

		sql.append("SET @location_id = NULL;\n")
		   .append("SET @location_tz = NULL;\n")
   		   .append("SELECT @location_id = id, @location_tz = timezone FROM Location WHERE city = '")
           .append(this.getCity().replaceAll("'", "''")).append("' AND state = '").append(this.getState().replaceAll("'", "''"))
           .append("' AND country = '").append(this.getCountry().replaceAll("'", "''")).append("';\n")
		   .append("IF @location_id IS NULL\n")
		   .append("BEGIN\n")
		   .append("INSERT INTO Location (city, state, country, timezone)")
           .append(" VALUES ('").append(this.getCity().replaceAll("'", "''")).append("', '").append(this.getState().replaceAll("'", "''")).append("', '")
           .append(this.getCountry().replaceAll("'", "''")).append("', ")
		   .append(this.getTimezone() == null ? "NULL" : "'" + this.getTimezone().replaceAll("'", "''") + "'").append(");\n")
		   .append("SET @location_id = SCOPE_IDENTITY();\n")
		   .append("END\n")
		   .append("ELSE\n")
		   .append("BEGIN\n")
		   .append("IF @location_tz IS NULL\n")
		   .append("BEGIN\n")
		   .append("UPDATE Location SET timezone = ")
		   .append(this.getTimezone() == null ? "NULL" : "'" + this.getTimezone().replaceAll("'", "''") + "'").append(" WHERE city = '").append(this.getCity().replaceAll("'", "''"))
		   .append("' AND state = '").append(this.getState().replaceAll("'", "''")).append("' AND country = '")
		   .append(this.getCountry().replaceAll("'", "''")).append("';\n")
		   .append("END\n")
		   .append("END\n");

		return sql;
	} //sql_insert

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	public String getState_abbr() {
		return state_abbr;
	}
	public void setState_abbr(String state_abbr) {
		this.state_abbr = state_abbr;
	}

	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}

	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	/**
	 * The state is added only for USA or CANADA, and the country is added unless it is USA.
	 * Boston, Massachusetts, USA gives "Boston, Massachusetts". Toronto, Ontario, CANADA gives
	 * "Toronto, Ontario, CANADA". A city in France gives "Paris, France". Both state and country
	 * must be non-null.
	 */
	public String get_city_state()
	{
		String city_name = this.city +
				         (this.state.length() > 0 && (this.country.equals("USA") || this.country.equals("CANADA")) ? ", " + this.state : "") +
				         (this.country.length() > 0 && !this.country.equals("USA") ? ", " + this.country : "");
		return city_name;
	} //get_city_state
	/**
	 * The abbreviation is also added when the country is empty. A city with country "" and
	 * abbreviation XX gives "City, XX", and USA gives "City, XX" with no country.
	 */
	public String get_city_state_abbr()
	{
		String city_name = this.city +
		         (this.country.length() == 0 || this.country.equals("USA") || this.country.equals("CANADA") ? ", " + this.state_abbr : "") +
		         (this.country.length() > 0 && !this.country.equals("USA") ? ", " + this.country : "");
		return city_name;
	} //get_city_state_abbr
	/**
	 * Returns null when no location with that id has been loaded.
	 */
	public static Location get_location(int id)
	{
		return locations.get(id);
	} //get_location

	public fenvetor.HDF.Location toHDF()
	{
		fenvetor.HDF.Location hdf_location = new fenvetor.HDF.Location();

		hdf_location.setId(this.id);
		hdf_location.setCity(this.city);
		hdf_location.setState(this.state);
		hdf_location.setState_abbr(this.state_abbr);
		hdf_location.setCountry(this.country);
		hdf_location.setTimezone(this.timezone);

		return hdf_location;
	} //toHDF
} //class Location
