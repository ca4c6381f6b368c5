/*
 * Holds one line with its event key parts, sportsbook, period, flags, timestamp, type, points, two
 * moneylines and a text field. There are two ways to fill it. convert_from_hdf reads JSON built by
 * the HDF parser, collects every line in the parser's list and attaches each line whose event
 * exists to that event and to the Schedule. set_value fills one field at a time by index from raw
 * text, using indices 0 to 15 to match NUMBER_OF_LINE_ITEMS. get_clone lets convert_from_hdf store
 * a changed copy under a second key.
 */
package fenvetor.HDF;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.HDF.parser.HDFparser;
import fenvetor.Utils;
import fenvetor.data.Event_Key;
import fenvetor.lines.Event_Line;
import fenvetor.lines.Event_Line_Type;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Line implements Cloneable {


    ///////////////////////////////////////////////////       Fields     ///////////////////////////////////////////////////

    public static final int NUMBER_OF_LINE_ITEMS = 16;

    protected LocalDate event_date;

    protected int event_number;

    protected int event_number_extension;

    protected int sequence;

    protected int sportsbook_id;

    protected int period_id;

    protected boolean in_game;

    protected int alt;

    protected boolean last_number;

    protected boolean opener;

    protected OffsetDateTime timestamp;

    protected Event_Line_Type type;

    protected BigDecimal points;

    protected int moneyline1;

    protected int moneyline2;

    protected String string;


    ///////////////////////////////////////////////////     toString                  ///////////////////////////////////////////////////

    @Override
    public String toString() {
        // type.name() is called without a null check, so type must be set before this is printed.
        return "Line:" +
                " event_date (" + DateTimeUtils.get_date_string(event_date) +
                ") event_number (" + event_number +
                ") event_number_extension (" + event_number_extension +
                ") sequence (" + sequence +
                ") sportsbook_id (" + sportsbook_id +
                ") period (" + period_id +
                ") in_game (" + in_game +
                ") alt (" + alt +
                ") last_number (" + last_number +

                ") opener (" + opener +
                ") timestamp (" + DateTimeUtils.get_pacific_date_time_string(timestamp) +

                ") type (" + type.name() +
                ") points (" + points +
                ") moneyline1 (" + moneyline1 +
                ") moneyline2 (" + moneyline2 +
                ") string (" + string + ")";
    }



    ///////////////////////////////////////////////////     Getters and Setters       ///////////////////////////////////////////////////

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

    public int getEvent_number_extension() {
        return event_number_extension;
    }

    public void setEvent_number_extension(int event_number_extension) {
        this.event_number_extension = event_number_extension;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSportsbook_id() {
        return sportsbook_id;
    }

    public void setSportsbook_id(int sportsbook_id) {
        this.sportsbook_id = sportsbook_id;
    }

    public int getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(int period_id) {
        this.period_id = period_id;
    }

    public boolean isIn_game() {
        return in_game;
    }

    public void setIn_game(boolean in_game) {
        this.in_game = in_game;
    }

    public int getAlt() {
        return alt;
    }

    public void setAlt(int alt) {
        this.alt = alt;
    }

    public boolean isLast_number() {
        return last_number;
    }

    public void setLast_number(boolean last_number) {
        this.last_number = last_number;
    }

    public boolean isOpener() {
        return opener;
    }

    public void setOpener(boolean opener) {
        this.opener = opener;
    }

    public OffsetDateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(OffsetDateTime timestamp) {
        this.timestamp = timestamp;
    }

    public Event_Line_Type getType() {
        return type;
    }

    public void setType(Event_Line_Type type) {
        this.type = type;
    }

    public BigDecimal getPoints() {
        return points;
    }

    public void setPoints(BigDecimal points) {
        this.points = points;
    }

    public int getMoneyline1() {
        return moneyline1;
    }

    public void setMoneyline1(int moneyline1) {
        this.moneyline1 = moneyline1;
    }

    public int getMoneyline2() {
        return moneyline2;
    }

    public void setMoneyline2(int moneyline2) {
        this.moneyline2 = moneyline2;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares its date, timestamp, BigDecimal, enum
     * and String references; all of these types are immutable, so changing the copy's fields
     * through setters leaves the original alone.
     */
    public Line get_clone() {
        try {
            return (Line) this.clone();
        } catch (CloneNotSupportedException e) {
            // Line implements Cloneable, so this branch only turns the checked exception into an
            // unchecked one for the compiler.
            throw new IllegalStateException(e);
        }
    }



    ///////////////////////////////////////////////////     convert_from_hdf()             ///////////////////////////////////////////////////

    public static Long convert_from_hdf(Schedule schedule, HDFparser hdf_parser) {
        // Zero is returned for each early exit and whenever an exception is caught below.
        long updated_seconds = 0;
        try {

            if (hdf_parser.getData_list().isEmpty()) {
                return updated_seconds;
            }

            // This runs before create_json, so the conversion is skipped. An empty buffer makes
            // charAt(-1) throw, which the catch below turns into a return of 0.
            if (hdf_parser.getBuffer().charAt(hdf_parser.getBuffer().length() - 1) == ']') {  // handle case where input file is empty except JSON header
                return updated_seconds;
            }
            String json_data = hdf_parser.create_json().toString();

            // JSONObject would throw on text that does not start with '{'. This logs both texts
            // and returns 0 instead. An empty json_data passes this check and fails in the
            // constructor, where the catch handles it.
            if (json_data != null && json_data.length() > 0 && json_data.charAt(0) != '{') {
                Debug.print("\n\n\n***************ERROR***************JSONObject text must being with '{' (see next two lines for details)***************\n\n\n");
                Debug.print("hdf_parser.buffer:" + hdf_parser.getBuffer().toString());
                Debug.print("json_data:" + json_data);
                Debug.print("\n\n\n");
                return updated_seconds;
            }

            JSONObject json_object = new JSONObject(json_data);

            if (HDF_utils.exists(json_object, "lines")) {
                JSONArray main_lines_array = json_object.getJSONArray("lines");   //this is "the array with one element"
                JSONObject lines_json = main_lines_array.getJSONObject(0);

                // The parser's list is cleared only when at least one "line" entry exists, so with
                // no lines it keeps whatever it held before.
                if (HDF_utils.exists(lines_json, "line")) {         // in case we have no lines

                    ArrayList<Object> parser_list = hdf_parser.getList();
                    parser_list.clear();
                    // getLong throws if updated_seconds is missing; the catch then returns 0 with
                    // no lines processed.
                    updated_seconds = lines_json.getLong("updated_seconds");


                    JSONArray lines_array = lines_json.getJSONArray("line");

                    int number_of_lines = lines_array.length();

                    for (int i = 0; i < number_of_lines; i++) {
                        JSONObject line_json = lines_array.getJSONObject(i);
                        Line local_line = new Line();

                        local_line.setEvent_date(GetJSONdata.json_getLocalDate(line_json, "event_date"));

                        local_line.setEvent_number(GetJSONdata.json_getInt(line_json, "event_number"));

                        local_line.setEvent_number_extension(GetJSONdata.json_getInt(line_json, "event_number_extension"));

                        local_line.setSequence(GetJSONdata.json_getInt(line_json, "sequence"));

                        local_line.setSportsbook_id(GetJSONdata.json_getInt(line_json, "sportsbook_id"));

                        local_line.setPeriod_id(GetJSONdata.json_getInt(line_json, "period"));

                        local_line.setIn_game(GetJSONdata.json_getBoolean(line_json, "in_game"));

                        local_line.setAlt(GetJSONdata.json_getInt(line_json, "alt"));

                        local_line.setLast_number(GetJSONdata.json_getBoolean(line_json, "last_number"));

                        local_line.setOpener(GetJSONdata.json_getBoolean(line_json, "opener"));

                        local_line.setTimestamp(GetJSONdata.json_getTimestamp(line_json, "line_timestamp"));

                        // The JSON number is used as an enum ordinal, so reordering
                        // Event_Line_Type constants changes which type each number maps to. An
                        // out-of-range value throws and ends the loop for all remaining lines.
                        local_line.setType(Event_Line_Type.values()[GetJSONdata.json_getInt(line_json, "type")]);

                        local_line.setPoints(GetJSONdata.json_getBigDecimal(line_json, "points"));

                        local_line.setMoneyline1(GetJSONdata.json_getInt(line_json, "moneyline1"));

                        local_line.setMoneyline2(GetJSONdata.json_getInt(line_json, "moneyline2"));

                        local_line.setString(GetJSONdata.json_getString(line_json, "string"));

                        // Every parsed line goes into the parser list, including lines whose event
                        // is not found below.
                        parser_list.add(local_line);

                        ////////////////////////////////   NOW FINISHED READING THE LINE, WE ADD TO SCHEDULE (AND CONSTITUENT EVENT)


                        int openers_index = (local_line.isOpener()) ? Sportsbook_Lines.OPENER_PERIOD_LINES : Sportsbook_Lines.CURRENT_PERIOD_LINES;

                        Event event;  // events without an extension are regular events, all others are prop events
                        // For example, event 101 with extension 0 is looked up in getEvents, and
                        // event 101 with extension 2 in getProp_events; both keys are built from
                        // date, number and extension.
                        if (local_line.event_number_extension == 0) {
                            event = schedule.getEvents().get(new Event_Key(local_line.event_date, local_line.event_number, local_line.event_number_extension));
                        } else {
                            event = schedule.getProp_events().get(new Event_Key(local_line.event_date, local_line.event_number, local_line.event_number_extension));
                        }
                        // A line with no matching event is left only in the parser list and is not
                        // added to the schedule.
                        if (event != null) {
                            Event_Line_Key event_line_key = new Event_Line_Key(local_line.getSportsbook_id(), local_line.getPeriod_id(), local_line.isIn_game(), local_line.getAlt(), local_line.isLast_number(), local_line.isOpener(), local_line.getType(), local_line.getEvent_date(), local_line.getEvent_number(), local_line.getEvent_number_extension(), local_line.getSequence());
                            event.add_line(event_line_key, local_line, openers_index);
                            // The schedule's map is keyed by the full Event_Line_Key, so a second
                            // line with the same eleven key values replaces the first.
                            schedule.getLines().put(event_line_key, local_line);

                            if (local_line.isOpener() == true && local_line.getSportsbook_id() == Event_Line.OPENER_SPORTSBOOK_SOURCE) {   // openers of sportsbook 24 are also added as non-openers of sportsbook 28
                                // A copy is changed, so the line stored under the first key
                                // stays an opener of sportsbook 24.
                                local_line = local_line.get_clone();
                                // Only the event receives the copy; it is not put in
                                // schedule.getLines().
                                local_line.setSportsbook_id(Event_Line.OPENER_SPORTSBOOK_COLUMN);
                                local_line.setOpener(false);
                                // The key is rebuilt from the copy, so it differs from the first
                                // key in sportsbook id and opener flag and does not overwrite the
                                // original inside the event.
                                event_line_key = new Event_Line_Key(local_line.getSportsbook_id(), local_line.getPeriod_id(), local_line.isIn_game(), local_line.getAlt(), local_line.isLast_number(), local_line.isOpener(), local_line.getType(), local_line.getEvent_date(), local_line.getEvent_number(), local_line.getEvent_number_extension(), local_line.getSequence());
                                event.add_line(event_line_key, local_line, openers_index);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any exception ends processing of the remaining lines. Lines already added to the
            // parser list, events and schedule stay there, and the return value is whatever
            // updated_seconds held when the exception was thrown.
            Debug.print("Exception e:  " + e + "\nBUFFER IS:\n" + hdf_parser.getBuffer().toString());
            e.printStackTrace();
        }


        return updated_seconds;

    }   //convert_from_hdf()



    ///////////////////////////////////////////////////     set_value()       ///////////////////////////////////////////////////

    public void set_value(int i, StringBuilder value) {
        // Each index matches a field in declaration order; an index outside 0 to 15 matches no
        // case and changes nothing.
        switch (i) {
            case 0:
                // Expects eight digits with no separators: characters 0 to 3 become the year, 4
                // and 5 the month, and the rest the day, joined with hyphens for LocalDate.parse.
                setEvent_date(LocalDate.parse(value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6)));  //yyyy-mm-dd format
                break;
            case 1:
                setEvent_number(Utils.parse_int(value));
                break;
            case 2:
                setEvent_number_extension(Utils.parse_int(value));
                break;
            case 3:
                setSequence(Utils.parse_int(value));
                break;
            case 4:
                setSportsbook_id(Utils.parse_int(value));
                break;
            case 5:
                setPeriod_id(Utils.parse_int(value));
                break;
            case 6:
                // True only when the first character is '1'; null, empty or any other first
                // character gives false. Fields 8 and 9 use Utils.parse_boolean instead.
                setIn_game((value != null && value.length() > 0 && value.charAt(0) == '1'));
                break;
            case 7:
                setAlt(Utils.parse_int(value));
                break;
            case 8:
                setLast_number(Utils.parse_boolean(value));
                break;
            case 9:
                setOpener(Utils.parse_boolean(value));
                break;
            case 10:
                setTimestamp(Utils.seconds_to_offsetdatetime(value));
                break;
            case 11:
                // Same ordinal mapping as the JSON path, so the numbers must follow the enum's
                // declaration order.
                setType(Event_Line_Type.values()[Utils.parse_int(value)]);
                break;
            case 12:
                // new BigDecimal(double) keeps the double's exact binary value, so a half such as
                // -3.5 stays -3.5, while the JSON path reads points with json_getBigDecimal.
                setPoints(new BigDecimal(Utils.parse_double(value)));
                break;
            case 13:
                setMoneyline1(Utils.parse_int(value));
                break;
            case 14:
                setMoneyline2(Utils.parse_int(value));
                break;
            case 15:
                // Copies the text out of the builder, so later reuse of that StringBuilder does
                // not change this field.
                setString(value.toString());
                break;
        }
    }
}
