/*
 * Loads the Sportsbook_Live_Feed table into a static map from sportsbook id to a live flag, so
 * other code can ask whether a sportsbook has a live feed without querying the database.
 * read_table must run first; until then every id reads as not live.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.Set;
import java.util.TreeMap;

public class Sportsbook_Live_Feed {
	private static final TreeMap<Integer, Sportsbook_Live_Feed> map = new TreeMap<>();
	
	private int sportsbook_id;
	private boolean live;

	public static void read_table(MSSQL db) {
		// Used only as the prefix of the log lines.
		String function = "Sportsbook_Live_Feed";
		if(Debug.debug) System.out.println(function + ":  Reading table...");
		int records = 0;
		String sql =	"SELECT sportsbook_id\n" +
						"     , live\n" +
						"  FROM Sportsbook_Live_Feed\n" +
						" ORDER BY sportsbook_id";
		try {
			ResultSet rs = db.executeQuery(sql);
			if(rs != null) {
				// Cleared only when a result set arrives, so a null result keeps the previous
				// flags.
				map.clear();
				while(rs.next()) {
					++records;
					Sportsbook_Live_Feed sportsbook_live_feed = new Sportsbook_Live_Feed();
					sportsbook_live_feed.setSportsbook_id(rs.getInt("sportsbook_id"));
					sportsbook_live_feed.setLive(rs.getBoolean("live"));
					map.put(sportsbook_live_feed.getSportsbook_id(), sportsbook_live_feed);
				}
			}
			MSSQL.close_rs(rs);
		} catch (Exception e) {
			System.out.println(function + ":  " + e);
			e.printStackTrace();
		}
		if(Debug.debug) System.out.println(function + ":  Done reading table...(" + records + ") records");
	}

	public int getSportsbook_id() {
		return sportsbook_id;
	}

	public void setSportsbook_id(int sportsbook_id) {
		this.sportsbook_id = sportsbook_id;
	}

	public boolean isLive() {
		return live;
	}
	/**
	 * False both for a sportsbook with no row and for one whose row has live false; for example,
	 * an id absent from the table gives false.
	 */
	public static boolean isLive(int sportsbook_id) {
		final Sportsbook_Live_Feed data = map.get(sportsbook_id);
		return(data != null && data.isLive());
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	/**
	 * A view of the map's keys in ascending order; it reflects later reloads, and removing a key
	 * from it removes that entry from the map.
	 */
	public static Set<Integer> get_key_set() {
		return map.keySet();
	}
	
}
