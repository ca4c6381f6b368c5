/*
 * Caches the League_Team_Player table in memory and links each row to objects that are already
 * loaded: its League_Team, its League_Player (and through it a Player) and its default
 * League_Position. read_table runs one query and builds one object per row. It registers each
 * object in this class's two static maps, one keyed by id and one by the player's full name, and
 * also in the owning team's own id and full-name maps. The League_Team, League_Player and
 * League_Position caches must be filled before read_table runs, because every link is resolved
 * through them. toHDF converts the object and its linked objects into the HDF form.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.Date;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.TreeMap;

public class League_Team_Player
{
	/**
	 * Keyed by row id and cleared at the start of each load that returns a result set.
	 */
	private static final TreeMap<Integer,League_Team_Player> league_team_player_by_ID = new TreeMap<Integer,League_Team_Player>();
	/**
	 * Keyed by the player's full name, so when two rows share a name only the one read last is
	 * kept.
	 */
	private static final TreeMap<String,League_Team_Player> league_team_player_by_full_name = new TreeMap<String,League_Team_Player>();

	private int         id;
	private League_Team league_team;
	private League_Player league_player;
	private LocalDate start_date;
	private LocalDate end_date;
	private League_Position default_league_position;
	/**
	 * Not read from the table; it is set only through setPrevious_player.
	 */
	private String      previous_player;
	/**
	 * Not read from the table; it stays false until setOverride is called.
	 */
	private boolean     override;

	@Override
	public String toString()
	{
		return "League_Team_Player:  id (" + this.id + ") league_team (" + this.league_team.getId() + ") league_player (" + this.league_player + ") override (" + this.override + ")";
	} //toString

	//	[id]
	//	[league_team_id]
	//	[league_player_id]
	//	[start_date]
	//	[end_date]
	//	[default_league_position_id]
	public static void read_table(MSSQL db)
	{
		if(Debug.debug) System.out.println("League_Team_Player.read_table:  Reading table...");

		int records = 0;

		String sql = "SELECT ltp.id AS league_team_player_id\n" +
				     "     , ltp.league_team_id\n" +
					 "     , ltp.league_player_id\n" +
					 "     , ltp.start_date\n" +
				     "     , ltp.end_date\n" +
					 "     , ltp.default_league_position_id\n" +
					 "  FROM League_Team_Player AS ltp";

		try
		{
			ResultSet rs = db.executeQuery(sql);
			if(rs != null)
			{
				// Clearing happens only after the query returns a result set, so if the query
				// fails the previous cache stays in place.
				league_team_player_by_ID.clear();
				while(rs.next())
				{
					records++;
					League_Team_Player league_team_player = new League_Team_Player();
					league_team_player.setId(rs.getInt("league_team_player_id"));

					Date start_date = rs.getDate("start_date");
					Date end_date = rs.getDate("end_date");

					// getDate returns null for a SQL NULL, so a NULL date stays null here instead
					// of failing in toLocalDate.
					league_team_player.setStart_date(start_date == null ? null : start_date.toLocalDate());
					league_team_player.setEnd_date(end_date == null ? null : end_date.toLocalDate());

					// The row is stored by id before its links are resolved. If a lookup below
					// throws, the row stays in this map, the loop stops and the exception goes to
					// the catch block.
					league_team_player_by_ID.put(league_team_player.getId(), league_team_player);

					int league_team_id = rs.getInt("league_team_id");
					League_Team current_league_team = League_Team.getLeague_team_by_ID().get(league_team_id);
					league_team_player.setLeague_team(current_league_team);
					// The team must already be loaded. An unknown league_team_id gives null here,
					// and the call on it throws, which ends the load.
					current_league_team.getLeague_team_player_by_ID().put(league_team_player.id, league_team_player);

					League_Player league_player = League_Player.get_league_player_by_ID(rs.getInt("league_player_id"));
					league_team_player.setLeague_player(league_player);

					// getInt returns 0 for a NULL column, so a NULL position id looks up key 0 and
					// usually stores null.
					league_team_player.setDefault_league_position(League_Position.getLeague_position_by_ID().get(rs.getInt("default_league_position_id")));

					Player player = league_player.getPlayer();
					// The full name is the key in both the team's map and the class-wide map, so
					// one row can be found either way.
					current_league_team.getLeague_team_player_by_full_name().put(player.getFull_name(), league_team_player);
					league_team_player_by_full_name.put(player.getFull_name(), league_team_player);
				} //while(rs.next())
			} //if(rs != null)

			MSSQL.close_rs(rs);
		}
		catch(Exception e)
		{
			System.out.println("League_Team.read_table:  " + e);
			e.printStackTrace();
		}

		if(Debug.debug) System.out.println("League_Team.read_table:  Done reading table...(" + records + ") records");
	} //read_table

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public League_Team getLeague_team() {
		return league_team;
	}
	public void setLeague_team(League_Team league_team) {
		this.league_team = league_team;
	}

	public League_Player getLeague_player() {
		return league_player;
	}
	public void setLeague_player(League_Player league_player) {
		this.league_player = league_player;
	}

	public LocalDate getStart_date() {
		return start_date;
	}
	public void setStart_date(LocalDate start_date) {
		this.start_date = start_date;
	}

	public LocalDate getEnd_date() {
		return end_date;
	}
	public void setEnd_date(LocalDate end_date) {
		this.end_date = end_date;
	}

	public boolean isOverride() {
		return override;
	}
	public void setOverride(boolean override) {
		this.override = override;
	}

	public String getPrevious_player() {
		return previous_player;
	}
	public void setPrevious_player(String previous_player) {
		this.previous_player = previous_player;
	}

	public League_Position getDefault_league_position() {
		return default_league_position;
	}
	public void setDefault_league_position(League_Position default_league_position) {
		this.default_league_position = default_league_position;
	}

	public static TreeMap<Integer, League_Team_Player> getLeague_team_player_by_ID() {
		return league_team_player_by_ID;
	}
	public static League_Team_Player getLeague_team_player_by_ID(int id) {
		return league_team_player_by_ID.get(id);
	}

	public static TreeMap<String, League_Team_Player> getLeague_team_player_by_full_name() {
		return league_team_player_by_full_name;
	}

	/**
	 * Each linked team, player and position is converted through its own toHDF, so all three must
	 * be non-null. The override flag is not copied.
	 */
	public fenvetor.HDF.League_Team_Player toHDF()
	{
		fenvetor.HDF.League_Team_Player hdf_league_team_player = new fenvetor.HDF.League_Team_Player();

		hdf_league_team_player.setId(this.id);
		hdf_league_team_player.setLeague_team(this.league_team.toHDF());
		hdf_league_team_player.setLeague_player(this.league_player.toHDF());
		hdf_league_team_player.setStart_date(this.start_date);
		hdf_league_team_player.setEnd_date(this.end_date);
		hdf_league_team_player.setDefault_league_position(this.default_league_position.toHDF());
		hdf_league_team_player.setPrevious_player(this.previous_player);

		return hdf_league_team_player;
	} //toHDF
} //class League_Team_Player
