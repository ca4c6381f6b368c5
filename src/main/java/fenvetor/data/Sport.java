/*
 * Loads the sport table into three static maps, by id, by sequence and by name, keeping only
 * active sports, and gives each Sport league collections that other code fills. read_table
 * replaces all three maps with new objects, so leagues attached to earlier Sport objects are not
 * carried over and must be added again. leagues holds every League added, keyed by id, while
 * league_exists is a duplicate-free list that clear_existing_leagues empties for all loaded sports
 * before it is rebuilt. Sports compare by name, independent of the id and sequence keys.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeMap;

public class Sport implements Comparable {
	public static final int FOOTBALL = 1;
	public static final int BASKETBALL = 2;
	public static final int BASEBALL = 3;
	public static final int HOCKEY = 4;
	public static final int SOCCER = 5;
	public static final int FIGHTING = 6;
	public static final int GOLF = 7;
	public static final int TENNIS = 8;
	public static final int AUTO_RACING = 9;
	public static final int HORSE_RACING = 10;
	public static final int TABLE_TENNIS = 11;
	public static final int BADMINTON = 12;
	public static final int CRICKET = 13;
	public static final int DARTS = 14;
	public static final int ENTERTAINMENT = 15;
	public static final int POLITICS = 16;
	public static final int SNOOKER = 17;
	public static final int VOLLEYBALL = 18;

	private static final TreeMap<Integer, Sport> sports = new TreeMap<>();
	/**
	 * Keyed by sequence, so iterating gives sequence order; two active sports with the same
	 * sequence leave only the later one here.
	 */
	private static final TreeMap<Integer, Sport> sports_by_sequence = new TreeMap<>();
	/**
	 * Name lookups are exact and case-sensitive, since a String-keyed TreeMap uses
	 * String.compareTo.
	 */
	private static final TreeMap<String, Sport> sports_by_name = new TreeMap<>();

	private int id;
	private boolean active;
	private String name;
	private String abbr;
	private boolean ML;
	private int sequence;
	/**
	 * Keyed by league id, so adding a league whose id is already present replaces the earlier one.
	 */
	private final TreeMap<Integer, League> leagues = new TreeMap<>();
	/**
	 * A list kept free of duplicates by add_to_league_exists.
	 */
	private final ArrayList<League> league_exists = new ArrayList<>();
	
	@Override
	public String toString() {
		return(	"Sport:  " +
				"id (" + id + ") " +
				"name (" + name + ") " +
				"abbr (" + abbr + ") " +
				"ML (" + ML + ") " +
				"sequence (" + sequence + ")");
	}
	public static void read_table(MSSQL db) {
		if(Debug.debug) System.out.println("Sport.read_table:  Reading table...");
		int records = 0;
		String sql =	"SELECT id\n" +
						"     , active\n" +
						"     , name\n" +
						"     , abbr\n" +
						"     , ML\n" +
						"     , sequence\n" +
						"  FROM sport\n" +
						" ORDER BY id";
		ResultSet rs = null;
		try {
			rs = db.executeQuery(sql);
			// The maps are cleared only when a result set arrives; a null result keeps the
			// previous load.
			if(rs != null) {
				sports.clear();
				sports_by_sequence.clear();
				sports_by_name.clear();
				while(rs.next()) {
					++records;
					Sport sport = new Sport();
					sport.setId(rs.getInt("id"));
					sport.setActive(rs.getBoolean("active"));
					sport.setName(rs.getString("name"));
					sport.setAbbr(rs.getString("abbr"));
					sport.setML(rs.getBoolean("ML"));
					sport.setSequence(rs.getInt("sequence"));
					// Inactive rows are read and counted in records but stored in none of the
					// maps, so get_sport returns null for them.
					if(sport.isActive()) {
						sports.put(sport.getId(), sport);
						// Rows arrive in id order, so for a shared sequence or name the higher id
						// wins, and the three maps can differ in size.
						sports_by_sequence.put(sport.getSequence(), sport);
						sports_by_name.put(sport.getName(), sport);
					}
				}
			}
			MSSQL.close_rs(rs);
		} catch (Exception e) {
			System.out.println("Sport.read_table:  " + e);
			e.printStackTrace();
			// On this path the maps may hold only the rows read before the exception.
			MSSQL.close_rs_after_failure(rs);
		}
		if(Debug.debug) System.out.println("Sport.read_table:  Done reading table...(" + records + ") records");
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
	public boolean isML() {
		return ML;
	}
	public void setML(boolean ML) {
		this.ML = ML;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	/**
	 * Touches only the sports in the id map, which are the active sports from the latest
	 * read_table.
	 */
	public static void clear_existing_leagues() {
		for(Sport sport : sports.values()) {
			sport.league_exists.clear();
		}
	}
	public int number_of_leagues() {
		return(leagues.size());
	}
	public int number_of_existing_leagues() {
		return(league_exists.size());
	}
	public void add_to_leagues(League league) {
		leagues.put(league.getId(), league);
	}
	public void add_to_league_exists(League league) {
		// contains compares with League.equals and scans the list, so each add costs time linear
		// in its length.
		if(!league_exists.contains(league)) {
			league_exists.add(league);
		}
	}
	public static TreeMap<Integer, Sport> getSports() {
		return sports;
	}
	public static TreeMap<Integer, Sport> getSports_by_sequence() {
		return sports_by_sequence;
	}
	public static TreeMap<String, Sport> getSports_by_name() {
		return sports_by_name;
	}
	public TreeMap<Integer, League> getLeagues() {
		return leagues;
	}
	public ArrayList<League> getLeague_exists() {
		return league_exists;
	}
	public static Sport get_sport(int id) {
		return(sports.get(id));
	}
	public static Sport get_sport_by_name(String sport_name) {
		return(sports_by_name.get(sport_name));
	}
	@Override
	public int compareTo(Object o) {
		Sport other = (Sport) o;
		return(name.compareTo(other.name));
	}
}
