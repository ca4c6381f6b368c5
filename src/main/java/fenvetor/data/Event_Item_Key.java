/*
 * Sort key for event items, built either from an Event and an Event_Item or from raw parts.
 * compareTo orders keys by date, number, extension, sequence and prop_item, in that order. The
 * constructors set prop_item to null unless one is passed, and the prop constructor fixes sequence
 * at 0.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;

import java.time.LocalDate;

/**
 * Sort key ordered by date, then number, then extension, then sequence, then prop_item.
 */
public class Event_Item_Key implements Comparable {
    private LocalDate date;
    private int number;
    private int extension;
    private int sequence;
    private String prop_item;

    public Event_Item_Key() {}
    /**
     * Takes date, number and extension from the event and only the sequence from the item; neither
     * argument may be null.
     */
    public Event_Item_Key(Event event, Event_Item event_item) {
        this.date = event.getDate();
        this.number = event.getNumber();
        this.extension = event.getExtension();
        this.sequence = event_item.getSequence();
        this.prop_item = null;
    }
    public Event_Item_Key(LocalDate date, int number, int extension, int sequence) {
        this.date = date;
        this.number = number;
        this.extension = extension;
        this.sequence = sequence;
        this.prop_item = null;
    }

    /**
     * Sequence is 0 here. When date, number and extension match, this key sorts before any
     * sequence-built key with sequence 1 or more, whatever its prop_item: sequence 0 with "A"
     * comes before sequence 1 with null.
     */
    public Event_Item_Key(LocalDate date, int number, int extension, String prop_item) {
        this.date = date;
        this.number = number;
        this.extension = extension;
        this.sequence = 0;
        this.prop_item = prop_item;
    }

    @Override
    public String toString() {
        return "(" + DateTimeUtils.get_date_string(this.date) + ")(" + this.number + ")(" + this.extension + ")(" +this.sequence+ ")(" +this.prop_item+ ")";
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getExtension() {
        return extension;
    }

    public void setExtension(int extension) {
        this.extension = extension;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getProp_item() {
        return prop_item;
    }

    public void setProp_item(String prop_item) {
        this.prop_item = prop_item;
    }

    /**
     * Both dates must be non-null. A null argument sorts below this key, and an object of another
     * type throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        if (o == null) {
            return 1;
        }
        Event_Item_Key other = (Event_Item_Key) o;
        if (this.date.compareTo(other.date) > 0)  return 1;
        if (this.date.compareTo(other.date) < 0) return -1;
        if (this.number > other.number) return 1;
        if (this.number < other.number) return -1;
        if (this.extension > other.extension) return 1;
        if (this.extension < other.extension) return -1;
        if (this.sequence > other.sequence) return 1;
        if (this.sequence < other.sequence) return -1;
        // Reached only when the first four fields tie. A null prop_item sorts before any non-null
        // one, and two nulls compare equal, which in a TreeMap makes them the same entry.
        if (this.prop_item == null && other.prop_item == null) return 0;
        if (this.prop_item == null && other.prop_item != null) return -1;
        if (this.prop_item != null && other.prop_item == null) return 1;
        return this.prop_item.compareTo(other.prop_item);
    }
}
