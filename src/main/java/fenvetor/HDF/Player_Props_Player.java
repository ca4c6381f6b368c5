/*
 * Wraps one participant of a player prop. The constructor copies the scalar fields from the
 * fenvetor.data type, and add_line collects that participant's lines. The static add/get pair
 * keeps a process-wide registry keyed by prop_participant_id.
 */
package fenvetor.HDF;

import fenvetor.data.Player_Prop_Line_Key;

import java.util.TreeMap;

public class Player_Props_Player {

    /**
     * Filled only through add, and shared by every caller of add and get.
     */
    private final static TreeMap<Integer, Player_Props_Player> player_prop_by_player_prop_id = new TreeMap<>();

    private int prop_participant_id;
    private int participant_id;
    private int participant_event_id;
    private int parent_participant_id;
    private String name;
    /**
     * Final and empty at construction; the constructor copies no lines from the source object, so
     * lines arrive only through add_line.
     */
    private final TreeMap<Player_Prop_Line_Key, Player_Prop_Lines> lines = new TreeMap<>();

    /**
     * Copies the scalar fields from the fenvetor.data class of the same simple name.
     */
    public Player_Props_Player(fenvetor.data.Player_Props_Player player)
    {
        prop_participant_id = player.getProp_participant_id();
        participant_id = player.getParticipant_id();
        participant_event_id = player.getParticipant_event_id();
        parent_participant_id = player.getParent_participant_id();
        name = player.getName();
    }

    @Override
    public String toString()
    {
        return "Player_Props_Player: " +
                " prop_particpant_id (" + prop_participant_id + ")" +
                " particpant_id (" + participant_id + ")" +
                " particpant_event_id (" + participant_event_id + ")" +
                " parent_particpant_name (" + parent_participant_id + ")" +
                " name (" + name + ")";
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

    public void add_line(Player_Prop_Lines player_props_line)
    {
        // The key combines player_prop_id, sportsbook_id and market_type_id. A second line with
        // the same three values replaces the first, even if its total, money values or timestamps
        // differ.
        lines.put(new Player_Prop_Line_Key(player_props_line.getPlayer_prop_id(), player_props_line.getSportsbook_id(), player_props_line.getMarket_type_id()), player_props_line);
    }

    public TreeMap<Player_Prop_Line_Key, Player_Prop_Lines> get_lines() {
        return lines;
    }

    /**
     * A later player with the same prop_participant_id replaces the earlier one in the registry.
     */
    public static void add(Player_Props_Player player_props_player)
    {
        player_prop_by_player_prop_id.put(player_props_player.prop_participant_id, player_props_player);
    }

    /**
     * The argument is matched against the prop_participant_id keys stored by add; returns null if
     * none was added.
     */
    public static Player_Props_Player get(int player_prop_id)
    {
        return player_prop_by_player_prop_id.get(player_prop_id);
    }
}
