/*
 * Loads every Sportsbook row, active or not, into a static id-keyed map and keeps a separate
 * static registry of which username ids are restricted to each sportsbook id. Named constants give
 * the row ids, and two of them are aliases for ids already in the list. read_table also caches the
 * opener row, while the restriction registry is filled only through clear_restricted and
 * add_to_restricted and queried with exists or get_usernames. list_restricted reads the Username
 * table and then prints each restricted sportsbook with its username ids.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class Sportsbook {
	private static final TreeMap<Integer, Sportsbook> sportsbooks = new TreeMap<>();
	/**
	 * Sportsbook id to the set of username ids restricted to it; read_table never touches it.
	 */
	private static final TreeMap<Integer, TreeSet<Integer>> restricted_sportsbook_to_usernames = new TreeMap<>();

	private int id;
	private boolean active;
	private String name;
	private String abbr;
	private String url;
	private boolean score_in_line_column;

	/**
	 * Ids of rows in the Sportsbook table; the numbering skips 33 to 37 and 65, which have no
	 * constant.
	 */
	public static final int HERITAGE = 1;
	public static final int FIVE_DIMES = 2;
	public static final int PINNACLE = 3;
	public static final int SKYBOOK = 4;
	public static final int BET_PHOENIX = 5;
	public static final int BET_ONLINE = 6;
	public static final int BOOKMAKER = 7;
	public static final int PUBLIC_PERCENTAGE = 8;
	public static final int CIRCA = 9;
	public static final int WESTGATE = 10;
	/**
	 * Alias: SUPERBOOK and WESTGATE are both id 10, so either name finds the same row.
	 */
	public static final int SUPERBOOK = WESTGATE;
	public static final int GOLDEN_NUGGET = 11;
	public static final int CANTOR_GAMING = 12;
	public static final int SOUTH_POINT = 13;
	public static final int WYNN = 14;
	public static final int WILLIAM_HILL = 15;
	public static final int STATIONS = 16;
	public static final int GRANDE = 17;
	public static final int BOVADA = 18;
	public static final int KIBL_TEST = 19;
	public static final int KIBL_TEST_2 = 20;
	public static final int KIBL_TEST_3 = 21;
	public static final int KIBL_CAESARS = 22;
	public static final int BET_MGM_OL = 23;
	public static final int CONSENSUS = 24;
	public static final int TICKETS_COLUMN = 25;
	public static final int MONEY_COLUMN = 26;
	public static final int SPORTS411 = 27;
	public static final int OPENER = 28;
	public static final int CAESARS = 29;
	public static final int DRAFT_KINGS = 30;
	public static final int DRAFT_KINGS_LIVE = 31;
	public static final int SPORTS411_LIVE = 32;
	public static final int BET_CRIS = 38;
	public static final int DKWV = 39;
	public static final int DKCO = 40;
	public static final int HERITAGE_LIVE = 41;
	public static final int JAZZ = 42;
	public static final int SCARLET = 43;
	public static final int BUCKEYE = 44;
	public static final int SUPERBOOK_LIVE = 45;
	public static final int ROGER = 46;
	public static final int PINNACLE_LIVE = 47;
	public static final int SPORTS_DATA_SCORES = 48;
	public static final int CBS_SCORES = 49;
	public static final int ESPN_SCORES = 50;
	public static final int GRACENOTE_SCORES = 51;
	public static final int DBS_SCORES = 52;
	public static final int ISI_SPORTS = 53;
	public static final int FANDUEL = 54;
	public static final int FD_SCORES = 55;
	public static final int CAESARS_LIVE = 56;
	public static final int BETONLINE_LIVE = 57;
	public static final int S411_KIBL_LIVE = 58;
	public static final int BET_US = 59;
	public static final int BET_RIVERS = 60;
	public static final int BET_MGM = 61;
	public static final int FANDUEL_KIBL = 62;
	public static final int FANATICS = 63;
	public static final int ESPN_BET = 64;
	public static final int LIVE_SCORES = 66;
	public static final int KIBL_CAESARS_OLD = 67;
	public static final int DK_OLD = 68;
	public static final int FLASH_SCORES = 69;
	public static final int DBS_CIRCA = 70;
	public static final int EZSTREET = 71;
	public static final int BET_365 = 72;
	public static final int AMAPOLA = 73;
	public static final int SHIBA = 74;
	public static final int PARADISE_WAGER = 75;
	public static final int WPH = 76;
	public static final int BET_105 = 77;
	public static final int LP_PH = 78;
	public static final int S411_OPEN = 79;
	public static final int KIBL_DK = 80;
	public static final int BET_STS = 81;
	public static final int PER_HEAD = 82;
	public static final int LOWVIG = 83;
	public static final int YOU_WAGER = 84;
	public static final int BET_WAR = 85;
	public static final int NCAA_SCORES = 86;
	public static final int JCONSENSUS = 87;
	public static final int MAIN_SCORES = 88;
	public static final int OB_FANATICS = 89;
	public static final int OB_RIVERS = 90;

	/**
	 * Alias of PINNACLE_LIVE, id 47; there is no separate row for KIBL.
	 */
	public static final int KIBL = PINNACLE_LIVE;


	/**
	 * Set from the OPENER id (28) by read_table; null until then, and null after a load with no
	 * row of that id.
	 */
	private static Sportsbook opener_sportsbook = null;

	@Override
	public String toString() {
		return(	"Sportsbook: " +
				"id (" + id + ") " +
				"active (" + active + ") " +
				"name (" + name + ") " +
				"abbr (" + abbr + ") " +
				"url (" + url + ") " +
				"score_in_line_column (" + score_in_line_column + ")");
	}

	public static void read_table(MSSQL db) {
		if(Debug.debug) System.out.println("Sportsbook.read_table:  Reading table...");
		int records = 0;
		String sql =	"SELECT id\n" +
						"     , active\n" +
						"     , name\n" +
						"     , abbr\n" +
						"     , url\n" +
						"     , score_in_line_column\n" +
						"  FROM Sportsbook\n" +
						" ORDER BY id";

		try {
			ResultSet rs = db.executeQuery(sql);
			// Rows are not filtered by active, so callers that need only active sportsbooks check
			// isActive.
			if(rs != null) {
				// Cleared only when a result set arrives, so a null result keeps the previous
				// sportsbooks and opener.
				sportsbooks.clear();
				while(rs.next()) {
					++records;
					Sportsbook sportsbook = new Sportsbook();
					sportsbook.setId(rs.getInt("id"));
					sportsbook.setActive(rs.getBoolean("active"));
					sportsbook.setName(rs.getString("name"));
					sportsbook.setAbbr(rs.getString("abbr"));
					sportsbook.setUrl(rs.getString("url"));
					sportsbook.setScore_in_line_column(rs.getBoolean("score_in_line_column"));
					// put replaces any earlier entry with the same id.
					getSportsbooks().put(sportsbook.getId(), sportsbook);
				}
				// Reached only when the loop completes, so a failure mid-read leaves the previous
				// opener in place.
				opener_sportsbook = sportsbooks.get(OPENER);
			}
			MSSQL.close_rs(rs);
		} catch (Exception e) {
			System.out.println("Sportsbook.read_table:  " + e);
			e.printStackTrace();
		}
		if(Debug.debug) System.out.println("Sportsbook.read_table:  Done reading table...(" + records + ") records");
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isScore_in_line_column() {
		return score_in_line_column;
	}
	public void setScore_in_line_column(boolean score_in_line_column) {
		this.score_in_line_column = score_in_line_column;
	}
	public static TreeMap<Integer, Sportsbook> getSportsbooks() {
		return sportsbooks;
	}
	public static Sportsbook getOpener_sportsbook() {
		return opener_sportsbook;
	}
	/**
	 * Returns null for an id that was not loaded.
	 */
	public static Sportsbook get_sportsbook(int id) {
		return (sportsbooks.get(id));
	}
	/**
	 * Empties the whole registry; callers rebuild it with add_to_restricted.
	 */
	public static void clear_restricted() {
		restricted_sportsbook_to_usernames.clear();
	}
	/**
	 * Creates the set on the first restriction for a sportsbook; a duplicate username id leaves
	 * the set unchanged. Example: adding (9, 5) then (9, 7) gives sportsbook 9 the set {5, 7}.
	 */
	public static void add_to_restricted(int sportsbook_id, int username_id) {
		TreeSet<Integer> usernames = restricted_sportsbook_to_usernames.get(sportsbook_id);
		if(usernames == null) {
			usernames = new TreeSet<>();
			restricted_sportsbook_to_usernames.put(sportsbook_id, usernames);
		}
		usernames.add(username_id);
	}
	/**
	 * Returns null when no restriction was added, and otherwise the stored set itself, so changes
	 * to it alter the registry.
	 */
	public static TreeSet<Integer> get_usernames(int sportsbook_id) {
		return(restricted_sportsbook_to_usernames.get(sportsbook_id));
	}
	/**
	 * False when the sportsbook has no set or its set lacks the username; after the example above,
	 * exists(9, 7) is true and exists(9, 8) is false.
	 */
	public static boolean exists(int sportsbook_id, int username_id) {
		boolean exists = false;
		TreeSet<Integer> usernames = restricted_sportsbook_to_usernames.get(sportsbook_id);
		if(usernames != null) {
			if(usernames.contains(username_id)) {
				exists = true;
			}
		}
		return(exists);
	}
	/**
	 * Prints sportsbooks in ascending id order, each followed by its username ids in ascending
	 * order, as TreeMap and TreeSet iterate sorted.
	 */
	public static void list_restricted(MSSQL db) {
		Username.read_table(db);
		for(Integer sportsbook_id : restricted_sportsbook_to_usernames.keySet()) {
			Sportsbook sportsbook = get_sportsbook(sportsbook_id);
			// name is read directly, so every restricted id needs a Sportsbook loaded by
			// read_table.
			Debug.print(sportsbook.name);
			TreeSet<Integer> usernames = restricted_sportsbook_to_usernames.get(sportsbook_id);
			for(Integer username_id : usernames) {
				Debug.print("Username_id " + username_id);
			}
		}
	}
}
