/*
 * Loads League_Player rows into static maps keyed by id, display name and full name, linking each
 * row to its League, Player and League_Player_Type. read_table builds one object per row and
 * passes it to add, which writes all three maps. toHDF then converts a loaded object into its
 * fenvetor.HDF counterpart. The League and Player caches must be read first, since each row is
 * resolved through them.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class League_Player {
    /**
     * read_table does not clear these maps, so a second read overwrites entries by key and keeps
     * any entry whose key no longer appears.
     */
    private static final TreeMap<Integer, League_Player> league_player_by_ID = new TreeMap<>();
    private static final TreeMap<String, League_Player> league_player_by_display_name = new TreeMap<>();
    private static final TreeMap<String, League_Player> league_player_by_full_name = new TreeMap<>();

	public static final int UNDECIDED = 36;

	private int id;

    private League league;

	private Player player;

    private League_Player_Type league_player_type;

    /**
     * Dereferences league, so calling this on an object without a league throws
     * NullPointerException.
     */
    public String toString() {

		return "League_Player:  " +
				"id (" + id + ") league (" + league.getId() + ") player (" + player +
				") league_player_type (" + league_player_type +")";
	}

    public static void read_table(MSSQL db) {
        if (Debug.debug) System.out.println("League_Player.read_table:  Reading table...");
		int records = 0;
		String sql =
				"""
				SELECT id
				     , league_id
				     , player_id
				     , league_player_type_id
				  FROM League_Player
				 ORDER BY id""";
  		// Declared outside the try so that the catch block can still close it after a failure.
  		ResultSet rs = null;
  		try {
			rs = db.executeQuery(sql);
			if (rs != null) {
				while (rs.next()) {
                    records++;
					League_Player league_player = new League_Player();
					int local_id = rs.getInt("id");
                    int league_id = rs.getInt("league_id");
					int player_id = rs.getInt("player_id");
                    int league_player_type_id = rs.getInt("league_player_type_id");
					league_player.setId(local_id);
					league_player.setLeague(League.get_league(league_id));
                    // A stored type id indexes League_Player_Type by ordinal: 0 maps to REGULAR
                    // rather than UNSET, 1 to REGULAR, 2 to INFO and 3 to ALERT. Any larger id
                    // throws ArrayIndexOutOfBoundsException, which the catch below logs, so the
                    // load ends at that row.
                    if (league_player_type_id == 0)
                        league_player.setLeague_player_type(League_Player_Type.REGULAR);
                    else
					    league_player.setLeague_player_type(League_Player_Type.values()[league_player_type_id]);
					Player player = Player.get_player_by_id(player_id);
					league_player.setPlayer(player);
					add(league_player);
				}
			}
			MSSQL.close_rs(rs);
		}
		catch (Exception e) {
			System.out.println("League_Player.read_table:  " + e);
			e.printStackTrace();
			MSSQL.close_rs_after_failure(rs);
		}
        if (Debug.debug) System.out.println("League_Player.read_table:  Done reading table...(" + records + ") records");
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    public League getLeague() {
        return league;
    }

    public void setLeague(League league) {
        this.league = league;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public League_Player_Type getLeague_player_type() {
        return league_player_type;
    }

    public void setLeague_player_type(League_Player_Type league_player_type) {
        this.league_player_type = league_player_type;
    }

    public static TreeMap<Integer, League_Player> getLeague_player_by_ID() {
        return league_player_by_ID;
    }

    public static League_Player get_league_player_by_ID(int id) {
        return league_player_by_ID.get(id);
    }

    public static TreeMap<String, League_Player> getLeague_player_by_display_name() {
        return league_player_by_display_name;
    }

    public static League_Player get_league_player_by_display_name(String display_name) {
        return league_player_by_display_name.get(display_name);
    }

    public static TreeMap<String, League_Player> getLeague_player_by_full_name() {
        return league_player_by_full_name;
    }

    public static League_Player get_league_player_by_full_name(String full_name) {
        return league_player_by_full_name.get(full_name);
    }

	/**
	 * Two players sharing a display name or a full name collide in those maps; rows arrive in id
	 * order, so the higher id is the one kept. The player must be non-null.
	 */
	public static void add(League_Player league_player) {
		league_player_by_ID.put(league_player.getId(),league_player);
		league_player_by_display_name.put(league_player.player.getDisplay_name(), league_player);
		league_player_by_full_name.put(league_player.player.getFull_name(), league_player);
	}

    /**
     * Requires league and player to be non-null; the type enum is passed through unchanged.
     */
    public fenvetor.HDF.League_Player toHDF() {
		fenvetor.HDF.League_Player hdf_league_player = new fenvetor.HDF.League_Player();
        hdf_league_player.setId(id);
		hdf_league_player.setLeague(league.toHDF());
		hdf_league_player.setPlayer(player.toHDF());
		hdf_league_player.setLeague_player_type(league_player_type);
		return hdf_league_player;
	}
}
