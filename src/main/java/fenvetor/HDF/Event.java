/*
 * Models one event with its number, extension, time, venue, score, event items and betting lines.
 * Event items are kept by sequence and by id through add_event_item. add_line files each line both
 * in a flat map and in a grid of Period_Lines keyed by period, opener and sportsbook, whose array
 * slots are picked by line type and sequence. setScore derives an Event_Score with away and home
 * items from a Score, and convert_from_hdf fills an event from HDFparser JSON through the setters.
 */
package fenvetor.HDF;

import fenvetor.DateTimeUtils;
import fenvetor.HDF.parser.HDFparser;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public
class Event
{
	private
	int id;

	private
	LocalDate date;

	private
	int number;

	private
	int extension;

	private
	int double_header;

	private
	int parent_event_id;

	/**
	 * Only the id is stored; getLeague looks the League up again on each call, and setLeague keeps
	 * just the given league's id.
	 */
	private
	int league_id;

	private
	String prop_header;

	private
	boolean in_game;

	private
	boolean exclude;

	private
	Event_Time event_time;

	private
	Event_Score event_score;

	/**
	 * Created lazily by the venue setters; the venue getters return false or null while it is
	 * absent.
	 */
	private
	Event_Venue  event_venue;

	private
	Score score;

	private
	Integer bet_random_percentage;

	private
	Integer bet_random_amount;

	/**
	 * Keyed by item sequence; event_items_by_id holds the same items keyed by id.
	 */
	private final
	TreeMap <Integer, Event_Item> event_items = new TreeMap <> ();

	private final
	TreeMap <Integer, Event_Item> event_items_by_id = new TreeMap <> ();

	/**
	 * Every line passed to add_line lands here, even when its slot in the Period_Lines grid could
	 * not be filled.
	 */
	private final
	TreeMap <Event_Line_Key, Line> lines = new TreeMap <> ();

	/**
	 * Keyed by period id; each Sportsbook_Lines holds an array of maps from sportsbook id to
	 * Period_Lines, indexed by openers_index.
	 */
	private final
	TreeMap <Integer, Sportsbook_Lines> sportsbook_lines_map = new TreeMap <> ();



	@Override
	public
	String toString()
	{
		return "Event: id (" + id
				 + ") date (" + DateTimeUtils.get_date_string (date)
				 + ") number (" + number + ") extension (" + extension
				 + ") time ("
				 + (event_time == null ? "" : DateTimeUtils.get_date_time_string (event_time.getTime ()))
				 + ") double_header (" + double_header + ") prop_header (" + prop_header
				 + ") exclude (" + exclude + ") in_game (" + in_game + ")";
	}



	public static
	Event factory()
	{
		return new Event ();
	}



	public
	int getId()
	{
		return id;
	}



	public
	void setId(int id)
	{
		this.id = id;
	}



	public
	LocalDate getDate()
	{
		return date;
	}



	public
	void setDate(LocalDate date)
	{
		this.date = date;
	}



	public
	int getNumber()
	{
		return number;
	}



	public
	void setNumber(int number)
	{
		this.number = number;
	}



	public
	int getExtension()
	{
		return extension;
	}



	public
	void setExtension(int extension)
	{
		this.extension = extension;
	}



	public
	int getDouble_header()
	{
		return double_header;
	}



	public
	void setDouble_header(int double_header)
	{
		this.double_header = double_header;
	}



	public
	int getParent_event_id()
	{
		return parent_event_id;
	}



	public
	void setParent_event_id(int parent_event_id)
	{
		this.parent_event_id = parent_event_id;
	}



	public int getLeague_id()
	{
		return league_id;
	}



	public
	void setLeague_id(int league_id)
	{
		this.league_id = league_id;
	}



	public
	League getLeague()
	{
		return League.get_league (league_id);
	}



	public
	void setLeague(League league)
	{
		league_id = league.getId ();
	}



	public
	OffsetDateTime getTime()
	{
		// Throws NullPointerException when no time has been set, since event_time starts null.
		return event_time.getTime ();
	}



	public
	void setTime(OffsetDateTime time)
	{
		// Each call makes a new Event_Time stamped with the current moment rather than updating
		// the old one.
		event_time = new Event_Time ();
		event_time.setTime (time);
		event_time.setTimestamp (OffsetDateTime.now ());
	}



	public
	boolean isIn_game()
	{
		return in_game;
	}

	public
	void setIn_game(boolean in_game)
	{
		this.in_game = in_game;
	}



public
boolean isCircled()
{
	// Constant false; no field backs this flag.
	return false;
}



public
boolean isNeutral()
{
	return (event_venue == null)
			? false
			: event_venue.isNeutral ();
}



public
void setNeutral(boolean neutral)
{
	if (event_venue == null)
	{
		event_venue = new Event_Venue ();
	}
	event_venue.setNeutral (neutral);
}




	public
	Event_Time getEvent_time()
	{
		return event_time;
	}



	public
	void setEvent_time(Event_Time event_time)
	{
		this.event_time = event_time;
	}



	public
	Event_Venue getEvent_venue()
	{
		return event_venue;
	}



	public
	void setEvent_venue(Event_Venue event_venue)
	{
		this.event_venue = event_venue;
	}



	public
	Event_Score getEvent_score()
	{
		return event_score;
	}



	public
	void setEvent_score(Event_Score event_score)
	{
		this.event_score = event_score;
	}



	public
	String getVenue_name()
	{
		return (event_venue == null)
				? null
				: event_venue.getVenue_name ();
	}



	public
	void setVenue_name(String venue_name)
	{
		if (event_venue == null)
		{
			event_venue = new Event_Venue ();
		}
		event_venue.setVenue_name (venue_name);
	}



	public
	String getCity_name()
	{
		return (event_venue == null)
				? null
				: event_venue.getCity_name ();
	}



	public
	void setCity_name(String city_name)
	{
		if (event_venue == null)
		{
			event_venue = new Event_Venue ();
		}
		event_venue.setCity_name (city_name);
	}






	public
	String getProp_header()
	{
		return prop_header;
	}



	public
	void setProp_header(String prop_header)
	{
		this.prop_header = prop_header;
	}



	public
	Integer getBet_random_percentage()
	{
		return bet_random_percentage;
	}



	public
	void setBet_random_percentage(Integer bet_random_percentage)
	{
		this.bet_random_percentage = bet_random_percentage;
	}



	public
	Integer getBet_random_amount()
	{
		return bet_random_amount;
	}



	public
	void setBet_random_amount(Integer bet_random_amount)
	{
		this.bet_random_amount = bet_random_amount;
	}



	public
	TreeMap <Integer, Event_Item> getEvent_items()
	{
		return event_items;
	}



	public
	TreeMap <Integer, Event_Item> getEvent_items_by_id()
	{
		return event_items_by_id;
	}



	public
	void clear_event_items()
	{
		event_items.clear ();
		event_items_by_id.clear ();
	}



	public
	void add_event_item(Event_Item event_item)
	{
		// A second item with an existing sequence or id replaces the earlier one in that map only,
		// so the two maps can then hold different items.
		event_items.put (event_item.getSequence (), event_item);
		event_items_by_id.put (event_item.getId (), event_item);
	}



	public
	Score getScore()
	{
		return score;
	}



	public
	void setScore(Score score)
	{
		// score must be non-null, since its fields are copied right below.
		this.score = score;

		// A new Event_Score replaces any earlier one on every call, so score items never
		// accumulate across calls.
		event_score = new Event_Score ();
		event_score.setEvent (this);
		event_score.setStatus1 (this.score.getStatus1 ());
		event_score.setStatus2 (this.score.getStatus2 ());
		event_score.setStatus0 (this.score.getStatus0 ());
		event_score.setStatus1_timestamp (this.score.getStatus1_timestamp ());
		event_score.setStatus2_timestamp (this.score.getStatus2_timestamp ());
		event_score.setStatus0_timestamp (this.score.getStatus0_timestamp ());
		event_score.setAway_possession (this.score.getAway_possession ());

		var away_event_score_item = new Event_Score_Item ();
		away_event_score_item.setScore (this.score.getAway_score ());
		away_event_score_item.setAddendum (this.score.getAway_addendum ());
		away_event_score_item.setTimestamp (this.score.getAway_score_timestamp ());
		away_event_score_item.setEvent_score (event_score);
		// Away is sequence 0 and home is sequence 1, the same order in which they are added to the
		// item list.
		away_event_score_item.setSequence (0);

		var home_event_score_item = new Event_Score_Item ();
		home_event_score_item.setScore (this.score.getHome_score ());
		home_event_score_item.setAddendum (this.score.getHome_addendum ());
		home_event_score_item.setTimestamp (this.score.getHome_score_timestamp ());
		home_event_score_item.setEvent_score (event_score);
		home_event_score_item.setSequence (1);

		event_score.getEvent_score_items ().add (away_event_score_item);
		event_score.getEvent_score_items ().add (home_event_score_item);
	}



	public
	boolean isExclude()
	{
		return exclude;
	}



	public
	void setExclude(boolean exclude)
	{
		this.exclude = exclude;
	}



	public
	void add_line(Event_Line_Key event_line_key,
			Line line, int openers_index
	             )
	{
		String function = "HDF.Event.add_line";
		lines.put (event_line_key, line);

		// The first line for a period creates its Sportsbook_Lines, and later lines for that
		// period reuse it.
		var sportsbook_lines = sportsbook_lines_map.get (line.getPeriod_id ());
		if (sportsbook_lines == null)
		{
			sportsbook_lines = new Sportsbook_Lines ();
			sportsbook_lines_map.put (line.getPeriod_id (), sportsbook_lines);
		}
		// openers_index selects which of the period_lines maps is used and must lie inside that
		// array; unlike the slot writes below, an index outside it is not caught here.
		var period_lines = sportsbook_lines.period_lines[openers_index].get (line.getSportsbook_id ());
		if (period_lines == null)
		{
			// events with an extension size their line arrays by the number of event items
			period_lines = (extension == 0)
					? new Period_Lines ()
					: new Period_Lines (event_items.size ());
			// The Period_Lines just created is sized from event_items at this moment, so event
			// items added after the first line for this period, opener and sportsbook do not
			// enlarge it.
			period_lines.period = Period.get_period (line.period_id);
			sportsbook_lines.period_lines[openers_index].put (line.getSportsbook_id (), period_lines);
		}
		try
		{
			// TOTAL fills a single slot and ignores sequence; every other handled type writes the
			// array slot at the line's sequence, replacing any earlier line there, and other types
			// are stored only in lines.
			switch (line.getType ())
			{
				case TOTAL:
				{
					period_lines.event_total = line;
					break;
				}
				case ML:
				{
					period_lines.event_item_ml[line.getSequence ()] = line;
					break;
				}
				case ML3way:
				{
					period_lines.event_3_way_ml[line.getSequence ()] = line;
					break;
				}
				case SPREAD:
				{
					period_lines.event_item_spread[line.getSequence ()] = line;
					break;
				}
				case TT:
				{
					period_lines.event_item_team_total[line.getSequence ()] = line;
					break;
				}
				case STRING_spread_or_total:
				{
					period_lines.event_item_string_spread[line.getSequence ()] = line;
					break;
				}
				case STRING_ML:
				{
					period_lines.event_item_string_ML[line.getSequence ()] = line;
					break;
				}
				default:
				{
					break;
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// A sequence outside the chosen array is logged with the item count and then skipped;
			// the line stays in lines.
			System.out.println (function + ":  number (" + number + ") extension (" + extension
									    + ") ei-size (" + event_items.size () + ") line ("
									    + line + ")"
					   );
			e.printStackTrace ();
		}
	}



	public
	TreeMap <Event_Line_Key, Line> getLines()
	{
		return lines;
	}



	public
	TreeMap <Integer, Sportsbook_Lines> getSportsbook_lines_map()
	{
		return sportsbook_lines_map;
	}



	public static
	Event convert_from_hdf(HDFparser hdf_parser)
	{
		Event local_event = Event.factory ();

		// Only the first element of events is read; with no events key or no event array, the
		// default-valued event is returned.
		String      json_data = hdf_parser.create_json ().toString ();
		JSONObject  json_object = new JSONObject (json_data);
		if (HDF_utils.exists (json_object, "events"))
		{
			JSONArray main_array = json_object.getJSONArray ("events");
			JSONObject main_json = main_array.getJSONObject (0);
			if (HDF_utils.exists (main_json, "event"))
			{
				JSONArray events_array = main_json.getJSONArray ("event");
				int number_of_events = events_array.length ();
				// Each element overwrites the same event, so the last element's values win.
				for (int i = 0; i < number_of_events; i++)
				{
					JSONObject event_json = events_array.getJSONObject (i);

					local_event.setId (GetJSONdata.json_getInt    (event_json, "id"));
					local_event.setLeague_id (GetJSONdata.json_getInt    (event_json, "league_id"));
					// Replaces the id just set with the id of the converted data-layer league for
					// that id.
					local_event.setLeague (fenvetor.data.League.get_league (local_event.league_id).toHDF ());
					local_event.setDate (GetJSONdata.json_getLocalDate_from_epoch (event_json, "date"));
					// This goes through setTime, so event_time gets a timestamp of the current
					// moment rather than one from the JSON.
					local_event.setTime (GetJSONdata.json_getTimestamp (event_json, "time"));
					local_event.setNumber (GetJSONdata.json_getInt    (event_json, "game_number"));
					local_event.setExtension (GetJSONdata.json_getInt    (event_json, "extension"));
					local_event.setDouble_header (GetJSONdata.json_getInt    (event_json, "double_header"));
					local_event.setExclude (GetJSONdata.json_getBoolean (event_json, "exclude"));
					local_event.setIn_game (GetJSONdata.json_getBoolean (event_json, "in_game"));
				}
			}
		}
		return local_event;
	}



}
