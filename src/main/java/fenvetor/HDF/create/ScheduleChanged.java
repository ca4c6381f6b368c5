/*
 * Serializes a schedule-change notice as a header followed by one record. The record holds the
 * update time, the quoted source and the new, changed and forced flags as 1 or empty, then a
 * brace-delimited entry for each changed event. setScheduleChanged must run before process,
 * because the field starts null and process reads it without a check.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.HDF.ScheduleChangedEvent;
import fenvetor.data.Event_Key;

import java.util.TreeMap;

public class ScheduleChanged extends Data {
    
    private fenvetor.HDF.ScheduleChanged schedule_changed = null;
    
    public ScheduleChanged() {
        super("schedule_changed");
    }
    
    public void setScheduleChanged(fenvetor.HDF.ScheduleChanged schedule_changed) {
        this.schedule_changed = schedule_changed;
    }
    
    @Override
    public StringBuilder header() {
        
        StringBuilder header = new StringBuilder();
        header.append("[schedule_changed").append("{").append("updated").append(",").
            append("from").append(",").append("new_schedule").append(",").
            append("changed").append(",").append("forced").
            append(",").append("event").append("{").
            append("date").append(",").append("number").append(",").
            append("type").append(",").append("value").append("}").
            append("}").append("]");
        return header;
    }
    
    @Override
    public void process() {
        
        StringBuilder hdf = new StringBuilder();
        
        String from = schedule_changed.get_from();
        String new_schedule = schedule_changed.isNew_schedule() ? "1" : "";
        String changed = schedule_changed.isChanged() ? "1" : "";
        String forced = schedule_changed.isForced() ? "1" : "";
        
        hdf.append(header()).append("\n").append("{").
                append(DateTimeUtils.get_current_pacific_time()).append(",").
                append(in_quotes(from)).append(",").append(new_schedule).append(",").
                append(changed).append(",").append(forced);
        
        // Entries follow the TreeMap's Event_Key order; each date is the key date's string form
        // with every hyphen removed, and the type and value are quoted.
        TreeMap<Event_Key, ScheduleChangedEvent> events = schedule_changed.get_events();
        for(Event_Key event_key : events.keySet()) {
            ScheduleChangedEvent event = events.get(event_key);
            // No comma separates the forced flag from the first entry, or one entry from the next.
            hdf.append("{").append(event_key.getDate().toString().replaceAll("-", "")).
                append(",").append(event_key.getNumber()).append(",").append(in_quotes(event.type)).
                append(",").append(in_quotes(event.value)).append("}");
        }
        // Closes the single schedule_changed record opened after the header.
        hdf.append("}"); // Schedule Changed

        setHDF_data(hdf);
    }
}
