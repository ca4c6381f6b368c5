/*
 * Loads per-sportsbook display and storage settings from a table whose name the caller passes in,
 * and links each row to an already-loaded Sportsbook. read_table fills three shared static
 * collections from the same rows: settings by sportsbook id, settings by sequence, and the set of
 * sportsbook ids whose lines are to be saved. The Sportsbook cache must be loaded first. Any
 * missing display name or abbreviation is taken from the Sportsbook itself.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class Odds_Sportsbook
{
	/**
	 * These collections are protected, so code in this package and in subclasses can also change
	 * them.
	 */
	protected static final TreeMap<Integer,Odds_Sportsbook> sportsbook_map = new TreeMap<Integer,Odds_Sportsbook>();
	protected static final TreeMap<Integer,Odds_Sportsbook> sequence_map = new TreeMap<Integer,Odds_Sportsbook>();
	/**
	 * Holds only the sportsbook ids of rows whose save_lines_to_db is true.
	 */
	protected static final TreeSet<Integer> save_lines_to_db_map = new TreeSet<Integer>();

	private Sportsbook sportsbook;
	private int sequence;
	private String name_to_use;
	private String abbr_to_use;
	private String url;
	private boolean save_lines_to_db;
	private boolean restricted;

	@Override
	public String toString()
	{
		return "Odds_Sportsbook:  (" + this.sportsbook + ") sequence (" + this.sequence + ") name_to_use (" + this.name_to_use + ") abbr_to_use (" + this.abbr_to_use + ") url (" + this.url + ")";
	} //toString

	//[sportsbook_id]
	//[sequence]
	//[name_to_use]
	//[abbr_to_use]
	//[url]
	//[save_lines_to_db]
	//[restricted]
	public static void read_table(MSSQL db, String table)
	{
		if(Debug.debug) System.out.println("Odds_Sportsbook.read_table:  Reading table...");

		int records = 0;

		String sql = "SELECT sportsbook_id\n" +
					 "     , sequence\n" +
				     "     , name_to_use\n" +
					 "     , abbr_to_use\n" +
					 "     , url\n" +
				     "     , save_lines_to_db\n" +
					 "     , restricted\n" +
					 "  FROM " + table + "\n" +
				     " ORDER BY sequence";

		try
		{
			ResultSet rs = db.executeQuery(sql);
			if(rs != null)
			{
				sportsbook_map.clear();
				sequence_map.clear();
				save_lines_to_db_map.clear();
				while(rs.next())
				{
					records++;
					Odds_Sportsbook odds_sportsbook = new Odds_Sportsbook();

					// An id missing from the Sportsbook cache gives null here. The fallback or put
					// calls below then throw, which ends the load at this row.
					Sportsbook sportsbook = Sportsbook.getSportsbooks().get(rs.getInt("sportsbook_id"));
					odds_sportsbook.setSportsbook(sportsbook);
					odds_sportsbook.setSequence(rs.getInt("sequence"));
					odds_sportsbook.setName_to_use(rs.getString("name_to_use"));
					odds_sportsbook.setAbbr_to_use(rs.getString("abbr_to_use"));
					odds_sportsbook.setUrl(rs.getString("url"));
					odds_sportsbook.setSave_lines_to_db(rs.getBoolean("save_lines_to_db"));
					odds_sportsbook.setRestricted(rs.getBoolean("restricted"));

					// Only SQL NULL triggers the fallback. An empty string read from the table is
					// kept as it is.
					if(odds_sportsbook.getName_to_use() == null)
						odds_sportsbook.setName_to_use(sportsbook.getName());
					if(odds_sportsbook.getAbbr_to_use() == null)
						odds_sportsbook.setAbbr_to_use(sportsbook.getAbbr());

					sportsbook_map.put(odds_sportsbook.getSportsbook().getId(), odds_sportsbook);
					// Two rows with the same sequence leave only the later one in sequence_map,
					// while both stay in sportsbook_map if their sportsbook ids differ.
					sequence_map.put(odds_sportsbook.getSequence(), odds_sportsbook);
					if(odds_sportsbook.isSave_lines_to_db())
						save_lines_to_db_map.add(odds_sportsbook.getSportsbook().getId());
				} //while(rs.next())
			} //if(rs != null)

			MSSQL.close_rs(rs);
		}
		catch(Exception e)
		{
			System.out.println("Odds_Sportsbook.read_table:  " + e);
			e.printStackTrace();
		}

		if(Debug.debug) System.out.println("Odds_Sportsbook.read_table:  Done reading table...(" + records + ") records");
	} //read_table

	public Sportsbook getSportsbook() {
		return sportsbook;
	}
	public void setSportsbook(Sportsbook sportsbook) {
		this.sportsbook = sportsbook;
	}

	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getName_to_use() {
		return name_to_use;
	}
	public void setName_to_use(String name_to_use) {
		this.name_to_use = name_to_use;
	}

	public String getAbbr_to_use() {
		return abbr_to_use;
	}
	public void setAbbr_to_use(String abbr_to_use) {
		this.abbr_to_use = abbr_to_use;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isSave_lines_to_db() {
		return save_lines_to_db;
	}
	public void setSave_lines_to_db(boolean save_lines_to_db) {
		this.save_lines_to_db = save_lines_to_db;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public static TreeMap<Integer, Odds_Sportsbook> getSportsbook_map() {
		return sportsbook_map;
	}

	public static TreeMap<Integer, Odds_Sportsbook> getSequence_map() {
		return sequence_map;
	}

	/**
	 * Returns the live set, not a copy, so callers see reloads and their changes affect every
	 * user.
	 */
	public static TreeSet<Integer> getSave_lines_to_db_map() {
		return save_lines_to_db_map;
	}
}
