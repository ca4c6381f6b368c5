/*
 * Records whether a schedule changed and which events changed, each event keyed by date and
 * number. convert_from_hdf builds a fresh instance through factory, which also stores it in the
 * static field. It then copies the flags from schedule_changed[0] and its event rows. Callers can
 * also build this state by hand with set_new_schedule, set_changed and add_to_events, and clear it
 * with reset.
 */
package fenvetor.HDF;

import fenvetor.DateTimeUtils;
import fenvetor.HDF.parser.HDFparser;
import fenvetor.data.Event_Key;

import java.time.LocalDate;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleChanged {

    private static ScheduleChanged schedule_changed;

    private String from = null;
    private boolean new_schedule = false;
    private boolean changed = false;
    private boolean forced = false;
    /**
     * Grows by "-" plus the source on each set_changed call; only clear_events and reset replace
     * it.
     */
    private StringBuilder changed_from = new StringBuilder();
    private final TreeMap<Event_Key,ScheduleChangedEvent> events = new TreeMap<>();
    private final Object events_sync = new Object();

    /**
     * Each call replaces the stored static instance with a new one.
     */
    public static ScheduleChanged factory()
    {
        schedule_changed = new ScheduleChanged();
        return schedule_changed;
    }

    public void add_to_events(Event_Key event_key, String type, String value)
    {
        // A repeated event key replaces the earlier type and value.
        events.put(event_key, new ScheduleChangedEvent(type, value));
        changed = true;
    }

    public TreeMap<Event_Key,ScheduleChangedEvent> get_events()
    {
        return events;
    }

    public void clear_events()
    {
        events.clear();
        changed_from = new StringBuilder();
    }

    public String get_from() {
        return from;
    }

    public void set_from(String from)
    {
        this.from = from;
    }

    public void set_new_schedule(boolean new_schedule)
    {
        this.new_schedule = new_schedule;
        if (new_schedule)
            changed = true;
    }

    /**
     * Appends even when changed is false. A null from appends "-null", because StringBuilder
     * writes a null String as the text null.
     */
    public void set_changed(boolean changed, String from)
    {
        this.changed = changed;
        changed_from.append("-").append(from);
    }

    public void set_forced(boolean forced)
    {
        this.forced = forced;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isNew_schedule() {
        return new_schedule;
    }

    public boolean isForced() {
        return forced;
    }

    public String get_changed_from()
    {
        return changed_from.toString();
    }

    /**
     * from is kept; every other field returns to its starting value.
     */
    public void reset()
    {
        clear_events();

        new_schedule = false;
        changed = false;
        forced = false;
    }

    public static ScheduleChanged convert_from_hdf(HDFparser hdf_parser)
    {
        ScheduleChanged local_schedule_changed = factory();

        synchronized (local_schedule_changed.events_sync) {

            local_schedule_changed.events.clear();
            String json_data = hdf_parser.create_json().toString();
            JSONObject json_object = new JSONObject(json_data);
            if (HDF_utils.exists(json_object, "schedule_changed")) {
                JSONArray main_array = json_object.getJSONArray("schedule_changed");
                JSONObject main_json = main_array.getJSONObject(0);
                local_schedule_changed.set_from(GetJSONdata.json_getString(main_json, "from"));
                // Order matters here: set_new_schedule may set changed to true, but the next call
                // overwrites it with the document's changed flag. So new_schedule true with
                // changed false ends with changed false.
                local_schedule_changed.set_new_schedule(GetJSONdata.json_getBoolean(main_json, "new_schedule"));
                // Passing null leaves get_changed_from returning "-null" after this load.
                local_schedule_changed.set_changed(GetJSONdata.json_getBoolean(main_json, "changed"),null);
                local_schedule_changed.set_forced(GetJSONdata.json_getBoolean(main_json, "forced"));

                if (HDF_utils.exists(main_json, "event")) {
                    JSONArray events_array = main_json.getJSONArray("event");
                    int number_of_events = events_array.length();
                    for (int i = 0; i < number_of_events; i++) {

                        JSONObject event_json = events_array.getJSONObject(i);
                        // Read with org.json getString directly, which throws JSONException if the
                        // row has no date.
                        LocalDate date = DateTimeUtils.parse_LocalDate_yyyymmdd(event_json.getString("date"));

                        int number = GetJSONdata.json_getInt(event_json, "number");
                        String type = GetJSONdata.json_getString(event_json, "type");
                        String value = GetJSONdata.json_getString(event_json, "value");

                        // Rows go straight into the map, so unlike add_to_events they don't set
                        // changed.
                        local_schedule_changed.events.put(new Event_Key(date, number), new ScheduleChangedEvent(type, value));
                    }
                }
            }
        }

        return local_schedule_changed;
    }
}
