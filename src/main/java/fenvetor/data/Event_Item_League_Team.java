/*
 * Plain holder tying an Event_Item to a League_Team. It carries a timestamp, a count, pitching
 * change and override flags, and a sorted map of team players by integer key. Event_Item.toHDF
 * copies its timestamp, id, count and pitching change, and reads the player under key 1 as the
 * pitcher.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;

import java.time.OffsetDateTime;
import java.util.TreeMap;

public class Event_Item_League_Team {

    private int id;
    private Event_Item event_item;
    private OffsetDateTime timestamp;
    private League_Team league_team;
    private boolean pitching_change;
    private int count;
    private boolean override;
    /**
     * Final and returned live by getLeague_team_players, so entries are added through the getter.
     * TreeMap keeps keys in ascending order, and key 1 is the one toHDF reads as the pitcher.
     */
    private final TreeMap<Integer, League_Team_Player> league_team_players = new TreeMap<>();


    public Event_Item_League_Team() {}

    @Override
    public String toString() {
        // override appears only here and in its accessors; the players map is not printed.
        return "Event_Item_League_Team: timestamp (" + DateTimeUtils.get_date_time_string(this.timestamp) + ") override (" + this.override + ") " + this.league_team + " pitching_change (" + this.pitching_change + ")";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Event_Item getEvent_item() {
        return event_item;
    }

    public void setEvent_item(Event_Item event_item) {
        this.event_item = event_item;
    }

    public OffsetDateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(OffsetDateTime timestamp) {
        this.timestamp = timestamp;
    }

    public League_Team getLeague_team() {
        return league_team;
    }

    public void setLeague_team(League_Team league_team) {
        this.league_team = league_team;
    }

    public boolean isPitching_change() {
        return pitching_change;
    }

    public void setPitching_change(boolean pitching_change) {
        this.pitching_change = pitching_change;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isOverride() {
        return override;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    public TreeMap<Integer, League_Team_Player> getLeague_team_players() {
        return league_team_players;
    }
}
