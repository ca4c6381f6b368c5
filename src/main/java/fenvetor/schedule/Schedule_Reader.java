/*
 * Loads a sports schedule from SQL Server stored procedures into a Schedule object. It reads
 * events with their items, teams, props and scores, then the categories that group those events.
 * It then reads lines (totals, spreads, moneylines, team totals, three-way moneylines and string
 * lines) in regular and opener passes. The main get method runs the procedures in a fixed order
 * and hands each ResultSet to a parser. The parsers expect rows grouped by category, event and
 * event item, and walk them with nested do-while loops that each advance the cursor and stop when
 * the grouping column changes. Later passes look up what earlier passes put into the schedule's id
 * maps, and transfer_lines can stand in for the line queries by reattaching an older schedule's
 * lines to this schedule's events.
 */
package fenvetor.schedule;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.MSSQL;
import fenvetor.SleepFrame;
import fenvetor.data.Category;
import fenvetor.data.Category_Type;
import fenvetor.data.Event;
import fenvetor.data.Event_Item;
import fenvetor.data.Event_Item_League_Prop;
import fenvetor.data.Event_Item_League_Team;
import fenvetor.data.Event_Score;
import fenvetor.data.Event_Score_Item;
import fenvetor.data.Event_Time;
import fenvetor.data.Event_Venue;
import fenvetor.data.League;
import fenvetor.data.League_Player;
import fenvetor.data.League_Prop;
import fenvetor.data.League_Team;
import fenvetor.data.League_Team_Player;
import fenvetor.data.Period;
import fenvetor.data.Player;
import fenvetor.data.Schedule;
import fenvetor.data.Source;
import fenvetor.data.Sport;
import fenvetor.data.Sportsbook;
import fenvetor.data.Trinary;
import fenvetor.data.Venue;
import fenvetor.lines.Event_3_way_ML;
import fenvetor.lines.Event_Item_Line;
import fenvetor.lines.Event_Item_ML;
import fenvetor.lines.Event_Item_Spread;
import fenvetor.lines.Event_Item_String;
import fenvetor.lines.Event_Item_TT;
import fenvetor.lines.Event_Line;
import fenvetor.lines.Event_Line_Key;
import fenvetor.lines.Event_Line_Type;
import fenvetor.lines.Event_Total;
import fenvetor.lines.Period_Lines;
import fenvetor.lines.Sportsbook_Lines;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Every member is static, so two get calls running at once would share debug,
 * last_category_sequence and the two cleared sets. The only per-call state is what the Schedule
 * argument holds.
 */
public class Schedule_Reader {

    /**
     * Emptied at the start of each full get. get_event_items appends one text line for each team
     * item whose root league has id 5. Nothing in this class reads it back.
     */
    public static StringBuilder debug = new StringBuilder();

    /**
     * Holds the sequence of the last non-prop category read by get_schedule_categories. Prop
     * categories then number on from it, so props sort after the regular categories. It is never
     * reset, so its value carries over between calls.
     */
    static int last_category_sequence = 0;

    public static Schedule old_schedule;

    /**
     * Ids of events and event items whose old lines were already dropped during the current load.
     * Both sets are emptied at the start of each full get, so every line pass after that adds to
     * the lines of the same event instead of wiping them. A direct call to get_all_lines outside
     * get keeps whatever ids an earlier call left here, so those events are not cleared again.
     */
    private static final TreeSet<Integer> events_cleared = new TreeSet<>();
    private static final TreeSet<Integer> event_items_cleared = new TreeSet<>();


    /**
     * Takes neither events, props nor openers, but does read scores and all regular lines. Because
     * events are not prefetched, get_schedule builds each Event from the schedule rows, and the
     * later parsers find those objects in events_by_id.
     */
    public static void get(MSSQL db, Schedule schedule) {

        get(db, schedule, null, false, Event_Line.DONT_GET_OPENERS, null, false, false, false, true, true);
    }

    /**
     * Same as the two-argument get, but skips scores and the line queries. schedule.clear_lines
     * still runs inside get, so the schedule ends up with no lines at all rather than keeping
     * those of an earlier load.
     */
    public static void get_schedule_without_scores_or_lines(MSSQL db, Schedule schedule) {

        get(db, schedule, null, false, Event_Line.DONT_GET_OPENERS, null, false, false, false, false, false);
    }

    /**
     * Shorter form of the full loader that always asks for scores and lines. Those lines are still
     * not queried when old_schedule is given, because transfer_lines then takes their place.
     */
    public static void get(MSSQL db, Schedule schedule,
                           Schedule old_schedule, boolean use_sleep_frame, int opener_sportsbook_id,
                           LocalDate earliest_pacific_date, boolean get_events, boolean get_props, boolean include_last_number) {

        get(db, schedule, old_schedule, use_sleep_frame, opener_sportsbook_id, earliest_pacific_date, get_events, get_props, include_last_number, true, true);
    }

    /**
     * Loads a whole schedule into schedule: events, schedule rows, props, categories, scores and
     * lines, each from its own stored procedure and parsed in that order. The order matters,
     * because events and schedule rows must be in the id maps before categories, scores and lines
     * look them up; rows whose event is unknown are dropped or left unattached. Every exception is
     * printed and thrown on as an IllegalStateException, because the maps were emptied first and
     * a failure leaves a partly filled schedule.
     */
    public static void get(MSSQL db, Schedule schedule,
                           Schedule old_schedule, boolean use_sleep_frame, int opener_sportsbook_id,
                           LocalDate earliest_pacific_date, boolean get_events, boolean get_props, boolean include_last_number, boolean get_scores, boolean get_lines) {

        // Used as the prefix of console and SleepFrame messages, and as the message of the
        // IllegalStateException thrown at the end.
        String function = "Schedule_Reader.get";
        try {

            ResultSet rs;
            String sql;

            // Every id map and both cleared sets are emptied before the first query, so nothing
            // from an earlier load can be matched by id. Moving any of these calls after a parser
            // would let stale events or categories pick up new rows.
            schedule.clear_category_maps();
            schedule.clear_event_maps();
            schedule.clear_score_maps();
            events_cleared.clear();
            event_items_cleared.clear();
            debug.setLength(0);
            // Counts only the steps that actually run, and only when use_sleep_frame is set.
            // Skipped steps do not advance it, so the numbers shown vary with the flags.
            int process_counter = 0;

            // When events come first, get_schedule finds them already in events_by_id and only
            // links them into categories. Otherwise it builds each Event, with its items, from the
            // schedule rows itself.
            if (get_events) {
                if (use_sleep_frame) {
                    process_counter++;
                    SleepFrame.show_message(function, process_counter + "/16 usp_Events");
                }
                // Without earliest_pacific_date, the date is read from GlobalValues. With it,
                // LocalDate.toString gives the ISO form, ten characters for four-digit years,
                // which fits the VARCHAR(10) variable. Only this events query can use the caller's
                // date; every later query reads the current date from GlobalValues.
                sql = "DECLARE @schedule_date VARCHAR(10);" +
                        "\nSELECT @schedule_date = " + (earliest_pacific_date == null
                        ? "value FROM GlobalValues WHERE name1='schedule' AND name2='current'"
                        : "'" + earliest_pacific_date + "'") + ";" +
                        "\nEXEC usp_Events @schedule_date";

                System.out.println(function + ":  SQL (" + sql + ")");
                rs = db.executeQuery(sql);
                if (use_sleep_frame) {
                    SleepFrame.show_message(function, process_counter + "/16 Getting Events data");
                }
                get_all_events(rs, schedule);
            }

            if (use_sleep_frame) {
                process_counter++;
                SleepFrame.show_message(function, process_counter + "/16 usp_Schedule");
            }
            // Shared prefix for every later query. Each batch declares @schedule_date again and
            // fills it from the current GlobalValues entry, so each stored procedure receives the
            // date as one T-SQL variable.
            String schedule_date_sql = "DECLARE @schedule_date VARCHAR(10);" +
                    "\nSELECT @schedule_date = value FROM GlobalValues WHERE name1='schedule' AND name2='current';\n";

            // Both procedures run in one batch. The rows parsed as the schedule are whatever
            // ResultSet executeQuery hands back for that batch.
            sql = schedule_date_sql +
                    "EXEC usp_Copy_previous_schedule_category_extended;" +
                    "\nEXEC usp_Schedule_Sorted @schedule_date;\n";

            System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
            rs = db.executeQuery(sql);

            System.out.println(function + ":  Obtained schedule, parsing at " + DateTimeUtils.get_current_time_string());
            if (use_sleep_frame) {
                SleepFrame.show_message(function, process_counter + "/16 Getting Schedule data");
            }
            // Takes the schedule's write lock for the whole parse. Either fills events_by_id from
            // these rows or links the prefetched events into categories.
            get_schedule(rs, schedule);
            System.out.println(function + ":  Done parsing schedule at " + DateTimeUtils.get_current_time_string());

            // Prop categories are read after the regular schedule. The static
            // last_category_sequence then already holds the last regular category's sequence, and
            // prop categories are numbered from there.
            if (get_props) {
                if (use_sleep_frame) {
                    process_counter++;
                    SleepFrame.show_message(function, process_counter + "/16 usp_Schedule-Props");
                }
                sql = schedule_date_sql + "EXEC usp_Schedule_Props @schedule_date";
                System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());

                rs = db.executeQuery(sql);

                System.out.println(function + ":  Obtained schedule-props, parsing at " + DateTimeUtils.get_current_time_string());
                if (use_sleep_frame) {
                    SleepFrame.show_message(function, process_counter + "/16 Getting Schedule-props data");
                }
                get_schedule_props(rs, schedule);
                System.out.println(function + ":  Done parsing schedule-props at " + DateTimeUtils.get_current_time_string());
            }

            if (use_sleep_frame) {
                process_counter++;
                SleepFrame.show_message(function, process_counter + "/16 usp_Categories");
            }
            // Runs after both schedule passes, so it only re-links events that are already in
            // events_by_id. Rows for events that no earlier pass created are skipped.
            sql = schedule_date_sql + "EXEC usp_Categories @schedule_date";

            System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
            rs = db.executeQuery(sql);

            System.out.println(function + ":  Obtained categories, parsing at " + DateTimeUtils.get_current_time_string());
            if (use_sleep_frame) {
                SleepFrame.show_message(function, process_counter + "/16 Getting Categories data");
            }
            get_all_categories(rs, schedule);
            System.out.println(function + ":  Done parsing categories at " + DateTimeUtils.get_current_time_string());

            // Each score row replaces the Event_Score that the schedule parse may have attached to
            // the event. Events missing from events_by_id still get their score stored in the
            // schedule, with a null event.
            if (get_scores) {
                if (use_sleep_frame) {
                    process_counter++;
                    SleepFrame.show_message(function, process_counter + "/16 usp_Scores");
                }
                sql = schedule_date_sql + "EXEC usp_Scores @schedule_date";

                System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                rs = db.executeQuery(sql);

                System.out.println(function + ":  Obtained scores, parsing at " + DateTimeUtils.get_current_time_string());
                if (use_sleep_frame) {
                    SleepFrame.show_message(function, process_counter + "/16 Getting Scores data");
                }
                get_all_scores(rs, schedule);
                System.out.println(function + ":  Done parsing scores at " + DateTimeUtils.get_current_time_string());
            }

            // Runs whatever the flags are, so after this call the schedule holds only the lines
            // transferred or loaded below, or none at all.
            schedule.clear_lines();

            // A given old_schedule wins over get_lines: no line query runs, and
            // opener_sportsbook_id and include_last_number have no effect in that case.
            if (old_schedule != null) {
                transfer_lines(schedule, old_schedule);
            } else if (get_lines) {
                if (use_sleep_frame) {
                    process_counter++;
                    SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_Totals");
                }
                // include_last_number switches to the _Last procedure, whose rows get_all_lines
                // marks as last numbers when seqnum is 2. get_props appends three extra procedure
                // arguments, and with them get_all_lines may also receive prop rows, which it
                // routes by event_number_extension.
                sql = schedule_date_sql + "EXEC usp_Lines_Event_Totals" + (include_last_number ? "_Last" : "") + " @schedule_date" + (get_props ? ", 0, 0, -1" : "");

                System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                rs = db.executeQuery(sql);

                System.out.println(function + ":  Obtained event-total-lines, parsing at " + DateTimeUtils.get_current_time_string());
                if (use_sleep_frame) {
                    SleepFrame.show_message(function, process_counter + "/16 Getting Event_Totals data");
                }
                // Passing NO_OPENERS (-1) marks these as regular lines.
                get_all_lines(rs, schedule, Event_Line.NO_OPENERS, get_props);
                System.out.println(function + ":  Done parsing event-total-lines at " + DateTimeUtils.get_current_time_string());

                // Opener passes run only for an id of 0 or more. Each one follows its regular
                // pass, and its id reaches get_all_lines, where it marks every line from that pass
                // as an opener.
                if (opener_sportsbook_id >= 0) {
                    if (use_sleep_frame) {
                        process_counter++;
                        SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_Totals openers");
                    }
                    // Opener procedures take the sportsbook id as their third argument and, with
                    // props, one extra argument. Moneyline and the other kinds follow this same
                    // shape below.
                    sql = schedule_date_sql + "EXEC usp_Lines_Event_Totals_openers @schedule_date, 0, " +
                            opener_sportsbook_id + (get_props ? ", -1" : "");

                    System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                    rs = db.executeQuery(sql);

                    System.out.println(function + ":  Obtained event-total-lines, parsing at " + DateTimeUtils.get_current_time_string());
                    if (use_sleep_frame) {
                        SleepFrame.show_message(function, process_counter + "/16 Getting Event_Totals openers data");
                    }
                    get_all_lines(rs, schedule, opener_sportsbook_id, get_props);
                    System.out.println(function + ":  Done parsing event-total-lines at " + DateTimeUtils.get_current_time_string());
                }

                if (use_sleep_frame) {
                    process_counter++;
                    SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_Item_Spreads");
                }
                sql = schedule_date_sql + "EXEC usp_Lines_Event_Item_Spreads" + (include_last_number ? "_Last" : "") + " @schedule_date" + (get_props ? ", 0, 0, -1" : "");

                System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                rs = db.executeQuery(sql);

                System.out.println(function + ":  Obtained event-spread-lines, parsing at " + DateTimeUtils.get_current_time_string());
                if (use_sleep_frame) {
                    SleepFrame.show_message(function, process_counter + "/16 Getting Event_Item_Spreads data");
                }
                get_all_lines(rs, schedule, Event_Line.NO_OPENERS, get_props);
                System.out.println(function + ":  Done parsing event-spread-lines at " + DateTimeUtils.get_current_time_string());

                if (opener_sportsbook_id >= 0) {
                    if (use_sleep_frame) {
                        process_counter++;
                        SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_Item_Spreads openers");
                    }
                    sql = schedule_date_sql + "EXEC usp_Lines_Event_Item_Spreads_openers @schedule_date, 0, " + opener_sportsbook_id + (get_props ? ", -1" : "");

                    System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                    rs = db.executeQuery(sql);

                    System.out.println(function + ":  Obtained event-spread-lines, parsing at " + DateTimeUtils.get_current_time_string());
                    if (use_sleep_frame) {
                        SleepFrame.show_message(function, process_counter + "/16 Getting Event_Item_Spreads openers data");
                    }
                    get_all_lines(rs, schedule, opener_sportsbook_id, get_props);
                    System.out.println(function + ":  Done parsing event-spread-lines at " + DateTimeUtils.get_current_time_string());
                }

                if (use_sleep_frame) {
                    process_counter++;
                    SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_Item_MLs");
                }
                // Unlike the other five line kinds, moneylines have no _Last procedure, so
                // include_last_number does not change this query.
                sql = schedule_date_sql + "EXEC usp_Lines_Event_Item_MLs @schedule_date" + (get_props ? ", 0, 0, -1" : "");

                System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                rs = db.executeQuery(sql);

                System.out.println(function + ":  Obtained event-ML-lines, parsing at " + DateTimeUtils.get_current_time_string());
                if (use_sleep_frame) {
                    SleepFrame.show_message(function, process_counter + "/16 Getting Event_Item_MLs data");
                }
                get_all_lines(rs, schedule, Event_Line.NO_OPENERS, get_props);
                System.out.println(function + ":  Done parsing event-ML-lines at " + DateTimeUtils.get_current_time_string());

                if (opener_sportsbook_id >= 0) {
                    if (use_sleep_frame) {
                        process_counter++;
                        SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_Item_MLs openers");
                    }
                    sql = schedule_date_sql + "EXEC usp_Lines_Event_Item_MLs_openers @schedule_date, 0, " + opener_sportsbook_id + (get_props ? ", -1" : "");

                    System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                    rs = db.executeQuery(sql);

                    System.out.println(function + ":  Obtained event-ML-lines, parsing at " + DateTimeUtils.get_current_time_string());
                    if (use_sleep_frame) {
                        SleepFrame.show_message(function, process_counter + "/16 Getting Event_Item_MLs openers data");
                    }
                    get_all_lines(rs, schedule, opener_sportsbook_id, get_props);
                    System.out.println(function + ":  Done parsing event-ML-lines at " + DateTimeUtils.get_current_time_string());
                }

                if (use_sleep_frame) {
                    process_counter++;
                    SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_3_way_MLs");
                }
                sql = schedule_date_sql + "EXEC usp_Lines_Event_3_way_MLs" + (include_last_number ? "_Last" : "") + " @schedule_date" + (get_props ? ", 0, 0, -1" : "");

                System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                rs = db.executeQuery(sql);

                System.out.println(function + ":  Obtained event-3-way-ML-lines, parsing at " + DateTimeUtils.get_current_time_string());
                if (use_sleep_frame) {
                    SleepFrame.show_message(function, process_counter + "/16 Getting Event_3_way_MLs data");
                }
                get_all_lines(rs, schedule, Event_Line.NO_OPENERS, get_props);
                System.out.println(function + ":  Done parsing event-ML-lines at " + DateTimeUtils.get_current_time_string());

                if (opener_sportsbook_id >= 0) {
                    if (use_sleep_frame) {
                        process_counter++;
                        SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_3_way_MLs openers");
                    }
                    sql = schedule_date_sql + "EXEC usp_Lines_Event_3_way_MLs_openers @schedule_date, 0, " + opener_sportsbook_id + (get_props ? ", -1" : "");

                    System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                    rs = db.executeQuery(sql);

                    System.out.println(function + ":  Obtained event-3-way-ML-lines, parsing at " + DateTimeUtils.get_current_time_string());
                    if (use_sleep_frame) {
                        SleepFrame.show_message(function, process_counter + "/16 Getting Event_3_way_MLs openers data");
                    }
                    get_all_lines(rs, schedule, opener_sportsbook_id, get_props);
                    System.out.println(function + ":  Done parsing event-3-way-ML-lines at " + DateTimeUtils.get_current_time_string());
                }

                if (use_sleep_frame) {
                    process_counter++;
                    SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_Item_TTs");
                }
                sql = schedule_date_sql + "EXEC usp_Lines_Event_Item_TTs" + (include_last_number ? "_Last" : "") + " @schedule_date" + (get_props ? ", 0, 0, -1" : "");

                System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                rs = db.executeQuery(sql);

                System.out.println(function + ":  Obtained event-TT-lines, parsing at " + DateTimeUtils.get_current_time_string());
                if (use_sleep_frame) {
                    SleepFrame.show_message(function, process_counter + "/16 Getting Event_Item_TTs data");
                }
                get_all_lines(rs, schedule, Event_Line.NO_OPENERS, get_props);
                System.out.println(function + ":  Done parsing event-TT-lines at " + DateTimeUtils.get_current_time_string());

                if (opener_sportsbook_id >= 0) {
                    if (use_sleep_frame) {
                        process_counter++;
                        SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_Item_TTs openers");
                    }
                    sql = schedule_date_sql + "EXEC usp_Lines_Event_Item_TTs_openers @schedule_date, 0, " + opener_sportsbook_id + (get_props ? ", -1" : "");

                    System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                    rs = db.executeQuery(sql);

                    System.out.println(function + ":  Obtained event-TT-lines, parsing at " + DateTimeUtils.get_current_time_string());
                    if (use_sleep_frame) {
                        SleepFrame.show_message(function, process_counter + "/16 Getting Event_Item_TTs openers data");
                    }
                    get_all_lines(rs, schedule, opener_sportsbook_id, get_props);
                    System.out.println(function + ":  Done parsing event-TT-lines at " + DateTimeUtils.get_current_time_string());
                }

                if (use_sleep_frame) {
                    process_counter++;
                    SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_Item_Strings");
                }
                sql = schedule_date_sql + "EXEC usp_Lines_Event_Item_Strings" + (include_last_number ? "_Last" : "") + " @schedule_date" + (get_props ? ", 0, 0, -1" : "");

                System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                rs = db.executeQuery(sql);

                System.out.println(function + ":  Obtained event-string-lines, parsing at " + DateTimeUtils.get_current_time_string());
                if (use_sleep_frame) {
                    SleepFrame.show_message(function, process_counter + "/16 Getting Event_Item_Strings data");
                }
                get_all_lines(rs, schedule, Event_Line.NO_OPENERS, get_props);
                System.out.println(function + ":  Done parsing event-string-lines at " + DateTimeUtils.get_current_time_string());

                if (opener_sportsbook_id >= 0) {
                    if (use_sleep_frame) {
                        process_counter++;
                        SleepFrame.show_message(function, process_counter + "/16 usp_Lines_Event_Item_Strings openers");
                    }
                    sql = schedule_date_sql + "EXEC usp_Lines_Event_Item_Strings_openers @schedule_date, 0, " + opener_sportsbook_id + (get_props ? ", -1" : "");

                    System.out.println(function + ":  SQL (" + sql + ") at " + DateTimeUtils.get_current_time_string());
                    rs = db.executeQuery(sql);

                    System.out.println(function + ":  Obtained event-string-lines, parsing at " + DateTimeUtils.get_current_time_string());
                    if (use_sleep_frame) {
                        SleepFrame.show_message(function, process_counter + "/16 Getting Event_Item_Strings openers data");
                    }
                    get_all_lines(rs, schedule, opener_sportsbook_id, get_props);
                    System.out.println(function + ":  Done parsing event-string-lines at " + DateTimeUtils.get_current_time_string());
                }
            }

        } catch (Exception e) {
            System.out.println("Schedule.get:  Exception (" + e + ")");
            e.printStackTrace();
            throw new IllegalStateException(function + ":  schedule not loaded", e);
        }
    }

    /**
     * Reloads one event of the current schedule through usp_Get_Event. Its rows go through the
     * one_event path, which rebuilds even an event already held in the schedule. An exception is
     * only printed, and the schedule is returned in whatever state the parse reached.
     */
    public static Schedule get_event(MSSQL db, Schedule schedule, LocalDate date, int number) {

        String function = "Schedule.get_event";

        ResultSet rs;
        String sql;

        String schedule_date_sql = "DECLARE @schedule_date VARCHAR(10);" +
                "\nSELECT @schedule_date = value FROM GlobalValues WHERE name1='schedule' AND name2='current';\n";

        // date is written as a quoted ISO literal and number as a bare integer, so the procedure
        // receives both as literal values inside the batch.
        sql = schedule_date_sql + "EXEC usp_Get_Event @SchedDate = @schedule_date, @EventDate = '" + date + "', @EventNumber = " + number;

        try {
            rs = db.executeQuery(sql);
            get_schedule(rs, schedule, true);

        } catch (Exception e) {
            System.out.println(function + ":  Exception (" + e + ")");
            e.printStackTrace();
        }

        return schedule;
    }

    /**
     * Parses a full schedule result with the one_event rule off, so events already in events_by_id
     * are only linked, not rebuilt.
     */
    public static Schedule get_schedule(ResultSet rs, Schedule schedule) throws Exception {

        return get_schedule(rs, schedule, false);
    }

    /**
     * Reads the schedule header from the first row and then hands that same row to
     * get_schedule_categories, which consumes the rest. The write lock is released in finally even
     * when parsing throws. A null or empty ResultSet leaves the schedule untouched, apart from
     * taking and releasing the lock.
     */
    public static Schedule get_schedule(ResultSet rs, Schedule schedule, boolean one_event) throws Exception {

        String function = "Schedule_Reader.get_schedule";
        schedule.write_lock(function);
        try {
            if (rs != null) {
                // Positions the cursor on the first row. The category parser reads from the
                // current row with do-while loops and does not call next before its first read.
                if (rs.next()) {
                    schedule.setId(rs.getInt("schedule_id"));
                    schedule.setDate(rs.getDate("schedule_date").toLocalDate());

                    // schedule_created_timestamp must not be null, since toInstant is called on it
                    // directly. The activated timestamp below is optional and stays unset when
                    // null. JDBC turns the stored value into an instant, which is then shown at
                    // UTC offset.
                    Timestamp timestamp = rs.getTimestamp("schedule_created_timestamp");
                    schedule.setCreated_timestamp(OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.UTC));
                    schedule.setDBS_timestamp(rs.getString("dbs_schedule_timestamp"));

                    Timestamp activated_timestamp = rs.getTimestamp("schedule_activated_timestamp");
                    if (activated_timestamp != null) {
                        schedule.setActivated_timestamp(OffsetDateTime.ofInstant(activated_timestamp.toInstant(), ZoneOffset.UTC));
                    }

                    // In one_event mode only the first row is checked: if its prebuilt event's
                    // league differs from the category's league, a banner goes to Debug. The parse
                    // then goes on unchanged.
                    if (one_event) {
                        int category_id = rs.getInt("category_id");
                        int event_id = rs.getInt("event_id");
                        int category_league_id = rs.getInt("category_league_id");
                        Category category = schedule.getCategories_by_id().get(category_id);
                        Event event = schedule.getEvents_by_id().get(event_id);
                        if (category != null && event != null) {
                            if (event.getLeague().getId() != category_league_id) {
                                Debug.print("\n\n\n\n\n******************** TRYING TO ADD EVENT for " + event.getLeague().getName() + " TO CATEGORY for " +
                                        category.getLeague().getName() + " *****************************************\n\n\n\n\n");
                                Debug.print("debug");
                            }
                        }
                    }

                    get_schedule_categories(rs, schedule, false, one_event);
                }
                MSSQL.close_rs(rs);
            }
        } finally {
            schedule.write_unlock(function);
        }

        return schedule;
    }

    /**
     * Reads categories in the non-prop form, without the schedule header and without taking the
     * schedule's write lock. A null ResultSet returns the schedule unchanged.
     */
    public static Schedule get_schedule_futures(ResultSet rs, Schedule schedule) throws Exception {

        if (rs != null) {
            if (rs.next()) {
                get_schedule_categories(rs, schedule, false, false);
            }
            MSSQL.close_rs(rs);
        }

        return schedule;
    }

    /**
     * Parses prop categories: events are looked up in and added to the prop maps, and sequences
     * come from last_category_sequence. No lock is taken, and an empty result leaves the prop maps
     * as they are.
     */
    public static Schedule get_schedule_props(ResultSet rs, Schedule schedule) throws Exception {

        if (rs != null) {
            if (rs.next()) {
                get_schedule_categories(rs, schedule, true, false);
            }
            MSSQL.close_rs(rs);
        }

        return schedule;
    }

    /**
     * Outer loop of the schedule parse, one pass per category block. get_category_events advances
     * the cursor past every row of the current category, so the loop ends when the cursor passes
     * the last row. Rows of one category must be contiguous; a category split into two blocks is
     * read twice and the second read overwrites the first's fields.
     */
    private static void get_schedule_categories(ResultSet rs, Schedule schedule, boolean prop, boolean one_event) throws SQLException {

        do {
            int category_id = rs.getInt("category_id");
            // An existing category is updated in place, so events linked to it earlier stay linked
            // and this block's events are added to them.
            Category category = schedule.getCategories_by_id().get(category_id);
            if (category == null) {
                category = new Category();
            }

            category.setId(category_id);
            // The date is taken from the timestamp's local wall-clock fields with no zone
            // conversion. The UTC-based timestamps elsewhere in this class are converted
            // differently.
            category.setDate(rs.getTimestamp("category_date").toLocalDateTime().toLocalDate());
            Timestamp category_end_date = rs.getTimestamp("category_end_date");
            if (category_end_date != null) {
                category.setEnd_date(category_end_date.toLocalDateTime().toLocalDate());
            }
            int category_league_id = rs.getInt("category_league_id");

            // Warns when a known event's league differs from this row's category league. getLeague
            // may still be null here on a new category, because setLeague runs further down; the
            // ternary covers that.
            if (!prop) {
                int event_id = rs.getInt("event_id");
                Event event = schedule.getEvents_by_id().get(event_id);
                if (event != null && event.getLeague().getId() != category_league_id) {
                    Debug.print("\n\n\n\n\n******************** TRYING TO ADD EVENT for " + event.getLeague().getName() + " TO CATEGORY for " +
                            (category.getLeague() == null ? null : category.getLeague().getName()) + " *****************************************\n\n\n\n\n");
                    Debug.print("debug");
                }
            }

            category.setLeague(League.getLeagues().get(category_league_id));

            category.setDescription(rs.getString("category_description"));
            // category_type_id is used as an index into Category_Type.values(), so it must lie
            // between 0 and the number of enum constants minus one. Otherwise the array access
            // throws and the whole load fails.
            category.setCategory_type(Category_Type.values()[rs.getInt("category_type_id")]);
            category.setHeader(rs.getString("category_header"));
            category.setExclude(rs.getBoolean("category_exclude"));
            category.setOverride(rs.getBoolean("category_override"));
            // Example: if the last regular category read had sequence 40, the first prop category
            // gets 41 and the next 42. A regular category instead records its own sequence for the
            // props that follow.
            if (prop) {
                category.setSequence(++last_category_sequence);
            } else {
                category.setSequence(rs.getInt("category_sequence"));
                last_category_sequence = category.getSequence();
            }

            // Consumes every row of this category and leaves the cursor on the first row of the
            // next category, or after the last row.
            get_category_events(rs, schedule, category, prop, one_event);

            // A category is added only after its events are read. Prop and regular categories go
            // into separate collections of the schedule.
            if (prop) {
                schedule.add_prop_category(category);
            } else {
                schedule.add_category(category);
            }

            // register this category's League with its Sport
            League current_league = category.getLeague();
            // The category's league must have been found in League.getLeagues() and its sport in
            // Sport.getSports(). A missing league or sport makes these two lines fail with a null
            // dereference.
            Sport sport = Sport.getSports().get(current_league.getSport_id());
            sport.add_to_league_exists(current_league);

        } while (!rs.isAfterLast());
    }

    /**
     * Walks the rows of one category, one event per pass. A known event in the normal case is only
     * linked. Anything else is read in full together with its items, which consumes all of that
     * event's rows.
     */
    private static void get_category_events(ResultSet rs, Schedule schedule, Category category, boolean prop, boolean one_event) throws SQLException {

        // Leading and trailing spaces are part of the match, and the header must not be null. "NBA
        // IN-GAME LINES" sets in-game on every event of the category, while "IN-GAME NBA" does
        // not, since nothing precedes the word.
        boolean in_game = category.getHeader().toUpperCase().contains(" IN-GAME ");

        do {
            int event_id = rs.getInt("event_id");
            Event event;
            if (prop) {
                event = schedule.getProp_events_by_id().get(event_id);
            } else {
                event = schedule.getEvents_by_id().get(event_id);
            }

            // In the normal case a prefetched event already has its items, so it is only linked.
            // An archive schedule skips even that. Each item row of the event comes through this
            // branch in turn, one row per pass, so add_event is called once per row of the event.
            if (event != null && !one_event) {
                if (!schedule.isArchive()) {
                    category.add_event(event);
                }
                rs.next();  // an already known event only needs the Resultset advanced

            } else {
                // A new event is built here when none was prefetched. In one_event mode an
                // existing event is rebuilt in place, after a Debug warning if its league differs
                // from the category's.
                if (event == null) {
                    event = new Event();
                } else {
                    if (event.getLeague().getId() != category.getLeague().getId()) {
                        Debug.print("\n\n\n\n\n******************** TRYING TO ADD EVENT for " + event.getLeague().getName() + " TO CATEGORY for " +
                                category.getLeague().getName() + " *****************************************\n\n\n\n\n");
                        Debug.print("debug");
                    }
                }

                event.setId(event_id);
                event.setDate(rs.getTimestamp("event_date").toLocalDateTime().toLocalDate());
                event.setNumber(rs.getInt("event_number"));
                event.setExtension(rs.getInt("event_number_extension"));
                event.setDouble_header(rs.getInt("event_double_header"));
                event.setParent_event_id(rs.getInt("event_prop_parent_event_id"));
                event.setProp_header(rs.getString("event_prop"));
                event.setExclude(rs.getBoolean("event_exclude"));
                // The in-game flag comes from the category header, not from the row, so every
                // event of an in-game category is marked in-game.
                event.setIn_game(in_game);
                // The event takes the category's league rather than a league column of the row.
                // get_all_events instead reads event_league_id.
                event.setLeague(category.getLeague());

                // The time, venue and score parts are each built only when their timestamp column
                // is non-null. With a null timestamp, a rebuilt event keeps whatever part it
                // already had.
                Timestamp time_timestamp = rs.getTimestamp("event_time");
                if (time_timestamp != null) {
                    Event_Time event_time = new Event_Time();
                    event_time.setTime(OffsetDateTime.ofInstant(time_timestamp.toInstant(), ZoneOffset.UTC));
                    event_time.setTBA(rs.getBoolean("event_time_TBA"));
                    event_time.setOverride(rs.getBoolean("event_time_override"));
                    event_time.setSource_id(rs.getInt("event_time_source_id"));
                    event.setEvent_time(event_time);
                }

                time_timestamp = rs.getTimestamp("event_venue_timestamp");
                if (time_timestamp != null) {
                    Event_Venue event_venue = new Event_Venue();
                    event_venue.setTimestamp(OffsetDateTime.ofInstant(time_timestamp.toInstant(), ZoneOffset.UTC));
                    event_venue.setNeutral(rs.getBoolean("event_venue_neutral"));
                    event_venue.setOverride(rs.getBoolean("event_venue_override"));
                    int venue_id = rs.getInt("event_venue_id");
                    if (venue_id > 0) {
                        // The venue object is looked up only for a positive id. Unlike
                        // get_all_events, the venue and city names from the row are stored in
                        // every case.
                        event_venue.setVenue(Venue.get_venue(venue_id));
                    }
                    event_venue.setVenue_name(rs.getString("event_venue_name"));
                    event_venue.setCity_name(rs.getString("event_city_name"));
                    event.setEvent_venue(event_venue);
                }

                Timestamp score_timestamp = rs.getTimestamp("event_score_time");
                if (score_timestamp != null) {
                    Event_Score event_score = new Event_Score();
                    event_score.setTimestamp(OffsetDateTime.ofInstant(score_timestamp.toInstant(), ZoneOffset.UTC));
                    event_score.setId(rs.getInt("event_score_id"));
                    event_score.setEvent_completed(rs.getBoolean("event_score_event_completed"));
                    event_score.setPeriod_completed(rs.getBoolean("event_score_period_completed"));
                    event_score.setOverride(rs.getBoolean("event_score_override"));
                    // Score period and status columns come from the joined schedule row.
                    // get_all_scores reads its own column names later and replaces this object.
                    event_score.setSource(Source.getSource_by_ID(rs.getInt("event_score_source_id")));
                    event_score.setPeriod(rs.getInt("score_period"));
                    event_score.setStatus1(rs.getString("status1"));
                    event_score.setStatus2(rs.getString("status2"));
                    event_score.setStatus0(rs.getString("status0"));
                    event_score.setAway_possession(Trinary.getRSvalue(rs, "away_possession"));
                    Timestamp status1_timestamp = rs.getTimestamp("status1_timestamp");
                    if (status1_timestamp != null) {
                        event_score.setStatus1_timestamp(OffsetDateTime.ofInstant(status1_timestamp.toInstant(), ZoneOffset.UTC));
                    }
                    Timestamp status2_timestamp = rs.getTimestamp("status2_timestamp");
                    if (status2_timestamp != null) {
                        event_score.setStatus2_timestamp(OffsetDateTime.ofInstant(status2_timestamp.toInstant(), ZoneOffset.UTC));
                    }
                    Timestamp status0_timestamp = rs.getTimestamp("status0_timestamp");
                    if (status0_timestamp != null) {
                        event_score.setStatus0_timestamp(OffsetDateTime.ofInstant(status0_timestamp.toInstant(), ZoneOffset.UTC));
                    }
                    event.setEvent_score(event_score);
                }

                // Reads this event's item rows and leaves the cursor on the first row of the next
                // event. The category loop below then tests that row's category_id.
                get_event_items(rs, schedule, event, prop);

                if (prop) {
                    schedule.add_prop_event(event);
                } else {
                    schedule.add_event(category, event);
                }
                // Links the event to the category in both modes, after the schedule has indexed it
                // under the category or, for props, in the prop maps.
                category.add_event(event);

            }
            // Checked before the loop condition, because reading category_id after the last row
            // would throw.
            if (rs.isAfterLast()) {
                break;
            }

        } while (rs.getInt("category_id") == category.getId());
    }

    /**
     * Updates the categories already in the schedule, or builds new ones, from usp_Categories and
     * links only events already in events_by_id; rows with unknown events are skipped. Rows must
     * be grouped by category. PROP_TEAM categories are parsed but not added.
     */
    private static void get_all_categories(ResultSet rs, Schedule schedule) throws Exception {

        // Each block of rows sharing a category_id updates or creates one category. Every row of
        // the block goes through the inner loop, including rows whose event is unknown.
        if (rs != null) {
            if (rs.next()) {
                do {
                    Category category = schedule.getCategories_by_id().get(rs.getInt("category_id"));
                    if (category == null) {
                        category = new Category();
                    }
                    category.setId(rs.getInt("category_id"));
                    category.setDate(rs.getTimestamp("category_date").toLocalDateTime().toLocalDate());
                    Timestamp category_end_date = rs.getTimestamp("category_end_date");
                    if (category_end_date != null) {
                        category.setEnd_date(category_end_date.toLocalDateTime().toLocalDate());
                    }
                    category.setLeague(League.getLeagues().get(rs.getInt("category_league_id")));
                    category.setDescription(rs.getString("category_description"));
                    category.setCategory_type(Category_Type.values()[rs.getInt("category_type_id")]);
                    category.setHeader(rs.getString("category_header"));
                    category.setExclude(rs.getBoolean("category_exclude"));
                    category.setOverride(rs.getBoolean("category_override"));
                    // Unlike the prop path, the sequence comes straight from the row and
                    // last_category_sequence is left unchanged.
                    category.setSequence(rs.getInt("category_sequence"));

                    // Moves one row per pass. The rows of one category must be contiguous, or a
                    // later block of the same id updates the same category again.
                    do {
                        int event_id = rs.getInt("event_id");
                        Event event;
                        event = schedule.getEvents_by_id().get(event_id);
                        if (event != null) {
                            category.add_event(event);
                        }
                        rs.next();
                        if (rs.isAfterLast()) {
                            break;
                        }
                    } while (rs.getInt("category_id") == category.getId());

                    // PROP_TEAM categories are parsed but left out of the schedule. An existing
                    // category of that type that is already in the map stays there as it was.
                    if (category.getCategory_type() != Category_Type.PROP_TEAM) {
                        schedule.add_category(category);
                    }

                } while (!rs.isAfterLast());
            }

            MSSQL.close_rs(rs);
        }
    }


    /**
     * Builds a fresh Event for each event block of usp_Events and hands the cursor to
     * get_event_items, which consumes the event's rows. The event is registered only after its
     * items, so the schedule sees them together. Rows must be grouped by event_id.
     */
    public static void get_all_events(ResultSet rs, Schedule schedule) throws Exception {

        if (rs != null) {
            if (rs.next()) {
                do {
                    Event event = new Event();
                    event.setId(rs.getInt("event_id"));
                    event.setDate(rs.getTimestamp("event_date").toLocalDateTime().toLocalDate());
                    event.setNumber(rs.getInt("event_number"));
                    event.setExtension(rs.getInt("event_number_extension"));
                    event.setDouble_header(rs.getInt("event_double_header"));
                    event.setParent_event_id(rs.getInt("event_prop_parent_event_id"));
                    event.setProp_header(rs.getString("event_prop"));
                    event.setExclude(rs.getBoolean("event_exclude"));
                    // The league must be in League.getLeagues(), since get_event_items walks up
                    // its parent chain right away.
                    event.setLeague(League.getLeagues().get(rs.getInt("event_league_id")));

                    event.setBet_random_percentage(rs.getInt("event_bet_random_percentage"));
                    event.setBet_random_amount(rs.getInt("event_bet_random_amount"));

                    Timestamp time_timestamp = rs.getTimestamp("event_time");
                    if (time_timestamp != null) {
                        Event_Time event_time = new Event_Time();
                        event_time.setTime(OffsetDateTime.ofInstant(time_timestamp.toInstant(), ZoneOffset.UTC));
                        event_time.setTBA(rs.getBoolean("event_time_TBA"));
                        event_time.setOverride(rs.getBoolean("event_time_override"));
                        event_time.setSource_id(rs.getInt("event_time_source_id"));
                        event.setEvent_time(event_time);
                    }

                    time_timestamp = rs.getTimestamp("event_venue_timestamp");
                    if (time_timestamp != null) {
                        Event_Venue event_venue = new Event_Venue();
                        event_venue.setTimestamp(OffsetDateTime.ofInstant(time_timestamp.toInstant(), ZoneOffset.UTC));
                        event_venue.setNeutral(rs.getBoolean("event_venue_neutral"));
                        event_venue.setOverride(rs.getBoolean("event_venue_override"));
                        // The name and city columns are kept only when no venue id is given. With
                        // a positive id, the Venue object alone identifies the place.
                        int venue_id = rs.getInt("event_venue_id");
                        if (venue_id > 0) {
                            event_venue.setVenue(Venue.get_venue(venue_id));
                        } else {
                            event_venue.setVenue_name(rs.getString("event_venue_name"));
                            event_venue.setCity_name(rs.getString("event_city_name"));
                        }
                        event.setEvent_venue(event_venue);
                    }

                    Timestamp score_timestamp = rs.getTimestamp("event_score_time");
                    if (score_timestamp != null) {
                        Event_Score event_score = new Event_Score();
                        event_score.setTimestamp(OffsetDateTime.ofInstant(score_timestamp.toInstant(), ZoneOffset.UTC));
                        event_score.setId(rs.getInt("event_score_id"));
                        event_score.setEvent_completed(rs.getBoolean("event_score_event_completed"));
                        event_score.setPeriod_completed(rs.getBoolean("event_score_period_completed"));
                        event_score.setOverride(rs.getBoolean("event_score_override"));
                        event_score.setSource(Source.getSource_by_ID(rs.getInt("event_score_source_id")));
                        event_score.setPeriod(rs.getInt("score_period"));
                        event_score.setStatus1(rs.getString("status1"));
                        event_score.setStatus2(rs.getString("status2"));
                        event_score.setStatus0(rs.getString("status0"));
                        event_score.setAway_possession(Trinary.getRSvalue(rs, "away_possession"));
                        Timestamp status1_timestamp = rs.getTimestamp("status1_timestamp");
                        if (status1_timestamp != null) {
                            event_score.setStatus1_timestamp(OffsetDateTime.ofInstant(status1_timestamp.toInstant(), ZoneOffset.UTC));
                        }
                        Timestamp status2_timestamp = rs.getTimestamp("status2_timestamp");
                        if (status2_timestamp != null) {
                            event_score.setStatus2_timestamp(OffsetDateTime.ofInstant(status2_timestamp.toInstant(), ZoneOffset.UTC));
                        }
                        Timestamp status0_timestamp = rs.getTimestamp("status0_timestamp");
                        if (status0_timestamp != null) {
                            event_score.setStatus0_timestamp(OffsetDateTime.ofInstant(status0_timestamp.toInstant(), ZoneOffset.UTC));
                        }
                        event.setEvent_score(event_score);
                    }

                    // Leaves the cursor on the next event's first row or after the last row. That
                    // is what ends the do-while above.
                    get_event_items(rs, schedule, event, false);

                    schedule.add_event(event);

                } while (!rs.isAfterLast());
            }
        }

        // Called on every path, including when rs is null or has no rows.
        MSSQL.close_rs(rs);
    }

    /**
     * Reads all rows of one event, building one Event_Item per row and registering it in the prop
     * or regular maps. It also adds one score item per row when the event has a score. On return
     * the cursor is on the first row of another event, or after the last row.
     */
    private static void get_event_items(ResultSet rs, Schedule schedule, Event event, boolean prop) throws SQLException {

        League current_league = event.getLeague();
        if (!prop) {
            // Climbs to the root league, the one whose parent id is its own id. For example, a
            // league with id 12 and parent 7, where league 7 has parent 7, ends at 7. The chain
            // must end in such a self-parented league, or the loop never stops. Prop events keep
            // the event's own league.
            while (current_league.getId() != current_league.getParent_league_id()) {
                current_league = League.getLeagues().get(current_league.getParent_league_id());
            }
        }
        do {
            Event_Item event_item = new Event_Item();
            event_item.setId(rs.getInt("event_item_id"));
            event_item.setEvent(event);
            event_item.setSequence(rs.getInt("event_item_sequence"));

            Event_Item_League_Team event_item_league_team = new Event_Item_League_Team();
            Event_Item_League_Prop event_item_league_prop = new Event_Item_League_Prop();
            League_Prop league_prop = new League_Prop();

            int league_team_id = rs.getInt("league_team_id");
            int league_prop_id = rs.getInt("league_prop_id");
            // An item carries either a team or a prop. When the row has both, the newer assignment
            // wins. If the team time is later the prop id is cleared; on equal times the team id
            // is cleared, so the prop is kept.
            if (league_team_id > 0 && league_prop_id > 0) {
                OffsetDateTime league_team_timestamp = OffsetDateTime.ofInstant(rs.getTimestamp("event_item_league_team_time").toInstant(), ZoneOffset.UTC);
                OffsetDateTime league_prop_timestamp = OffsetDateTime.ofInstant(rs.getTimestamp("event_item_league_prop_time").toInstant(), ZoneOffset.UTC);
                if (league_team_timestamp.isAfter(league_prop_timestamp)) {
                    league_prop_id = 0;
                } else {
                    league_team_id = 0;
                }
            }

            if (league_team_id > 0) {
                // A team id missing from the shared lookup gets a new League_Team with only its id
                // and name. This new object is not added to that lookup.
                League_Team league_team = League_Team.getLeague_team_by_ID().get(league_team_id);
                if (league_team == null) {
                    league_team = new League_Team();
                    league_team.setId(league_team_id);
                    league_team.setName(rs.getString("team_name"));
                }

                event_item.setEvent_item_league_team(event_item_league_team);
                event_item_league_team.setId(rs.getInt("event_item_league_team_id"));
                event_item_league_team.setEvent_item(event_item);
                event_item_league_team.setLeague_team(league_team);
                event_item_league_team.setOverride(rs.getBoolean("event_item_league_team_override"));

                // The row's player columns describe a single player. It is stored under key 1 of
                // the item's team-player map as that team's player, with its league set to the
                // root league.
                Player pitcher = new Player();
                pitcher.setId(rs.getInt("player_id"));
                pitcher.setName(rs.getString("player_name"));
                pitcher.setDisplay_name(rs.getString("player_display_name"));
                pitcher.setFirst_name(rs.getString("player_first_name"));
                pitcher.setLast_name(rs.getString("player_last_name"));
                pitcher.setLeft_handed(rs.getBoolean("player_left_handed"));

                League_Player league_player = new League_Player();
                league_player.setId(rs.getInt("league_player_id"));
                league_player.setLeague(current_league);
                league_player.setPlayer(pitcher);

                League_Team_Player league_team_player = new League_Team_Player();
                league_team_player.setId(rs.getInt("league_team_player_id"));
                league_team_player.setLeague_team(league_team);
                league_team_player.setLeague_player(league_player);
                league_team_player.setOverride(rs.getBoolean("event_item_league_team_player_override"));

                event_item_league_team.getLeague_team_players().put(1, league_team_player);
                event_item_league_team.setCount(rs.getInt("event_item_league_team_count"));
                OffsetDateTime timestamp = OffsetDateTime.ofInstant(rs.getTimestamp("event_item_league_team_time").toInstant(), ZoneOffset.UTC);
                event_item_league_team.setTimestamp(timestamp);
                int event_item_league_team_pitcher_count = rs.getInt("event_item_league_team_pitcher_count");

                String previous_player = rs.getString("previous_player");
                league_team_player.setPrevious_player(previous_player);
                // Set only when the team has more than one pitcher recorded and previous_player is
                // neither null nor "UNDECIDED" in any letter case. For example, a count of 2 with
                // any other name gives true; a count of 1 gives false.
                event_item_league_team.setPitching_change(
                        event_item_league_team_pitcher_count > 1 && previous_player != null && !previous_player.toUpperCase().equals("UNDECIDED"));

                if (current_league.getId() == 5) {
                    debug.append("-- event (").append(event).append(") EI (").append(event_item).append(") EILT (").append(event_item.getEvent_item_league_team()).append(") LT (").
                            append(event_item.getEvent_item_league_team().getLeague_team()).append(") pitcher (").append(event_item.getEvent_item_league_team().getLeague_team_players().get(1)).append(")\n");
                }
            }

            // The prop object is looked up in the root league's props by id. If the league has no
            // such prop, the League_Prop is still attached with a null prop.
            if (league_prop_id > 0) {
                event_item.setEvent_item_league_prop(event_item_league_prop);
                event_item_league_prop.setId(rs.getInt("event_item_league_prop_id"));
                event_item_league_prop.setEvent_item(event_item);
                event_item_league_prop.setLeague_prop(league_prop);
                event_item_league_prop.setCount(rs.getInt("event_item_league_prop_count"));
                OffsetDateTime timestamp = OffsetDateTime.ofInstant(rs.getTimestamp("event_item_league_prop_time").toInstant(), ZoneOffset.UTC);
                event_item_league_prop.setTimestamp(timestamp);

                league_prop.setId(league_prop_id);
                league_prop.setLeague(current_league);
                league_prop.setProp(current_league.getProps().get(league_prop_id));
            }

            // If the Event_Score object exists, add this Event_Item's Event_Score_Item
            if (event.getEvent_score() != null) {
                Event_Score_Item event_score_item = new Event_Score_Item();
                event_score_item.setEvent_score(event.getEvent_score());
                event_score_item.setId(rs.getInt("event_score_item_id"));
                // getObject is tested first so that an SQL NULL score is stored as null, not as
                // text.
                event_score_item.setScore(rs.getObject("event_score_item_score") == null ? null : rs.getString("event_score_item_score"));
                event_score_item.setAddendum(rs.getString("event_score_item_addendum"));
                Timestamp timestamp = rs.getTimestamp("event_score_item_timestamp");
                if (timestamp != null) {
                    event_score_item.setTimestamp(OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.UTC));
                }
                event.getEvent_score().getEvent_score_items().add(event_score_item);
            }

            // Items are keyed by sequence, so two rows with the same sequence leave only the later
            // item in the event's map.
            event.getEvent_items().put(event_item.getSequence(), event_item);
            if (prop) {
                schedule.add_prop_event_item(event, event_item);
            } else {
                schedule.add_event_item(event, event_item);
            }

            // Advances before the test, so each call consumes at least one row. The event_id of
            // the next row decides whether the loop carries on.
            rs.next();
            if (rs.isAfterLast()) {
                break;
            }
        } while (rs.getInt("event_id") == event.getId());
    }

    /**
     * Turns each line row into a typed Event_Line and stores it under an Event_Line_Key in three
     * places: the schedule's line map, the event's map and the item's map. It also fills the
     * per-period slot for its sportsbook. Rows whose event is in neither the regular nor the prop
     * map are read and dropped. The first row seen for an event clears that event's old lines,
     * using the static cleared sets.
     */
    public static void get_all_lines(ResultSet rs, Schedule schedule, int opener_sportsbook_id, boolean get_props) throws Exception {

        int sportsbook_id;
        Sportsbook_Lines sportsbook_lines;
        Period_Lines period_lines;

        if (rs != null) {

            Debug.print(DateTimeUtils.get_current_date_time_string() + " - Before while loop - get_props " + get_props);
            int records = 0;
            Instant start_time = Instant.now();
            // Unlike the schedule parsers, rows here need no grouping, because every row is looked
            // up by its own ids.
            while (rs.next()) {
                records++;

                int event_id = rs.getInt("event_id");
                int event_item_id = rs.getInt("event_item_id");
                LocalDate event_date = rs.getTimestamp("event_date").toLocalDateTime().toLocalDate();
                int event_number = rs.getInt("event_number");
                int event_number_extension = rs.getInt("event_number_extension");
                rs.getInt("event_league_id");
                int event_item_sequence = rs.getInt("event_item_sequence");
                int source_id = rs.getInt("source_id");
                int line_id = rs.getInt("line_id");
                boolean ML = rs.getBoolean("ML");
                sportsbook_id = rs.getInt("sportsbook_id");
                int period = rs.getInt("period");
                // timestamp and feed_timestamp must be non-null on every row, since toInstant is
                // called on them directly.
                OffsetDateTime timestamp = OffsetDateTime.ofInstant(rs.getTimestamp("timestamp").toInstant(), ZoneOffset.UTC);
                OffsetDateTime feed_timestamp = OffsetDateTime.ofInstant(rs.getTimestamp("feed_timestamp").toInstant(), ZoneOffset.UTC);
                boolean in_game = rs.getBoolean("in_game");
                int alt = rs.getInt("alt");
                String type = rs.getString("type");
                int seqnum = rs.getInt("seqnum");
                BigDecimal points = rs.getBigDecimal("points");
                int moneyline = rs.getInt("moneyline");
                int moneyline2 = rs.getInt("moneyline2");
                String string = rs.getString("string");

                Event event;
                Event_Item event_item;
                // A zero extension marks a regular event and any other value a prop event. The
                // extension decides which pair of maps is searched, and later which Period_Lines
                // constructor is used.
                if (event_number_extension == 0) {
                    event = schedule.getEvents_by_id().get(event_id);
                    event_item = schedule.getEvent_items_by_id().get(event_item_id);
                } else {
                    event = schedule.getProp_events_by_id().get(event_id);
                    event_item = schedule.getProp_event_items_by_id().get(event_item_id);
                }

                Sportsbook sportsbook = Sportsbook.getSportsbooks().get(sportsbook_id);
                Source source = Source.getSources().get(source_id);

                Event_Line event_line = new Event_Line();
                event_line.setId(line_id);
                event_line.setSportsbook(sportsbook);
                event_line.setPeriod(period);
                event_line.setTimestamp(timestamp);
                event_line.setFeed_timestamp(feed_timestamp);
                event_line.setIn_game(in_game);
                event_line.setAlt(alt);
                // Only seqnum 2 marks a line as a last number. Every other value, including 0 and
                // 1, leaves it a current line.
                event_line.setLast_number(seqnum == 2);
                // The opener pass passes the sportsbook id (0 or more), the regular pass -1.
                event_line.setOpener(opener_sportsbook_id >= 0);
                event_line.setSource(source);

                // A row with a known event but an unknown item is still stored. Its item line
                // holds a null item and it is left out only of the item map.
                if (event != null) {

                    // clear the old lines of each event and event item once, before the new lines are added below
                    if (!events_cleared.contains(event_id)) {
                        event.getLines().clear();
                        event.getSportsbook_lines_map().clear();
                        events_cleared.add(event_id);
                    }
                    if (event_item != null) {
                        if (!event_items_cleared.contains(event_item_id)) {
                            event_item.getLines().clear();
                            event_items_cleared.add(event_item_id);
                        }
                    }

                    // One Sportsbook_Lines per period holds two maps, index 0 for regular lines
                    // and index 1 for openers. Each map is keyed by sportsbook id.
                    sportsbook_lines = event.getSportsbook_lines_map().get(period);
                    if (sportsbook_lines == null) {
                        sportsbook_lines = new Sportsbook_Lines();
                        event.getSportsbook_lines_map().put(period, sportsbook_lines);
                    }

                    // The second pass runs only when the first pass has already stored the line
                    // and the row qualifies for a copy under another sportsbook. In that pass the
                    // copy is stored again as a regular line.
                    for (int o = 0; o < 2; o++) {

                        if (o == 1) {
                            // Example: the regular pass passes -1, so it always breaks. An opener
                            // pass with 0 or OPENER_SPORTSBOOK_SOURCE copies only rows from that
                            // source sportsbook. An opener pass with any other id never copies.
                            if (opener_sportsbook_id == 0 || opener_sportsbook_id == Event_Line.OPENER_SPORTSBOOK_SOURCE) {
                                if (sportsbook_id != Event_Line.OPENER_SPORTSBOOK_SOURCE) {
                                    break;
                                }
                            } else {
                                break;
                            }
                            // event_line now refers to the typed line built in the first pass, so
                            // the copy starts from that object. The switch below then wraps it
                            // again under the new sportsbook.
                            event_line = new Event_Line(event_line);
                            event_line.setOpener(false);

                            // lines of sportsbook 24 are also stored as non-opener lines of sportsbook 28
                            sportsbook_id = Event_Line.OPENER_SPORTSBOOK_COLUMN;
                            event_line.setSportsbook(Sportsbook.getSportsbooks().get(sportsbook_id));
                        }

                        int opener_index = event_line.isOpener() ? 1 : 0;
                        period_lines = sportsbook_lines.period_lines[opener_index].get(sportsbook_id);


                        // Created on first use for each period, opener flag and sportsbook. A prop
                        // event's slots are sized from its number of items, and every slot array
                        // is indexed by event_item_sequence.
                        if (period_lines == null) {
                            if (event_number_extension == 0) {
                                period_lines = new Period_Lines();
                            } else {
                                period_lines = new Period_Lines(event.getEvent_items().size());
                            }
                            period_lines.period = Period.get_period(period);
                            sportsbook_lines.period_lines[opener_index].put(sportsbook_id, period_lines);
                        }

                        // Overwritten on every row with the entry from Period.getPeriods(),
                        // whatever get_period returned when the slot was created.
                        period_lines.period = Period.getPeriods().get(period);  // keep the Period object at hand as well

                        Event_Line_Key event_line_key = null;
                        // Each kind sets one slot of period_lines, and a later row of the same
                        // kind and sequence replaces the earlier one. For totals, moneyline is the
                        // over price and moneyline2 the under price.
                        switch (type) {
                            case "TOTAL":
                                Event_Total event_total = new Event_Total(event, event_line);
                                event_total.setTotal(points);
                                event_total.setOver_money(moneyline);
                                event_total.setUnder_money(moneyline2);
                                event_line = event_total;
                                event_line_key = new Event_Line_Key(event_line, Event_Line_Type.TOTAL, event_date, event_number, event_number_extension, event_item_sequence);
                                period_lines.event_total = event_total;
                                break;

                            case "SPREAD":
                                Event_Item_Line event_item_line = new Event_Item_Line(event_item, event_line);
                                Event_Item_Spread event_item_spread = new Event_Item_Spread(event_item_line);
                                event_item_spread.setSpread(points);
                                event_item_spread.setPrice(moneyline);
                                event_line = event_item_spread;
                                event_line_key = new Event_Line_Key(event_line, Event_Line_Type.SPREAD, event_date, event_number, event_number_extension, event_item_sequence);
                                period_lines.event_item_spread[event_item_sequence] = event_item_spread;
                                break;

                            case "ML":
                                event_item_line = new Event_Item_Line(event_item, event_line);
                                Event_Item_ML event_item_ML = new Event_Item_ML(event_item_line);
                                event_item_ML.setMoneyline(moneyline);
                                event_line = event_item_ML;
                                event_line_key = new Event_Line_Key(event_line, Event_Line_Type.ML, event_date, event_number, event_number_extension, event_item_sequence);
                                period_lines.event_item_ml[event_item_sequence] = event_item_ML;
                                break;

                            case "TT":
                                event_item_line = new Event_Item_Line(event_item, event_line);
                                Event_Item_TT event_item_TT = new Event_Item_TT(event_item_line);
                                event_item_TT.setTeam_total(points);
                                event_item_TT.setOver_money(moneyline);
                                event_item_TT.setUnder_money(moneyline2);
                                event_line = event_item_TT;
                                event_line_key = new Event_Line_Key(event_line, Event_Line_Type.TT, event_date, event_number, event_number_extension, event_item_sequence);
                                period_lines.event_item_team_total[event_item_sequence] = event_item_TT;
                                break;

                            // A three-way line hangs on the event, not on an item. Its item
                            // sequence only picks the slot and key, so event_item may be null here
                            // without harm.
                            case "ML3way":
                                Event_3_way_ML event_3_way_ML = new Event_3_way_ML(event, event_line);
                                event_3_way_ML.setSequence(event_item_sequence);
                                event_3_way_ML.setMoneyline(moneyline);
                                event_line = event_3_way_ML;
                                event_line_key = new Event_Line_Key(event_line, Event_Line_Type.ML3way, event_date, event_number, event_number_extension, event_item_sequence);
                                period_lines.event_3_way_ml[event_item_sequence] = event_3_way_ML;
                                break;

                            case "STRING":
                                event_item_line = new Event_Item_Line(event_item, event_line);
                                Event_Item_String event_item_string = new Event_Item_String(event_item_line);
                                event_item_string.setML(ML);
                                event_item_string.setString(string);
                                event_item_string.setDecimal_value(points);
                                event_item_string.setInt_value(moneyline);
                                event_line = event_item_string;
                                // String lines split on the ML column into two separate slot
                                // arrays and two key types, so a string moneyline and a string
                                // spread or total can sit at the same sequence.
                                if (ML) {
                                    event_line_key = new Event_Line_Key(event_line, Event_Line_Type.STRING_ML, event_date, event_number, event_number_extension, event_item_sequence);
                                    period_lines.event_item_string_ML[event_item_sequence] = event_item_string;
                                } else {
                                    event_line_key = new Event_Line_Key(event_line, Event_Line_Type.STRING_spread_or_total, event_date, event_number, event_number_extension, event_item_sequence);
                                    period_lines.event_item_string_spread[event_item_sequence] = event_item_string;
                                }
                                break;
                            // An unknown type leaves the key null. The line is then only reported
                            // below and stored nowhere, though its period slot has already been
                            // created.
                            default:
                                break;
                        }

                        if (event_line_key == null) {
                            Debug.print("Unable to create Event_Line_Key for (" + event_line + ")");
                        } else {
                            // All three maps are updated under the schedule's lines lock, so other
                            // holders of that lock see a line in all of them or in none. An equal
                            // key, as decided by Event_Line_Key's ordering, replaces the earlier
                            // line.
                            synchronized (schedule.get_lines_sync()) {
                                TreeMap<Event_Line_Key, Event_Line> lines = schedule.getLines();
                                if (lines == null) {
                                    Debug.print("*** Unable to get lines TreeMap ***");
                                } else {
                                    lines.put(event_line_key, event_line);
                                    event.getLines().put(event_line_key, event_line);
                                    if (event_item != null) {
                                        event_item.getLines().put(event_line_key, event_line);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Instant end_time = Instant.now();
            // Reports the row count and the elapsed whole seconds, rounded down by ChronoUnit.
            Debug.print(DateTimeUtils.get_current_date_time_string() + " - After while loop - records " + records + " - time difference " + ChronoUnit.SECONDS.between(start_time, end_time));

            MSSQL.close_rs(rs);
        }
    }

    /**
     * Reattaches every line of old_schedule to this schedule instead of querying. The same line
     * object is put into the new line map and then looked up again by id in the new event and item
     * maps. Lines whose event or item is missing here stay only in the schedule-wide map. The new
     * schedule's lock is always taken before the old one's.
     */
    public static void transfer_lines(Schedule schedule, Schedule old_schedule) {

        synchronized (schedule.get_lines_sync()) {
            synchronized (old_schedule.get_lines_sync()) {

                String function = "Schedule_Reader.transfer_lines";

                // Local sets that hide the static fields. Each transfer clears each event's lines
                // once on its own and does not touch what get_all_lines recorded.
                TreeSet<Integer> events_cleared = new TreeSet<>();
                TreeSet<Integer> event_items_cleared = new TreeSet<>();

                // The read lock keeps the old schedule's line map unchanged while its keys are
                // walked. It is released in finally even if a line fails to transfer.
                old_schedule.read_lock(function);
                try {
                    int total_lines = old_schedule.getLines().values().size();
                    System.out.println(function + ":  number of lines to transfer (" + total_lines + ") at " + DateTimeUtils.get_current_date_time_string());

                    Sportsbook_Lines sportsbook_lines;
                    Period_Lines period_lines;
                    int count = 0;

                    for (Event_Line_Key event_line_key : old_schedule.getLines().keySet()) {
                        Event_Line event_line = old_schedule.getLines().get(event_line_key);

                        // Stored before any lookup, so even a line whose event cannot be found in
                        // this schedule ends up in its map.
                        schedule.put_lines(event_line_key, event_line);
                        count++;

                        Event event = null;
                        Event_Item event_item = null;
                        int period = 0;
                        int sportsbook_id = 0;
                        Event_Total event_total = null;
                        Event_Item_Spread event_item_spread = null;
                        Event_Item_ML event_item_ML = null;
                        Event_Item_TT event_item_TT = null;
                        Event_3_way_ML event_3_way_ML = null;
                        Event_Item_String event_item_string = null;

                        // Each branch finds the line's event or item in this schedule by id,
                        // trying the regular map first and then the prop map. Period and
                        // sportsbook are taken from the line, so lines without an event keep
                        // period 0 and sportsbook 0, which no later step uses.
                        if (event_line instanceof Event_Total) {
                            event_total = (Event_Total) event_line;
                            if (event_total.getEvent() != null) {
                                period = event_total.getPeriod();
                                sportsbook_id = event_total.getSportsbook().getId();
                                // Only the id is taken from the old event; the line is linked to
                                // this schedule's Event object with that id.
                                event = schedule.getEvents_by_id().get(event_total.getEvent().getId());
                                if (event == null) {
                                    event = schedule.getProp_events_by_id().get(event_total.getEvent().getId());
                                }
                            }
                        } else if (event_line instanceof Event_Item_Spread) {
                            event_item_spread = (Event_Item_Spread) event_line;
                            if (event_item_spread.getEvent_item() != null) {
                                period = event_item_spread.getPeriod();
                                sportsbook_id = event_item_spread.getSportsbook().getId();
                                event_item = schedule.getEvent_items_by_id().get(event_item_spread.getEvent_item().getId());
                                if (event_item == null) {
                                    event_item = schedule.getProp_event_items_by_id().get(event_item_spread.getEvent_item().getId());
                                }
                                if (event_item != null) {
                                    event = event_item.getEvent();
                                }
                            }
                        } else if (event_line instanceof Event_Item_ML) {
                            event_item_ML = (Event_Item_ML) event_line;
                            if (event_item_ML.getEvent_item() != null) {
                                period = event_item_ML.getPeriod();
                                sportsbook_id = event_item_ML.getSportsbook().getId();
                                event_item = schedule.getEvent_items_by_id().get(event_item_ML.getEvent_item().getId());
                                if (event_item == null) {
                                    event_item = schedule.getProp_event_items_by_id().get(event_item_ML.getEvent_item().getId());
                                }
                                if (event_item != null) {
                                    event = event_item.getEvent();
                                }
                            }
                        } else if (event_line instanceof Event_Item_TT) {
                            event_item_TT = (Event_Item_TT) event_line;
                            if (event_item_TT.getEvent_item() != null) {
                                period = event_item_TT.getPeriod();
                                sportsbook_id = event_item_TT.getSportsbook().getId();
                                event_item = schedule.getEvent_items_by_id().get(event_item_TT.getEvent_item().getId());
                                if (event_item == null) {
                                    event_item = schedule.getProp_event_items_by_id().get(event_item_TT.getEvent_item().getId());
                                }
                                if (event_item != null) {
                                    event = event_item.getEvent();
                                }
                            }
                        } else if (event_line instanceof Event_3_way_ML) {
                            event_3_way_ML = (Event_3_way_ML) event_line;
                            if (event_3_way_ML.getEvent() != null) {
                                period = event_3_way_ML.getPeriod();
                                sportsbook_id = event_3_way_ML.getSportsbook().getId();
                                event = schedule.getEvents_by_id().get(event_3_way_ML.getEvent().getId());
                                if (event == null) {
                                    event = schedule.getProp_events_by_id().get(event_3_way_ML.getEvent().getId());
                                }
                                // A three-way line has no item of its own, so the item at its
                                // sequence in the event's items is used, if there is one.
                                if (event != null) {
                                    event_item = event.getEvent_items().get(event_3_way_ML.getSequence());
                                }
                            }
                        } else if (event_line instanceof Event_Item_String) {
                            event_item_string = (Event_Item_String) event_line;
                            if (event_item_string.getEvent_item() != null) {
                                period = event_item_string.getPeriod();
                                sportsbook_id = event_item_string.getSportsbook().getId();
                                event_item = schedule.getEvent_items_by_id().get(event_item_string.getEvent_item().getId());
                                if (event_item == null) {
                                    event_item = schedule.getProp_event_items_by_id().get(event_item_string.getEvent_item().getId());
                                }
                                if (event_item != null) {
                                    event = event_item.getEvent();
                                }
                            }
                        }

                        if (event != null) {
                            // Clearing once per event and once per item, as in get_all_lines, lets
                            // many lines of one event accumulate. It runs before this line is placed.
                            if (!events_cleared.contains(event.getId())) {
                                event.getLines().clear();
                                event.getSportsbook_lines_map().clear();
                                events_cleared.add(event.getId());
                            }
                            if (event_item != null && !event_items_cleared.contains(event_item.getId())) {
                                event_item.getLines().clear();
                                event_items_cleared.add(event_item.getId());
                            }
                            // The new event's extension chooses the Period_Lines constructor, as
                            // in get_all_lines, so prop events get slots sized from their number
                            // of items.
                            int event_number_extension = event.getExtension();
                            sportsbook_lines = event.getSportsbook_lines_map().get(period);
                            if (sportsbook_lines == null) {
                                sportsbook_lines = new Sportsbook_Lines();
                                event.getSportsbook_lines_map().put(period, sportsbook_lines);
                            }

                            // A line goes only into the slot of its kind: 0 for regular lines, 1 for
                            // openers.
                            int opener_index = event_line.isOpener() ? 1 : 0;
                            {
                                period_lines = sportsbook_lines.period_lines[opener_index].get(sportsbook_id);
                                if (period_lines == null) {
                                    if (event_number_extension == 0) {
                                        period_lines = new Period_Lines();
                                    } else {
                                        period_lines = new Period_Lines(event.getEvent_items().size());
                                    }
                                    period_lines.period = Period.get_period(period);
                                    sportsbook_lines.period_lines[opener_index].put(sportsbook_id, period_lines);
                                }

                                // 0 stands in when there is no item. Only three-way lines reach
                                // the slot code without an item, and they use their own sequence
                                // instead.
                                int event_item_sequence = event_item == null ? 0 : event_item.getSequence();

                                // Totals go into the period slot and the event's lines; the map
                                // updates below apply to lines that have an event item, and to 3-way
                                // lines (a draw has no item). A last number goes into the maps only,
                                // as the period slots of get_all_lines end on the current number.
                                if (event_total != null) {
                                    if (!event_line.isLast_number()) {
                                        period_lines.event_total = event_total;
                                    }
                                    // A total is not added to the schedule map a second time here,
                                    // because put_lines has already stored it there.
                                    event.getLines().put(event_line_key, event_line);
                                } else
                                    if (event_item != null || event_3_way_ML != null) {
                                        if (event_line.isLast_number()) {
                                            // the slots keep the current number
                                        } else if (event_3_way_ML != null) {
                                            period_lines.event_3_way_ml[event_3_way_ML.getSequence()] = event_3_way_ML;
                                        } else if (event_item_spread != null) {
                                            period_lines.event_item_spread[event_item_sequence] = event_item_spread;
                                        } else if (event_item_ML != null) {
                                            period_lines.event_item_ml[event_item_sequence] = event_item_ML;
                                        } else if (event_item_TT != null) {
                                            period_lines.event_item_team_total[event_item_sequence] = event_item_TT;
                                        } else if (event_item_string != null) {
                                            if (event_item_string.isML()) {
                                                period_lines.event_item_string_ML[event_item_sequence] = event_item_string;
                                            } else {
                                                period_lines.event_item_string_spread[event_item_sequence] = event_item_string;
                                            }
                                        }

                                        // put on the schedule map repeats what put_lines did for
                                        // the same key, and the item map is filled only when an
                                        // item was found.
                                        TreeMap<Event_Line_Key, Event_Line> lines = schedule.getLines();
                                        if (lines == null) {
                                            System.out.println(function + ":  *** Unable to get lines TreeMap ***");
                                        } else {
                                            lines.put(event_line_key, event_line);
                                            event.getLines().put(event_line_key, event_line);
                                            if (event_item != null) {
                                                event_item.getLines().put(event_line_key, event_line);
                                            }
                                        }
                                    }
                            }
                        }
                    }
                    // Reports the number of lines in the old map, not how many found an event in
                    // this schedule.
                    System.out.println(function + ":  Done transferring (" + total_lines + ") lines at " + DateTimeUtils.get_current_date_time_string());
                } finally {
                    old_schedule.read_unlock(function);
                }
            }
        }
    }

    /**
     * Rebuilds every score from usp_Scores, one row per event with an away and a home item. Rows
     * are independent, so no grouping is needed, and an event missing from events_by_id still gets
     * its score stored in the schedule with a null event.
     */
    private static void get_all_scores(ResultSet rs, Schedule schedule) throws Exception {

        if (rs != null) {
            // Cleared again here, so calling this parser on its own also replaces every score
            // rather than adding to the old ones.
            schedule.clear_score_maps();
            while (rs.next()) {
                Event_Score event_score = new Event_Score();
                int event_id = rs.getInt("event_id");
                Event event = schedule.getEvents_by_id().get(event_id);
                event_score.setId(rs.getInt("event_score_id"));
                event_score.setTimestamp(OffsetDateTime.ofInstant(rs.getTimestamp("event_score_timestamp").toInstant(), ZoneOffset.UTC));
                event_score.setEvent_completed(rs.getBoolean("event_score_event_completed"));
                event_score.setPeriod_completed(rs.getBoolean("event_score_period_completed"));
                event_score.setOverride(rs.getBoolean("event_score_override"));
                event_score.setSource(Source.getSource_by_ID(rs.getInt("event_score_source_id")));
                event_score.setStatus1(rs.getString("event_score_status1"));
                event_score.setStatus2(rs.getString("event_score_status2"));
                event_score.setStatus0(rs.getString("event_score_status0"));

                // The away item is added before the home item, so in the list away comes first and
                // home second. The timestamp of each item is optional.
                Event_Score_Item away_event_score_item = new Event_Score_Item();
                away_event_score_item.setId(rs.getInt("away_event_score_item_id"));
                away_event_score_item.setSequence(rs.getInt("away_event_score_item_sequence"));
                away_event_score_item.setScore(rs.getString("away_event_score_item_score"));
                away_event_score_item.setAddendum(rs.getString("away_event_score_item_addendum"));
                Timestamp timestamp = rs.getTimestamp("away_event_score_item_timestamp");
                if (timestamp != null) {
                    away_event_score_item.setTimestamp(OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.UTC));
                }
                event_score.getEvent_score_items().add(away_event_score_item);

                Event_Score_Item home_event_score_item = new Event_Score_Item();
                home_event_score_item.setId(rs.getInt("home_event_score_item_id"));
                home_event_score_item.setSequence(rs.getInt("home_event_score_item_sequence"));
                home_event_score_item.setScore(rs.getString("home_event_score_item_score"));
                home_event_score_item.setAddendum(rs.getString("home_event_score_item_addendum"));
                timestamp = rs.getTimestamp("home_event_score_item_timestamp");
                if (timestamp != null) {
                    home_event_score_item.setTimestamp(OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.UTC));
                }
                event_score.getEvent_score_items().add(home_event_score_item);

                Timestamp status1_timestamp = rs.getTimestamp("status1_timestamp");
                if (status1_timestamp != null) {
                    event_score.setStatus1_timestamp(OffsetDateTime.ofInstant(status1_timestamp.toInstant(), ZoneOffset.UTC));
                }
                Timestamp status2_timestamp = rs.getTimestamp("status2_timestamp");
                if (status2_timestamp != null) {
                    event_score.setStatus2_timestamp(OffsetDateTime.ofInstant(status2_timestamp.toInstant(), ZoneOffset.UTC));
                }
                Timestamp status0_timestamp = rs.getTimestamp("status0_timestamp");
                if (status0_timestamp != null) {
                    event_score.setStatus0_timestamp(OffsetDateTime.ofInstant(status0_timestamp.toInstant(), ZoneOffset.UTC));
                }

                // Scores are stored in the schedule even for unknown events. An event is given the
                // new score only when it was found, and the new score replaces the one the
                // schedule parse may have attached.
                event_score.setEvent(event);
                schedule.add_event_score(event_score);

                if (event != null) {
                    event.setEvent_score(event_score);
                }
            }
        }
    }

    /**
     * Prints the schedule, then each category in the key order of categories_by_sequence, each of
     * its events, and each of their items. Lines and scores are printed only as far as the
     * objects' own toString shows them.
     */
    public static void print(Schedule schedule) {

        System.out.println(schedule);
        for (Integer sequence : schedule.getCategories_by_sequence().keySet()) {
            Category category = schedule.getCategories_by_sequence().get(sequence);
            System.out.println(category);
            for (Event event : category.getEvents().values()) {
                System.out.println(event);
                for (Event_Item event_item : event.getEvent_items().values()) {
                    System.out.println(event_item);
                }
            }
        }
    }
}
