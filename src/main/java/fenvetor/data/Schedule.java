/*
 * Keeps one schedule's in-memory indexes of categories, events, event items, scores and sportsbook
 * lines, with each object reachable through several TreeMaps keyed by id, number, sequence,
 * composite keys or built name strings. Loaders clear a family of maps and then refill it through
 * the add_ methods. Regular events (extension 0) and prop events (extension above 0) go to
 * separate maps. The name-keyed event maps are not filled by add_event; their getters rebuild them
 * from events_by_id whenever they are empty, so a reload must clear them first. Concurrency rests
 * on a ReentrantReadWriteLock wrapped with per-caller bookkeeping, the lines_sync monitor around
 * the lines map, and each lazy map's own monitor.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.lines.Event_3_way_ML;
import fenvetor.lines.Event_Item_ML;
import fenvetor.lines.Event_Item_Spread;
import fenvetor.lines.Event_Item_String;
import fenvetor.lines.Event_Item_TT;
import fenvetor.lines.Event_Line;
import fenvetor.lines.Event_Line_Key;
import fenvetor.lines.Event_Total;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The map getters hand out the live TreeMaps rather than views, so anything a caller puts or
 * removes through them changes this schedule's indexes directly.
 */
public class Schedule {
    /**
     * Static, so a single monitor is shared by every Schedule instance. It guards the lock
     * counters and per-caller maps in read_lock, read_unlock, write_lock, write_unlock and
     * lock_status.
     */
    private static final Object lock_sync = new Object();

    /**
     * Guards the lines map in clear_lines, get_lines and put_lines. get_lines_sync hands it out so
     * code that works on getLines() directly can hold the same monitor.
     */
    private final Object lines_sync = new Object();
    /**
     * Reentrant, so a thread that already holds the read lock can take it again. Each lock call
     * must be matched by one unlock call with the same caller name.
     */
    private final ReadWriteLock read_write_lock = new ReentrantReadWriteLock();
    /**
     * Counts the holds each caller name has taken and not yet released. A name is removed when its
     * count returns to zero, so lock_status lists only outstanding holders.
     */
    private final TreeMap<String, Integer> read_lock_map = new TreeMap<>();
    private final TreeMap<String, Integer> write_lock_map = new TreeMap<>();

    private int id;
    private LocalDate date;
    private OffsetDateTime created_timestamp;
    private boolean archive = false;
    /**
     * Totals across all caller names. Besides being reported by lock_status, they set how far
     * debug output is indented.
     */
    private int read_lock_counter = 0;
    private int write_lock_counter = 0;
    private OffsetDateTime activated_timestamp;
    private String DBS_timestamp;

    /**
     * League ids of the categories registered through add_category, answered by
     * league_available(int). Prop categories are not recorded here.
     */
    private final TreeSet<Integer> league_available = new TreeSet<>();
    private final TreeMap<Integer, Category> categories_by_id = new TreeMap<>();
    private final TreeMap<Integer, Category> categories_by_sequence = new TreeMap<>();
    /**
     * Filled only by the two-argument add_event. Neither clear_category_maps nor clear_event_maps
     * empties it, so its entries survive reloads until they are overwritten.
     */
    private final TreeMap<Integer, Category> categories_by_event_ID = new TreeMap<>();
    private final TreeMap<Category_Key, Category> categories_by_key = new TreeMap<>();

    private final TreeMap<Integer, Category> prop_categories_by_id = new TreeMap<>();
    private final TreeMap<Category_Key, Category> prop_categories_by_key = new TreeMap<>();
    private final TreeMap<Integer, Category> prop_categories_by_sequence = new TreeMap<>();

    /**
     * The source for the lazily built name maps below. Only events with extension 0 enter it.
     */
    private final TreeMap<Integer, Event> events_by_id = new TreeMap<>();
    private final TreeMap<Event_Key, Event> events_by_date_and_number = new TreeMap<>();
    /**
     * Holds only extension-0 events. A second event with the same number replaces the first.
     */
    private final TreeMap<Integer, Event> events_by_number = new TreeMap<>();
    /**
     * These five maps are derived. The two getEvents_by_ getters fill them from events_by_id, and
     * clear_event_maps empties them.
     */
    private final TreeMap<String, Event> events_by_full_name = new TreeMap<>();
    private final TreeMap<String, Event> events_by_league_ID_and_name = new TreeMap<>();
    private final TreeMap<String, Event> events_by_league_ID_and_names = new TreeMap<>();
    private final TreeMap<String, Event> events_by_league_ID_and_name_no_date = new TreeMap<>();
    private final TreeMap<String, Event> events_by_league_ID_and_names_no_date = new TreeMap<>();

    private final TreeMap<Integer, Event> prop_events_by_id = new TreeMap<>();
    private final TreeMap<Event_Key, Event> prop_events_by_event_key = new TreeMap<>();
    /**
     * Keyed by date, number, extension 0 and the prop header, so props can be found by their
     * header without knowing their extension. clear_category_maps empties it, not
     * clear_prop_event_maps.
     */
    private final TreeMap<Event_Key, Event> prop_events_by_name = new TreeMap<>();

    private final TreeMap<Integer, Event_Item> event_items_by_id = new TreeMap<>();
    private final TreeMap<Integer, Event_Item> event_items_by_number = new TreeMap<>();
    private final TreeMap<Event_Item_Key, Event_Item> event_items_by_key = new TreeMap<>();

    private final TreeMap<Integer, Event_Item> prop_event_items_by_id = new TreeMap<>();
    private final TreeMap<Event_Key, Event_Item> prop_event_items_by_event_key = new TreeMap<>();
    private final TreeMap<Event_Item_Key, Event_Item> prop_event_items_by_key = new TreeMap<>();

    /**
     * Holds one line per Event_Line_Key, which includes the sportsbook. put_lines may also add a
     * second opener entry for the same event line.
     */
    private final TreeMap<Event_Line_Key, Event_Line> lines = new TreeMap<>();

    private final TreeMap<Integer, Event_Score> scores_by_id = new TreeMap<>();
    /**
     * Holds at most one score per event id, and a later score for the same event replaces the
     * earlier one.
     */
    private final TreeMap<Integer, Event_Score> scores_by_event_id = new TreeMap<>();

    @Override
    public String toString() {
        // Builds a one-line description of the identity and timestamp fields for logging. The maps
        // are left out.
        return
            "Schedule: id (" + getId() +
            ") date (" + DateTimeUtils.get_date_string(getDate()) +
            ") created_timestamp (" + getCreated_timestamp() +
            ") activated_timestamp (" + getActivated_timestamp() +
            ") DBS_timestamp (" + getDBS_timestamp() + ")";
    }

    public void save_sql(StringBuilder sql) {
        sql.append("INSERT INTO Schedule (date, timestamp)")
            .append(" VALUES ('").append(date).append("', SYSDATETIMEOFFSET());\n")
            .append("SET @schedule_id = SCOPE_IDENTITY();\n");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public OffsetDateTime getCreated_timestamp() {
        return created_timestamp;
    }

    public void setCreated_timestamp(OffsetDateTime created_timestamp) {
        this.created_timestamp = created_timestamp;
    }

    public OffsetDateTime getActivated_timestamp() {
        return activated_timestamp;
    }

    public void setActivated_timestamp(OffsetDateTime activated_timestamp) {
        this.activated_timestamp = activated_timestamp;
    }

    public String getDBS_timestamp() {
        return DBS_timestamp;
    }

    public void setDBS_timestamp(String DBS_timestamp) {
        this.DBS_timestamp = DBS_timestamp;
    }

    /**
     * Answers only for leagues of categories added through add_category since the last
     * clear_category_maps.
     */
    public boolean league_available(int league_id) {
        return league_available.contains(league_id);
    }

    public TreeMap<Integer, Category> getCategories_by_id() {
        return categories_by_id;
    }

    public TreeMap<Category_Key, Category> getCategories_by_key() {
        return categories_by_key;
    }

    public TreeMap<Integer, Category> getCategories_by_sequence() {
        return categories_by_sequence;
    }

    public TreeMap<Integer, Category> getProp_categories_by_sequence() {
        return prop_categories_by_sequence;
    }

    public TreeMap<Category_Key, Category> getProp_categories_by_key() {
        return prop_categories_by_key;
    }

    /**
     * Holds the read lock under the name "Schedule.add_category" while it updates the four
     * structures, so they cannot run while another thread holds the write lock. The finally block
     * releases the lock even if a category getter throws.
     */
    public void add_category(Category category) {
        String function = "Schedule.add_category";

        read_lock(function);

        try {

            league_available.add(category.getLeague().getId());
            categories_by_id.put(category.getId(), category);
            // Categories with the same sequence number overwrite each other here, while they stay
            // separate in categories_by_id.
            categories_by_sequence.put(category.getSequence(), category);
            categories_by_key.put(new Category_Key(category), category);

        } finally {

            read_unlock(function);

        }
    }

    /**
     * Unlike add_category, it takes no lock and leaves league_available unchanged.
     */
    public void add_prop_category(Category category) {
        prop_categories_by_id.put(category.getId(), category);
        prop_categories_by_key.put(new Category_Key(category), category);
        prop_categories_by_sequence.put(category.getSequence(), category);
    }

    /**
     * Also empties prop_events_by_name, which add_prop_event fills and clear_prop_event_maps
     * leaves alone. categories_by_event_ID is left intact.
     */
    public void clear_category_maps() {
        league_available.clear();
        categories_by_id.clear();
        categories_by_sequence.clear();
        categories_by_key.clear();
        prop_categories_by_id.clear();
        prop_categories_by_key.clear();
        prop_categories_by_sequence.clear();
        prop_events_by_name.clear();
    }

    /**
     * Moves an event's entry in events_by_date_and_number from its current date to the date part
     * of date_time. The event's own date is not changed here. Because the old key is built from
     * event.getDate(), this must run before the event's date is updated, or the old entry is not
     * found and both stay.
     */
    public void update_date(Event event, OffsetDateTime date_time) {
        int number = event.getNumber();
        Event_Key key = new Event_Key(event.getDate(), number);

        events_by_date_and_number.remove(key);

        LocalDate date = DateTimeUtils.get_date_part(date_time);
        key = new Event_Key(date, number);
        events_by_date_and_number.put(key, event);

        // events_by_number keeps its number as the key, so this only refreshes the entry, and only
        // for extension-0 events.
        if (event.getExtension() == 0) {
            events_by_number.put(number, event);
        }
    }

    public TreeMap<Integer, Event> getEvents_by_id() {
        return events_by_id;
    }

    public TreeMap<Integer, Event> getProp_events_by_id() {
        return prop_events_by_id;
    }

    public TreeMap<Event_Key, Event> getEvents_by_date_and_number() {
        return events_by_date_and_number;
    }

    public TreeMap<Integer, Event> getEvents_by_number() {
        return events_by_number;
    }

    public TreeMap<Event_Key, Event> getProp_events_by_event_key() {
        return prop_events_by_event_key;
    }

    public TreeMap<Event_Key, Event> getProp_events_by_name() {
        return prop_events_by_name;
    }

    /**
     * Leaves categories_by_event_ID and the score maps untouched. Emptying events_by_full_name and
     * events_by_league_ID_and_name is what lets their getters rebuild.
     */
    public void clear_event_maps() {
        events_by_id.clear();
        events_by_date_and_number.clear();
        events_by_number.clear();
        events_by_full_name.clear();
        events_by_league_ID_and_name.clear();
        events_by_league_ID_and_name_no_date.clear();
        events_by_league_ID_and_names.clear();
        events_by_league_ID_and_names_no_date.clear();
        // Event items are cleared with the events because their keys hold the event's date and
        // number. Prop items are cleared by clear_prop_event_maps.
        event_items_by_id.clear();
        event_items_by_number.clear();
        event_items_by_key.clear();
    }

    /**
     * Leaves prop_events_by_name in place; clear_category_maps empties that one.
     */
    public void clear_prop_event_maps() {
        prop_events_by_id.clear();
        prop_events_by_event_key.clear();
        prop_event_items_by_id.clear();
        prop_event_items_by_event_key.clear();
        prop_event_items_by_key.clear();
    }

    /**
     * Events with a nonzero extension are ignored without notice; add_prop_event handles those.
     * This does not touch the name-keyed maps, which pick up the event only the next time they are
     * rebuilt after being emptied.
     */
    public void add_event(Event event) {
        if (event.getExtension() == 0) {
            events_by_id.put(event.getId(), event);
            if (event.getExtension() == 0) {
                events_by_number.put(event.getNumber(), event);
            }
            // Uses the three-part key with the extension, which is always 0 at this point.
            events_by_date_and_number.put(new Event_Key(event.getDate(), event.getNumber(), event.getExtension()), event);
        }
    }

    /**
     * Indexes the event like the one-argument overload and also records its category, which
     * get_category_from_event later returns.
     */
    public void add_event(Category category, Event event) {
        if (event.getExtension() == 0) {
            events_by_id.put(event.getId(), event);
            if (event.getExtension() == 0) {
                events_by_number.put(event.getNumber(), event);
            }
            events_by_date_and_number.put(new Event_Key(event.getDate(), event.getNumber(), event.getExtension()), event);
            categories_by_event_ID.put(event.getId(), category);
        }
    }

    /**
     * Only events with an extension above 0 are stored. For example, extension 3 of event number
     * 101 is keyed (date, 101, 3) in prop_events_by_event_key and (date, 101, 0, header) in
     * prop_events_by_name. Two props of one event with the same header leave only the last one in
     * prop_events_by_name.
     */
    public void add_prop_event(Event event) {
        if (event.getExtension() > 0) {
            prop_events_by_id.put(event.getId(), event);
            prop_events_by_event_key.put(new Event_Key(event.getDate(), event.getNumber(), event.getExtension()), event);
            prop_events_by_name.put(new Event_Key(event.getDate(), event.getNumber(), 0, event.getProp_header()), event);
        }
    }

    public TreeMap<Integer, Event_Item> getEvent_items_by_id() {
        return event_items_by_id;
    }

    public TreeMap<Integer, Event_Item> getProp_event_items_by_id() {
        return prop_event_items_by_id;
    }

    public TreeMap<Integer, Event_Item> getEvent_items_by_number() {
        return event_items_by_number;
    }

    public TreeMap<Event_Item_Key, Event_Item> getEvent_items_by_key() {
        return event_items_by_key;
    }

    public TreeMap<Event_Item_Key, Event_Item> getProp_event_items_by_key() {
        return prop_event_items_by_key;
    }

    public void clear_score_maps() {
        scores_by_id.clear();
        scores_by_event_id.clear();
    }

    /**
     * A score with no event is reachable only through scores_by_id.
     */
    public void add_event_score(Event_Score event_score) {
        scores_by_id.put(event_score.getId(), event_score);
        if (event_score.getEvent() != null) {
            scores_by_event_id.put(event_score.getEvent().getId(), event_score);
        }
    }

    public TreeMap<Integer, Event_Score> getScores_by_id() {
        return scores_by_id;
    }

    public TreeMap<Integer, Event_Score> getScores_by_event_id() {
        return scores_by_event_id;
    }

    /**
     * Registers an item of a regular event under three keys. The number key is the event number
     * plus the item sequence, so event 101 with sequence 1 gives key 102.
     */
    public void add_event_item(Event event, Event_Item event_item) {
        event_items_by_id.put(event_item.getId(), event_item);
        event_items_by_number.put(event.getNumber() + event_item.getSequence(), event_item);
        event_items_by_key.put(
            new Event_Item_Key(event.getDate(), event.getNumber(), event.getExtension(), event_item.getSequence()),
            event_item);
    }

    /**
     * The event-key index puts extension plus item sequence in the extension slot: extension 3
     * with sequence 2 gives (date, number, 5).
     */
    public void add_prop_event_item(Event event, Event_Item event_item) {
        prop_event_items_by_id.put(event_item.getId(), event_item);
        prop_event_items_by_event_key.put(new Event_Key(event.getDate(), event.getNumber(), event.getExtension() + event_item.getSequence()), event_item);

        // The prop text is used when the item has a league prop. Otherwise the key carries null in
        // its place.
        String prop_item = null;
        if (event_item.getEvent_item_league_prop() != null) {
            if (event_item.getEvent_item_league_prop().getLeague_prop() != null) {
                prop_item = event_item.getEvent_item_league_prop().getLeague_prop().getProp();
            }
        }
        prop_event_items_by_key.put(new Event_Item_Key(event.getDate(), event.getNumber(), event.getExtension(), prop_item), event_item);
    }

    /**
     * Code that iterates or changes getLines() itself should synchronize on this object so it does
     * not interleave with put_lines.
     */
    public Object get_lines_sync() {
        return lines_sync;
    }

    /**
     * Records the caller under lock_sync, then takes the shared read lock. The count is raised
     * before the lock is granted, so lock_status also counts callers still waiting. For example,
     * two nested calls from "A" leave read_lock_map A=2 and read_lock_counter 2.
     */
    public void read_lock(String from) {
        synchronized (lock_sync) {
            read_lock_counter += 1;

            if (Debug.debug) {
                Debug.print(" ".repeat(read_lock_counter) + from + ": " + read_lock_counter);
            }

            if (read_lock_map.containsKey(from)) {
                read_lock_map.put(from, read_lock_map.get(from) + 1);
            } else {
                read_lock_map.put(from, 1);
            }
        }
        // The read lock is taken after lock_sync is released, so a caller that blocks here keeps
        // no other lock or unlock call waiting.
        read_write_lock.readLock().lock();
    }

    /**
     * Must be passed the same name used in read_lock, or the per-name count is not found and a
     * stack trace is printed. The read lock is still released in that case. The bookkeeping and
     * the release both happen inside lock_sync.
     */
    public void read_unlock(String from) {
        if (Debug.debug) {
            Debug.print ("top");
        }

        synchronized (lock_sync) {
            read_lock_counter -= 1;

            if (Debug.debug) {
                Debug.print(" ".repeat(read_lock_counter) + from + ": " + read_lock_counter);
            }

            if (read_lock_map.containsKey(from)) {
                int count = read_lock_map.get(from) - 1;
                if (count == 0) {
                    read_lock_map.remove(from);
                } else {
                    read_lock_map.put(from, count);
                }
            } else {
                new Exception("Schedule.read_unlock:  Should NEVER get here").printStackTrace();
            }
            // If the current thread holds no read lock, ReentrantReadWriteLock throws
            // IllegalMonitorStateException here, after the counters have already been lowered.
            read_write_lock.readLock().unlock();
        }

        if (Debug.debug) {
            Debug.print ("bottom");
        }
    }

    /**
     * Same bookkeeping as read_lock, for the write side. The write lock is granted only when no
     * other thread holds the read or write lock. A thread holding only the read lock that calls
     * this waits forever, because ReentrantReadWriteLock cannot upgrade a read hold.
     */
    public void write_lock(String from) {
        if (Debug.debug) {
            Debug.print ("top");
        }

        synchronized (lock_sync) {
            write_lock_counter += 1;

            if (Debug.debug) {
                Debug.print(" ".repeat(write_lock_counter) + from + ": " + write_lock_counter);
            }

            if (write_lock_map.containsKey(from)) {
                write_lock_map.put(from, write_lock_map.get(from) + 1);
            } else {
                write_lock_map.put(from, 1);
            }
        }

        // As with read_lock, this may block, but not while lock_sync is held.
        read_write_lock.writeLock().lock();

        if (Debug.debug) {
            Debug.print ("bottom");
        }
    }

    /**
     * Must be given the same name passed to write_lock. An unknown name prints a stack trace, but
     * the write lock is released anyway.
     */
    public void write_unlock(String from) {
        if (Debug.debug) {
            Debug.print ("top");
        }

        synchronized (lock_sync) {
            write_lock_counter -= 1;

            if (Debug.debug) {
                Debug.print(" ".repeat(write_lock_counter) + from + ": " + write_lock_counter);
            }

            if (write_lock_map.containsKey(from)) {
                int count = write_lock_map.get(from) - 1;
                if (count == 0) {
                    write_lock_map.remove(from);
                } else {
                    write_lock_map.put(from, count);
                }
            } else {
                new Exception("Schedule.write_unlock:  Should NEVER get here").printStackTrace();
            }

            read_write_lock.writeLock().unlock();
        }

        if (Debug.debug) {
            Debug.print ("bottom");
        }
    }

    /**
     * Prints the totals and the outstanding per-name counts. Holding lock_sync makes the snapshot
     * agree with concurrent lock and unlock bookkeeping. Taking lock_sync does not touch the
     * read-write lock itself, so this can run while a writer holds it.
     */
    public void lock_status() {
        if (Debug.debug) {
            Debug.print ("top");
        }

        synchronized (lock_sync) {
            Debug.print("read_lock_counter: " + read_lock_counter);
            for (String from : read_lock_map.keySet()) {
                Debug.print(from + ": " + read_lock_map.get(from));
            }
            Debug.print("write_lock_counter: " + write_lock_counter);
            for (String from : write_lock_map.keySet()) {
                Debug.print(from + ": " + write_lock_map.get(from));
            }
        }

        if (Debug.debug) {
            Debug.print ("bottom");
        }
    }

    public TreeMap<Event_Line_Key, Event_Line> getLines() {
        return lines;
    }

    /**
     * Removes opener copies along with the lines, so the next consensus line for a key creates a
     * fresh opener.
     */
    public void clear_lines() {
        synchronized (lines_sync) {
            lines.clear();
        }
    }

    public Event_Line get_lines(Event_Line_Key event_line_key) {
        synchronized (lines_sync) {
            return lines.get(event_line_key);
        }
    }

    /**
     * Stores the line and, only when the key had no line before and its sportsbook is the
     * consensus one, also stores a copy under the same key with the opener sportsbook. Later
     * updates replace the consensus line but leave that opener untouched. Returns the opener
     * sportsbook id when the opener case applies and 0 otherwise.
     */
    public int put_lines(Event_Line_Key event_line_key, Event_Line event_line) {
        synchronized (lines_sync) {
            Event_Line old_event_line = lines.get(event_line_key);
            lines.put(event_line_key, event_line);
            int opener_sportsbook_id = 0;
            //  A first line from sportsbook 24 is also copied as the opener line
            if ((old_event_line == null) && (event_line_key.getSportsbook().getId() == Sportsbook.CONSENSUS)) {
                // The id is set before the type checks, so a line type that matches none of the
                // branches below still returns the opener id even though no opener entry is
                // stored.
                opener_sportsbook_id = Sportsbook.getOpener_sportsbook().getId();
                // The key copy and the line copy both get the opener sportsbook, so the opener
                // entry sits beside the consensus entry instead of replacing it.
                Event_Line_Key opener_event_line_key = new Event_Line_Key(event_line_key);
                opener_event_line_key.setSportsbook(Sportsbook.getOpener_sportsbook());
                if (event_line instanceof Event_Total) {
                    Event_Total event_total = new Event_Total((Event_Total) event_line);
                    event_total.setSportsbook(Sportsbook.getOpener_sportsbook());
                    lines.put(opener_event_line_key, event_total);
                } else if (event_line instanceof Event_Item_Spread) {
                    Event_Item_Spread event_item_spread = new Event_Item_Spread((Event_Item_Spread) event_line);
                    event_item_spread.setSportsbook(Sportsbook.getOpener_sportsbook());
                    lines.put(opener_event_line_key, event_item_spread);
                } else if (event_line instanceof Event_Item_ML) {
                    Event_Item_ML event_item_ML = new Event_Item_ML((Event_Item_ML) event_line);
                    event_item_ML.setSportsbook(Sportsbook.getOpener_sportsbook());
                    lines.put(opener_event_line_key, event_item_ML);
                } else if (event_line instanceof Event_Item_TT) {
                    Event_Item_TT event_item_TT = new Event_Item_TT((Event_Item_TT) event_line);
                    event_item_TT.setSportsbook(Sportsbook.getOpener_sportsbook());
                    lines.put(opener_event_line_key, event_item_TT);
                } else if (event_line instanceof Event_3_way_ML) {
                    Event_3_way_ML event_3_way_ML = new Event_3_way_ML((Event_3_way_ML) event_line);
                    event_3_way_ML.setSportsbook(Sportsbook.getOpener_sportsbook());
                    lines.put(opener_event_line_key, event_3_way_ML);
                } else if (event_line instanceof Event_Item_String) {
                    Event_Item_String event_item_string = new Event_Item_String((Event_Item_String) event_line);
                    event_item_string.setSportsbook(Sportsbook.getOpener_sportsbook());
                    lines.put(opener_event_line_key, event_item_string);
                }
            }
            return opener_sportsbook_id;
        }
    }

    /**
     * Returns null for an event never passed to add_event(Category, Event).
     */
    public Category get_category_from_event(int event_id) {
        return categories_by_event_ID.get(event_id);
    }

    public boolean isArchive() {
        return archive;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    /**
     * Built lazily under its own monitor, only while empty and only from events_by_id.
     * clear_event_maps empties this map, so the next call rebuilds it from the reloaded events.
     * League types 2, 7, 8, 9 and 10 are skipped.
     */
    public TreeMap<String, Event> getEvents_by_full_name() {
        // If events_by_id is also empty, the map stays empty and the next call tries again. Events
        // added after a build are missed until clear_event_maps empties the map.
        synchronized (events_by_full_name) {
            if (events_by_full_name.isEmpty()) {
                if (!events_by_id.isEmpty()) {
                    for (Event event : events_by_id.values()) {
                        int league_type_id = event.getLeague().getLeague_type_id();

                        switch (league_type_id) {
                            case League_Type.IN_GAME:
                            case League_Type.GRAND_SALAMI:
                            case League_Type.SERIES_PRICE:
                            case League_Type.PROPS:
                            case League_Type.FUTURES:
                                break;
                            default:
                                String date_string = DateTimeUtils.get_date_string(event.getDate());
                                int i = 0;
                                // Suffix for double headers. Values other than 1 and 2 get no
                                // suffix.
                                String double_header = (event.getDouble_header() == 2) ? "|2" : ((event.getDouble_header() == 1) ? "|1" : "");
                                // Keys are date, team position, suffix and full name. For date
                                // string D, the second team with header value 2 and full name X,
                                // the key is "D|1|2|X". The position counts only items that have a
                                // league team, including those without a full name.
                                for (Event_Item event_item : event.getEvent_items().values()) {
                                    Event_Item_League_Team event_item_league_team = event_item.getEvent_item_league_team();

                                    if (event_item_league_team != null) {
                                        League_Team league_team = event_item_league_team.getLeague_team();

                                        if (league_team != null) {
                                            if (league_team.getFull_name() != null) {
                                                String key = date_string + "|" + i + double_header + "|" + league_team.getFull_name();
                                                events_by_full_name.put(key, event);
                                            }
                                            i += 1;
                                        }
                                    }
                                }
                        }
                    }
                }
            }
            return events_by_full_name;
        }
    }

    /**
     * Building this map in one pass also fills events_by_league_ID_and_names and the two no-date
     * maps. Whether to rebuild is decided only by this map being empty. In-game leagues are
     * skipped; every other league type is indexed.
     */
    public TreeMap<String, Event> getEvents_by_league_ID_and_name() {
        synchronized (events_by_league_ID_and_name) {
            if (events_by_league_ID_and_name.isEmpty()) {
                if (!events_by_id.isEmpty()) {
                    for (Event event : events_by_id.values()) {
                        League league = event.getLeague();
                        int league_type_id = league.getLeague_type_id();

                        switch (league_type_id) {
                            case League_Type.IN_GAME:
                                break;
                            default:
                                // Series-price events keep their own league id. Other events are
                                // filed under their main league id, and soccer events are also
                                // filed under League.SOCCER through the soccer_league_id copies
                                // below.
                                int league_id = league.getId();
                                int soccer_league_id = 0;

                                if (league.getSport_id() == Sport.SOCCER) {
                                    soccer_league_id = League.SOCCER;
                                }

                                if (league_type_id != League_Type.SERIES_PRICE) {
                                    league_id = league.getMain_league_id();
                                }

                                String date_string = DateTimeUtils.get_date_string(event.getDate());
                                int i = 0;
                                String double_header = "";
                                int dh = 0;
                                if (event.getDouble_header() == 2) {
                                    dh = 2;
                                    double_header = "|2";
                                } else if (event.getDouble_header() == 1) {
                                    dh = 1;
                                    double_header = "|1";
                                }

                                //  DoubleHeader
                                if (event.getEvent_items().size() >= 2) {
                                    // The items at map keys 0 and 1 are treated as away and home.
                                    // The pair key is league|date|suffix|away name|home name, and
                                    // the no-date key drops the date.
                                    Event_Item away_event_item = event.getEvent_items().get(0);
                                    Event_Item home_event_item = event.getEvent_items().get(1);
                                    Event_Item_League_Team away_event_item_league_team = away_event_item.getEvent_item_league_team();
                                    Event_Item_League_Team home_event_item_league_team = home_event_item.getEvent_item_league_team();

                                    if ((away_event_item_league_team != null) && (home_event_item_league_team != null)
                                            && (away_event_item_league_team.getLeague_team() != null) && (home_event_item_league_team.getLeague_team() != null)) {
                                        League_Team away_league_team = away_event_item_league_team.getLeague_team();
                                        League_Team home_league_team = home_event_item_league_team.getLeague_team();
                                        String key = league_id + "|" + date_string + double_header + "|" + away_league_team.getName() + "|" + home_league_team.getName();
                                        String key_no_date = league_id + double_header + "|" + away_league_team.getName() + "|" + home_league_team.getName();

                                        // If the dated pair key already belongs to another event,
                                        // the suffix is raised and the key retried. With no
                                        // header, the second game of the same pair becomes "|2"
                                        // and a third "|3". With header 1 the next try is "|2".
                                        // The raised suffix also carries into the per-team keys
                                        // below.
                                        while (true) {
                                            if (events_by_league_ID_and_names.get(key) == null) {
                                                events_by_league_ID_and_names.put(key, event);
                                                // Only the dated key is checked for clashes. A
                                                // no-date key that already exists, such as the same
                                                // teams on another date, is replaced by the event
                                                // met later in events_by_id order.
                                                events_by_league_ID_and_names_no_date.put(key_no_date, event);

                                                // The soccer copies are written without a clash
                                                // check, so they replace any existing entry.
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + date_string + double_header + "|" + away_league_team.getName() + "|" + home_league_team.getName();
                                                    key_no_date = soccer_league_id + double_header + "|" + away_league_team.getName() + "|" + home_league_team.getName();
                                                    events_by_league_ID_and_names.put(key, event);
                                                    events_by_league_ID_and_names_no_date.put(key_no_date, event);
                                                }

                                                break;
                                            } else {
                                                if (dh == 0) {
                                                    dh = 2;
                                                } else {
                                                    dh += 1;
                                                }
                                                double_header = "|" + dh;
                                                key = league_id + "|" + date_string + double_header + "|" + away_league_team.getName() + "|" + home_league_team.getName();
                                                key_no_date = league_id + double_header + "|" + away_league_team.getName() + "|" + home_league_team.getName();
                                            }
                                        }
                                    }
                                }

                                // Each team is indexed under up to five names (full, name, first,
                                // nickname, temporary), each in a dated form
                                // "league|date|position|suffix|name" and an undated form
                                // "league|position|suffix|name". Soccer events get extra copies
                                // under the soccer league id. Names that match across events
                                // overwrite earlier entries.
                                for (Event_Item event_item : event.getEvent_items().values()) {
                                    Event_Item_League_Team event_item_league_team = event_item.getEvent_item_league_team();

                                    if (event_item_league_team != null) {
                                        League_Team league_team = event_item_league_team.getLeague_team();

                                        if (league_team != null) {
                                            if (league_team.getFull_name() != null) {
                                                String key = league_id + "|" + date_string + "|" + i + double_header + "|" + league_team.getFull_name();

                                                events_by_league_ID_and_name.put(key, event);
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + date_string + "|" + i + double_header + "|" + league_team.getFull_name();
                                                    events_by_league_ID_and_name.put(key, event);
                                                }

                                                key = league_id + "|" + i + double_header + "|" + league_team.getFull_name();

                                                events_by_league_ID_and_name_no_date.put(key, event);
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + i + double_header + "|" + league_team.getFull_name();
                                                    events_by_league_ID_and_name_no_date.put(key, event);
                                                }
                                            }

                                            if (league_team.getName() != null) {
                                                String key = league_id + "|" + date_string + "|" + i + double_header + "|" + league_team.getName();

                                                events_by_league_ID_and_name.put(key, event);
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + date_string + "|" + i + double_header + "|" + league_team.getName();
                                                    events_by_league_ID_and_name.put(key, event);
                                                }

                                                key = league_id + "|" + i + double_header + "|" + league_team.getName();

                                                events_by_league_ID_and_name_no_date.put(key, event);
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + i + double_header + "|" + league_team.getName();
                                                    events_by_league_ID_and_name_no_date.put(key, event);
                                                }
                                            }

                                            if (league_team.getFirst_name() != null) {
                                                String key = league_id + "|" + date_string + "|" + i + double_header + "|" + league_team.getFirst_name();

                                                events_by_league_ID_and_name.put(key, event);
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + date_string + "|" + i + double_header + "|" + league_team.getFirst_name();
                                                    events_by_league_ID_and_name.put(key, event);
                                                }

                                                key = league_id + "|" + i + double_header + "|" + league_team.getFirst_name();

                                                events_by_league_ID_and_name_no_date.put(key, event);
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + i + double_header + "|" + league_team.getFirst_name();
                                                    events_by_league_ID_and_name_no_date.put(key, event);
                                                }
                                            }

                                            if (league_team.getNickname() != null) {
                                                String key = league_id + "|" + date_string + "|" + i + double_header + "|" + league_team.getNickname();

                                                events_by_league_ID_and_name.put(key, event);
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + date_string + "|" + i + double_header + "|" + league_team.getNickname();
                                                    events_by_league_ID_and_name.put(key, event);
                                                }

                                                key = league_id + "|" + i + double_header + "|" + league_team.getNickname();

                                                events_by_league_ID_and_name_no_date.put(key, event);
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + i + double_header + "|" + league_team.getNickname();
                                                    events_by_league_ID_and_name_no_date.put(key, event);
                                                }
                                            }

                                            if (league_team.getTemp_name() != null) {
                                                String key = league_id + "|" + date_string + "|" + i + double_header + "|" + league_team.getTemp_name();

                                                events_by_league_ID_and_name.put(key, event);
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + date_string + "|" + i + double_header + "|" + league_team.getTemp_name();
                                                    events_by_league_ID_and_name.put(key, event);
                                                }

                                                key = league_id + "|" + i + double_header + "|" + league_team.getTemp_name();

                                                events_by_league_ID_and_name_no_date.put(key, event);
                                                if (soccer_league_id != 0) {
                                                    key = soccer_league_id + "|" + i + double_header + "|" + league_team.getTemp_name();
                                                    events_by_league_ID_and_name_no_date.put(key, event);
                                                }
                                            }

                                            // The position advances for every item with a league
                                            // team, even when all five names are null, so the home
                                            // team stays at position 1.
                                            i += 1;
                                        }
                                    }
                                }
                        }
                    }
                }
            }
            return events_by_league_ID_and_name;
        }
    }

    /**
     * Synchronizes on events_by_league_ID_and_name, the monitor the builder uses, and calls the
     * builder so the pair maps are filled before they are returned. Java monitors are reentrant,
     * so the nested synchronized block in the builder does not block.
     */
    public TreeMap<String, Event> getEvents_by_league_ID_and_names() {
        synchronized (events_by_league_ID_and_name) {
            this.getEvents_by_league_ID_and_name();
            return events_by_league_ID_and_names;
        }
    }

}
