/*
 * Serializes one event into an HDF record. The event is first converted with toHDF. The record is
 * the header, then a block stamped with the current Pacific time that holds twenty event fields
 * and a nested block of team columns. Those columns hold ten fields for the first two event items,
 * plus extra fields for each further item. The result is stored through setHDF_data, so a later
 * getHDF_parser call parses it.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.HDF.Event_Item;
import fenvetor.HDF.League;
import fenvetor.data.Event;

public class Events extends Data {
    private final Event event;

    public Events(Event event) {
        super("events");
        this.event = event;
    }

    /**
     * Field order must match the value order in process, including the ten event_item fields
     * written by get_team_columns.
     */
    public static StringBuilder  get_header() {
        StringBuilder header = new StringBuilder();
        header.append("[")
                .append("events{")
                .append("updated,")
                .append("event{")
                .append("game_number,")
                .append("extension,")
                .append("id,")
                .append("double_header,")
                .append("scheduled_date,")
                .append("start_date_full,")
                .append("start_date,")
                .append("scheduled_time,")
                .append("start_time,")
                .append("date_time_string,")
                .append("team_game_status,")
                .append("neutral,")
                .append("venue,")
                .append("city,")
                .append("prop_header,")
                .append("exclude,")
                .append("league_id,")
                .append("date,")
                .append("time,")
                .append("in_game,")
                .append("event_item{")
                .append("away_team_name,")
                .append("away_team_abbr,")
                .append("away_pitcher,")
                .append("away_pitcher_left_handed,")
                .append("away_pitcher_style,")
                .append("home_team_name,")
                .append("home_team_abbr,")
                .append("home_pitcher,")
                .append("home_pitcher_left_handed,")
                .append("home_pitcher_style")
                .append("}")
                .append("}")
                .append("}")
                .append("]");
        return header;
    }

    @Override
    public StringBuilder header() {
        return get_header();
    }

    @Override
    public void process() {
        process(event.toHDF());
    }
    public void process(fenvetor.HDF.Event event) {
        StringBuilder hdf = new StringBuilder();

        // The count lets team_columns write every item past the first two.
        int number_of_teams = event.getEvent_items().size();
        // A null first or second item ends process without calling setHDF_data, so any previously
        // stored data stays in place.
        Event_Item away_team = event.getEvent_items().get(0);
        if (away_team == null)
            return;
        Event_Item home_team = event.getEvent_items().get(1);
        if (home_team == null)
            return;

        int game_number = event.getNumber();
        int extension = event.getExtension();

        League league = League.get_league(event.getLeague_id());

        // Circled is written as "1" or "0", while most other flags in the record use "1" or an
        // empty field.
        String team_game_status = event.isCircled() ? "1" : "0";

        String scheduled_date = DateTimeUtils.get_date_string(event.getDate());
        // Keeps only the text before the first space. With no space, or a space at index 0, the
        // whole string is kept.
        int index = scheduled_date.indexOf(' ');
        if (index > 0)
            scheduled_date = scheduled_date.substring(0, index);

        String start_date_full = DateTimeUtils.get_date_string(event.getDate());

        String start_date = DateTimeUtils.get_date_string(event.getDate());
        // Drops the first five characters. This removes the year only when it is four digits plus
        // a separator, as when YYYY-MM-DD becomes MM-DD.
        start_date = start_date.substring(5); // remove the year

        // Keeps the first five characters, the hours:minutes part. An event with no time leaves the
        // time columns empty.
        String scheduled_time = event.getEvent_time() == null ? "" : DateTimeUtils.get_time_string(event.getTime()).substring(0, 5);

        // Same value as scheduled_time; both columns are written.
        String start_time = event.getEvent_time() == null ? "" : DateTimeUtils.get_time_string(event.getTime()).substring(0, 5);

        hdf.append(header())
                .append("\n{")
                .append(DateTimeUtils.get_current_pacific_time());


        // Values follow get_header's order. A double_header of zero or less is left empty. Neutral
        // is "1" only when the event is neutral and the venue is named something other than
        // "unknown" in any case. Venue, city and prop header are quoted, with inner double quotes
        // turned into single quotes. The date is written in epoch days and the time in epoch
        // seconds.
        hdf.append("{")
                .append(game_number)
                .append(",")
                .append(extension)
                .append(",")
                .append(event.getId())
                .append(",")
                .append(event.getDouble_header() > 0 ? event.getDouble_header() : "")
                .append(",")
                .append(scheduled_date)
                .append(",")
                .append(start_date_full)
                .append(",")
                .append(start_date)
                .append(",")
                .append(scheduled_time)
                .append(",")
                .append(start_time)
                .append(",")
                .append(event.getEvent_time() == null ? "" : DateTimeUtils.get_date_time_string(event.getTime()))
                .append(",")
                .append(team_game_status)
                .append(",")
                .append(event.isNeutral() && event.getVenue_name() != null && !event.getVenue_name().toUpperCase().equals("UNKNOWN") ? "1" : "")
                .append(",")
                .append(event.getVenue_name() == null ? "" : "\"" + event.getVenue_name().replaceAll("\"", "'") + "\"")
                .append(",")
                .append(event.getCity_name() == null ? "" : "\"" + event.getCity_name().replaceAll("\"", "'") + "\"")
                .append(",")
                .append(event.getProp_header() == null ? "" : "\"" + event.getProp_header().replaceAll("\"", "'") + "\"")
                .append(",")
                .append(event.isExclude() ? "1" : "")
                .append(",")
                .append(event.getLeague_id())
                .append(",")
                .append(event.getDate().toEpochDay())
                .append(",")
                .append(event.getEvent_time() == null ? "" : event.getTime().toEpochSecond())
                .append(",")
                .append(event.isIn_game() ? "1" : "")
                .append("{");
        // The opening brace appended just before this call starts the event_item block, and the
        // next line closes it.
        team_columns(hdf, game_number, number_of_teams, event, away_team, home_team, league);
        hdf.append("}");

        // ends data request for a record
        hdf.append("}");
        setHDF_data(hdf);
    }

    /**
     * After the ten columns for the first two items, each further item appends "," then its name
     * and abbr (a prop name is written twice) and then ",,,". A present item therefore adds five
     * fields, for example ",A,B,,,". A null item adds only ",,,,", which is four empty fields.
     */
    private void team_columns(StringBuilder buffer, int game_number, int number_of_teams, fenvetor.HDF.Event event,
                              Event_Item away_team, Event_Item home_team, League league) {
        buffer.append(get_team_columns(game_number, league, away_team, home_team));
        for (int i = 2; i < number_of_teams; ++i) {
            String team_string = "";
            Event_Item event_item = event.getEvent_items().get(i);
            if (event_item != null) {
                if (event_item.getTeam_name() != null)
                    team_string = (event_item.getTeam_name() + "," + event_item.getTeam_abbr());
                else if (event_item.getProp_name() != null)
                    team_string = (event_item.getProp_name() + "," + event_item.getProp_name());
                // An item with neither a team nor a prop name still gets "," so its name and abbr
                // slots are both empty.
                if (team_string.length() == 0)
                    team_string = ",";
            }
            buffer.append(",").append(team_string.length() > 0 ? team_string : "").append(",,,");
        }
    }

    /**
     * Returns ten comma-separated fields in event_item header order. A side with neither a team
     * nor a prop name gets "&nbsp;" for its name and abbr.
     */
    StringBuilder get_team_columns(int game_number, League league, Event_Item away_event_item, Event_Item home_event_item) {
        StringBuilder column_data = new StringBuilder();

        String away_team_name = "&nbsp;";
        String away_team_abbr = "&nbsp;";
        String away_pitcher = null;
        boolean away_pitcher_left_handed = false;
        boolean away_pitcher_scheduled = false;
        if (away_event_item.getTeam_name() != null) {
            away_team_name = away_event_item.getTeam_name();
            away_team_abbr = away_event_item.getTeam_abbr();
            // A pitcher is written only when a display name exists. The written name is built from
            // the first and last names, not from the display name.
            if (away_event_item.getPitcher_display_name() != null) {
                String first_name = away_event_item.getPitcher_first_name();
                if (first_name != null) {
                    // An empty first name gives the last name alone. Otherwise the first
                    // character, a period and a space precede the last name, so first "Ab" and
                    // last "Cd" give "A. Cd". A null first name leaves no pitcher at all.
                    if (first_name.length() == 0)
                        away_pitcher = away_event_item.getPitcher_last_name();
                    else
                        away_pitcher = (first_name.length() > 1 ? first_name.charAt(0) : first_name) + ". " + away_event_item.getPitcher_last_name();
                    away_pitcher_left_handed = away_event_item.isPitcher_left_handed();
                    // A pitcher counts as scheduled unless the item marks a pitching change.
                    away_pitcher_scheduled = !away_event_item.isPitching_change();
                }
            }
        } else if (away_event_item.getProp_name() != null) {
            away_team_name = away_event_item.getProp_name();
            away_team_abbr = away_event_item.getProp_name();
        }
        // Style is "1" only for a named pitcher who came from a pitching change; it is empty when
        // there is no pitcher or the pitcher is scheduled.
        String away_pitcher_style = away_pitcher != null && !away_pitcher_scheduled ? "1" : "";
        String home_team_name = "&nbsp;";
        String home_team_abbr = "&nbsp;";
        String home_pitcher = null;
        boolean home_pitcher_left_handed = false;
        boolean home_pitcher_scheduled = false;
        if (home_event_item.getTeam_name() != null) {
            home_team_name = home_event_item.getTeam_name();
            home_team_abbr = home_event_item.getTeam_abbr();
            if (home_event_item.getPitcher_display_name() != null) {
                String first_name = home_event_item.getPitcher_first_name();
                if (first_name != null) {
                    if (first_name.length() == 0)
                        home_pitcher = home_event_item.getPitcher_last_name();
                    else
                        home_pitcher = (first_name.length() > 1 ? first_name.charAt(0) : first_name) + ". " + home_event_item.getPitcher_last_name();
                    home_pitcher_left_handed = home_event_item.isPitcher_left_handed();
                    home_pitcher_scheduled = !home_event_item.isPitching_change();
                }
            }
        } else if (home_event_item.getProp_name() != null) {
            home_team_name = home_event_item.getProp_name();
            home_team_abbr = home_event_item.getProp_name();
        }
        String home_pitcher_style = home_pitcher != null && !home_pitcher_scheduled ? "1" : "";
        // A name starting with "UNDECIDED" in any case is cut at its first space. This can happen
        // only with an empty first name, for example last name "Undecided Later" becoming
        // "Undecided".
        if (away_pitcher != null && away_pitcher.toUpperCase().startsWith("UNDECIDED")) {
            int index = away_pitcher.indexOf(' ');
            if (index > 0)
                away_pitcher = away_pitcher.substring(0, index);
        }
        if (home_pitcher != null && home_pitcher.toUpperCase().startsWith("UNDECIDED")) {
            int index = home_pitcher.indexOf(' ');
            if (index > 0)
                home_pitcher = home_pitcher.substring(0, index);
        }
        // Handedness is always "1" or "0", so a side with no pitcher still writes "0" there.
        column_data.append(away_team_name).append(",")
        .append(away_team_abbr).append(",")
        .append(away_pitcher == null ? "" : away_pitcher).append(",")
        .append(away_pitcher_left_handed ? "1" : "0").append(",")
        .append(away_pitcher_style).append(",")
        .append(home_team_name).append(",")
        .append(home_team_abbr).append(",")
        .append(home_pitcher == null ? "" : home_pitcher).append(",")
        .append(home_pitcher_left_handed ? "1" : "0").append(",")
        .append(home_pitcher_style);
        return column_data;
    }
}
