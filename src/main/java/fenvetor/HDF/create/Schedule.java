/*
 * Serializes a schedule into nested, comma-separated text. The text opens with a bracketed header
 * that names the columns. After it comes one brace-delimited schedule record, which holds category
 * records; each category holds event records, and each event holds event-item records. process
 * holds the schedule's read lock for the whole walk, writing regular categories and then prop
 * categories by sequence, and passes the finished buffer to setHDF_data. Each event-item row
 * carries either team-and-pitcher columns or prop columns, picked by whichever attachment has the
 * newer timestamp, and the other group is filled with empty fields.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Category;
import fenvetor.data.Category_Type;
import fenvetor.data.Event;
import fenvetor.data.Event_Item;
import fenvetor.data.Event_Item_League_Prop;
import fenvetor.data.Event_Item_League_Team;
import fenvetor.data.Event_Venue;
import fenvetor.data.League_Player;
import fenvetor.data.League_Prop;
import fenvetor.data.League_Team;
import fenvetor.data.League_Team_Player;
import fenvetor.data.Player;

import java.time.OffsetDateTime;
import java.util.TreeSet;

public class Schedule extends Data {
    
    /**
     * Schedule given at construction and serialized by the no-argument process; get_event_data
     * also reads it to find base events for extensions, even when process was called with another
     * schedule.
     */
    protected final fenvetor.data.Schedule schedule;
    
    public Schedule(fenvetor.data.Schedule schedule) {
        super("schedule");
        this.schedule = schedule;
    }
    
    @Override
    public StringBuilder header() {
        
        // Column names and brace nesting (schedule, category, event, event_item) must match the
        // field order written by process, process_category and get_event_data, including the
        // empty-field padding; an event item has id and sequence plus 9 team, 10 pitcher and 4
        // prop columns, so 23 fields after sequence.
        StringBuilder header = new StringBuilder();
        header.append("[schedule").append("{").append("updated").append(",").
            append("schedule_id").append(",").append("schedule_date").append(",").
            append("created_timestamp").append(",").append("activated_timestamp").
            append(",");
        
        // Category
        header.append("category").append("{").append("category_sequence").
            append(",").append("category_id").append(",").append("category_date").
            append(",").append("category_end_date").append(",").
            append("category_league_id").append(",").
            append("category_description").append(",").append("category_type").
            append(",").append("category_header").append(",").
            append("category_exclude").append(",").append("category_override").
            append(",");
        
        // Event
        header.append("event").append("{").append("event_id").append(",").
            append("event_date").append(",").append("event_number").append(",").
            append("extension").append(",").append("double_header").append(",").
            append("league_id").append(",").append("event_time").append(",").
            append("TBA").append(",").append("override").append(",").
            append("event_neutral").append(",").append("event_venue_name").
            append(",").append("event_city_name").append(",").
            append("event_header").append(",").append("event_exclude").append(",").
            append("parent_event_id").append(",");
        
        // Event_Item
        header.append("event_item").append("{").
            append("event_item_id").append(",").
            append("sequence").append(",").
            
            // League_Team part of the event item
            append("team_name").append(",").
            append("team_first_name").append(",").
            append("team_nickname").append(",").
            append("team_abbr").append(",").
            append("team_full_name").append(",").
            append("LT_id").append(",").
            append("LT_timestamp").append(",").
            append("LT_override").append(",").
            append("LT_count").append(",").

            // League_Team_Player part of the event item
            append("LTP_id").append(",").
            append("LP_id").append(",").
            append("P_id").append(",").
            append("previous_pitcher").append(",").
            append("pitcher_display_name").append(",").
            append("pitcher_first_name").append(",").
            append("pitcher_last_name").append(",").
            append("pitcher_left_handed").append(",").
            append("pitcher_override").append(",").
            append("pitching_change").append(",").
            
            // League_Prop part of the event item (4)
            append("prop_id").append(",").
            append("prop_count").append(",").
            append("prop_name").append(",").append("prop_timestamp");

        // event_item
        header.append("}");

        // event
        header.append("}");

        // category
        header.append("}");

        // schedule
        header.append("}").append("]");
        return header;
    }
    
    @Override
    public void process() {
        process(schedule);
    }
    
    public void process(fenvetor.data.Schedule schedule) {
        String function = "fenvetor.HDF.create.Schedule.process";
        // Ids of categories already written, so a category found in both sequence maps is emitted
        // once, at its first position, with regular categories taking precedence because they are
        // walked first.
        TreeSet<Integer> categories_processed = new TreeSet<>();
        StringBuilder hdf = new StringBuilder();
        // The lock is taken only when a schedule exists, and the unlock in finally repeats the
        // same null check so an exception while appending still releases it.
        if(schedule != null) schedule.read_lock(function);
        try {
            // Schedule fields: current Pacific time as updated, then id, date and epoch-second
            // timestamps, with 0 or an empty string for a missing schedule or timestamp; no
            // trailing comma is written because each category record begins with its own newline
            // and brace.
            hdf.append(header()).append("\n").append("{").
                append(DateTimeUtils.get_current_pacific_time()).append(",").
                append(schedule == null ? 0 : schedule.getId()).append(",").
                append(schedule == null ? "" : DateTimeUtils.get_date_string_yyyymmdd(schedule.getDate())).append(",").
                append(schedule == null || schedule.getCreated_timestamp() == null ? 0 : schedule.getCreated_timestamp().toEpochSecond()).append(",").
                append(schedule == null || schedule.getActivated_timestamp() == null ? 0 : schedule.getActivated_timestamp().toEpochSecond());
            if(schedule != null) {
                for(Integer category_sequence : schedule.getCategories_by_sequence().keySet()) {
                    Category category = schedule.getCategories_by_sequence().get(category_sequence);
                    process_category(categories_processed, category, hdf, category_sequence);
                }
                for(Integer category_sequence : schedule.getProp_categories_by_sequence().keySet()) {
                    Category category = schedule.getProp_categories_by_sequence().get(category_sequence);
                    process_category(categories_processed, category, hdf, category_sequence);
                }
            }
        } finally {
            if(schedule != null) schedule.read_unlock(function);
        }
        // Runs even for a null schedule, which then yields the header plus one record holding only
        // the top-level fields.
        hdf.append("}\n");
        setHDF_data(hdf);
    }
    
    private void process_category(TreeSet<Integer> categories_processed, Category category, StringBuilder hdf,
        Integer category_sequence) {
        String function = "fenvetor.HDF.create.Schedule.process_category";
        // A category is skipped when its id was already written, when it has no events, or when it
        // is of FUTURES type; only written categories are added to the set.
        if(categories_processed.contains(category.getId()) || category.getEvents_by_number().isEmpty() || 
            category.getCategory_type() == Category_Type.FUTURES) return;
        categories_processed.add(category.getId());
        // Category type is written as its enum ordinal, so reordering Category_Type constants
        // changes the output; a missing end date and false flags become empty fields, and true
        // flags become 1.
        hdf.append("\n").append("{").
            append(category_sequence).append(",").
            append(category.getId()).append(",").
            append(DateTimeUtils.get_date_string_yyyymmdd(category.getDate())).append(",").
            append(category.getEnd_date() == null ? "" : DateTimeUtils.get_date_string_yyyymmdd(category.getEnd_date())).append(",").
            append(category.getLeague().getId()).append(",").
            append(in_quotes(category.getDescription())).append(",").
            append(category.getCategory_type().ordinal()).append(",").
            append(in_quotes(category.getHeader())).append(",").
            append(category.isExclude() ? "1" : "").append(",").
            append(category.isOverride() ? "1" : "");
        // Events are written in the iteration order of the category's events_by_number map.
        for(Event event : category.getEvents_by_number().values()) {
            get_event_data(hdf, category, event);
        }
        hdf.append("}"); // Category
    }
        
    private void get_event_data(StringBuilder hdf, Category category, Event event) {
        String function = "fenvetor.HDF.create.Schedule.get_event_data";
        // An extension event with no time of its own takes the time of the schedule's event with
        // the same number, and setEvent_time stores it on the event, so the borrowed time remains
        // after serialization.
        if(event.getExtension() > 0 && event.getEvent_time() == null) {
            Event original_event = schedule.getEvents_by_number().get(event.getNumber());
            if(original_event != null) event.setEvent_time(original_event.getEvent_time());
        }
        Event_Venue event_venue = event.getEvent_venue();
        // Zero extension and non-positive double header become empty fields; the TBA and override
        // flags can be 1 only when a time exists, and venue fields stay empty when there is no
        // venue or no name.
        hdf.append("\n  {").
            append(event.getId()).append(",").
            append(DateTimeUtils.get_date_string_yyyymmdd(event.getDate())).append(",").
            append(event.getNumber()).append(",").
            append(event.getExtension() == 0 ? "" : event.getExtension()).append(",").
            append(event.getDouble_header() > 0 ? event.getDouble_header() : "").append(",").
            append(event.getLeague().getId()).append(",").
            append(event.getEvent_time() == null ? "" : DateTimeUtils.get_date_time_string_yyyymmddhhmmzzzzz(event.getEvent_time().getTime())).append(",").
            append(event.getEvent_time() != null && event.getEvent_time().isTBA() ? "1" : "").append(",").
            append(event.getEvent_time() != null && event.getEvent_time().isOverride() ? "1" : "").append(",").
            append(event_venue == null ? "" : event_venue.isNeutral() ? "1" : "").append(",").
            append(event_venue == null ? "" : event_venue.getVenue_name() == null ? "" : in_quotes(event_venue.getVenue_name())).append(",").
            append(event_venue == null ? "" : event_venue.getCity_name() == null ? "" : in_quotes(event_venue.getCity_name())).append(",").
            append(event.getProp_header() == null ? "" : in_quotes(event.getProp_header())).append(",").
            append(event.isExclude() ? "1" : "").append(",").
            append(event.getParent_event_id() == 0 ? "" : event.getParent_event_id());
        for(Event_Item event_item : event.getEvent_items().values()) {
            int sequence = event_item.getSequence();
            hdf.append("\n    {").
                append(event_item.getId()).append(",").
                append(sequence).append(",");

            Event_Item_League_Team event_item_league_team = event_item.getEvent_item_league_team();
            Event_Item_League_Prop event_item_league_prop = event_item.getEvent_item_league_prop();
            
            OffsetDateTime league_team_timestamp = event_item_league_team == null ? null :
                event_item_league_team.getTimestamp();
            OffsetDateTime league_prop_timestamp = event_item_league_prop == null ? null :
                event_item_league_prop.getTimestamp();
            
            // Team columns are chosen when the team timestamp exists and is not older than the
            // prop timestamp, so ties go to the team; for example team 100 and prop 100 pick team,
            // while prop 101 picks prop.
            if(event_item_league_team != null && league_team_timestamp != null &&
                (league_prop_timestamp == null || league_team_timestamp.compareTo(league_prop_timestamp) >= 0)) {

                League_Team league_team = event_item_league_team.getLeague_team();
                if(league_team != null) {
                    int LTP_id = 0;
                    int LP_id = 0;
                    int P_id = 0;
                    // Pitcher
                    League_Team_Player pitcher = event_item_league_team.getLeague_team_players().get(1);
                    if(pitcher != null) {
                        LTP_id = pitcher.getId();
                        League_Player league_player = pitcher.getLeague_player();
                        if(league_player != null) {
                            LP_id = league_player.getId();
                            Player player = league_player.getPlayer();
                            if(player != null) P_id = player.getId();
                        }
                    }
                    // A null team name falls back to the temporary name; other missing name parts
                    // become empty fields.
                    hdf.append(league_team.getName() == null ? league_team.getTemp_name() : league_team.getName()).append(",").
                        append(league_team.getFirst_name() == null ? "" : league_team.getFirst_name()).append(",").
                        append(league_team.getNickname() == null ? "" : league_team.getNickname()).append(",").
                        append(league_team.getAbbr() == null ? "" : league_team.getAbbr()).append(",").
                        append(league_team.getFull_name() == null ? "" : league_team.getFull_name()).append(",").
                        append(event_item_league_team.getLeague_team().getId()).append(",").
                        append(event_item_league_team.getTimestamp().toEpochSecond()).append(",").
                        append(event_item_league_team.isOverride() ? "1" : "").append(",").
                        append(event_item_league_team.getCount()).append(",");
                    // Ids left at 0 are written as empty fields rather than 0.
                    hdf.append(LTP_id == 0 ? "" : LTP_id + "").append(",").
                        append(LP_id == 0 ? "" : LP_id + "").append(",").
                        append(P_id == 0 ? "" : P_id + "").append(",");
                    // Seven commas stand in for the seven pitcher detail columns, previous_pitcher
                    // through pitching_change.
                    if(pitcher == null) {
                        hdf.append(",").append(",").append(",").append(",").append(",").
                            append(",").append(",");
                    } else {
                        // A pitcher with no league player or player leaves the player columns empty.
                        Player player = pitcher.getLeague_player() == null ? null : pitcher.getLeague_player().getPlayer();
                        // The previous player is written only when it is non-null and non-empty.
                        hdf.append(pitcher.getPrevious_player() != null && pitcher.getPrevious_player().length() != 0 ?
                            pitcher.getPrevious_player() : "").append(",").
                        append(player == null ? "" : in_quotes(player.getDisplay_name())).append(",").
                        append(player == null ? "" : in_quotes(player.getFirst_name())).append(",").
                        append(player == null ? "" : in_quotes(player.getLast_name())).append(",").
                        append(player != null && player.isLeft_handed() ? "1" : "").append(",").
                        append(pitcher.isOverride() ? "1" : "").append(",").
                        append(event_item_league_team.isPitching_change() ? "1" : "").append(",");
                    }
                    // Three commas produce the four empty prop fields, keeping every row at 23
                    // fields after sequence.
                    hdf.append(",").append(",").append(","); // Prop Data (Null)
                }
                
            } else if(event_item_league_prop != null && league_prop_timestamp != null &&
                (league_team_timestamp == null || league_prop_timestamp.compareTo(league_team_timestamp) > 0)) {

                // Nineteen commas yield the 9 team and 10 pitcher fields as empty.
                hdf.append(",").append(",").append(",").append(",").append(",").
                    append(",").append(",").append(",").append(",").append(",").
                    append(",").append(",").append(",").append(",").append(",").
                    append(",").append(",").append(",").
                    append(","); // Team / Pitcher Data (Null)
                League_Prop prop = event_item_league_prop.getLeague_prop();
                // Prop fields are id, count, quoted prop text and epoch-second timestamp, with no
                // trailing comma because this is the last column.
                hdf.append(event_item_league_prop.getLeague_prop().getId()).append(",").
                    append(event_item_league_prop.getCount()).append(",").
                    append(in_quotes(prop.getProp())).append(",").
                    append(event_item_league_prop.getTimestamp().toEpochSecond());
            } else {
                // Twenty-two commas make all 23 fields after sequence empty when neither
                // attachment has a usable timestamp.
                hdf.append(",").append(",").append(",").append(",").append(",").
                    append(",").append(",").append(",").append(",").append(",").
                    append(",").append(",").append(",").append(",").append(",").
                    append(",").append(",").append(",").append(",").append(",").
                    append(",").append(","); // All Null
            }
            
            hdf.append("}");
        }
        // Closes the event record opened before its items.
        hdf.append("}"); // Event
    }
}
