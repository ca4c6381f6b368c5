/*
 * Tests the saving of betting lines. `save_data` calls append SQL to a buffer and record each line
 * in a `Schedule`, and an `SQLprocessor` runs queued SQL on its own thread until it is closed. One
 * test checks that `close` still runs a statement queued just before it. The other loads `DATA`,
 * saves totals, spreads, team totals and string lines for two events, two books and two periods,
 * then runs the buffer. It then checks the table counts and that a schedule read back from the
 * database holds equal lines under the same keys.
 */
package fenvetor.lines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvetor.MSSQL;
import fenvetor.SQL.SQLprocessor;
import fenvetor.data.Event;
import fenvetor.data.Event_Item;
import fenvetor.data.Event_Key;
import fenvetor.data.League;
import fenvetor.data.Schedule;
import fenvetor.data.Source;
import fenvetor.data.Sport;
import fenvetor.data.Sportsbook;
import fenvetor.schedule.Schedule_Reader;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class Line_Save_DataTest {

    /**
     * Matches the date in `DATA` and the date stored as the current schedule.
     */
    static final LocalDate DATE = LocalDate.of(2030, 4, 2);

    /**
     * One sport, league and source, two books, and one category holding events 201 and 203, each
     * event with items at sequence 0 and 1.
     */
    static final String DATA = """
            INSERT INTO Sport (id, active, name, abbr, ML, sequence) VALUES (701, 1, 'Sport S', 'SS', 0, 1);
            INSERT INTO League (id, name, fullname, abbr, sport_id, parent_league_id, main_league_id, region_id, league_type_id, OLdisplay_id, score_type_id, halftime_minutes, periods, period_length, OT_length)
            VALUES (711, 'League S', 'League S', 'LS', 701, 711, 711, 0, 1, 0, 0, 15, 4, 12, 5);
            INSERT INTO Source (id, active, name, abbr) VALUES (731, 1, 'Feed S', 'FS');
            INSERT INTO Sportsbook (id, active, name, abbr, url, score_in_line_column) VALUES (721, 1, 'Book S', 'BS', NULL, 0), (722, 1, 'Book T', 'BT', NULL, 0);
            INSERT INTO Schedule (date, timestamp) VALUES ('2030-04-02', SYSDATETIMEOFFSET());
            DELETE FROM GlobalValues WHERE name1 = 'schedule' AND name2 = 'current';
            INSERT INTO GlobalValues (name1, name2, value) VALUES ('schedule', 'current', '2030-04-02');
            INSERT INTO Category (date, league_id, description, category_type_id, header, sequence) VALUES ('2030-04-02', 711, 'Games', 1, 'LEAGUE S', 1);
            INSERT INTO Schedule_Category (schedule_id, category_id) SELECT MAX(s.id), MAX(c.id) FROM Schedule AS s, Category AS c;
            INSERT INTO Event (date, number, league_id) VALUES ('2030-04-02', 201, 711), ('2030-04-02', 203, 711);
            INSERT INTO Category_Event (category_id, event_id) SELECT c.id, e.id FROM Category AS c, Event AS e;
            INSERT INTO Event_Item (event_id, sequence) SELECT id, 0 FROM Event UNION ALL SELECT id, 1 FROM Event;
            """;

    /** The fields a saved line and the line read back must share. */
    static String values(Event_Line line) {
        // The feed time is compared as an `Instant`, so only the moment counts, not its offset. A
        // line with no source counts as source 0.
        String values = line.getSportsbook().getId() + " " + line.getPeriod() + " " + line.isIn_game() + " " + line.getAlt()
                + " " + (line.getSource() == null ? 0 : line.getSource().getId()) + " " + line.getFeed_timestamp().toInstant();
        if (line instanceof Event_Total total) {
            // `stripTrailingZeros` makes a value such as 101.50 read back from the database equal
            // 101.5.
            return values + " total " + total.getTotal().stripTrailingZeros() + " " + total.getOver_money() + " " + total.getUnder_money();
        }
        if (line instanceof Event_Item_Spread spread) {
            return values + " spread " + spread.getEvent_item().getId() + " " + spread.getSpread().stripTrailingZeros() + " " + spread.getPrice();
        }
        if (line instanceof Event_Item_TT tt) {
            return values + " tt " + tt.getEvent_item().getId() + " " + tt.getTeam_total().stripTrailingZeros() + " " + tt.getOver_money() + " " + tt.getUnder_money();
        }
        // Any line that is not a total, spread or team total is taken as a string line, and the
        // cast throws on anything else.
        Event_Item_String string = (Event_Item_String) line;
        return values + " string " + string.getEvent_item().getId() + " " + string.isML() + " " + string.getString()
                + " " + string.getDecimal_value().stripTrailingZeros() + " " + string.getInt_value();
    }

    /**
     * `table` may carry a `WHERE` clause, as in the processor test.
     */
    static int count(MSSQL db, String table) throws Exception {
        ResultSet rs = db.executeQuery("SELECT COUNT(*) FROM " + table);
        rs.next();
        int count = rs.getInt(1);
        MSSQL.close_rs(rs);
        return count;
    }

    @Test
    @Timeout(10)
    void statements_queued_before_close_are_run() throws Exception {
        MSSQL.connect("localhost", "1433", "processor", "sa", "");
        MSSQL db = MSSQL.get();
        SQLprocessor processor = new SQLprocessor(db);
        processor.start();
        Thread.sleep(100);      // the processor has found the queue empty and sleeps
        processor.add(new StringBuilder("INSERT INTO GlobalValues (name1, name2, value) VALUES ('processor', 'close', 'x')"));
        // No `wait_for` is called, so the row counted below exists only if `close` runs what is
        // still queued.
        processor.close();
        assertEquals(1, count(db, "GlobalValues WHERE name1 = 'processor'"));
    }

    @Test
    void saved_lines_reach_the_database_and_the_schedule_and_read_back_the_same() throws Exception {
        MSSQL.connect("localhost", "1433", "lines", "sa", "");
        MSSQL db = MSSQL.get();
        // A negative result fails the test, with the stored exception text as the message.
        assertTrue(db.executeUpdate(DATA) >= 0, MSSQL.getException_string());
        Sport.read_table(db);
        League.read_table(db);
        Source.read_table(db);
        // `Sportsbook.getSportsbooks()` and `Source.getSources()` are used below to look up books
        // and the source by id, so these tables are read first.
        Sportsbook.read_table(db);
        Schedule schedule = new Schedule();
        Schedule_Reader.get(db, schedule);

        // Book 721 sends its source, book 722 none (the source is optional); period 1 is in game, book 722's lines alt 1
        OffsetDateTime time = OffsetDateTime.of(2030, 4, 2, 12, 0, 30, 0, ZoneOffset.UTC);
        StringBuilder buffer = new StringBuilder();
        List<Event_Line_Key> keys = new ArrayList<>();
        for (int number : new int[] {201, 203}) {
            Event event = schedule.getEvents_by_date_and_number().get(new Event_Key(DATE, number, 0));
            for (int book : new int[] {721, 722}) {
                Sportsbook sportsbook = Sportsbook.getSportsbooks().get(book);
                Source source = book == 721 ? Source.getSources().get(731) : null;
                for (int period = 0; period < 2; period++) {
                    // This line only builds the keys; `in_game` and `alt` are read back from it so
                    // each save gets the same values as its key.
                    Event_Line line = new Event_Line();
                    line.setSportsbook(sportsbook);
                    line.setPeriod(period);
                    line.setIn_game(period == 1);
                    line.setAlt(book - 721);
                    boolean in_game = line.isIn_game();
                    int alt = line.getAlt();
                    // Integer division is applied first: for event 201, period 0 and book 721 this
                    // is 100 + 0 + 1 = 101, giving 101.5. For event 203, period 1 and book 722 it
                    // is 101 + 1 + 2, giving 104.5.
                    BigDecimal points = new BigDecimal(number / 2 + period + book % 10 + ".5");
                    // The total key uses sequence 0, and the spread and team-total keys below use
                    // each item's sequence.
                    Event_Line_Key key = new Event_Line_Key(line, Event_Line_Type.TOTAL, DATE, number, 0, 0);
                    Event_Total.save_data(buffer, schedule, key, event, sportsbook, period, in_game, alt, source, time, time, points, -110, -105);
                    keys.add(key);
                    for (int sequence = 0; sequence < 2; sequence++) {
                        Event_Item item = event.getEvent_items().get(sequence);
                        key = new Event_Line_Key(line, Event_Line_Type.SPREAD, DATE, number, 0, sequence);
                        // The spread is the total minus 200, for example -99.5, and the price is
                        // -110 for item 0 and -111 for item 1.
                        Event_Item_Spread.save_data(buffer, schedule, key, item, sportsbook, period, in_game, alt, source, time, time, points.subtract(new BigDecimal(200)), -110 - sequence);
                        keys.add(key);
                        key = new Event_Line_Key(line, Event_Line_Type.TT, DATE, number, 0, sequence);
                        // Half the total, for example 50.75, with the under price -105 for item 0
                        // and -106 for item 1.
                        Event_Item_TT.save_data(buffer, schedule, key, item, sportsbook, period, in_game, alt, source, time, time, points.divide(new BigDecimal(2)), -115, -105 - sequence);
                        keys.add(key);
                    }
                    // The string procedure takes no in_game or alt: its lines are sent with neither
                    line.setIn_game(false);
                    line.setAlt(0);
                    key = new Event_Line_Key(line, Event_Line_Type.STRING_ML, DATE, number, 0, 0);
                    // The text holds an apostrophe, so it reads back the same only if the
                    // generated SQL escapes it. The int value is -120 minus the period.
                    Event_Item_String.save_data(buffer, schedule, key, event.getEvent_items().get(0), true, sportsbook, period, false, 0, source, time, time,
                            "it's +1.5", new BigDecimal("1.5"), -120 - period, null);
                    keys.add(key);
                }
            }
        }

        SQLprocessor processor = new SQLprocessor(db);
        processor.start();
        // `wait_for` blocks on the value `add` returns, then `close` stops the processor.
        processor.wait_for(processor.add(buffer));
        processor.close();

        // Two events, two books and two periods give 8 totals and 8 string lines. Two items each
        // give 16 spreads and 16 team totals, and 48 keys in all.
        assertEquals(8, count(db, "Event_Total"));
        assertEquals(16, count(db, "Event_Item_Spread"));
        assertEquals(16, count(db, "Event_TT"));
        assertEquals(8, count(db, "Event_Item_String"));

        Schedule read = new Schedule();
        Schedule_Reader.get(db, read);
        // Every saved line is in the in-memory schedule as well as in the database.
        assertEquals(keys.size(), schedule.getLines().size());
        assertEquals(keys.size(), read.getLines().size());
        for (Event_Line_Key key : keys) {
            Event_Line saved = schedule.getLines().get(key);
            assertNotNull(saved, key.toString());
            assertEquals(key.getPeriod(), saved.getPeriod(), key.toString());
            // Each key must find a line with the same shared values in the schedule read back.
            assertEquals(values(saved), values(read.getLines().get(key)), key.toString());
        }
    }
}
