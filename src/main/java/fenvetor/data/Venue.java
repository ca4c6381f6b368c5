/*
 * Caches venues from the Venue table in maps by id and by name, and attaches each venue's Location
 * from Location's own cache. A venue can be turned into a T-SQL find-or-insert script or into the
 * HDF Venue type. read_table replaces the cache contents and needs locations loaded beforehand for
 * those attachments to resolve.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class Venue
{
	private static final TreeMap<Integer,Venue> venues_by_id = new TreeMap<Integer,Venue>();
	private static final TreeMap<String,Venue> venues_by_name = new TreeMap<String,Venue>();
	/**
	 * Names that appear on more than one venue row; venues_by_name holds only the first venue for
	 * each.
	 */
	private static final TreeSet<String> multiple_venues = new TreeSet<String>();
	private int id;
	private String name;
	private String abbr;
	private Location location;

	public String toString()
	{
		return "id (" + getId() + ") name (" + getName() + ") abbr (" + getAbbr() + ") location (" + getLocation() + ")";
	}
	
	public static void read_table(MSSQL db)
	{
		String function = "Venue.read_table";
		if (Debug.debug)
			System.out.println(function + ":  Reading table...");
		int records = 0;
		String sql = """
SELECT id
     , name
     , abbr
     , location_id
  FROM Venue
 ORDER BY id""";
		try 
		{ 
			ResultSet rs = db.executeQuery(sql);
			if (rs != null)
			{
				// The cache is cleared only when the query returned a result set, so a failed
				// query keeps the earlier contents.
				venues_by_id.clear();
				venues_by_name.clear();
				multiple_venues.clear();
				while (rs.next())
				{
					records++;
					Venue venue = new Venue();
					venue.setId(rs.getInt("id"));
					venue.setName(rs.getString("name"));
					venue.setAbbr(rs.getString("abbr"));
					// getInt returns 0 for SQL NULL, so a missing location_id and an id of 0 both
					// leave the venue without a location.
					Integer location_id = rs.getInt("location_id");
					if (location_id == 0)
						venue.setLocation(null);
					else
						venue.setLocation(Location.get_location(location_id));
					venues_by_id.put(venue.getId(), venue);
					// Rows arrive in id order, so a repeated name keeps its lowest id in the map.
					// Example: ids 3 and 8 both named Arena leave get_venue("Arena") returning id
					// 3, and Arena goes into multiple_venues.
					if (venues_by_name.get(venue.getName()) == null)
						venues_by_name.put(venue.getName(), venue);
					else if (!multiple_venues.contains(venue.getName()))
						multiple_venues.add(venue.getName());
				}
			}
			MSSQL.close_rs(rs);
		}
		catch(Exception e)
		{
			System.out.println(function + ":  " + e);
			e.printStackTrace();
		}
		if (Debug.debug)
			System.out.println(function + ":  Done reading table...(" + records + ") records");
	}
	
	public StringBuilder sql_insert()
	{
		StringBuilder sql = new StringBuilder();
		try
		{
			sql.append(location.sql_insert())
				 .append("SET @venue_id = NULL;\n")
				 .append("SELECT @venue_id = id FROM Venue WHERE name = '")
				 .append(this.getName().replaceAll("'", "''"))
				 .append("' AND abbr ")
				 .append(this.getAbbr() == null ? "IS NULL" : "= '" +  this.getAbbr().replaceAll("'", "''") + "'")
				 .append(" AND location_id = @location_id")
				 .append(";\n")
				 .append("IF @venue_id IS NULL\n")
				 .append("BEGIN\n")
				 .append("INSERT INTO Venue (name, abbr, location_id)")
				 .append(" VALUES ('")
				 .append(this.getName().replaceAll("'", "''"))
				 .append("', ")
				 .append(this.getAbbr() == null ? "NULL" : "'" + this.getAbbr().replaceAll("'", "''") + "'")
				 .append(", @location_id);\n")
				 .append("SET @venue_id = SCOPE_IDENTITY();\n")
				 .append("END\n");
		}
		catch(Exception e)
		{
			// With a null location nothing is appended before the throw, so an empty builder comes
			// back. A null name stops partway and leaves the text appended so far.
			System.out.println("Venue.sql_insert:  Exception " + e + "\n" + this.toString());
			e.printStackTrace();
		}
		return sql;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getAbbr()
	{
		return abbr;
	}
	
	public void setAbbr(String abbr)
	{
		this.abbr = abbr;
	}
	
	public Location getLocation()
	{
		return location;
	}
	
	public void setLocation(Location location)
	{
		this.location = location;
	}
	
	public static Venue get_venue(int id)
	{
		return venues_by_id.get(id);
	}

	public static Venue get_venue(String name)
	{
		return venues_by_name.get(name);
	}
	
	public static java.util.TreeMap<String,Venue> get_venues_by_name()
	{
		return venues_by_name;
	}

	public fenvetor.HDF.Venue toHDF()
	{
		fenvetor.HDF.Venue hdf_venue = new fenvetor.HDF.Venue();
		hdf_venue.setId(id);
		hdf_venue.setName(name);
		hdf_venue.setAbbr(abbr);
		// A venue without a location gives an HDF venue with a null location.
		hdf_venue.setLocation(location == null ? null : location.toHDF());
		return hdf_venue;
	}

}
