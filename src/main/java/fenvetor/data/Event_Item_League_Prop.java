/*
 * Plain holder tying an Event_Item to a League_Prop, with its own id, timestamp and count, which
 * Event_Item.toHDF reads for the prop id, count and timestamp.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;

import java.time.OffsetDateTime;

public class Event_Item_League_Prop {
    private int id;
    /**
     * Back-reference to the owning item. Nothing here sets it, so it stays null until
     * setEvent_item is called.
     */
    private Event_Item event_item;
    private OffsetDateTime timestamp;
    private League_Prop league_prop;
    private int count;

    public Event_Item_League_Prop() {}

    @Override
    public String toString() {
        // Prints the league prop through its own toString, so a null prop shows as "null".
        return "Event_Item_League_Prop: timestamp (" + DateTimeUtils.get_date_time_string(this.getTimestamp()) + ") " + this.getLeague_prop();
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

    public League_Prop getLeague_prop() {
        return league_prop;
    }

    public void setLeague_prop(League_Prop league_prop) {
        this.league_prop = league_prop;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
