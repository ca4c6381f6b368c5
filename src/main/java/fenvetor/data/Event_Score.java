/*
 * Holds the score state of one event at a timestamp. That state covers completion flags, the
 * period, three status strings with their own timestamps, an away possession Trinary, a source and
 * a list of score items. The copy constructor duplicates all fields and the item list. toHDF turns
 * the score into a fenvetor.HDF.Event_Score, converting the source and at most the first two
 * items. toString prints every field, then the source, then each item's own text.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;

import java.time.OffsetDateTime;
import java.util.ArrayList;

public class Event_Score {
    private int id;
    private Event event;
    private OffsetDateTime timestamp;
    private boolean event_completed;
    private boolean period_completed;
    /**
     * Copied by the copy constructor and passed into HDF as is; no method here reads it to decide
     * anything.
     */
    private boolean override;
    private int period;
    private String status1;
    private String status2;
    private String status0;
    /**
     * Passed to HDF unchanged and printed through getValue.
     */
    private Trinary away_possession;
    private Source source;
    /**
     * Each status string has its own timestamp field, and none of the setters here updates one
     * when the other changes.
     */
    private OffsetDateTime status1_timestamp;
    private OffsetDateTime status2_timestamp;
    private OffsetDateTime status0_timestamp;

    /**
     * Final and returned live by getEvent_score_items, so items are added through the getter;
     * toHDF reads only indexes 0 and 1.
     */
    private final ArrayList<Event_Score_Item> event_score_items = new ArrayList<>();

    public Event_Score() {}

    /**
     * A null original leaves every field at its default and the item list empty instead of
     * throwing.
     */
    public Event_Score(Event_Score original_event_score) {
        if (original_event_score == null) return;
        this.id = original_event_score.id;
        this.event = original_event_score.event;
        this.timestamp = original_event_score.timestamp;
        this.event_completed = original_event_score.event_completed;
        this.period_completed = original_event_score.period_completed;
        this.override = original_event_score.override;
        this.period = original_event_score.period;
        this.status1 = original_event_score.status1;
        this.status2 = original_event_score.status2;
        this.status0 = original_event_score.status0;
        this.away_possession = original_event_score.away_possession;
        this.source = original_event_score.source;
        this.status1_timestamp = original_event_score.status1_timestamp;
        this.status2_timestamp = original_event_score.status2_timestamp;
        this.status0_timestamp = original_event_score.status0_timestamp;
        // Copies the list but not the items: both scores hold the same Event_Score_Item objects.
        // Editing an item shows in both scores, while adding or removing items in one list leaves
        // the other alone.
        for (Event_Score_Item original_event_score_item : original_event_score.event_score_items) {
            this.event_score_items.add(original_event_score_item);
        }
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder("Event_Score:");
        buffer.append(" id").append(" (").append(id).append(")");
        buffer.append(" timestamp").append(" (").append(DateTimeUtils.get_date_time_string(timestamp)).append(")");
        buffer.append(" event_completed").append(" (").append(event_completed).append(")");
        buffer.append(" period_completed").append(" (").append(period_completed).append(")");
        buffer.append(" override").append(" (").append(override).append(")");
        buffer.append(" period").append(" (").append(period).append(")");
        buffer.append(" status1").append(" (").append(status1).append(")");
        buffer.append(" status2").append(" (").append(status2).append(")");
        buffer.append(" status0").append(" (").append(status0).append(")");
        // A null away_possession prints as empty parentheses instead of calling getValue.
        buffer.append(" away_possession").append(" (").append(away_possession == null?"":away_possession.getValue()).append(")");
        buffer.append(" status1_timestamp").append(" (").append(DateTimeUtils.get_date_time_string(status1_timestamp)).append(")");
        buffer.append(" status2_timestamp").append(" (").append(DateTimeUtils.get_date_time_string(status2_timestamp)).append(")");
        buffer.append(" status0_timestamp").append(" (").append(DateTimeUtils.get_date_time_string(status0_timestamp)).append(")");
        // The source has no label, and the items follow with no separator, each printed by its own
        // toString.
        buffer.append(source == null?"(No source found)":"(" + source + ")");

        for (Event_Score_Item event_score_item : event_score_items) {
            buffer.append(event_score_item.toString());
        }
        return buffer.toString();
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

    public OffsetDateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(OffsetDateTime timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isEvent_completed() {
        return event_completed;
    }

    public void setEvent_completed(boolean event_completed) {
        this.event_completed = event_completed;
    }

    public boolean isPeriod_completed() {
        return period_completed;
    }

    public void setPeriod_completed(boolean period_completed) {
        this.period_completed = period_completed;
    }

    public boolean isOverride() {
        return override;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getStatus0() {
        return status0;
    }

    public void setStatus0(String status0) {
        this.status0 = status0;
    }

    public Trinary getAway_possession() {
        return away_possession;
    }

    public void setAway_possession(Trinary away_possession) {
        this.away_possession = away_possession;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public OffsetDateTime getStatus1_timestamp() {
        return status1_timestamp;
    }

    public void setStatus1_timestamp(OffsetDateTime status1_timestamp) {
        this.status1_timestamp = status1_timestamp;
    }

    public OffsetDateTime getStatus2_timestamp() {
        return status2_timestamp;
    }

    public void setStatus2_timestamp(OffsetDateTime status2_timestamp) {
        this.status2_timestamp = status2_timestamp;
    }

    public OffsetDateTime getStatus0_timestamp() {
        return status0_timestamp;
    }

    public void setStatus0_timestamp(OffsetDateTime status0_timestamp) {
        this.status0_timestamp = status0_timestamp;
    }

    /**
     * event is not carried over; away_possession and the status timestamps are passed as the same
     * references.
     */
    public fenvetor.HDF.Event_Score toHDF() {
        fenvetor.HDF.Event_Score hdf_score = new fenvetor.HDF.Event_Score();
        hdf_score.setId(id);
        hdf_score.setTimestamp(timestamp);
        hdf_score.setEvent_completed(event_completed);
        hdf_score.setPeriod_completed(period_completed);
        hdf_score.setOverride(override);
        hdf_score.setPeriod(period);
        hdf_score.setStatus1(status1);
        hdf_score.setStatus2(status2);
        hdf_score.setStatus0(status0);
        hdf_score.setAway_possession(away_possession);
        // A null source stays null; otherwise the source is converted through its own toHDF.
        hdf_score.setSource(source == null?null:source.toHDF());
        // Always adds exactly two entries, using null for a missing or null item. One item gives
        // [hdf(item 0), null], an empty list gives [null, null], and items past index 1 are left
        // out. Each item's toHDF is passed hdf_score.
        hdf_score.getEvent_score_items().add(event_score_items!=null && !event_score_items.isEmpty() && event_score_items.get(0) != null?event_score_items.get(0).toHDF(hdf_score):null);
        hdf_score.getEvent_score_items().add(event_score_items!=null && event_score_items.size() > 1 && event_score_items.get(1) != null?event_score_items.get(1).toHDF(hdf_score):null);
        hdf_score.setStatus1_timestamp(status1_timestamp);
        hdf_score.setStatus2_timestamp(status2_timestamp);
        hdf_score.setStatus0_timestamp(status0_timestamp);
        return hdf_score;
    }

    public ArrayList<Event_Score_Item> getEvent_score_items() {
        return event_score_items;
    }
}
