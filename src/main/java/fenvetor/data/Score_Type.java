/*
 * Loads the Score_Type table into a static map keyed by id, clearing it first whenever a result
 * set is returned. The constants name fixed score type ids. Callers read the map through
 * getScore_types.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Score_Type {
	public static final int QUARTERS_4 = 1;
	public static final int HALVES_2 = 2;
	public static final int PERIODS_3 = 3;
	public static final int INNINGS_9 = 4;
	public static final int SETS_2_OUT_OF_3 = 5;
	public static final int SETS_3_OUT_OF_5 = 6;
	
	private static final TreeMap<Integer,Score_Type> score_types = new TreeMap<Integer,Score_Type>();
	
	private int id;
	private String name;
	private int periods;

	@Override
	public String toString() {
		return "Score_Type:" + " id (" + this.id + ")" + " name (" + this.name + ")" + " periods (" + this.periods + ")";
	}

	public static void read_table(final MSSQL db) {
		final boolean debug = Debug.debug && true;
		int records = 0;

		// Starts as null so the catch block can pass it to close_rs_after_failure even when
		// executeQuery itself threw.
		ResultSet rs = null;
		String sql;

		if (debug) System.out.println("Score_Type.read_table:  Reading table...");

		sql = "SELECT id\n" +
			  "     , name\n" +
			  "     , periods\n" +
			  "  FROM Score_Type\n" +
			  " ORDER BY id";

		try {
			rs = db.executeQuery(sql);

			if (rs != null) {
				// A null result set skips this step, so the previous entries survive.
				score_types.clear();

				while (rs.next()) {
					records++;

					Score_Type score_type = new Score_Type();

					score_type.setId(rs.getInt("id"));
					score_type.setName(rs.getString("name"));
					score_type.setPeriods(rs.getInt("periods"));

					score_types.put(score_type.getId(), score_type);
				}
			}

			MSSQL.close_rs(rs);
		} catch (Exception e) {
			System.out.println("Score_Type.read_table:  " + e);
			e.printStackTrace();
			// Releases the result set on the failure path. rs is null here if the query never
			// returned.
			MSSQL.close_rs_after_failure(rs);
		}

		if (debug) System.out.println("Score_Type.read_table:  Done reading table...(" + records + ") records");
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

	public int getPeriods() {
		return periods;
	}

	public void setPeriods(int periods) {
		this.periods = periods;
	}
	
	/**
	 * Returns the live map, so caller changes are visible to every reader.
	 */
	public static TreeMap<Integer,Score_Type> getScore_types() {
		return score_types;
	}
}
