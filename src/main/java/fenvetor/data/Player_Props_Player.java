/*
 * Represents one prop participant built from the current result-set row. A static registry keyed
 * by prop participant id lets Player_Prop_Lines.read_table find the player by event id and attach
 * lines through add_line. Each player keeps its own lines keyed the same way as the global line
 * cache.
 */
package fenvetor.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.TreeMap;

public class Player_Props_Player {
	/**
	 * Filled only through add, where an entry with the same id is replaced. Nothing in this class
	 * removes entries.
	 */
	private static final TreeMap<Integer,Player_Props_Player> player_prop_by_player_prop_id = new TreeMap<Integer,Player_Props_Player>();
	
	private int prop_participant_id;
	private int participant_id;
	private int participant_event_id;
	private int parent_participant_id;
	private String name;
	
	/**
	 * Because every key includes this player's id, entries in practice differ by sportsbook and
	 * market only.
	 */
	private final TreeMap<Player_Prop_Line_Key,Player_Prop_Lines> lines = new TreeMap<Player_Prop_Line_Key,Player_Prop_Lines>();

	/**
	 * Reads the row the caller has already positioned rs on. Column "id" becomes
	 * prop_participant_id, "parent_id" becomes participant_event_id, and "participant_name"
	 * becomes name. SQL errors propagate to the caller.
	 */
	public Player_Props_Player(ResultSet rs) throws SQLException {
		this.prop_participant_id = rs.getInt("id");
		this.participant_id = rs.getInt("kibl_participant_id");
		this.participant_event_id = rs.getInt("parent_id");
		this.parent_participant_id = rs.getInt("parent_participant_id");
		this.name = rs.getString("participant_name");
	}

	@Override
	public String toString() {
		return "Player_Props_Player:" + 
			   "  prop_particpant_name (" + this.prop_participant_id + ")" +
			   " particpant_name (" + this.participant_id + ")" +
			   " participant_event_id (" + this.participant_event_id + ")" + 
			   " parent_particpant_name (" + this.parent_participant_id + ")" +
			   " name (" + this.name + ")";
	}

	public int getProp_participant_id() {
		return prop_participant_id;
	}

	public void setProp_participant_id(int prop_participant_id) {
		this.prop_participant_id = prop_participant_id;
	}

	public int getParticipant_id() {
		return participant_id;
	}

	public void setParticipant_id(int participant_id) {
		this.participant_id = participant_id;
	}

	public int getParticipant_event_id() {
		return participant_event_id;
	}

	public void setParticipant_event_id(int participant_event_id) {
		this.participant_event_id = participant_event_id;
	}

	public int getParent_participant_id() {
		return parent_participant_id;
	}

	public void setParent_participant_id(int parent_participant_id) {
		this.parent_participant_id = parent_participant_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A later line with the same key replaces the earlier one.
	 */
	public void add_line(Player_Prop_Lines player_props_line) {
		this.lines.put(new Player_Prop_Line_Key(player_props_line.getPlayer_prop_id(), player_props_line.getSportsbook_id(), player_props_line.getMarket_type_id()), player_props_line);
	}
	
	/**
	 * Returns the live map rather than a copy.
	 */
	public TreeMap<Player_Prop_Line_Key,Player_Prop_Lines> get_lines() {
		return this.lines;
	}
	
	public static void add(Player_Props_Player player_props_player) {
		// Registers under prop_participant_id, the value get is later called with.
		player_prop_by_player_prop_id.put(player_props_player.prop_participant_id, player_props_player);
	}
	
	public static Player_Props_Player get(int player_prop_id) {
		return player_prop_by_player_prop_id.get(player_prop_id);
	}
}
