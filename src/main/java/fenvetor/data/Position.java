/*
 * Reads the Position table into a static map keyed by id. get_position then serves lookups, and
 * toHDF copies one entry into the HDF type.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Position {
	/**
	 * Never cleared on reload. Rereading replaces entries with matching ids but keeps entries
	 * whose rows have left the table.
	 */
	private static final TreeMap<Integer,Position> positions = new TreeMap<Integer,Position>();
	
	public static final int PITCHER = 1;

	int id;
	String name;
	String abbr;

	@Override
	public String toString() {
		return "Position: " + 
			   " id (" + this.id + ")" +
			   " name (" + this.name + ")" +
			   " abbr (" + this.abbr + ")";
	}
	
	public static void read_table(final MSSQL db) {
		// Logging runs only when the global debug flag is on.
		final boolean debug = Debug.debug && true;
		int records = 0;
		
		ResultSet rs;
		String sql;
		
		if (debug) System.out.println("Position.read_table:  Reading table...");
		
		sql = "SELECT id\n" +
			  "     , name\n" +
			  "     , abbr\n" +
			  "  FROM Position\n" +
			  " ORDER BY id";

		try {
			rs = db.executeQuery(sql);
			
			// A null result set leaves the map as it was.
			if (rs != null) {
				while(rs.next()) {
					records++;
					
					Position position = new Position();
					
					position.setId(rs.getInt("id"));
					position.setName(rs.getString("name"));
					position.setAbbr(rs.getString("abbr"));
					
					positions.put(position.getId(), position);
				}
			}
			
			MSSQL.close_rs(rs);
		} catch (Exception e) {
			System.out.println("Position.read_table:  " + e);
			e.printStackTrace();
		}
		
		if (debug) System.out.println("Position.read_table:  Done reading table...(" + records + ") records");
	}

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

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}
	
	/**
	 * Returns null for an id that was never loaded.
	 */
	public static Position get_position(int id) {
		return positions.get(id);
	}
	
	public static TreeMap<Integer,Position> getPositions() {
		return positions;
	}
	
	/**
	 * Copies the three fields into a new HDF object. Unlike prop lines, the copy is not registered
	 * in any map.
	 */
	public fenvetor.HDF.Position toHDF() {
		fenvetor.HDF.Position hdf_position = new fenvetor.HDF.Position();
		
		hdf_position.setId(this.id);
		hdf_position.setName(this.name);
		hdf_position.setAbbr(this.abbr);
		
		return hdf_position;
	}
}
