package fenvetor.HDF;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.HDF.parser.HDFparser;
import fenvetor.Log;
import fenvetor.Utils;
import fenvetor.data.Category_Key;
import fenvetor.data.Category_Type;
import fenvetor.data.Event_Item_Key;
import fenvetor.data.Event_Key;

import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Schedule object - converted from the schedule structure of an HDF parser.
 * 
 */

public class Schedule {

	private int id;
	private LocalDate date;
	private OffsetDateTime created_timestamp;
	private OffsetDateTime activated_timestamp;

	/**
	 * Schedule log StringBuilder (for diagnostics).
	 * 
	 * @param log
	 *            StringBuilder
	 */
	public static void setLog(StringBuilder log) {
		// The builder is static and shared by every Schedule. Conversion appends category, event
		// and item lines to it through Log.log.
		Schedule.log = log;
	}
	private static StringBuilder log;
	private static final Object sync = new Object();

	private final Object lines_sync = new Object();

	private final TreeMap <Event_Line_Key, Line> lines = new TreeMap <>();
	private final TreeSet <Integer> league_available = new TreeSet<>();
	private final TreeMap <Integer, Category> categories_by_id = new TreeMap <>();
	private final TreeMap <Integer, Category> categories_by_sequence = new TreeMap <>();
	private final TreeMap <Category_Key, Category> categories_by_key = new TreeMap <>();

	private final TreeMap <Event_Key, Category> event_category = new TreeMap <>();

	private final TreeMap <Event_Key, Event> events = new TreeMap <>();
	private final TreeMap <Integer, Event> events_by_id = new TreeMap <>();
	private final TreeMap <Event_Key, Event> events_by_date_and_number = new TreeMap <>();
	private final TreeMap <String, Event> events_by_league_ID_and_name = new TreeMap<>();
	private final TreeMap <String, Event> events_by_league_ID_and_names = new TreeMap <>();
	private final TreeMap <String, Event> events_by_league_ID_and_name_no_date = new TreeMap <>();
	private final TreeMap <String, Event> events_by_league_ID_and_names_no_date = new TreeMap <>();
	private final TreeMap <Integer, Event> events_by_number = new TreeMap <>();
	private final TreeMap <Integer, Event_Score> scores_by_id = new TreeMap <>();
	private final TreeMap <Integer, Event_Score> scores_by_event_id = new TreeMap <>();

	private final TreeMap <Integer, Event_Item> event_items_by_id = new TreeMap <>();
	private final TreeMap <Integer, Event_Item> event_items_by_number = new TreeMap <>();
	private final TreeMap <Event_Item_Key, Event_Item> event_items_by_key = new TreeMap <>();

	private final TreeMap <Event_Key, Event> prop_events = new TreeMap <>();
	private final TreeMap <Event_Key, Event> prop_events_by_key = new TreeMap <>();
	private final TreeMap <Event_Key, Event> prop_events_by_name = new TreeMap <>();
	private final TreeMap <Event_Item_Key, Event_Item> prop_event_items_by_key = new TreeMap <>();

	private final TreeMap <Integer, Subleagues> subleagues = new TreeMap <>();

	/**
	 * Gets id - schedule.schedule_id.
	 * 
	 * @return int
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets id - schedule.schedule_id.
	 * 
	 * @param id
	 *            int
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Gets date - schedule.schedule_date.
	 * 
	 * @return LocalDate
	 */
	public LocalDate getDate() {
		return date;
	}

	/**
	 * Sets date - schedule.schedule_date.
	 * 
	 * @param date
	 *            LocalDate
	 */
	public void setDate(LocalDate date) {
		this.date = date;
	}

	/**
	 * Gets created_timestamp - schedule.created_timestamp.
	 * 
	 * @return OffsetDateTime
	 */
	public OffsetDateTime getCreated_timestamp() {
		return created_timestamp;
	}

	/**
	 * Sets created_timestamp - schedule.created_timestamp.
	 * 
	 * @param created_timestamp
	 *            OffsetDateTime
	 */
	public void setCreated_timestamp(OffsetDateTime created_timestamp) {
		this.created_timestamp = created_timestamp;
	}

	/**
	 * Gets activated_timestamp - schedule.activated_timestamp.
	 * 
	 * @return OffsetDateTime
	 */
	public OffsetDateTime getActivated_timestamp() {
		return activated_timestamp;
	}

	/**
	 * Sets activated_timestamp - schedule.activated_timestamp.
	 * 
	 * @param activated_timestamp
	 *            OffsetDateTime
	 */
	public void setActivated_timestamp(OffsetDateTime activated_timestamp) {
		this.activated_timestamp = activated_timestamp;
	}

	/**
	 * Gets all the categories in this schedule, by sequence order (from the
	 * schedule file). Note that there may be multiple categories of the same
	 * league ID.
	 * 
	 * @return TreeMap{@literal <}Integer, Category{@literal >}
	 */
	public TreeMap <Integer, Category> getCategories_by_sequence() {
		// The key is category sequence, so two categories with the same sequence keep only the
		// last one added.
		return categories_by_sequence;
	}

	/**
	 * Tests for availability of league.id in this schedule.
	 * 
	 * @param league_id int
	 * @return boolean
	 */

	public boolean league_available(int league_id) {
		return league_available.contains(league_id);
	}

	/**
	 * Gets all the categories in this schedule, by category.id.
	 * 
	 * @return TreeMap{@literal <}Integer, Category{@literal >}
	 */
	public TreeMap <Integer, Category> getCategories_by_id() {
		return categories_by_id;
	}

	/**
	 * Gets all the categories in this schedule, by category key.
	 * 
	 * @return TreeMap{@literal <}Category_Key, Category{@literal >}
	 */
	public TreeMap <Category_Key, Category> getCategories_by_key() {
		return categories_by_key;
	}

	/**
	 * Clears all category TreeMap structs to prepare for conversion of a new
	 * schedule file.
	 */
	public void clear_categories() {

		// Only category structures are cleared. Events and prop maps are cleared separately by
		// clear_events().
		league_available.clear();
		categories_by_id.clear();
		categories_by_sequence.clear();
		categories_by_key.clear();

	} // end of clear_categories

	/**
	 * Adds a new category to all category struct.
	 * 
	 * @param category
	 *            Category
	 */
	public void add_category(Category category) {

		// The three maps are overwritten on a repeated id, sequence or key, while league_available
		// keeps every league id seen.
		league_available.add(category.getLeague_id());
		categories_by_id.put(category.getId(), category);
		categories_by_sequence.put(category.getSequence(), category);
		categories_by_key.put(new Category_Key(category), category);

	} // end of add_category

	/**
	 * Gets all the events in this schedule, by event key event.date,
	 * event.number, event.extension.
	 * 
	 * @return TreeMap{@literal <}Event_Key, Event{@literal >}
	 */
	public TreeMap <Event_Key, Event> getEvents() {
		return events;
	}

	/**
	 * Gets all the events in this schedule, by event.id.
	 * 
	 * @return TreeMap{@literal <}Integer, Event{@literal >}
	 */
	public TreeMap <Integer, Event> getEvents_by_id() {
		return events_by_id;
	}

	/**
	 * Gets all the events in this schedule, by event key event.date,
	 * event.number, event.extension.
	 * 
	 * @return TreeMap{@literal <}Event_Key, Event{@literal >}
	 */
	public TreeMap <Event_Key, Event> getEvents_by_date_and_number() {
		return events_by_date_and_number;
	}

	/**
	 * Gets all the events in this schedule, by event.number
	 * 
	 * @return TreeMap{@literal <}Integer, Event{@literal >}
	 */
	public TreeMap <Integer, Event> getEvents_by_number() {
		return events_by_number;
	}

	/**
	 * Gets all the prop events in this schedule, by key event.date,
	 * event.number, event.extension.
	 * 
	 * @return TreeMap{@literal <}Event_Key, Event{@literal >}
	 */
	public TreeMap <Event_Key, Event> getProp_events() {
		return prop_events;
	}

	/**
	 * Gets all the prop events in this schedule, by key event.date,
	 * event.number, event.extension, event.prop_header.
	 * 
	 * @return TreeMap{@literal <}Event_Key, Event{@literal >}
	 */
	public TreeMap <Event_Key, Event> getProp_events_by_key() {
		return prop_events_by_key;
	}

	/**
	 * Gets all the prop events in this schedule, by key event.date,
	 * event.number, event.prop_header (extension zero in the key).
	 * 
	 * @return TreeMap{@literal <}Event_Key, Event{@literal >}
	 */
	public TreeMap <Event_Key, Event> getProp_events_by_name() {
		return prop_events_by_name;
	}

	/**
	 * Gets lines_sync for synchronized insert and update of lines in this
	 * schedule by other objects executing in multiple threads.
	 * 
	 * @return Object
	 */
	public Object get_lines_sync() {
		return lines_sync;
	}

	/**
	 * Gets all the odds lines in this schedule, by event line key.
	 * 
	 * @return TreeMap{@literal <}Event_Line_Key, Line{@literal >}
	 */
	public TreeMap <Event_Line_Key, Line> getLines() {
		// Returns the live map without locking. Callers that iterate or modify it should hold
		// get_lines_sync().
		return lines;
	}

	/**
	 * Gets a line for an event identified by an event line key.
	 * 
	 * @param event_line_key
	 *            Event_Line_Key
	 * @return Line
	 */
	public Line get_lines(Event_Line_Key event_line_key) {

		// return a line for an event identified by an event line key

		synchronized (lines_sync) {
			// Uses the same lock that get_lines_sync() hands out, so this read does not overlap a
			// locked insert or update.
			return lines.get(event_line_key);
		}

	} // end of get_lines

	/**
	 * Clears all event TreeMap structs to prepare for conversion of a new
	 * schedule file.
	 */
	public void clear_events() {

		// Emptying the four string-keyed maps makes the next getEvents_by_league_ID_and_name()
		// call rebuild them. event_category, lines, scores and subleagues are not cleared here.
		events.clear();
		events_by_id.clear();
		events_by_date_and_number.clear();
		events_by_number.clear();
		events_by_league_ID_and_name.clear();
		events_by_league_ID_and_name_no_date.clear();
		events_by_league_ID_and_names.clear();
		events_by_league_ID_and_names_no_date.clear();

		event_items_by_id.clear();
		event_items_by_number.clear();
		event_items_by_key.clear();

		prop_events.clear();
		prop_events_by_key.clear();
		prop_events_by_name.clear();
		prop_event_items_by_key.clear();

	} // end of clear_events

	/**
	 * Adds a new event to all event struct.
	 * 
	 * @param event
	 *            Event
	 * @param category
	 *            Category
	 */
	public void add_event(Event event, Category category) {

		// A positive extension marks a prop event. It goes only into the three prop maps and
		// event_category, never into events, events_by_id or events_by_number.
		if (event.getExtension() > 0) {
			Event_Key event_key = new Event_Key(event.getDate(), event.getNumber(), event.getExtension());

			prop_events.put(event_key, event);
			event_category.put(event_key, category);
			event_key = new Event_Key(event.getDate(), event.getNumber(), event.getExtension(), event.getProp_header());
			prop_events_by_key.put(event_key, event);
			// Extension is forced to 0 here, so props of the same date, number and header collapse
			// to the last one added.
			event_key = new Event_Key(event.getDate(), event.getNumber(), 0, event.getProp_header());
			prop_events_by_name.put(event_key, event);

		} else {

			Event_Key event_key = new Event_Key(event.getDate(), event.getNumber(), event.getExtension());
			events.put(event_key, event);
			events_by_id.put(event.getId(), event);
			event_category.put(event_key, category);
			// Keyed by number alone, so an event with the same number on another date replaces the
			// earlier one.
			events_by_number.put(event.getNumber(), event);
			events_by_date_and_number.put(new Event_Key(event.getDate(), event.getNumber(), event.getExtension()),
					event);

		}

	} // end of add_event

	/**
	 * Converts HDF parser object to schedule object.
	 * 
	 * @param hdf_parser
	 *            HDFparser object
	 * @return Schedule object
	 */
	public static Schedule convert_from_hdf(HDFparser hdf_parser) {

		// A static lock, so only one conversion runs at a time in the process. The static log
		// builder is also written only under it.
		synchronized (sync) {

			try {
				String function = "fenvetor.HDF.Schedule.convert_from_hdf";
				TreeSet <Integer> categories_processed = new TreeSet<>();
				// The parser output is serialized and parsed again so the rest of the method works
				// on an org.json object.
				String json_data = hdf_parser.create_json().toString();
				JSONObject json_object = new JSONObject(json_data);

				Schedule local_schedule = new Schedule();

				// Without a "schedule" entry the result is an empty Schedule, with id 0 and null
				// date and timestamps, rather than null.
				if (HDF_utils.exists(json_object, "schedule")) {

					JSONArray schedule_array = json_object.getJSONArray("schedule");
					// Only the first element of the schedule array is converted.
					JSONObject schedule_json = schedule_array.getJSONObject(0);

					local_schedule.clear_events();

					local_schedule.setId(schedule_json.getInt("schedule_id"));
					local_schedule.setDate(DateTimeUtils.parse_LocalDate_yyyymmdd(schedule_json.getString("schedule_date")));
					// Both timestamps are read as int epoch seconds and fixed to UTC, so values
					// outside the int range make getInt throw.
					local_schedule.setCreated_timestamp(OffsetDateTime.ofInstant(Instant.ofEpochSecond(schedule_json.getInt("created_timestamp")), ZoneOffset.UTC));
					local_schedule.setActivated_timestamp(OffsetDateTime.ofInstant(Instant.ofEpochSecond(schedule_json.getInt("activated_timestamp")), ZoneOffset.UTC));

					System.out.println(function + ":  activated timestamp (" + local_schedule.getActivated_timestamp() + ")");

					if (HDF_utils.exists(schedule_json, "category")) {

						JSONArray categories = schedule_json.getJSONArray("category");

						int number_of_categories = categories.length();
						JSONObject category;
						for (int i = 0; i < number_of_categories; i++) {

							category = categories.getJSONObject(i);
							local_schedule.get_schedule_category(local_schedule, category, categories_processed);

						}

					}

				}

				return local_schedule;

			} catch (Exception e) {
				Debug.print("Exception (" + e + ")");
				e.printStackTrace();
				Utils.write_to_file("schedule_error_HDF.txt", hdf_parser.getBuffer());
			}
			return null;
		}

	} // end of convert_from_hdf

	private void get_schedule_category(Schedule schedule, JSONObject category_json,
			TreeSet <Integer> categories_processed) {
		Category category = new Category();

		category.setId(GetJSONdata.json_getInt(category_json, "category_id"));
		category.setDate(GetJSONdata.json_getLocalDate(category_json, "category_date"));
		category.setEnd_date(GetJSONdata.json_getLocalDate(category_json, "category_end_date"));
		category.setLeague_id(GetJSONdata.json_getInt(category_json, "category_league_id"));
		category.setDescription(GetJSONdata.json_getString(category_json, "category_description"));
		// The JSON value is used as an index into Category_Type.values(). A negative value or one
		// past the last constant throws.
		category.setCategory_type(Category_Type.values()[GetJSONdata.json_getInt(category_json, "category_type")]);
		category.setHeader(GetJSONdata.json_getString(category_json, "category_header"));
		category.setSequence(GetJSONdata.json_getInt(category_json, "category_sequence"));
		category.setExclude(GetJSONdata.json_getBoolean(category_json, "category_exclude"));
		category.setOverride(GetJSONdata.json_getBoolean(category_json, "category_override"));

		// The category is fully read before this check. A repeated category id is then dropped
		// with all its events, so the first occurrence in the file wins.
		if (categories_processed.contains(category.getId())) {
			return;
		}
		categories_processed.add(category.getId());

		// add to schedule object
		schedule.add_category(category);
		Log.log(log, category.getHeader());
		
		if (HDF_utils.exists(category_json, "event")) {

			JSONArray category_event = category_json.getJSONArray("event");
			int number_of_events = category_event.length();

			JSONObject event_json;
			for (int i = 0; i < number_of_events; i++) {
				event_json = category_event.getJSONObject(i);
				get_category_events(schedule, category, event_json);

			}
		}

		// A league whose id differs from its parent league id is recorded as a subleague of that
		// parent. Otherwise it is a top-level league and is reported to its sport. Leagues unknown
		// to League.get_league are skipped.
		League current_league = League.get_league(category.getLeague_id());
		if (current_league != null) {
			if (current_league.getId() != current_league.getParent_league_id()) {
				League parent_league = League.get_league(current_league.getParent_league_id());
				add_to_subleagues(parent_league, current_league);
			} else {
				Sport sport = Sport.get_sport(current_league.getSport_id());
				sport.add_to_league_exists(current_league.getId());
			}
		}
	} // end of get_schedule_category
	
	/**
	 * The IN-GAME test here upper-cases the header and requires a space on both sides of the word.
	 * This differs from the test used when building the name maps.
	 */
	private void get_category_events(Schedule schedule, Category category, JSONObject event_json) {
		boolean in_game = category.getHeader().toUpperCase().contains(" IN-GAME ");

		Event event = new Event();

		event.setId(GetJSONdata.json_getInt(event_json, "event_id"));
		event.setDate(DateTimeUtils.parse_LocalDate_yyyymmdd(event_json.getString("event_date")));
		event.setNumber(GetJSONdata.json_getInt(event_json, "event_number"));
		event.setExtension(GetJSONdata.json_getInt(event_json, "extension"));
		event.setDouble_header(GetJSONdata.json_getInt(event_json, "double_header"));
		event.setParent_event_id(GetJSONdata.json_getInt(event_json, "parent_event_id"));
		event.setProp_header(GetJSONdata.json_getString(event_json, "event_header"));
		event.setExclude(GetJSONdata.json_getBoolean(event_json, "event_exclude"));
		event.setLeague_id(category.getLeague_id());
		event.setIn_game(in_game);

		String event_time_string = GetJSONdata.json_getString(event_json, "event_time");
		event.setTime(DateTimeUtils.parse_OffsetDateTime_yyyymmddhhmm_zzzz(event_time_string));
		// The TBA flag sits on the event-time object produced by setTime, so setTime must run
		// before it.
		event.getEvent_time().setTBA(GetJSONdata.json_getInt(event_json, "TBA") == 1);

		event.setNeutral(GetJSONdata.json_getInt(event_json, "event_neutral") == 1);
		event.setVenue_name(GetJSONdata.json_getString(event_json, "event_venue_name"));
		event.setCity_name(GetJSONdata.json_getString(event_json, "event_city_name"));

		Log.log(log, "    (" + event.getDate() + ")(" + event.getNumber() + ")(" + event.getTime() + ")");
		// Items are attached before the event is added to the category and schedule, so they are
		// complete when it becomes visible there.
		if (HDF_utils.exists(event_json, "event_item")) {
			JSONArray event_items = event_json.getJSONArray("event_item");
			int number_of_event_items = event_items.length();
			for (int i = 0; i < number_of_event_items; i++) {
				JSONObject event_item_json = event_items.getJSONObject(i);
				get_event_items(schedule, event, event_item_json);
			}
		}
		category.add_event(event);

		// add to schedule object
		add_event(event, category);

	} // end of get_category_events

	private void get_event_items(Schedule schedule, Event event, JSONObject event_item_json) {
		Event_Item event_item = new Event_Item();

		event_item.setId(GetJSONdata.json_getInt(event_item_json, "event_item_id"));
		event_item.setSequence(GetJSONdata.json_getInt(event_item_json, "sequence"));
		event_item.setLT_id(GetJSONdata.json_getInt(event_item_json, "LT_id"));
		event_item.setLT_count(GetJSONdata.json_getInt(event_item_json, "LT_count"));
		event_item.setLTP_id(GetJSONdata.json_getInt(event_item_json, "LTP_id"));
		event_item.setLP_id(GetJSONdata.json_getInt(event_item_json, "LP_id"));
		event_item.setP_id(GetJSONdata.json_getInt(event_item_json, "P_id"));
		event_item.setLT_timestamp(GetJSONdata.json_getTimestamp(event_item_json, "LT_timestamp"));
		event_item.setTeam_name(GetJSONdata.json_getString(event_item_json, "team_name"));
		event_item.setTeam_abbr(GetJSONdata.json_getString(event_item_json, "team_abbr"));
		event_item.setTeam_first_name(GetJSONdata.json_getString(event_item_json, "team_first_name"));
		event_item.setTeam_nickname(GetJSONdata.json_getString(event_item_json, "team_nickname"));
		event_item.setTeam_full_name(GetJSONdata.json_getString(event_item_json, "team_full_name"));

		event_item.setPrevious_pitcher(GetJSONdata.json_getString(event_item_json, "previous_pitcher"));
		event_item.setPitcher_display_name(GetJSONdata.json_getString(event_item_json, "pitcher_display_name"));
		event_item.setPitcher_first_name(GetJSONdata.json_getString(event_item_json, "pitcher_first_name"));
		event_item.setPitcher_last_name(GetJSONdata.json_getString(event_item_json, "pitcher_last_name"));
		event_item.setPitcher_left_handed(GetJSONdata.json_getBoolean(event_item_json, "pitcher_left_handed"));
		event_item.setPitching_change(GetJSONdata.json_getBoolean(event_item_json, "pitching_change"));

		event_item.setProp_id(GetJSONdata.json_getInt(event_item_json, "prop_id"));
		event_item.setProp_count(GetJSONdata.json_getInt(event_item_json, "prop_count"));
		event_item.setProp_name(GetJSONdata.json_getString(event_item_json, "prop_name"));
		event_item.setProp_timestamp(GetJSONdata.json_getTimestamp(event_item_json, "prop_timestamp"));

		event_item.setEvent_id(event.getId());

		event.add_event_item(event_item);

		// Items of every event, prop or not, are keyed by date, number, extension and prop name.
		// An item with the same four values as an earlier one replaces it in both key maps.
		Event_Item_Key event_item_key = new Event_Item_Key(event.getDate(), event.getNumber(), event.getExtension(),
				event_item.getProp_name());

		event_items_by_id.put(event_item.getId(), event_item);
		// The key is the arithmetic sum of event number and item sequence. For example, event 101
		// with sequence 2 gives 103, as does event 102 with sequence 1. Pairs with the same sum
		// share one entry, and the later put replaces the earlier.
		event_items_by_number.put(event.getNumber() + event_item.getSequence(), event_item);
		event_items_by_key.put(event_item_key, event_item);

		Log.log(log, "        (" + event_item.getSequence() + ")(" + event_item.getTeam_name() + ")("
				+ event_item.getProp_name() + ")");

		// add to schedule object

		schedule.getProp_event_items_by_key().put(event_item_key, event_item);

	} // end of get_event_items

	/**
	 * Clears all score TreeMap structs to prepare for conversion of a new
	 * schedule file.
	 */
	public void clear_score_maps() {

		scores_by_id.clear();
		scores_by_event_id.clear();

	} // end of clear_score_maps

	/**
	 * Adds an Event_Score.
	 * 
	 * @param event_score
	 *            Event_Score
	 */
	public void add_event_score(Event_Score event_score) {

		// A score without an event is kept only in scores_by_id. A second score for the same event
		// replaces the first in scores_by_event_id.
		scores_by_id.put(event_score.getId(), event_score);
		if (event_score.getEvent() != null) {
			scores_by_event_id.put(event_score.getEvent().getId(), event_score);
		}

	} // end of add_event_score

	/**
	 * Gets scores_by_id.
	 * 
	 * @return TreeMap{@literal <}Integer, Event_Score{@literal >} scores_by_id
	 */
	public TreeMap <Integer, Event_Score> getScores_by_id() {
		return scores_by_id;
	}

	/**
	 * Gets scores_by_event_id.
	 * 
	 * @return TreeMap{@literal <}Integer, Event_Score{@literal >}
	 */
	public TreeMap <Integer, Event_Score> getScores_by_event_id() {
		return scores_by_event_id;
	}

	/**
	 * Gets prop_event_items_by_key.
	 * 
	 * @return TreeMap{@literal <}Event_Item_Key, Event_Item{@literal >}
	 */
	public TreeMap <Event_Item_Key, Event_Item> getProp_event_items_by_key() {
		return prop_event_items_by_key;
	}

	/**
	 * Returns events_by_league_ID_and_name TreeMap. First call of function that
	 * accesses events_by_league_ID_and_name (all others in this class call this function)
	 * sets events_by_league_ID_and_name and the related TreeMaps from all events.
	 * key = league ID|date|side index|double header|team name or prop name of the
	 * event item on that side, value = event instance.
	 * 
	 * 
	 * @return <code>TreeMap{@literal <}String, Event{@literal >}</code>
	 */
	public TreeMap <String, Event> getEvents_by_league_ID_and_name() {

		// The first call of this or the three related getters builds all four string-keyed maps
		// from events. They are rebuilt only after clear_events() empties them. Each getter locks
		// this map, so a build and the reads of the other maps cannot interleave.
		synchronized (events_by_league_ID_and_name) {

			// Only events with extension zero or below are walked, because add_event puts events
			// with a positive extension only into the prop maps.
			if (events_by_league_ID_and_name.isEmpty() && !events.isEmpty()) {

				for (Event event : events.values()) {
					Event_Key event_key = new Event_Key(event.getDate(), event.getNumber(), event.getExtension());

					// The category was stored by add_event under the same date, number and
					// extension key. Headers containing "IN-GAME" (case-sensitive, no surrounding
					// spaces) are left out of every key map.
					Category category = event_category.get(event_key);
					if (!category.getHeader().contains("IN-GAME")) {
						String date_string = DateTimeUtils.get_date_string(event.getDate());
						int league_id = event.getLeague_id();
						int soccer_league_id = 0;

						League league = League.get_league(league_id);
						// When the league's sport id is 5, every key below is also written a
						// second time with 9 in place of the league id. A league not loaded
						// keeps the event's own league id.
						if (league != null && league.getSport_id() == fenvetor.data.Sport.SOCCER) {
							soccer_league_id = fenvetor.data.League.SOCCER;
						}

						// For any league type other than 8, keys use the main league id rather
						// than the event's own league id.
						if (league != null && league.getLeague_type_id() != fenvetor.data.League_Type.SERIES_PRICE) {
							league_id = league.getMain_league_id();
						}

						int i = 0;
						String double_header = "";
						int dh = 0;
						// The double header value becomes a "|1" or "|2" segment in every key. Any
						// other value adds no segment and starts the collision counter at 0.
						if (event.getDouble_header() == 2) {
							dh = 2;
							double_header = "|2";
						} else if (event.getDouble_header() == 1) {
							dh = 1;
							double_header = "|1";
						}
						// Items 0 and 1 are taken as away and home. Events with fewer than two
						// items, or with either item lacking a league team, get no team-pair keys.
						if (event.getEvent_items().size() >= 2) {
							Event_Item away_event_item = event.getEvent_items().get(0);
							Event_Item home_event_item = event.getEvent_items().get(1);
							Event_Item_League_Team away_event_item_league_team = away_event_item.getEvent_item_league_team();
							Event_Item_League_Team home_event_item_league_team = home_event_item.getEvent_item_league_team();
							if (away_event_item_league_team != null
									&& home_event_item_league_team != null) {
								League_Team away_league_team = away_event_item_league_team.getLeague_team();
								League_Team home_league_team = home_event_item_league_team.getLeague_team();
								String key = league_id + "|" + date_string + double_header + "|"
										+ away_league_team.getName() + "|" + home_league_team.getName();
								String key_no_date = league_id + double_header + "|" + away_league_team.getName() + "|"
										+ home_league_team.getName();
								// on a key collision, bump the double header number until the key is free
								while (true) {
									if (events_by_league_ID_and_names.get(key) == null) {
										events_by_league_ID_and_names.put(key, event);
										events_by_league_ID_and_names_no_date.put(key_no_date, event);
										if (soccer_league_id != 0) {
											key = soccer_league_id + "|" + date_string + double_header + "|"
													+ away_league_team.getName() + "|" + home_league_team.getName();
											key_no_date = soccer_league_id + double_header + "|"
													+ away_league_team.getName() + "|" + home_league_team.getName();
											events_by_league_ID_and_names.put(key, event);
											events_by_league_ID_and_names_no_date.put(key_no_date, event);
										}
										break;
									}
									// For example, if "12|d|A|B" is taken, the next try is
									// "12|d|2|A|B", then "12|d|3|A|B". The loop always ends,
									// because each pass tries a new suffix. The bumped
									// double_header also carries into the per-side keys built
									// below.
									if (dh == 0) {
										dh = 2;
									} else {
										dh++;
									}
									double_header = "|" + dh;
									key = league_id + "|" + date_string + double_header + "|"
											+ away_league_team.getName() + "|" + home_league_team.getName();
									key_no_date = league_id + double_header + "|" + away_league_team.getName() + "|"
											+ home_league_team.getName();
								}
							}
						}
						// i is the item's position in iteration order (0, 1, ...). Each non-null
						// name variant is written with and without the date. A later event
						// producing the same string replaces the earlier one, with no collision
						// bump here.
						for (Event_Item event_item : event.getEvent_items().values()) {
							if (event_item.getTeam_name() != null) {
								String key = league_id + "|" + date_string + "|" + i + double_header + "|"
										+ event_item.getTeam_name();
								events_by_league_ID_and_name.put(key, event);
								if (soccer_league_id != 0) {
									key = soccer_league_id + "|" + date_string + "|" + i + double_header + "|"
											+ event_item.getTeam_name();
									events_by_league_ID_and_name.put(key, event);
								}
								key = league_id + "|" + i + double_header + "|" + event_item.getTeam_name();
								events_by_league_ID_and_name_no_date.put(key, event);
								if (soccer_league_id != 0) {
									key = soccer_league_id + "|" + i + double_header + "|" + event_item.getTeam_name();
									events_by_league_ID_and_name_no_date.put(key, event);
								}
							}

							if (event_item.getTeam_full_name() != null) {
								String key = league_id + "|" + date_string + "|" + i + double_header + "|"
										+ event_item.getTeam_full_name();
								events_by_league_ID_and_name.put(key, event);
								if (soccer_league_id != 0) {
									key = soccer_league_id + "|" + date_string + "|" + i + double_header + "|"
											+ event_item.getTeam_full_name();
									events_by_league_ID_and_name.put(key, event);
								}
								key = league_id + "|" + i + double_header + "|" + event_item.getTeam_full_name();
								events_by_league_ID_and_name_no_date.put(key, event);
								if (soccer_league_id != 0) {
									key = soccer_league_id + "|" + i + double_header + "|"
											+ event_item.getTeam_full_name();
									events_by_league_ID_and_name_no_date.put(key, event);
								}
							}

							if (event_item.getTeam_first_name() != null) {
								String key = league_id + "|" + date_string + "|" + i + double_header + "|"
										+ event_item.getTeam_first_name();
								events_by_league_ID_and_name.put(key, event);
								if (soccer_league_id != 0) {
									key = soccer_league_id + "|" + date_string + "|" + i + double_header + "|"
											+ event_item.getTeam_first_name();
									events_by_league_ID_and_name.put(key, event);
								}
								key = league_id + "|" + i + double_header + "|" + event_item.getTeam_first_name();
								events_by_league_ID_and_name_no_date.put(key, event);
								if (soccer_league_id != 0) {
									key = soccer_league_id + "|" + i + double_header + "|"
											+ event_item.getTeam_first_name();
									events_by_league_ID_and_name_no_date.put(key, event);
								}
							}

							if (event_item.getTeam_nickname() != null) {
								String key = league_id + "|" + date_string + "|" + i + double_header + "|"
										+ event_item.getTeam_nickname();
								events_by_league_ID_and_name.put(key, event);
								if (soccer_league_id != 0) {
									key = soccer_league_id + "|" + date_string + "|" + i + double_header + "|"
											+ event_item.getTeam_nickname();
									events_by_league_ID_and_name.put(key, event);
								}
								key = league_id + "|" + i + double_header + "|" + event_item.getTeam_nickname();
								events_by_league_ID_and_name_no_date.put(key, event);
								if (soccer_league_id != 0) {
									key = soccer_league_id + "|" + i + double_header + "|"
											+ event_item.getTeam_nickname();
									events_by_league_ID_and_name_no_date.put(key, event);
								}
							}

							if (event_item.getProp_name() != null) {
								String key = league_id + "|" + date_string + "|" + i + double_header + "|"
										+ event_item.getProp_name();
								events_by_league_ID_and_name.put(key, event);
								if (soccer_league_id != 0) {
									key = soccer_league_id + "|" + date_string + "|" + i + double_header + "|"
											+ event_item.getProp_name();
									events_by_league_ID_and_name.put(key, event);
								}
								key = league_id + "|" + i + double_header + "|" + event_item.getProp_name();
								events_by_league_ID_and_name_no_date.put(key, event);
								if (soccer_league_id != 0) {
									key = soccer_league_id + "|" + i + double_header + "|"
											+ event_item.getProp_name();
									events_by_league_ID_and_name_no_date.put(key, event);
								}
							}

							i++;
						}

					}

				}

			}

			return events_by_league_ID_and_name;
		}

	} // end of getEvents_by_league_ID_and_name

	/**
	 * Returns events_by_league_ID_and_name_no_date TreeMap. key = league ID|
	 * side index|double header|team name or prop name of the event item on that
	 * side, value = event instance.
	 * 
	 * 
	 * @return <code>TreeMap{@literal <}String, Event{@literal >}</code>
	 */
	public TreeMap <String, Event> getEvents_by_league_ID_and_name_no_date() {

		synchronized (events_by_league_ID_and_name) {

			getEvents_by_league_ID_and_name();

			return events_by_league_ID_and_name_no_date;
		}

	} // end of getEvents_by_league_ID_and_name_no_date

	/**
	 * Returns events_by_league_ID_and_names TreeMap. key = league ID|date|
	 * double header|away team name|home team name, value = event instance.
	 * 
	 * 
	 * @return <code>TreeMap{@literal <}String, Event{@literal >}</code>
	 */
	public TreeMap <String, Event> getEvents_by_league_ID_and_names() {

		synchronized (events_by_league_ID_and_name) {

			getEvents_by_league_ID_and_name();

			return events_by_league_ID_and_names;
		}

	} // end of getEvents_by_league_ID_and_names

	/**
	 * Returns events_by_league_ID_and_names_no_date TreeMap. key = league ID|
	 * double header|away team name|home team name, value = event instance.
	 * 
	 * 
	 * @return <code>TreeMap{@literal <}String, Event{@literal >}</code>
	 */
	public TreeMap <String, Event> getEvents_by_league_ID_and_names_no_date() {

		synchronized (events_by_league_ID_and_name) {

			getEvents_by_league_ID_and_name();

			return events_by_league_ID_and_names_no_date;
		}

	} // end of getEvents_by_league_ID_and_names_no_date

	/**
	 * Gets event by event.number.
	 * 
	 * 
	 * @return <code>Event</code>
	 */
	public Event get_event_by_number(int number) {

		return events_by_number.get(number);

	} // end of get_event_by_number

	/**
	 * Gets event_item by event_item.id.
	 * 
	 * 
	 * @return <code>Event_Item</code>
	 */
	public Event_Item get_event_item_by_id(int id) {

		return event_items_by_id.get(id);

	} // end of get_event_item_by_id

	/**
	 * Gets event_items_by_id.
	 * 
	 * 
	 * @return <code>TreeMap{@literal <}Integer, Event_Item{@literal >}</code>
	 */
	public TreeMap <Integer, Event_Item> getEvent_items_by_id() {
		return event_items_by_id;
	}

	/**
	 * Adds parent league subleague.
	 * 
	 * @param league League
	 * @param subleague League
	 */
	public void add_to_subleagues(League league, League subleague) {

		// The container for a parent league is created on its first subleague. Later subleagues
		// are appended to it.
		Subleagues local_subleagues = subleagues.get(league.getId());
		if (null == local_subleagues) {

			local_subleagues = new Subleagues();
			subleagues.put(league.getId(), local_subleagues);
		}

		local_subleagues.subleagues.add(subleague);

	}

	/**
	 * Gets subleagues for a parent league.
	 * 
	 * @param league_id int
	 * @return Subleagues
	 */
	
	public Subleagues getSubleagues(int league_id) {

		// Returns null when the league has no recorded subleagues.
		return subleagues.get(league_id);

	}

} // end of class Schedule
