/*
 * Plain row linking an event item's team, a league team player and a league position. It refers to
 * them by integer id rather than by object reference, and carries an override flag and a
 * timestamp.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;

import java.time.OffsetDateTime;

public class Event_Item_League_Team_Player {
    private int id;
    /**
     * These three ids are plain ints with no lookup here; each stays 0 until its setter is called.
     */
    private int event_item_league_team_id;
    private int league_team_player_id;
    private int league_position_id;
    /**
     * Stored and printed, but no method here reads it.
     */
    private boolean override;
    private OffsetDateTime timestamp;

    public Event_Item_League_Team_Player() {}

    @Override
    public String toString() {
        // Prints every field, including the three ids as raw numbers, with the timestamp formatted
        // by DateTimeUtils.
        return "Event_Item_League_Team_Player: id (" + id + ") event_item_league_team_id (" + event_item_league_team_id + ") league_team_player_id (" + league_team_player_id + ") league_position_id (" + league_position_id + ") override (" + override + ") timestamp (" + DateTimeUtils.get_date_time_string(this.timestamp) + ")";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEvent_item_league_team_id() {
        return event_item_league_team_id;
    }

    public void setEvent_item_league_team_id(int event_item_league_team_id) {
        this.event_item_league_team_id = event_item_league_team_id;
    }

    public int getLeague_team_player_id() {
        return league_team_player_id;
    }

    public void setLeague_team_player_id(int league_team_player_id) {
        this.league_team_player_id = league_team_player_id;
    }

    public int getLeague_position_id() {
        return league_position_id;
    }

    public void setLeague_position_id(int league_position_id) {
        this.league_position_id = league_position_id;
    }

    public boolean isOverride() {
        return override;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    public OffsetDateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(OffsetDateTime timestamp) {
        this.timestamp = timestamp;
    }
}
