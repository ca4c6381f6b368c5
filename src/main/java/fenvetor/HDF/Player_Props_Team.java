/*
 * A plain holder: the constructor takes ordering, rotation, side id, participant id, name and
 * league team id from the data-layer team, and nothing in this class fills players.
 */
package fenvetor.HDF;

import java.util.TreeMap;

/**
 * Team side of a player prop. It is built from the fenvetor.data team and holds its players keyed
 * by Integer.
 */
public class Player_Props_Team {

    private int participant_id;
    private String name;
    private int ordering;
    private int rotation;
    private int side_id;
    private int league_team_id;
    /**
     * Final, so the map object stays the same. Callers add Player_Props_Player entries through
     * get_players, and a repeated key replaces the earlier player.
     */
    private final TreeMap<Integer, Player_Props_Player> players = new TreeMap<>();

    /**
     * Only the six scalar fields are read from the source team; none depends on another, so their
     * order here doesn't matter.
     */
    public Player_Props_Team(fenvetor.data.Player_Props_Team team)
    {
        ordering = team.getOrdering();
        rotation = team.getRotation();
        side_id = team.getSide_id();
        participant_id = team.getParticipant_id();
        name = team.getName();
        league_team_id = team.getLeague_team_id();
    }

    @Override
    public String toString()
    {
        return "Player_Prop_Team: " +
                " participant_id (" + participant_id + ")" +
                " name (" + name + ")" +
                " ordering (" + ordering + ")" +
                " rotation (" + rotation + ")" +
                " side_id (" + side_id + ")" +
                " league_team_id (" + league_team_id + ")";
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

    public TreeMap<Integer, Player_Props_Player> get_players() {
        return players;
    }
}
