/*
 * Sort key for events, made of a date, a number, an extension and an optional prop string;
 * compareTo orders keys by these fields in that order. It can be built from either event model,
 * fenvetor.data.Event or fenvetor.HDF.Event, so keys from both compare alike. The shorter
 * constructors default extension to 0 and prop to null.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;

import java.time.LocalDate;

public class Event_Key implements Comparable {
    private LocalDate date;
    private int number;
    private int extension;
    private String prop;

    public Event_Key() {

    }

    public Event_Key(Event event) {
        this.date = event.getDate();
        this.number = event.getNumber();
        this.extension = event.getExtension();
        this.prop = null;
    }

    public Event_Key(fenvetor.HDF.Event event) {
        this.date = event.getDate();
        this.number = event.getNumber();
        this.extension = event.getExtension();
        this.prop = null;
    }

    /**
     * Extension 0 and prop null, so this key sorts before keys with the same date and number that
     * have a higher extension, or extension 0 and a prop.
     */
    public Event_Key(LocalDate date, int number) {
        this.date = date;
        this.number = number;
        this.extension = 0;
        this.prop = null;
    }

    public Event_Key(LocalDate date, int number, int extension) {
        this.date = date;
        this.number = number;
        this.extension = extension;
        this.prop = null;
    }

    public Event_Key(LocalDate date, int number, int extension, String prop) {
        this.date = date;
        this.number = number;
        this.extension = extension;
        this.prop = prop;
    }

    /**
     * Copies the three fields of event_key and swaps in prop, giving a sibling key for the same
     * event. event_key must not be null.
     */
    public Event_Key(Event_Key event_key, String prop) {
        this.date = event_key.date;
        this.number = event_key.number;
        this.extension = event_key.extension;
        this.prop = prop;
    }

    @Override
    public String toString() {
        return "(" + DateTimeUtils.get_date_string(this.date) + ")(" + this.number + ")(" + this.extension + ")(" +this.prop+ ")";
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

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    @Override
    public int compareTo(Object o) {
        if (o == null) {
            return 1;
        }
        Event_Key other = (Event_Key) o;
        if (this.date.compareTo(other.getDate()) > 0)  return 1;
        if (this.date.compareTo(other.getDate()) < 0) return -1;
        if (this.number > other.getNumber()) return 1;
        if (this.number < other.getNumber()) return -1;
        if (this.extension > other.getExtension()) return 1;
        if (this.extension < other.getExtension()) return -1;
        // Reached only on a date, number and extension tie. (d, 5, 0, null) sorts before (d, 5, 0,
        // "X"), which sorts before (d, 5, 1, null), and two null props compare equal.
        if (this.prop == null && other.getProp() == null) return 0;
        if (this.prop == null && other.getProp() != null) return -1;
        if (this.prop != null && other.getProp() == null) return 1;
        return this.prop.compareTo(other.getProp());
    }
}
