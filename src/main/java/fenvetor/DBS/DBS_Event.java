/*
 * Holds one scheduled event with its league, dates and flags, three per-event TreeMaps for events,
 * teams and props, and two static indexes over all events. add_event registers an event by id and
 * by a date-plus-number key built in getKey, so start_date and number must be set before it is
 * called. Changing either of them later leaves the entry under the old key. clear_maps empties
 * only the static indexes, not each event's own maps, which are handed out live and filled by
 * callers.
 */
package fenvetor.DBS;

import fenvetor.DateTimeUtils;
import fenvetor.data.Event;
import fenvetor.data.League;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.TreeMap;

public class DBS_Event
{
  /**
   * Static and shared; a later event with the same id replaces the earlier one.
   */
  private static final TreeMap<Integer, DBS_Event> event_by_id = new TreeMap<>();
  /**
   * Keyed by getKey, so two events on the same start date with the same number collide and the
   * later one wins.
   */
  private static final TreeMap<String, DBS_Event> event_by_date_number = new TreeMap<>();
  private int id;
  private int number;
  private int group_id;
  private League league;
  private int DBS_league_id;
  private int DBS_subleague_id;
  private int next_event_number;
  private LocalDate scheduled_date;
  private OffsetDateTime scheduled_time;
  private LocalDate start_date;
  private OffsetDateTime start_time;
  /**
   * Kept as a String, unlike the start and scheduled dates, which are LocalDate.
   */
  private String next_event_date;
  private boolean in_game;
  private boolean circled;
  private boolean for_prop;
  private boolean added_game;
  private boolean extra_game;
  private boolean series_price;
  private boolean tba;
  
  // indexed by Event number
  private final TreeMap<Integer, Event> events = new TreeMap<>();
  // indexed by Team sequence number
  private final TreeMap<Integer, DBS_Event_Team> teams = new TreeMap<>();
  // indexed by Prop sequence number
  private final TreeMap<Integer, DBS_Prop> props = new TreeMap<>();
  
  public DBS_Event()
  {
    super();
  }
  
  @Override
  public String toString()
  {
    return "DBS_Event:  ID " + id +
          " League " + DBS_league_id +
          " Subleague " + DBS_subleague_id +
          " Date " + start_date + 
          " Number " + number;
  }
  
  public int getId()
  {
    return id;
  }
  
  public void setId(int id)
  {
    this.id = id;
  }
  
  public int getNumber()
  {
    return number;
  }
  
  public void setNumber(int number)
  {
    this.number = number;
  }
  
  public League getLeague()
  {
    return league;
  }

  public void setLeague(League league)
  {
    this.league = league;
  }

  public int getDBS_league_id()
  {
    return DBS_league_id;
  }
  
  public void setDBS_league_id(int DBS_league_id)
  {
    this.DBS_league_id = DBS_league_id;
  }
  
  public int getDBS_subleague_id()
  {
    return DBS_subleague_id;
  }
  
  public void setDBS_subleague_id(int DBS_subleague_id)
  {
    this.DBS_subleague_id = DBS_subleague_id;
  }
  
  public LocalDate getScheduled_date()
  {
    return scheduled_date;
  }

  public void setScheduled_date(LocalDate scheduled_date)
  {
    this.scheduled_date = scheduled_date;
  }

  public LocalDate getStart_date()
  {
    return start_date;
  }

  public void setStart_date(LocalDate start_date)
  {
    this.start_date = start_date;
  }
  
  /**
   * Fills the same field as the LocalDate overload, parsing the text through
   * DateTimeUtils.get_date.
   */
  public void setStart_date(String start_date)
  {
    this.start_date = DateTimeUtils.get_date(start_date);
  }

  public OffsetDateTime getStart_time()
  {
    return start_time;
  }

  public void setStart_time(OffsetDateTime start_time)
  {
    this.start_time = start_time;
  }

  /**
   * Returns the live map; callers add entries under whatever key they choose.
   */
  public TreeMap<Integer, DBS_Event_Team> getTeams()
  {
    return teams;
  }
  
  public TreeMap<Integer, DBS_Prop> getProps()
  {
    return props;
  }
  
  public int getNext_event_number()
  {
    return next_event_number;
  }
  
  public void setNext_event_number(int next_event_number)
  {
    this.next_event_number = next_event_number;
  }
  
  public boolean isIn_game()
  {
    return in_game;
  }
  
  public void setIn_game(boolean in_game)
  {
    this.in_game = in_game;
  }
  
  public boolean isCircled()
  {
    return circled;
  }
  
  public void setCircled(boolean circled)
  {
    this.circled = circled;
  }
  
  public boolean isFor_prop()
  {
    return for_prop;
  }
  
  public void setFor_prop(boolean for_prop)
  {
    this.for_prop = for_prop;
  }
  
  public boolean isTBA()
  {
    return tba;
  }
  
  public void setTBA(boolean tba)
  {
    this.tba = tba;
  }
  
  public boolean isAdded_game()
  {
    return added_game;
  }

  public void setAdded_game(boolean added_game)
  {
    this.added_game = added_game;
  }
  
  public boolean isExtra_game()
  {
    return extra_game;
  }

  public void setExtra_game(boolean extra_game)
  {
    this.extra_game = extra_game;
  }

  public boolean isSeries_price()
  {
    return series_price;
  }

  public void setSeries_price(boolean series_price)
  {
    this.series_price = series_price;
  }
  
  public String getNext_event_date()
  {
    return next_event_date;
  }
  
  public void setNext_event_date(String next_event_date)
  {
    this.next_event_date = next_event_date;
  }
  
  public int getGroup_id()
  {
    return group_id;
  }

  public void setGroup_id(int group_id)
  {
    this.group_id = group_id;
  }

  public TreeMap<Integer, Event> getEvents()
  {
    return events;
  }
  
  /**
   * Keys by the event's number, so a second Event with the same number replaces the first; a null
   * event throws NullPointerException at getNumber.
   */
  public void setEvent(Event event)
  {
    this.events.put(event.getNumber(), event);
  }
  
  /**
   * Leaves every event's own events, teams and props maps as they are.
   */
  public static void clear_maps()
  {
    event_by_id.clear();
    event_by_date_number.clear();
  }
  
  /**
   * Calls getKey, which reads start_date and number, so both must already be set; a later change
   * to either does not move the entry in the date-number map.
   */
  public static void add_event(DBS_Event dbs_event)
  {
    event_by_id.put(dbs_event.getId(), dbs_event);
    event_by_date_number.put(dbs_event.getKey(), dbs_event);
  }

  public static TreeMap<Integer, DBS_Event> getEvent_by_id()
  {
    return event_by_id;
  }
  
  public static TreeMap<String, DBS_Event> getEvent_by_date_number()
  {
    return event_by_date_number;
  }

  /**
   * Example: number 9 gives the suffix "00000009" after the date string. Numbers longer than eight
   * digits are neither padded nor cut, and a negative number keeps its sign, so -5 gives
   * "-0000005". Both cases can sort out of numeric order.
   */
  public String getKey()
  {
    /*
     *   The number is zero-padded so that events 8, 9, 10, etc.
     *   sort in numeric order within a date in a TreeMap.
     */
    return DateTimeUtils.get_date_string(start_date) + String.format("%08d",number);
  }
  
}
