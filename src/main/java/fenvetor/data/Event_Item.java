/*
 * Holds one item of an event: its id, owning Event, sequence, optional team and prop rows, and a
 * sorted map of lines keyed by Event_Line_Key. The copy constructor carries over the scalar fields
 * and the team and prop references, but leaves lines empty. toHDF flattens several parts into a
 * fenvetor.HDF.Event_Item: the team row, its league team, the pitcher stored under key 1 and the
 * prop row. It skips each part whose reference is null. get_team_name walks the same team chain
 * and returns null when any link is missing.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;
import fenvetor.lines.Event_Line;
import fenvetor.lines.Event_Line_Key;

import java.time.LocalDate;
import java.util.TreeMap;

public class Event_Item {
    private int id;
    private Event event;
    private int sequence;
    private Event_Item_League_Team event_item_league_team;
    private Event_Item_League_Prop event_item_league_prop;
    /**
     * The map is final and getLines hands it out live, so callers add and remove lines through
     * that map. TreeMap keeps the lines in Event_Line_Key order.
     */
    private final TreeMap<Event_Line_Key, Event_Line> lines = new TreeMap<>();

    public Event_Item() {}
    /**
     * References are shared, not cloned: the copy points at the same Event, team row and prop row,
     * so a change to one of those objects shows in both items.
     */
    public Event_Item(Event_Item original_event_item) {
        this.id = original_event_item.getId();
        this.event = original_event_item.getEvent();
        this.sequence = original_event_item.getSequence();
        this.event_item_league_team = original_event_item.getEvent_item_league_team();
        this.event_item_league_prop = original_event_item.getEvent_item_league_prop();
    }

    @Override
    public String toString() {
        // Needs event to be set, since event.getId() is called unguarded. A missing team or prop
        // row prints as empty parentheses.
        return "Event_Item: id (" + id + ") event_id (" + event.getId() + ") sequence (" + sequence + ") event_item_league_team" + "(" + (event_item_league_team == null?"":event_item_league_team.getId()) + ") event_item_league_prop" + "(" + (event_item_league_prop == null?"":event_item_league_prop.getId()) + ")";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public Event_Item_League_Team getEvent_item_league_team() {
        return event_item_league_team;
    }

    public void setEvent_item_league_team(Event_Item_League_Team event_item_league_team) {
        this.event_item_league_team = event_item_league_team;
    }

    public Event_Item_League_Prop getEvent_item_league_prop() {
        return event_item_league_prop;
    }

    public void setEvent_item_league_prop(Event_Item_League_Prop event_item_league_prop) {
        this.event_item_league_prop = event_item_league_prop;
    }

    /**
     * Ignores the item's own fields, including its sequence, which the parameter shadows. The date
     * string is followed by number plus sequence, zero-padded to eight digits: number 100 and
     * sequence 3 give "00000103".
     */
    public String getKey(LocalDate date, int number, int sequence) {
        return DateTimeUtils.get_date_string(date) + (String.format("%08d",number+sequence));
    }

    public TreeMap<Event_Line_Key, Event_Line> getLines() {
        return lines;
    }

    /**
     * Static, so it can be called with any item. Returns null unless the team row, its league team
     * and that team's name are all non-null.
     */
    public static String get_team_name(Event_Item event_item) {
        String team_name = null;
        if (event_item.getEvent_item_league_team() != null && event_item.getEvent_item_league_team().getLeague_team() != null && (event_item.getEvent_item_league_team().getLeague_team()).getName() != null) {
            team_name = event_item.getEvent_item_league_team().getLeague_team().getName();
        }
        return team_name;
    }
    /**
     * Id and sequence are always copied. The LT fields and pitching change are copied whenever a
     * team row exists, even if its league team is null.
     */
    public fenvetor.HDF.Event_Item toHDF() {
        fenvetor.HDF.Event_Item hdf_event_item = new fenvetor.HDF.Event_Item();
        hdf_event_item.setId(id);
        hdf_event_item.setSequence(sequence);
        if (event_item_league_team != null) {
            League_Team league_team = event_item_league_team.getLeague_team();
            if (league_team != null) {
                hdf_event_item.setTeam_name(league_team.getName());
                hdf_event_item.setTeam_abbr(league_team.getAbbr());
                hdf_event_item.setTeam_first_name(league_team.getFirst_name());
                hdf_event_item.setTeam_nickname(league_team.getNickname());
                hdf_event_item.setTeam_full_name(league_team.getFull_name());
                hdf_event_item.getEvent_item_league_team().getLeague_team().setTemp_name(league_team.getTemp_name());
            }
            hdf_event_item.setLT_timestamp(event_item_league_team.getTimestamp());
            hdf_event_item.setLT_id(event_item_league_team.getId());
            hdf_event_item.setLT_count(event_item_league_team.getCount());
            hdf_event_item.setPitching_change(event_item_league_team.isPitching_change());
            // The pitcher is the player stored under key 1. When none is stored, the pitcher
            // fields stay unset, and so do its names and hand when it has no league player or player.
            League_Team_Player pitcher = event_item_league_team.getLeague_team_players().get(1);
            if (pitcher != null) {
                hdf_event_item.setPrevious_pitcher(pitcher.getPrevious_player());
                if (pitcher.getLeague_player() != null && pitcher.getLeague_player().getPlayer() != null) {
                    hdf_event_item.setPitcher_display_name(pitcher.getLeague_player().getPlayer().getDisplay_name());
                    hdf_event_item.setPitcher_first_name(pitcher.getLeague_player().getPlayer().getFirst_name());
                    hdf_event_item.setPitcher_last_name(pitcher.getLeague_player().getPlayer().getLast_name());
                    hdf_event_item.setPitcher_left_handed(pitcher.getLeague_player().getPlayer().isLeft_handed());
                }
            }
        }
        // The prop name is read through the row's League_Prop; id, count and timestamp come from
        // the row itself.
        if (event_item_league_prop != null) {
            hdf_event_item.setProp_name(event_item_league_prop.getLeague_prop().getProp());
            hdf_event_item.setProp_id(event_item_league_prop.getId());
            hdf_event_item.setProp_count(event_item_league_prop.getCount());
            hdf_event_item.setProp_timestamp(event_item_league_prop.getTimestamp());
        }
        return hdf_event_item;
    }
}
