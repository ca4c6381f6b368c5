/*
 * Loads the active rows of the Source table into a static id-keyed map and publishes one static
 * field per known source id, so other code can reach a source either by constant or through the
 * map. read_table must run before any lookup; until then the map is empty and every *_source field
 * is null. Each call rebuilds the map from new objects and then reassigns the fields, so
 * references kept from an earlier load go stale. toHDF copies a loaded source into the
 * fenvetor.HDF.Source form.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Source {
	/**
	 * Shared by every caller: getSources returns this map itself, so changes made through it are
	 * seen by getSource_by_ID and by the field assignments in read_table.
	 */
	private static final TreeMap<Integer, Source> sources = new TreeMap<>();
	
	/**
	 * Ids of rows in the Source table; read_table resolves each one to its static *_source field
	 * below.
	 */
	public static final int ODDSLOGIC		= 0;
	public static final int GOLDSHEET		= 1;
	public static final int DON_BEST		= 2;
	public static final int HERITAGE		= 3;
	public static final int GRACENOTE		= 4;
	public static final int BETCRIS			= 5;
	public static final int CBSSPORTS		= 6;
	public static final int IGT				= 7;
	public static final int DRAFTKINGS		= 8;
	public static final int SPORTS411		= 9;
	public static final int WYNN			= 10;
	public static final int ESPN			= 11;
	public static final int SPORTSDATA		= 12;
	public static final int BOVADA			= 13;
	public static final int CAESARS			= 14;
	public static final int FANDUEL			= 15;
	public static final int KIBL			= 16;
	public static final int PINNACLE		= 17;
	public static final int LIVE_SCORES		= 18;
	public static final int FLASH_SCORES	= 19;
	public static final int ODDS_BLAZE		= 20;
	public static final int BET_MGM			= 21;
	public static final int NCAA			= 22;
	public static final int SCORE_SERVER	= 23;

	/**
	 * Null until read_table runs, and null afterwards when no active row carries the matching id.
	 */
	public static	Source		ODDSLOGIC_source;
	public static	Source		GOLDSHEET_source;
	public static	Source		DON_BEST_source;
	public static	Source		HERITAGE_source;
	public static	Source		GRACENOTE_source;
	public static	Source		BETCRIS_source;
	public static	Source		CBSSPORTS_source;
	public static	Source		IGT_source;
	public static	Source		DRAFTKINGS_source;
	public static	Source		SPORTS411_source;
	public static	Source		WYNN_source;
	public static	Source		ESPN_source;
	public static	Source		SPORTSDATA_source;
	public static	Source		BOVADA_source;
	public static	Source		CAESARS_source;
	public static	Source		FANDUEL_source;
	public static	Source		KIBL_source;
	public static	Source		PINNACLE_source;
	public static	Source		LIVE_SCORES_source;
	public static	Source		FLASH_SCORES_source;
	public static	Source		ODDS_BLAZE_source;
	public static	Source		BET_MGM_source;
	public static	Source		NCAA_source;
	public static	Source		SCORE_SERVER_source;
	
	private int id;
	/**
	 * True for every loaded source, since read_table selects only rows with active = 1.
	 */
	private boolean active;
	private String name;
	private String abbr;
	@Override
	public String toString() {
		return(	"Source: id (" + id + ") active (" + active + ") name (" + name + ") abbr (" + abbr + ")");
	}
	public static void read_table(MSSQL db) {
		if(Debug.debug) System.out.println("Source.read_table:  Reading table...");
		int records = 0;
		String sql =	"SELECT id, active, name, abbr\n" +
						"  FROM Source\n" +
						" WHERE active = 1\n" +
						" ORDER BY id";
		try {
			ResultSet rs = db.executeQuery(sql);
			// On a null result set the map keeps its earlier content, but the field assignments
			// below still run against it.
			if(rs != null) {
				// Cleared only once a result set exists, so a query that returns null keeps the
				// previous load.
				sources.clear();
				while(rs.next()) {
					++records;
					Source source = new Source();
					source.setId(rs.getInt("id"));
					source.setActive(rs.getBoolean("active"));
					source.setName(rs.getString("name"));
					source.setAbbr(rs.getString("abbr"));
					// put replaces, so a repeated id keeps the later row; the map iterates in
					// ascending id order regardless.
					getSources().put(source.getId(), source);
				}
			}
			MSSQL.close_rs(rs);
			// Runs only after the loop finishes; for example, with no active row of id 5, the
			// field for id 5 becomes null rather than keeping its earlier value.
			ODDSLOGIC_source	= sources.get(ODDSLOGIC);
			GOLDSHEET_source	= sources.get(GOLDSHEET);
			DON_BEST_source		= sources.get(DON_BEST);
			HERITAGE_source		= sources.get(HERITAGE);
			GRACENOTE_source	= sources.get(GRACENOTE);
			BETCRIS_source		= sources.get(BETCRIS);
			CBSSPORTS_source	= sources.get(CBSSPORTS);
			IGT_source			= sources.get(IGT);
			DRAFTKINGS_source	= sources.get(DRAFTKINGS);
			SPORTS411_source	= sources.get(SPORTS411);
			WYNN_source			= sources.get(WYNN);
			ESPN_source			= sources.get(ESPN);
			SPORTSDATA_source	= sources.get(SPORTSDATA);
			BOVADA_source		= sources.get(BOVADA);
			CAESARS_source		= sources.get(CAESARS);
			FANDUEL_source		= sources.get(FANDUEL);
			KIBL_source			= sources.get(KIBL);
			PINNACLE_source		= sources.get(PINNACLE);
			LIVE_SCORES_source	= sources.get(LIVE_SCORES);
			FLASH_SCORES_source	= sources.get(FLASH_SCORES);
			ODDS_BLAZE_source	= sources.get(ODDS_BLAZE);
			BET_MGM_source		= sources.get(BET_MGM);
			NCAA_source			= sources.get(NCAA);
			SCORE_SERVER_source	= sources.get(SCORE_SERVER);
		} catch (Exception e) {
			System.out.println("Source.read_table:  " + e);
			e.printStackTrace();
		}
		// records counts every row read, including those read before a failure.
		if(Debug.debug) System.out.println("Source.read_table:  Done reading table...(" + records + ") records");
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean getActive() {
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
	public static TreeMap<Integer, Source> getSources() {
		return sources;
	}
	/**
	 * Returns null for an unknown id or one whose row is inactive.
	 */
	public static Source getSource_by_ID(int source_id) {
		return(sources.get(source_id));
	}
	/**
	 * Builds a new HDF object from the four fields; setting a field on one afterwards does not
	 * change the other.
	 */
	public fenvetor.HDF.Source toHDF() {
		fenvetor.HDF.Source hdf_source = new fenvetor.HDF.Source();
		hdf_source.setId(id);
		hdf_source.setActive(active);
		hdf_source.setName(name);
		hdf_source.setAbbr(abbr);
		return(hdf_source);
	}
}
