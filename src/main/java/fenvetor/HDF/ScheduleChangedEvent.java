package fenvetor.HDF;

/**
 * One event's change in a schedule update: what changed (type) and its new value.
 */
public class ScheduleChangedEvent {
    public final String type;
    public final String value;

    public ScheduleChangedEvent(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
