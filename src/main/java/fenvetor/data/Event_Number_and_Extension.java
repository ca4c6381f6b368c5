/*
 * Sort key like Event_Key but without a date: number, then extension, then an optional prop
 * string, with a null prop first. It is built from either event model or from raw parts, and the
 * shorter constructors set extension to 0 and prop to null.
 */
package fenvetor.data;

public class Event_Number_and_Extension implements Comparable {
    private int number;
    private int extension;
    private String prop;

    public Event_Number_and_Extension() {

    }

    public Event_Number_and_Extension(Event event) {
        this.number = event.getNumber();
        this.extension = event.getExtension();
        this.prop = null;
    }

    public Event_Number_and_Extension(fenvetor.HDF.Event event) {
        this.number = event.getNumber();
        this.extension = event.getExtension();
        this.prop = null;
    }

    public Event_Number_and_Extension(int number) {
        this.number = number;
        this.extension = 0;
        this.prop = null;
    }

    public Event_Number_and_Extension(int number, int extension) {
        this.number = number;
        this.extension = extension;
        this.prop = null;
    }

    public Event_Number_and_Extension(int number, int extension, String prop) {
        this.number = number;
        this.extension = extension;
        this.prop = prop;
    }

    /**
     * Takes number and extension from event_key and replaces its prop with the given one, so the
     * result differs from the source only in prop.
     */
    public Event_Number_and_Extension(Event_Number_and_Extension event_key, String prop) {
        this.number = event_key.number;
        this.extension = event_key.extension;
        this.prop = prop;
    }

    @Override
    public String toString() {
        // Prints a null prop as "null": number 7, extension 2 and no prop give "(7)(2)(null)".
        return "(" + this.number + ")(" + this.extension + ")(" +this.prop+ ")";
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
        Event_Number_and_Extension other = (Event_Number_and_Extension) o;
        // Number decides first, so (7, 2) sorts before (8, 0) even though its extension is larger.
        // Prop is compared only when both numbers and extensions tie.
        if (this.number > other.getNumber()) return 1;
        if (this.number < other.getNumber()) return -1;
        if (this.extension > other.getExtension()) return 1;
        if (this.extension < other.getExtension()) return -1;
        if (this.prop == null && other.getProp() == null) return 0;
        if (this.prop == null && other.getProp() != null) return -1;
        if (this.prop != null && other.getProp() == null) return 1;
        return this.prop.compareTo(other.getProp());
    }
}
