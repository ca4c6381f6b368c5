/*
 * Holds one score record read from HDF data and moves it between three forms: the parser's JSON,
 * schedule event scores, and a brace-delimited webodds string. Each static reader asks the
 * HDFparser to build JSON and takes the first element of the "scores" array. It copies that
 * element's "updated" and optional "from" values into every entry of its "score" array, building
 * one Score per entry. The readers differ in where results go: onto HDF schedule events, into an
 * ArrayFrom, or into fenvetor.data Event_Score objects filtered by league. All three hold the
 * class-wide lock for the whole parse, while the webodds writers take only the schedule's read
 * lock, and only for the event lookup.
 */
package fenvetor.HDF;

import fenvetor.Debug;
import fenvetor.HDF.parser.HDFparser;
import fenvetor.data.Event_Key;
import fenvetor.data.Trinary;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class Score
{
  /**
   * Static, so a parse in any thread blocks the other static readers across every parser and
   * schedule; the instance writers never take it.
   */
  private static final Object sync = new Object(); // used to synchronize

  /**
   * Filled from the shared "updated" value of the enclosing scores object, so every Score from one
   * parse carries the same text; "from" works the same way but stays null when that key is absent.
   */
  private String updated;
  private String from;
  private LocalDate event_date;
  private int event_number;
  private boolean override;
  private Source source;
  private String away_score;
  private String home_score;
  private String status1;
  private String status2;
  private String status0;
  private String away_addendum;
  private String home_addendum;
  /**
   * Read only by the tennis formatting: TRUE marks the away side with ",x", FALSE marks the home
   * side, and any other value marks neither.
   */
  private Trinary away_possession;
  /**
   * Written out as epoch seconds by convert_to_webodds, in away, home, status1, status2, status0
   * order; a null timestamp becomes an empty field.
   */
  private OffsetDateTime away_score_timestamp;
  private OffsetDateTime home_score_timestamp;
  private OffsetDateTime status1_timestamp;
  private OffsetDateTime status2_timestamp;
  private OffsetDateTime status0_timestamp;

  @Override
  public String toString()
  {
    return "HDF.Score: event (" + event_date + ")(" + event_number + 
        ") score (" + from + ")(" + source + ")(" + away_score + 
        ")(" + home_score + ")(" + status1 + ")(" + status2 + 
        ")(" + status0 + ")";
  }

  public String getUpdated() {
    return updated;
  }

  public void setUpdated(String updated) {
    this.updated = updated;
  }

  public String getFrom() {
    return from;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public LocalDate getEvent_date() {
    return event_date;
  }

  public void setEvent_date(LocalDate event_date) {
    this.event_date = event_date;
  }

  public int getEvent_number() {
    return event_number;
  }

  public void setEvent_number(int event_number) {
    this.event_number = event_number;
  }

  public boolean isOverride() {
    return override;
  }

  public void setOverride(boolean override) {
    this.override = override;
  }

  public Source getSource() {
    return source;
  }

  public void setSource(Source source) {
    this.source = source;
  }
  
  public String getAway_score() {
    return away_score;
  }

  public void setAway_score(String away_score) {
    this.away_score = away_score;
  }

  public String getHome_score() {
    return home_score;
  }

  public void setHome_score(String home_score) {
    this.home_score = home_score;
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

  public String getAway_addendum() {
    return away_addendum;
  }

  public void setAway_addendum(String away_addendum) {
    this.away_addendum = away_addendum;
  }

  public String getHome_addendum() {
    return home_addendum;
  }

  public void setHome_addendum(String home_addendum) {
    this.home_addendum = home_addendum;
  }

  public Trinary getAway_possession() {
    return away_possession;
  }

  public void setAway_possession(Trinary away_possession) {
    this.away_possession = away_possession;
  }
  
  public OffsetDateTime getAway_score_timestamp() {
    return away_score_timestamp;
  }

  public void setAway_score_timestamp(OffsetDateTime away_score_timestamp) {
    this.away_score_timestamp = away_score_timestamp;
  }

  public OffsetDateTime getHome_score_timestamp() {
    return home_score_timestamp;
  }

  public void setHome_score_timestamp(OffsetDateTime home_score_timestamp) {
    this.home_score_timestamp = home_score_timestamp;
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
   * Fills the HDF schedule. The parser's list is refilled with each parsed Score, and when an
   * event with the same date and number exists, the Score is set on that event and the event's
   * score is registered with the schedule. Missing "scores" or "score" keys leave both untouched;
   * a missing "updated" key makes getString throw JSONException, which leaves this method after
   * the lock is released.
   */
  public static void convert_from_hdf(Schedule schedule, HDFparser hdf_parser)
  {                 
    synchronized (sync)
    {        
      // The parser's JSON is turned into text and parsed again, so the org.json calls below work
      // on a JSONObject of their own.
      String json_data = hdf_parser.create_json().toString();

      JSONObject json_object = new JSONObject(json_data);

      if (HDF_utils.exists(json_object, "scores"))
      { 
        JSONArray main_scores_array = json_object.getJSONArray("scores");
        // Only the first element of "scores" is read; any further elements are ignored.
        JSONObject scores_json = main_scores_array.getJSONObject(0);
        String score_updated = scores_json.getString("updated");
        String score_from = null;
        if (scores_json.has("from"))
          score_from = scores_json.getString("from");
        if (HDF_utils.exists(scores_json, "score"))
        {
          ArrayList<Object> parser_list = hdf_parser.getList();
          // The list is cleared only once a "score" array is present, so input without one leaves
          // the previous contents in place.
          parser_list.clear();

          JSONArray scores_array = scores_json.getJSONArray("score");

          int number_of_scores = scores_array.length();

          for (int i = 0; i < number_of_scores; i++)
          {
            JSONObject score_json = scores_array.getJSONObject(i);
            Score local_score = new Score();

            local_score.setUpdated(score_updated);
            local_score.setFrom(score_from);
            local_score.setEvent_date(GetJSONdata.json_getLocalDate(score_json, "event_date"));
            local_score.setEvent_number(GetJSONdata.json_getInt(score_json, "event_number"));
            local_score.setOverride(GetJSONdata.json_getBoolean(score_json, "override"));
            local_score.setSource(Source.getSource_by_ID(GetJSONdata.json_getInt(score_json, "source_id")));
            local_score.setAway_score(GetJSONdata.json_getString(score_json, "away_score"));
            local_score.setHome_score(GetJSONdata.json_getString(score_json, "home_score"));
            local_score.setStatus1(GetJSONdata.json_getString(score_json, "status1"));
            local_score.setStatus2(GetJSONdata.json_getString(score_json, "status2"));
            local_score.setStatus0(GetJSONdata.json_getString(score_json, "status0"));
            local_score.setAway_addendum(GetJSONdata.json_getString(score_json, "away_addendum"));
            local_score.setHome_addendum(GetJSONdata.json_getString(score_json, "home_addendum"));
            local_score.setAway_possession(GetJSONdata.json_getTrinary(score_json, "away_possession"));
            local_score.setAway_score_timestamp(GetJSONdata.json_getTimestamp(score_json, "away_score_timestamp"));
            local_score.setHome_score_timestamp(GetJSONdata.json_getTimestamp(score_json, "home_score_timestamp"));
            local_score.setStatus1_timestamp(GetJSONdata.json_getTimestamp(score_json, "status1_timestamp"));
            local_score.setStatus2_timestamp(GetJSONdata.json_getTimestamp(score_json, "status2_timestamp"));
            local_score.setStatus0_timestamp(GetJSONdata.json_getTimestamp(score_json, "status0_timestamp"));

            parser_list.add(local_score);
            
            // Events are matched on the (event_date, event_number) pair. A score for an event not
            // in the schedule is still kept in the parser list but attached to nothing.
            Event event = schedule.getEvents().get(new Event_Key(local_score.event_date,local_score.event_number));
            if (event != null)
            {
              event.setScore(local_score);
              // Registers the value the event returns after setScore, not local_score itself.
              schedule.add_event_score(event.getEvent_score());
            }
          }
        }
      }
    }
  }
  
  /**
   * Parses the same JSON shape without touching any schedule or the parser's list, and returns
   * every Score together with the shared "from" value. With no "scores" key the result is a fresh
   * ArrayFrom left as its constructor sets it.
   */
  public static ArrayFrom get_hdf_array(HDFparser hdf_parser)
  {                 
    ArrayFrom array_from;
    
    synchronized (sync)
    {        
      array_from = new ArrayFrom();
            
      // Dumps both the raw buffer and the derived JSON, so the conversion can be compared with its
      // input.
      if (Debug.debug)
        Debug.print("HDF data>>>\n" + hdf_parser.getBuffer() + "\n<<<");

      String json_data = hdf_parser.create_json().toString();

      if (Debug.debug)
        Debug.print("JSON data>>>\n" + json_data + "\n<<<");

      JSONObject json_object = new JSONObject(json_data);

      if (HDF_utils.exists(json_object, "scores"))
      { 
        JSONArray main_scores_array = json_object.getJSONArray("scores");
        JSONObject scores_json = main_scores_array.getJSONObject(0);
        String score_updated = scores_json.getString("updated");
        String score_from = null;
        if (scores_json.has("from"))
          score_from = scores_json.getString("from");
        // Set before the check for "score", so "from" is filled even when no entries follow.
        array_from.from = score_from;
        if (HDF_utils.exists(scores_json, "score"))
        {
          JSONArray scores_array = scores_json.getJSONArray("score");

          int number_of_scores = scores_array.length();

          for (int i = 0; i < number_of_scores; i++)
          {
            JSONObject score_json = scores_array.getJSONObject(i);
            Score local_score = new Score();

            local_score.setUpdated(score_updated);
            local_score.setFrom(score_from);
            local_score.setEvent_date(GetJSONdata.json_getLocalDate(score_json, "event_date"));
            local_score.setEvent_number(GetJSONdata.json_getInt(score_json, "event_number"));
            local_score.setOverride(GetJSONdata.json_getBoolean(score_json, "override"));
            local_score.setSource(Source.getSource_by_ID(GetJSONdata.json_getInt(score_json, "source_id")));
            local_score.setAway_score(GetJSONdata.json_getString(score_json, "away_score"));
            local_score.setHome_score(GetJSONdata.json_getString(score_json, "home_score"));
            local_score.setStatus1(GetJSONdata.json_getString(score_json, "status1"));
            local_score.setStatus2(GetJSONdata.json_getString(score_json, "status2"));
            local_score.setStatus0(GetJSONdata.json_getString(score_json, "status0"));
            local_score.setAway_addendum(GetJSONdata.json_getString(score_json, "away_addendum"));
            local_score.setHome_addendum(GetJSONdata.json_getString(score_json, "home_addendum"));
            local_score.setAway_possession(GetJSONdata.json_getTrinary(score_json, "away_possession"));
            local_score.setAway_score_timestamp(GetJSONdata.json_getTimestamp(score_json, "away_score_timestamp"));
            local_score.setHome_score_timestamp(GetJSONdata.json_getTimestamp(score_json, "home_score_timestamp"));
            local_score.setStatus1_timestamp(GetJSONdata.json_getTimestamp(score_json, "status1_timestamp"));
            local_score.setStatus2_timestamp(GetJSONdata.json_getTimestamp(score_json, "status2_timestamp"));
            local_score.setStatus0_timestamp(GetJSONdata.json_getTimestamp(score_json, "status0_timestamp"));

            array_from.array.add(local_score);
          }
        }
      }
    }
    
    return array_from;
  }
  
  /**
   * Processes every league: with both filters null, process_score is true for every matched event.
   */
  public static ArrayList<Score> convert_from_hdf(fenvetor.data.Schedule schedule, HDFparser hdf_parser)
  {
    return convert_from_hdf(schedule,hdf_parser,null,null);
  }

  /**
   * Builds fenvetor.data Event_Score objects for a schedule and returns every parsed Score,
   * including those whose event is unknown or whose league is filtered out. Unlike the
   * HDF-schedule reader, it catches a JSON parse failure, prints both buffers and returns an empty
   * list.
   */
  public static ArrayList<Score> convert_from_hdf(fenvetor.data.Schedule schedule, HDFparser hdf_parser, TreeSet<Integer> league_IDs_to_process, TreeSet<Integer> league_IDs_to_ignore)
  {
    String function = "fenvetor.HDF.Score.convert_from_hdf";
    
    synchronized (sync)
    {
      ArrayList<Score> array = new ArrayList<>();

      String json_data = hdf_parser.create_json().toString();
      JSONObject json_object;
      try
      {
        if (Debug.debug)
          Debug.print("HDF data1>>>\n" + hdf_parser.getBuffer() + "\n<<<");
        // Only this construction is guarded; a missing "updated" key later still throws out of the
        // method.
        json_object = new JSONObject(json_data);
        if (Debug.debug)
          Debug.print("JSON data1>>>\n" + json_data + "\n<<<");
      }
      catch (Exception e)
      {
        Debug.print("HDF data2>>>\n" + hdf_parser.getBuffer().toString() + "\n<<<");
        Debug.print("JSON data2>>>\n" + json_data + "\n<<<");
        e.printStackTrace();
        return array;
      }

      if (HDF_utils.exists(json_object, "scores"))
      {
        JSONArray main_scores_array = json_object.getJSONArray("scores");
        JSONObject scores_json = main_scores_array.getJSONObject(0);
        String score_updated = scores_json.getString("updated");
        String score_from = null;
        if (scores_json.has("from"))
        {
          score_from = scores_json.getString("from");
        }

        if (HDF_utils.exists(scores_json, "score"))
        {
          JSONArray scores_array = scores_json.getJSONArray("score");

          int number_of_scores = scores_array.length();

          for (int i = 0; i < number_of_scores; i++)
          {
            JSONObject score_json = scores_array.getJSONObject(i);
            Score local_score = new Score();

            local_score.setUpdated(score_updated);
            local_score.setFrom(score_from);
            local_score.setEvent_date(GetJSONdata.json_getLocalDate(score_json, "event_date"));
            local_score.setEvent_number(GetJSONdata.json_getInt(score_json, "event_number"));
            local_score.setOverride(GetJSONdata.json_getBoolean(score_json, "override"));
            local_score.setSource(Source.getSource_by_ID(GetJSONdata.json_getInt(score_json, "source_id")));
            local_score.setAway_score(GetJSONdata.json_getString(score_json, "away_score"));
            local_score.setHome_score(GetJSONdata.json_getString(score_json, "home_score"));
            local_score.setStatus1(GetJSONdata.json_getString(score_json, "status1"));
            local_score.setStatus2(GetJSONdata.json_getString(score_json, "status2"));
            local_score.setStatus0(GetJSONdata.json_getString(score_json, "status0"));
            local_score.setAway_addendum(GetJSONdata.json_getString(score_json, "away_addendum"));
            local_score.setHome_addendum(GetJSONdata.json_getString(score_json, "home_addendum"));
            local_score.setAway_possession(GetJSONdata.json_getTrinary(score_json, "away_possession"));
            local_score.setAway_score_timestamp(GetJSONdata.json_getTimestamp(score_json, "away_score_timestamp"));
            local_score.setHome_score_timestamp(GetJSONdata.json_getTimestamp(score_json, "home_score_timestamp"));
            local_score.setStatus1_timestamp(GetJSONdata.json_getTimestamp(score_json, "status1_timestamp"));
            local_score.setStatus2_timestamp(GetJSONdata.json_getTimestamp(score_json, "status2_timestamp"));
            local_score.setStatus0_timestamp(GetJSONdata.json_getTimestamp(score_json, "status0_timestamp"));

            array.add(local_score);
            
            fenvetor.data.Event event;
                
            // The read lock covers only the map lookup and is released in finally, so an exception
            // there cannot leave the schedule locked; the new score is built and registered after
            // release.
            schedule.read_lock(function);

            try
            {
              event = schedule.getEvents_by_date_and_number().get(new Event_Key(local_score.getEvent_date(),local_score.getEvent_number()));              
            }
            finally
            {
              schedule.read_unlock(function);
            }
            
            if (event != null)
            {
              int league_id = event.getLeague().getId();
              
              boolean process_score;

              // A non-null process set takes precedence, and the ignore set is then not consulted.
              // Example: process {3} and ignore {3} with league 3 gives processed; process null
              // and ignore {5} gives league 5 skipped and league 7 processed.
              if (league_IDs_to_process != null)
                process_score = league_IDs_to_process.contains(league_id);
              else if (league_IDs_to_ignore != null)
                process_score = !league_IDs_to_ignore.contains(league_id);
              else
                process_score = true;

              if (process_score)
              {                
                // A fresh Event_Score is built for each accepted score and replaces the event's
                // current one, so nothing from an earlier update is copied over.
                fenvetor.data.Event_Score event_score = new fenvetor.data.Event_Score();
                fenvetor.data.Event_Score_Item away_event_score_item = new fenvetor.data.Event_Score_Item();
                fenvetor.data.Event_Score_Item home_event_score_item = new fenvetor.data.Event_Score_Item();

                event_score.getEvent_score_items().clear();
                event_score.setOverride(local_score.isOverride());

                // HDF and data Source objects are matched by id; with no HDF source, the
                // Event_Score keeps whatever source its constructor gives it.
                if (local_score.getSource() != null)
                  event_score.setSource(fenvetor.data.Source.getSource_by_ID(local_score.getSource().getId()));

                event_score.setStatus1(local_score.getStatus1());
                event_score.setStatus2(local_score.getStatus2());
                event_score.setStatus0(local_score.getStatus0());
                event_score.setStatus1_timestamp(local_score.getStatus1_timestamp());
                event_score.setStatus2_timestamp(local_score.getStatus2_timestamp());
                event_score.setStatus0_timestamp(local_score.getStatus0_timestamp());
                event_score.setAway_possession(local_score.getAway_possession());

                // Items are ordered by sequence, 0 for the away side and 1 for the home side, and
                // added in that order.
                away_event_score_item.setSequence(0);
                away_event_score_item.setScore(local_score.getAway_score());
                away_event_score_item.setAddendum(local_score.getAway_addendum());
                away_event_score_item.setTimestamp(local_score.getAway_score_timestamp());
                event_score.getEvent_score_items().add(away_event_score_item);

                home_event_score_item.setSequence(1);
                home_event_score_item.setScore(local_score.getHome_score());
                home_event_score_item.setAddendum(local_score.getHome_addendum());
                home_event_score_item.setTimestamp(local_score.getHome_score_timestamp());
                event_score.getEvent_score_items().add(home_event_score_item);

                // The link is set both ways, score to event and event to score, before the
                // schedule registers the score.
                event_score.setEvent(event);
                event.setEvent_score(event_score);
                schedule.add_event_score(event_score);
              }
            }
          }            
        }
      }
      
      return array;      
    }
  }

  /**
   * Formats this score as one webodds record "{t<event_number>,...}", after looking up its event
   * by number to learn the sport. The record type is chosen in this order: a status0 of Cancelled,
   * Postponed, Draw or Tie; an away score of WIN; a home score of WIN; otherwise the full score
   * line. Example: event 101, away "3", status1 "5th", home "2" and all other fields null gives
   * "{t101,3,5th,2,,,,,,,}".
   */
  public StringBuilder convert_to_webodds(fenvetor.data.Schedule schedule, boolean initial)
  {
    String function = "fenvetor.HDF.Score.convert_to_webodds";
    
    StringBuilder buffer = new StringBuilder();

    fenvetor.data.Event event;
            
    schedule.read_lock(function);

    try
    {
      // Only this lookup is under the schedule's read lock; this method does not take the
      // class-wide sync lock.
      event = schedule.getEvents_by_number().get(event_number);
    }
    finally
    {
      schedule.read_unlock(function);
    }
        
    int sport_id = event.getLeague().getSport_id();        
    String local_away_score;
    String local_home_score;
    // For tennis and table tennis the addendum is sent instead of the score, wrapped in braces,
    // and a null addendum becomes an empty field. ",x" is appended only when status2 is not
    // "Final", the addendum is non-empty and possession points at that side. Example:
    // away_addendum "A", home_addendum "B", status2 "1st" and away_possession TRUE give away
    // "{A,x}" and home "{B}".
    if ((sport_id == fenvetor.data.Sport.TENNIS) || (sport_id == fenvetor.data.Sport.TABLE_TENNIS))
    {
      local_away_score = (away_addendum == null) ? "" :
            "{" + 
            away_addendum +
            (((status2 != null) && (status2.equals("Final")) || (away_addendum.length() <= 0) || (away_possession != Trinary.TRUE)) ? "" : ",x") + 
            "}";
      local_home_score = (home_addendum == null) ? "" :
            "{" + 
            home_addendum +
            (((status2 != null) && (status2.equals("Final")) || (home_addendum.length() <= 0) || (away_possession != Trinary.FALSE)) ? "" : ",x") + 
            "}";            
    }
    else
    {
      local_away_score = away_score;
      local_home_score = home_score;
    }       
    // Each of the five fields is prefixed with a comma, so this block always adds five commas,
    // whether or not any timestamp is set.
    StringBuilder timestamps = 
      new StringBuilder()
        .append(",")
        .append((away_score_timestamp == null) ? "" : "" + away_score_timestamp.toEpochSecond())
        .append(",")
        .append((home_score_timestamp == null) ? "" : "" + home_score_timestamp.toEpochSecond())
        .append(",")
        .append((status1_timestamp == null) ? "" : "" + status1_timestamp.toEpochSecond())
        .append(",")
        .append((status2_timestamp == null) ? "" : "" + status2_timestamp.toEpochSecond())
        .append(",")
        .append((status0_timestamp == null) ? "" : "" + status0_timestamp.toEpochSecond());
    // Terminal statuses send only the status, with empty score fields and no timestamps, for
    // example "{t101,,,,,Cancelled}".
    if ((status0 != null) && (status0.equals("Cancelled") || status0.equals("Cancelled") || 
          status0.equals("Postponed") || status0.equals("Draw") || status0.equals("Tie")))
    {
      buffer
          .append("{t")
          .append(event_number)
          .append(",,,,,")
          .append(status0)
          .append("}");                
    }
    else if (local_away_score.equals("WIN"))
    {
      // A WIN score replaces both scores: "Winner" goes in the winning side's slot and "Final" in
      // the status2 slot, followed by the timestamps.
      buffer
          .append("{t")
          .append(event_number)
          .append(",Winner,,,Final")
          .append(timestamps)
          .append("}");                
    }
    else if (local_home_score.equals("WIN"))
    {
      buffer
          .append("{t")
          .append(event_number)
          .append(",,,Winner,Final")
          .append(timestamps)
          .append("}");                
    }         
    else
    {
      // Null status1, status2 and status0 are written as empty fields, so every field keeps a
      // fixed position.
      buffer
          .append("{t")
          .append(event_number)
          .append(",")
          .append(local_away_score)
          .append(",")
          .append((status1 == null) ? "" : status1)
          .append(",")
          .append(local_home_score)
          .append(",")
          .append((status2 == null) ? "" : status2)
          .append(",")
          .append((status0 == null) ? "" : status0)
          .append(timestamps)
          .append("}");                
    }   
    
    return buffer;      
  }
     
  /**
   * Older record format with the same sport handling, terminal cases and WIN cases. It sends no
   * timestamps, and status0 is appended only when non-empty, so the field count varies. Example:
   * event 101, away "3", status1 "5th", home "2" and no status2 or status0 gives
   * "{t101,3,5th,2,}".
   */
  public StringBuilder convert_to_webodds_old(fenvetor.data.Schedule schedule, boolean initial)
  {
    String function = "fenvetor.HDF.Score.convert_to_webodds";
    
    StringBuilder buffer = new StringBuilder();

    fenvetor.data.Event event;
            
    schedule.read_lock(function);

    try
    {
      event = schedule.getEvents_by_number().get(event_number);
    }
    finally
    {
      schedule.read_unlock(function);
    }
        
    int sport_id = event.getLeague().getSport_id();        
    String local_away_score;
    String local_home_score;
    if ((sport_id == fenvetor.data.Sport.TENNIS) || (sport_id == fenvetor.data.Sport.TABLE_TENNIS))
    {
      local_away_score = (away_addendum == null) ? "" :
            "{" + 
            away_addendum +
            (((status2 != null) && (status2.equals("Final")) || (away_addendum.length() <= 0) || (away_possession != Trinary.TRUE)) ? "" : ",x") + 
            "}";
      local_home_score = (home_addendum == null) ? "" :
            "{" + 
            home_addendum +
            (((status2 != null) && (status2.equals("Final")) || (home_addendum.length() <= 0) || (away_possession != Trinary.FALSE)) ? "" : ",x") + 
            "}";            
    }
    else
    {
      local_away_score = away_score;
      local_home_score = home_score;
    }
       
     if ((status0 != null) && (status0.equals("Cancelled") || status0.equals("Cancelled") || 
          status0.equals("Postponed") || status0.equals("Draw") || status0.equals("Tie")))
    {
      buffer
          .append("{t")
          .append(event_number)
          .append(",,,,,")
          .append(status0)
          .append("}");                
    }
    else if (local_away_score.equals("WIN"))
    {
      buffer
          .append("{t")
          .append(event_number)
          .append(",Winner,,,Final}");         
    }
    else if (local_home_score.equals("WIN"))
    {
      buffer
          .append("{t")
          .append(event_number)
          .append(",,,Winner,Final}");         
    }         
    else
    {
      String status0_string;
      
      // A null or empty status0 adds nothing, not even its comma.
      if ((status0 == null) || (status0.length() == 0))
        status0_string = "";
      else
        status0_string = "," + status0;   
      
      buffer
          .append("{t")
          .append(event_number)
          .append(",")
          .append(local_away_score)
          .append(",")
          .append((status1 == null) ? "" : status1)
          .append(",")
          .append(local_home_score)
          .append(",")
          .append((status2 == null) ? "" : status2)
          .append(status0_string)
          .append("}");                
    }   
    
    return buffer;      
  }
}
