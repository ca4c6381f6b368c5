/*
 * Reads (sportsbook_id, username_id) pairs and hands each to Sportsbook, which owns the
 * restriction data. Sportsbook's restricted set is emptied first so that each load replaces the
 * previous one. The two instance fields are not set anywhere in this class.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;

public class Restricted_Sportsbook_Username {
	private int username_id;
	private int sportsbook_id;
	
	public static void read_table(final MSSQL db) {
		final boolean debug = Debug.debug && true;
		int records = 0;
		
		ResultSet rs;
		String sql;
		
		if (debug) System.out.println("Restricted_Sportsbook_Username.read_table:  Reading table...");
		
		sql = "SELECT sportsbook_id\n" +
			  "     , username_id\n" +
			  "  FROM Restricted_Sportsbook_Username\n" +
			  " ORDER BY sportsbook_id";

		try {
			rs = db.executeQuery(sql);
			
			if (rs != null) {
				// Cleared only on a non-null result set. A failed query keeps the old
				// restrictions, while an exception in the loop leaves them partly rebuilt.
				Sportsbook.clear_restricted();
				
				while(rs.next()) {
					records++;
					
					// Sportsbook id comes first, then username id.
					Sportsbook.add_to_restricted(rs.getInt("sportsbook_id"), rs.getInt("username_id"));
				}
			}
			
			MSSQL.close_rs(rs);
		} catch (Exception e) {
			System.out.println("Restricted_Sportsbook_Username.read_table:  " + e);
			e.printStackTrace();
		}
		
		if (debug) System.out.println("Restricted_Sportsbook_Username.read_table:  Done reading table...(" + records + ") records");
	}

	public int getUsername_id() {
		return username_id;
	}

	public int getSportsbook_id() {
		return sportsbook_id;
	}
}
