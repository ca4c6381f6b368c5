/*
 * Builds HDF text for event scores, either one event at a time through the two static get_hdf
 * overloads or for a whole schedule through process, which passes its result to setHDF_data from
 * Data. Each output starts with the bracketed header from get_header, then a newline. An outer
 * brace record follows, holding the DateTimeUtils.get_current_pacific_time value and the from
 * string, with one inner brace record per written event. Inner records follow the field order of
 * the score{...} part of the header, using empty strings for absent values and epoch seconds for
 * timestamps.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Event_Score;
import fenvetor.data.Event_Score_Item;

/**
 * Holds the from label and the schedule fixed at construction; the static get_hdf methods use
 * neither field and take from as a parameter instead.
 */
public class Scores extends Data {

    // [scores{updated,from,score{event_date,event_number,override,source_id,away_score,home_score,status1,status2,status0,away_addendum,
    //    home_addendum,away_possession,away_score_timestamp,home_score_timestamp,status1_timestamp,status2_timestamp,status0_timestamp}}]

    private final fenvetor.data.Schedule schedule;
    /**
     * Copied into the second field of the outer record by process; it is not checked, so a null
     * from is appended by StringBuilder as the text null.
     */
    private final String from;

    /**
     * Stores both values without checking them; a null schedule is accepted and makes the
     * no-argument process hand an empty builder to setHDF_data.
     */
    public Scores (String from, fenvetor.data.Schedule schedule) {

        super ("scores");

        this.from = from;
        this.schedule = schedule;
    }

    /**
     * Returns a new builder on each call, so callers can append to it without changing other
     * outputs; the inner records below follow the field order listed inside score{...}.
     */
    public static StringBuilder get_header () {

        StringBuilder header;

        header = new StringBuilder();

        header.append("[scores{updated,from,score{event_date,event_number,override,source_id,away_score,home_score,status1,status2,status0,away_addendum,home_addendum,away_possession,away_score_timestamp,home_score_timestamp,status1_timestamp,status2_timestamp,status0_timestamp}}]");

        return (header);
    }

    /**
     * Gives the same text as get_header; process calls this instance form rather than the static
     * method.
     */
    public StringBuilder header () {
        return (get_header());
    }

    /**
     * Renders the schedule held since construction; calling it again rebuilds the whole text,
     * including a fresh current-time value.
     */
    public void process () {
        process (schedule);
    }

    /**
     * Writes one event. The header and the outer record with time and from are emitted before the
     * score is checked, so an event with a null score still yields the header, a newline and
     * {time,from} with no inner record.
     */
    public static StringBuilder get_hdf (String from, fenvetor.data.Event event) {
        StringBuilder hdf;
        Event_Score event_score;
        Event_Score_Item away_event_score_item, home_event_score_item;

        hdf = new StringBuilder();

        // The outer record's first two fields match updated and from in the header; the inner
        // score record is appended directly after from with no separating comma.
        hdf.append(get_header()).append("\n{").append(DateTimeUtils.get_current_pacific_time()).append(",").append(from);

        event_score = event.getEvent_score();
        if (event_score != null) {
            // Missing items stay null so that events with fewer than two items are still written
            away_event_score_item = event_score.getEvent_score_items().size() > 0 ? event_score.getEvent_score_items().get(0) : null;
            home_event_score_item = event_score.getEvent_score_items().size() > 1 ? event_score.getEvent_score_items().get(1) : null;

            // Chooses the layout by item count: zero or one item leaves both score fields empty,
            // two or more writes the quoted scores of items 0 and 1, and any items past index 1
            // are not written.
            switch (event_score.getEvent_score_items().size()) {
                case 0:
                case 1:
                    // With exactly one item, item 0 is the away item: its addendum and timestamp
                    // are written, but its score is not, because the source id is followed by
                    // ",,," which leaves away_score and home_score empty. Every home field is
                    // empty since the home item is null.
                    hdf.append("{").append(DateTimeUtils.get_date_string_yyyymmdd (event.getDate())).append(",").
                            append(event.getNumber()).append(",").append(event_score.isOverride() ? "1":"").
                            append(",").append(event_score.getSource() == null ? "" : event_score.getSource().getId()).append(",,,").
                            append(in_quotes (event_score.getStatus1())).append(",").append(in_quotes (event_score.getStatus2())).append(",").
                            append(in_quotes (event_score.getStatus0())).append(",").append(away_event_score_item == null ? "" : in_quotes(away_event_score_item.getAddendum())).append(",").
                            append(home_event_score_item == null ? "" : in_quotes(home_event_score_item.getAddendum())).append(",").
                            append(event_score.getAway_possession() != null && event_score.getAway_possession().getValue() >= 0 ? "" + event_score.getAway_possession().getValue() : "").append(",").
                            append(away_event_score_item == null ? "" : away_event_score_item.getTimestamp() == null ? "" : "" + away_event_score_item.getTimestamp().toEpochSecond()).append(",").
                            append(home_event_score_item == null ? "" : home_event_score_item.getTimestamp() == null ? "" : "" + home_event_score_item.getTimestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus1_timestamp() == null ? "" : "" + event_score.getStatus1_timestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus2_timestamp() == null ? "" : "" + event_score.getStatus2_timestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus0_timestamp() == null ? "" : "" + event_score.getStatus0_timestamp().toEpochSecond()).append("}");
                    break;

                default:
                    // Same fields as the branch above with the two scores filled in. Override is
                    // written as 1 when set and left empty otherwise; away possession is written
                    // only when present and not negative, so a value of 0 gives 0 while -1 gives
                    // an empty field.
                    hdf.append("{").append(DateTimeUtils.get_date_string_yyyymmdd (event.getDate())).append(",").
                            append(event.getNumber()).append(",").append(event_score.isOverride() ? "1":"").
                            append(",").append(event_score.getSource() == null ? "" : event_score.getSource().getId()).append(",").
                            append(away_event_score_item == null ? "" : in_quotes(away_event_score_item.getScore())).append(",").
                            append(home_event_score_item == null ? "" : in_quotes(home_event_score_item.getScore())).append(",").
                            append(in_quotes (event_score.getStatus1())).append(",").append(in_quotes (event_score.getStatus2())).append(",").
                            append(in_quotes (event_score.getStatus0())).append(",").append(away_event_score_item == null ? "" : in_quotes(away_event_score_item.getAddendum())).append(",").
                            append(home_event_score_item == null ? "" : in_quotes(home_event_score_item.getAddendum())).append(",").
                            append(event_score.getAway_possession() != null && event_score.getAway_possession().getValue() >= 0 ? "" + event_score.getAway_possession().getValue() : "").append(",").
                            append(away_event_score_item == null ? "" : away_event_score_item.getTimestamp() == null ? "" : "" + away_event_score_item.getTimestamp().toEpochSecond()).append(",").
                            append(home_event_score_item == null ? "" : home_event_score_item.getTimestamp() == null ? "" : "" + home_event_score_item.getTimestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus1_timestamp() == null ? "" : "" + event_score.getStatus1_timestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus2_timestamp() == null ? "" : "" + event_score.getStatus2_timestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus0_timestamp() == null ? "" : "" + event_score.getStatus0_timestamp().toEpochSecond()).append("}");
                    break;
            }
        }

        // Closes the outer record opened before the null check, so it is written even when the
        // event has no score.
        hdf.append("}");

        return (hdf);
    }

    /**
     * Same record layout for the fenvetor.HDF event types, but an event without a score gives an
     * empty result: no header and no outer record, unlike the other overload.
     */
    public static StringBuilder get_hdf (String from, fenvetor.HDF.Event event) {
        StringBuilder hdf;
        fenvetor.HDF.Event_Score event_score;
        fenvetor.HDF.Event_Score_Item away_event_score_item, home_event_score_item;

        hdf = new StringBuilder();

        event_score = event.getEvent_score();

        if (event_score != null) {
            // Missing items stay null so that events with fewer than two items are still written
            away_event_score_item = event_score.getEvent_score_items().size() > 0 ? event_score.getEvent_score_items().get(0) : null;
            home_event_score_item = event_score.getEvent_score_items().size() > 1 ? event_score.getEvent_score_items().get(1) : null;

            hdf.append(get_header()).append("\n{").append(DateTimeUtils.get_current_pacific_time()).append(",").append(from);

            // Same split by item count as the other overload; the two branches differ only in
            // whether the item scores are written.
            switch (event_score.getEvent_score_items().size()) {
                case 0:
                case 1:
                    // The away timestamp test here is a single && condition instead of nested
                    // ternaries, with the same result: the field is empty unless both the item and
                    // its timestamp exist.
                    hdf.append("{").append(DateTimeUtils.get_date_string_yyyymmdd (event.getDate())).append(",").
                            append(event.getNumber()).append(",").append(event_score.isOverride() ? "1" : "").
                            append(",").append(event_score.getSource() == null ? "" : event_score.getSource().getId()).append(",,,").
                            append(in_quotes (event_score.getStatus1())).append(",").append(in_quotes (event_score.getStatus2())).append(",").
                            append(in_quotes (event_score.getStatus0())).append(",").append(away_event_score_item == null ? "" : in_quotes(away_event_score_item.getAddendum())).append(",").
                            append(home_event_score_item == null ? "" : in_quotes(home_event_score_item.getAddendum())).append(",").
                            append(event_score.getAway_possession() != null && event_score.getAway_possession().getValue() >= 0 ? "" + event_score.getAway_possession().getValue() : "").append(",").
                            append((away_event_score_item != null && away_event_score_item.getTimestamp() != null) ? "" + away_event_score_item.getTimestamp().toEpochSecond() : "").append(",").
                            append(home_event_score_item == null ? "" : home_event_score_item.getTimestamp() == null ? "" : "" + home_event_score_item.getTimestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus1_timestamp() == null ? "" : "" + event_score.getStatus1_timestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus2_timestamp() == null ? "" : "" + event_score.getStatus2_timestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus0_timestamp() == null ? "" : "" + event_score.getStatus0_timestamp().toEpochSecond()).append("}");
                    break;

                default:
                    hdf.append("{").append(DateTimeUtils.get_date_string_yyyymmdd (event.getDate())).append(",").
                            append(event.getNumber()).append(",").append(event_score.isOverride() ? "1" : "").
                            append(",").append(event_score.getSource() == null ? "" : event_score.getSource().getId()).append(",").
                            append(away_event_score_item == null ? "" : in_quotes(away_event_score_item.getScore())).append(",").
                            append(home_event_score_item == null ? "" : in_quotes(home_event_score_item.getScore())).append(",").
                            append(in_quotes (event_score.getStatus1())).append(",").append(in_quotes (event_score.getStatus2())).append(",").
                            append(in_quotes (event_score.getStatus0())).append(",").
                            append(away_event_score_item == null ? "" : in_quotes(away_event_score_item.getAddendum())).append(",").
                            append(home_event_score_item == null ? "" : in_quotes(home_event_score_item.getAddendum())).append(",").
                            append(event_score.getAway_possession() != null && event_score.getAway_possession().getValue() >= 0 ? "" + event_score.getAway_possession().getValue() : "").append(",").
                            append((away_event_score_item != null && away_event_score_item.getTimestamp() != null) ? "" + away_event_score_item.getTimestamp().toEpochSecond() : "").append(",").
                            append(home_event_score_item == null ? "" : home_event_score_item.getTimestamp() == null ? "" : "" + home_event_score_item.getTimestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus1_timestamp() == null ? "" : "" + event_score.getStatus1_timestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus2_timestamp() == null ? "" : "" + event_score.getStatus2_timestamp().toEpochSecond()).append(",").
                            append(event_score.getStatus0_timestamp() == null ? "" : "" + event_score.getStatus0_timestamp().toEpochSecond()).append("}");
                    break;
            }

            // This closing brace sits inside the null check so that it pairs with the outer record
            // opened above it.
            hdf.append("}");
        }

        return (hdf);
    }

    /**
     * Walks categories in the iteration order of getCategories_by_sequence().keySet() and each
     * category's events in the iteration order of getEvents().values(), so record order follows
     * those maps. All events share one header and one outer record.
     */
    public void process (fenvetor.data.Schedule schedule) {
        StringBuilder hdf;
        fenvetor.data.Category category;
        Event_Score event_score;
        Event_Score_Item away_event_score_item, home_event_score_item;

        hdf = new StringBuilder();

        // A null schedule leaves the builder empty, and that empty builder is still passed to
        // setHDF_data at the end.
        if (schedule != null) {
            // The outer record is opened once here and every event record is appended inside it,
            // giving for two events a shape like {time,from{...}{...}}.
            hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time()).append(",").append(from);
            for (Integer category_sequence : schedule.getCategories_by_sequence().keySet()) {
                category = schedule.getCategories_by_sequence().get(category_sequence);
                for (fenvetor.data.Event event : category.getEvents().values()) {
                    event_score = event.getEvent_score();
                    // Events without a score are left out without any message.
                    if (event_score != null) {
                        // Events with zero or one item are logged to standard output with their
                        // date and number and then skipped, so only events with at least two items
                        // reach the switch below.
                        if (event_score.getEvent_score_items().size() < 2) {
                            System.out.println("Scores.process:  Event-score has less than 2 items for event (" +
                                    event.getDate() + ")(" + event.getNumber() + ") *****");
                            continue;
                        }
                        switch (event_score.getEvent_score_items().size()) {
                            case 0:
                                hdf.append("{").append(DateTimeUtils.get_date_string_yyyymmdd (event.getDate())).append(",").
                                        append(event.getNumber()).append(",").
                                        append(",").append(event_score.getSource() == null ? "" : event_score.getSource().getId()).append(",,,").
                                        append(in_quotes (event_score.getStatus1())).append(",").append(in_quotes (event_score.getStatus2())).append(",").
                                        append(in_quotes (event_score.getStatus0())).append(",,,,").
                                        append(event_score.getTimestamp() == null ? "" : "" + event_score.getTimestamp().toEpochSecond()).append("}");
                                break;

                            // Items 0 and 1 are read directly because the size check above ensures
                            // both indexes exist; the list could still hold null entries, which
                            // the null tests below turn into empty fields.
                            default:
                                away_event_score_item = event_score.getEvent_score_items().get(0);
                                home_event_score_item = event_score.getEvent_score_items().get(1);
                                // Unlike get_hdf, the override field is always written empty here:
                                // the event number is followed by two commas with nothing between
                                // them. The remaining fields match the two-or-more layout of
                                // get_hdf.
                                hdf.append("{").append(DateTimeUtils.get_date_string_yyyymmdd (event.getDate())).append(",").
                                        append(event.getNumber()).append(",").
                                        append(",").append(event_score.getSource() == null ? "" : event_score.getSource().getId()).append(",").
                                        append(away_event_score_item == null ? "" : in_quotes(away_event_score_item.getScore())).append(",").
                                        append(home_event_score_item == null ? "" : in_quotes(home_event_score_item.getScore())).append(",").
                                        append(in_quotes (event_score.getStatus1())).append(",").append(in_quotes (event_score.getStatus2())).append(",").
                                        append(in_quotes (event_score.getStatus0())).append(",").append(away_event_score_item == null ? "" : in_quotes(away_event_score_item.getAddendum())).append(",").
                                        append(home_event_score_item == null ? "" : in_quotes(home_event_score_item.getAddendum())).append(",").
                                        append(event_score.getAway_possession() != null && event_score.getAway_possession().getValue() >= 0 ? "" + event_score.getAway_possession().getValue() : "").append(",").
                                        append(away_event_score_item == null ? "" : away_event_score_item.getTimestamp() == null ? "" : "" + away_event_score_item.getTimestamp().toEpochSecond()).append(",").
                                        append(home_event_score_item == null ? "" : home_event_score_item.getTimestamp() == null ? "" : "" + home_event_score_item.getTimestamp().toEpochSecond()).append(",").
                                        append(event_score.getStatus1_timestamp() == null ? "" : "" + event_score.getStatus1_timestamp().toEpochSecond()).append(",").
                                        append(event_score.getStatus2_timestamp() == null ? "" : "" + event_score.getStatus2_timestamp().toEpochSecond()).append(",").
                                        append(event_score.getStatus0_timestamp() == null ? "" : "" + event_score.getStatus0_timestamp().toEpochSecond()).append("}");
                                break;
                        }
                    }
                }
            }

            // Closes the single outer record shared by all events of the schedule.
            hdf.append("}");
        }

        // The built text is handed to Data through setHDF_data; this method returns nothing
        // itself.
        setHDF_data(hdf);
    }
}
