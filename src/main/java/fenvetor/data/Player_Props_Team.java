/*
 * Holds one team's display fields, read from the current result-set row, together with a map of
 * its players. The class has no static registry and no add method. The players map is filled only
 * by callers working on the map returned from get_players.
 */
package fenvetor.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.TreeMap;

public class Player_Props_Team {
	private int participant_id;
	private String name;
	private int ordering;
	private int rotation;
	private int side_id;
	private int league_team_id;
	
	/**
	 * Keyed by Integer; which id serves as the key is decided by the callers that fill it.
	 */
	private final TreeMap<Integer,Player_Props_Player> players = new TreeMap<Integer,Player_Props_Player>();

	/**
	 * Reads the row the caller has positioned rs on. kibl_side_id becomes side_id,
	 * kibl_participant_id becomes participant_id, and participant_name becomes name. SQL errors
	 * propagate.
	 */
	public Player_Props_Team(ResultSet rs) throws SQLException {
		this.ordering = rs.getInt("ordering");
		this.rotation = rs.getInt("rotation");
		this.side_id = rs.getInt("kibl_side_id");
		this.participant_id = rs.getInt("kibl_participant_id");
		this.name = rs.getString("participant_name");
		this.league_team_id = rs.getInt("league_team_id");
	}
	
	@Override
	public String toString() {
		return "Player_Prop_Team:" +
			   "  participant_id (" + this.participant_id + ")" +
			   " name (" + this.name + ")" +
			   " ordering (" + this.ordering + ")" + 
			   " rotation (" + this.rotation + ")" +
			   " side_id (" + this.side_id + ")" +
			   " league_team_id (" + this.league_team_id + ")";
	}

	public int getOrdering() {
		return ordering;
	}

	public void setOrdering(int ordering) {
		this.ordering = ordering;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getSide_id() {
		return side_id;
	}

	public void setSide_id(int side_id) {
		this.side_id = side_id;
	}

	public int getParticipant_id() {
		return participant_id;
	}

	public void setParticipant_id(int participant_id) {
		this.participant_id = participant_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int getLeague_team_id() {
		return league_team_id;
	}

	public void setLeague_team_id(int league_team_id) {
		this.league_team_id = league_team_id;
	}
	
	/**
	 * Returns the live map; callers add players through it directly.
	 */
	public TreeMap<Integer, Player_Props_Player> get_players() {
		return this.players;
	}
}
