/*
 * Maps alternative sport names from the Sport_Equivalent table to the Sport and fenvetor.HDF.Sport
 * that share the row's sport_id. Sport.read_table and the HDF sport data must be loaded first,
 * because each row resolves its sports once, during read_table.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Sport_Equivalent {
	private String name;
	private Sport sport;
	/**
	 * Resolved from the same sport_id as sport; setSport does not update it.
	 */
	private fenvetor.HDF.Sport hdf_sport;
	
	private static final TreeMap<String, Sport_Equivalent> sport_equivalents_by_name = new TreeMap<>();
	@Override
	public String toString() {
		return(	"Sport_Equivalent:  " +
				"name (" + getName() + ")" +
				getSport());
	}
	public static void read_table(MSSQL db) {
		if(Debug.debug) System.out.println("Sport_Equivalent.read_table:  Reading table...");
		int records = 0;
		String sql =	"SELECT name\n" +
						"     , sport_id\n" +
						"  FROM Sport_Equivalent\n" +
						" ORDER BY name";
		try {
			ResultSet rs = db.executeQuery(sql);
			if(rs != null) {
				sport_equivalents_by_name.clear();
				while(rs.next()) {
					++records;
					Sport_Equivalent sport_equivalent = new Sport_Equivalent();
					sport_equivalent.name = rs.getString("name");
					int sport_id = rs.getInt("sport_id");
					// Null when the sport_id has no active Sport, since Sport keeps only active
					// sports; the row is still stored.
					sport_equivalent.sport = Sport.getSports().get(sport_id);
					sport_equivalent.hdf_sport = fenvetor.HDF.Sport.get_sport(sport_id);
					// Keyed by name; a repeated name keeps the last row read.
					sport_equivalents_by_name.put(sport_equivalent.getName(), sport_equivalent);
				}
			}
			MSSQL.close_rs(rs);
		} catch (Exception e) {
			System.out.println("Sport_Equivalent.read_table:  " + e);
			e.printStackTrace();
		}
		if(Debug.debug) System.out.println("Sport_Equivalent.read_table:  Done reading table...(" + records + ") records");
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Sport getSport() {
		return sport;
	}
	public fenvetor.HDF.Sport getHDF_sport() {
		return hdf_sport;
	}
	public void setSport(Sport sport) {
		this.sport = sport;
	}
	public static TreeMap<String, Sport_Equivalent> getSport_equivalents_by_name() {
		return sport_equivalents_by_name;
	}
	/**
	 * Carries the HDF sport resolved at load time, even if setSport has changed sport since.
	 */
	public fenvetor.HDF.Sport_Equivalent toHDF() {
		fenvetor.HDF.Sport_Equivalent hdf_sport_equivalent = new fenvetor.HDF.Sport_Equivalent();
		hdf_sport_equivalent.setName(name);
		hdf_sport_equivalent.setSport(hdf_sport);
		return(hdf_sport_equivalent);
	}
}
