/*
 * Runs Schedule_Reader against the fixture database: a full get, a get with events, props, openers
 * and last numbers, a refresh of one event with get_event, carrying lines over with
 * transfer_lines, a failed load, the name lookup maps, and the schedule's read and write locks.
 * Each test opens its own database name, so a row one test changes (an exclude flag, a timestamp,
 * the current date) cannot reach another. The helpers go straight to the period-line slots, where
 * opener index 0 holds current numbers and index 1 holds openers, as the opener test shows.
 */
package fenvetor.schedule;

import static fenvetor.schedule.Schedule_Data.CURRENT_DATE;
import static fenvetor.schedule.Schedule_Data.PREVIOUS_DATE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvetor.MSSQL;
import fenvetor.data.Category;
import fenvetor.data.Category_Type;
import fenvetor.data.Event;
import fenvetor.data.Event_Item_Key;
import fenvetor.data.Event_Key;
import fenvetor.data.Schedule;
import fenvetor.lines.Event_Line;
import fenvetor.lines.Event_Line_Key;
import fenvetor.lines.Event_Line_Type;
import fenvetor.lines.Period_Lines;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class Schedule_ReaderTest {

    /**
     * The lookup goes by period, then opener index, then sportsbook id. A sportsbook with no entry
     * gives null, but a period with no entry fails on the null map value.
     */
    private static Period_Lines period_lines(Event event, int period, int opener_index, int sportsbook_id) {
        return event.getSportsbook_lines_map().get(period).period_lines[opener_index].get(sportsbook_id);
    }

    private static Event event(Schedule schedule, int number) {
        // Finds only events of CURRENT_DATE whose key ends in 0; events of the previous date need
        // their own Event_Key.
        return schedule.getEvents_by_date_and_number().get(new Event_Key(CURRENT_DATE, number, 0));
    }

    /** A daemon thread, not yet started, that takes schedule's write lock and gives it back. */
    private static Thread writer(Schedule schedule) {
        // The thread only has to acquire the write lock and release it; a test treats it still
        // being alive after join as a deadlock.
        Thread writer = new Thread(() -> {
            schedule.write_lock("writer");
            schedule.write_unlock("writer");
        });
        // The thread is a daemon, so a writer left waiting on a lock cannot keep the JVM from
        // exiting after a failed test.
        writer.setDaemon(true);
        return writer;
    }

    @Test
    void get_reads_categories_events_items_scores_and_all_six_kinds_of_lines() throws Exception {
        MSSQL db = Schedule_Data.open("get");
        Schedule schedule = new Schedule();
        // The two-argument get reads scores and current lines, but no openers or last numbers.
        Schedule_Reader.get(db, schedule);

        assertEquals(2, schedule.getId());
        assertEquals(CURRENT_DATE, schedule.getDate());
        // The previous day's two-day category (sequence 5) was copied in; same-header categories keep their own keys.
        assertEquals(List.of(5, 10, 20), List.copyOf(schedule.getCategories_by_sequence().keySet()));
        assertEquals(3, schedule.getCategories_by_key().size());
        Category game_lines = schedule.getCategories_by_sequence().get(10);
        assertEquals("Game lines", game_lines.getDescription());
        // The category found from the event's id is the very object stored under sequence 10.
        assertSame(game_lines, schedule.get_category_from_event(event(schedule, 101).getId()));
        // The category's events come back in event-number order, 101 then 103.
        assertEquals(List.of(101, 103), game_lines.getEvents().values().stream().map(Event::getNumber).toList());
        assertTrue(schedule.getCategories_by_sequence().get(20).isOverride());

        Event e101 = event(schedule, 101);
        assertEquals(4, schedule.getEvents_by_id().size());
        assertEquals(8, schedule.getEvent_items_by_key().size());
        // Item keys add the item index to the event key; the map and the event's list hold the
        // same item object.
        assertSame(e101.getEvent_items().get(1), schedule.getEvent_items_by_key().get(new Event_Item_Key(CURRENT_DATE, 101, 0, 1)));
        assertEquals("Reds", e101.getEvent_items().get(0).getEvent_item_league_team().getLeague_team().getName());
        assertEquals("Arm", e101.getEvent_items().get(0).getEvent_item_league_team().getLeague_team_players().get(1).getLeague_player().getPlayer().getName());
        assertEquals(641, e101.getEvent_venue().getVenue().getId());
        assertTrue(e101.getEvent_venue().isNeutral());

        // Scores, by id and by event
        assertEquals(2, schedule.getScores_by_event_id().size());
        // The score map and the event refer to one score object.
        assertSame(e101.getEvent_score(), schedule.getScores_by_event_id().get(e101.getId()));
        assertEquals("61", e101.getEvent_score().getEvent_score_items().get(1).getScore());
        assertEquals("5", event(schedule, 103).getEvent_score().getEvent_score_items().get(1).getScore());

        // The current number of each line, none an opener or a last number
        assertEquals(18, schedule.getLines().size());
        assertTrue(schedule.getLines().keySet().stream().noneMatch(key -> key.isOpener() || key.isLast_number()));
        // Sportsbooks 621 and 622 each keep their own total in the same period slot.
        assertEquals(new BigDecimal("211.50"), period_lines(e101, 0, 0, 621).event_total.getTotal());
        assertEquals(new BigDecimal("211.00"), period_lines(e101, 0, 0, 622).event_total.getTotal());
        // Period 1 has its own slot with its own total, 105.50 against 211.50 for the full game.
        assertEquals(new BigDecimal("105.50"), period_lines(e101, 1, 0, 621).event_total.getTotal());
        assertEquals(new BigDecimal("-4.50"), period_lines(e101, 0, 0, 621).event_item_spread[0].getSpread());
        assertEquals(130, period_lines(e101, 0, 0, 621).event_item_ml[1].getMoneyline());
        assertEquals(new BigDecimal("106.50"), period_lines(e101, 0, 0, 621).event_item_team_total[1].getTeam_total());
        // Index 2 of the three-way array is the outcome with no event item, which the transfer
        // test calls the draw.
        assertEquals(220, period_lines(event(schedule, 103), 0, 0, 621).event_3_way_ml[2].getMoneyline());
        Event e105 = event(schedule, 105);
        // The string lines keep text such as "pk" and "+1.5" rather than a number.
        assertEquals("pk", period_lines(e105, 0, 0, 621).event_item_string_ML[0].getString());
        assertEquals("+1.5", period_lines(e105, 0, 0, 621).event_item_string_spread[1].getString());
        // Event 105 holds three lines, and its first item lists two of them.
        assertEquals(3, e105.getLines().size());
        assertEquals(2, e105.getEvent_items().get(0).getLines().size());

        // Without scores or lines: the same schedule, nothing else
        Schedule plain = new Schedule();
        // The same database is read into a new schedule, and the score and line maps must stay
        // empty.
        Schedule_Reader.get_schedule_without_scores_or_lines(db, plain);
        assertEquals(4, plain.getEvents_by_id().size());
        assertTrue(plain.getScores_by_id().isEmpty());
        assertTrue(plain.getLines().isEmpty());
    }

    @Test
    void get_with_events_props_openers_and_last_numbers() throws Exception {
        MSSQL db = Schedule_Data.open("get_openers");
        Schedule schedule = new Schedule();
        // Openers are read only for sportsbook 621, so the opener slot of 622 stays null.
        Schedule_Reader.get(db, schedule, null, false, 621, null, true, true, true);

        Event e101 = event(schedule, 101);
        assertEquals(20, e101.getBet_random_percentage());
        assertEquals(175, e101.getBet_random_amount());

        // The prop category continues after the last regular sequence, with its prop event and its line
        assertEquals(Category_Type.PROP_TEAM, schedule.getProp_categories_by_sequence().get(21).getCategory_type());
        // iterator().next() throws if no prop event was read, so this also checks that one exists.
        Event prop = schedule.getProp_events_by_id().values().iterator().next();
        assertEquals("First to score", prop.getProp_header());
        assertEquals(200, period_lines(prop, 0, 0, 621).event_item_ml[0].getMoneyline());

        // 21 current and last numbers, 15 openers of sportsbook 621
        TreeMap<Event_Line_Key, Event_Line> lines = schedule.getLines();
        // 36 lines minus 15 openers and 2 last numbers leaves 19 current numbers.
        assertEquals(36, lines.size());
        assertEquals(15, lines.keySet().stream().filter(Event_Line_Key::isOpener).count());
        assertEquals(2, lines.keySet().stream().filter(Event_Line_Key::isLast_number).count());
        // Opener index 1 holds the opener, 210.50, while index 0 keeps the current 211.50.
        Period_Lines openers = period_lines(e101, 0, 1, 621);
        assertTrue(openers.event_total.isOpener());
        assertEquals(new BigDecimal("210.50"), openers.event_total.getTotal());
        assertEquals(new BigDecimal("-3.50"), openers.event_item_spread[0].getSpread());
        assertEquals(new BigDecimal("211.50"), period_lines(e101, 0, 0, 621).event_total.getTotal());
        assertNull(e101.getSportsbook_lines_map().get(0).period_lines[1].get(622));
        // Last numbers are in the schedule's line map but in no period slot, so they are found by
        // their key flags.
        Event_Line last = lines.keySet().stream().filter(key -> key.isLast_number() && key.getType() == Event_Line_Type.TOTAL)
                .map(lines::get).findFirst().orElseThrow();
        assertEquals(new BigDecimal("210.50"), ((fenvetor.lines.Event_Total) last).getTotal());
    }

    @Test
    void get_event_refreshes_one_event_and_an_unknown_number_changes_nothing() throws Exception {
        MSSQL db = Schedule_Data.open("get_event");
        Schedule schedule = new Schedule();
        Schedule_Reader.get(db, schedule);
        Event e103 = event(schedule, 103);
        assertFalse(e103.isExclude());

        // The row is changed in the database, so only a re-read by get_event can bring the new
        // values in.
        PreparedStatement statement = db.prepare_statement("UPDATE Event SET exclude = ?, double_header = ? WHERE id = ?");
        statement.setBoolean(1, true);
        statement.setInt(2, 1);
        statement.setInt(3, e103.getId());
        db.executeUpdate(statement);

        assertSame(schedule, Schedule_Reader.get_event(db, schedule, CURRENT_DATE, 103));
        // get_event updates the existing Event in place, which is why the category map below still
        // holds the same, now updated, object.
        assertSame(e103, event(schedule, 103));
        assertTrue(e103.isExclude());
        assertEquals(1, e103.getDouble_header());
        assertEquals("Golds", e103.getEvent_items().get(1).getEvent_item_league_team().getLeague_team().getName());
        // The items are re-read too, and the item map holds the same object as the event's list.
        assertSame(e103.getEvent_items().get(1), schedule.getEvent_items_by_key().get(new Event_Item_Key(CURRENT_DATE, 103, 0, 1)));
        assertSame(e103, schedule.getCategories_by_sequence().get(10).getEvents().get(new Event_Key(CURRENT_DATE, 103, 0)));

        // A harmless mistake: an event number that does not exist leaves the schedule as it was
        int events = schedule.getEvents_by_id().size();
        int items = schedule.getEvent_items_by_key().size();
        assertSame(schedule, Schedule_Reader.get_event(db, schedule, CURRENT_DATE, 999));
        assertEquals(events, schedule.getEvents_by_id().size());
        assertEquals(items, schedule.getEvent_items_by_key().size());
        // The refresh of 103 and the unknown number leave all three categories as they were.
        assertEquals(3, schedule.getCategories_by_id().size());
    }

    @Test
    void get_with_the_previous_schedule_and_transfer_lines_carry_the_lines_over() throws Exception {
        MSSQL db = Schedule_Data.open("transfer");
        // Making the previous date current lets an older schedule be read from the same data.
        Schedule_Data.set_current_date(db, PREVIOUS_DATE);
        Schedule old_schedule = new Schedule();
        Schedule_Reader.get(db, old_schedule, null, false, 621, null, false, false, false);
        Event old_101 = old_schedule.getEvents_by_id().values().stream().filter(e -> e.getNumber() == 101).findFirst().orElseThrow();
        // The old schedule has the two-day category 5 and its own category 10.
        assertEquals(List.of(5, 10), List.copyOf(old_schedule.getCategories_by_sequence().keySet()));
        assertEquals(19, old_101.getLines().size());

        Schedule_Data.set_current_date(db, CURRENT_DATE);
        Schedule schedule = new Schedule();
        // Passing the old schedule to get is one way to carry lines over; the read with no lines
        // followed by transfer_lines is the other, and the loop checks that both give the same
        // result.
        Schedule_Reader.get(db, schedule, old_schedule, false, -1, null, false, false, false);
        Schedule transferred = new Schedule();
        Schedule_Reader.get_schedule_without_scores_or_lines(db, transferred);
        Schedule_Reader.transfer_lines(transferred, old_schedule);

        for (Schedule s : List.of(schedule, transferred)) {
            Event e101 = event(s, 101);
            assertEquals(old_101.getLines().keySet(), e101.getLines().keySet());
            assertEquals(new BigDecimal("211.50"), period_lines(e101, 0, 0, 621).event_total.getTotal());
            // The opener slot is filled from the old schedule, although this read passes -1 rather
            // than 621.
            assertEquals(new BigDecimal("210.50"), period_lines(e101, 0, 1, 621).event_total.getTotal());
            assertEquals(new BigDecimal("-4.50"), period_lines(e101, 0, 0, 621).event_item_spread[0].getSpread());
            assertEquals(new BigDecimal("-3.50"), period_lines(e101, 0, 1, 621).event_item_spread[0].getSpread());
            // The old schedule had openers only for 621, so 622 gets none.
            assertNull(period_lines(e101, 0, 1, 622));
            assertEquals(-150, period_lines(e101, 0, 0, 621).event_item_ml[0].getMoneyline());
            // Event 107 of the previous date is still in the schedule through the two-day
            // category, under its own date's key.
            Event e107 = s.getEvents_by_date_and_number().get(new Event_Key(PREVIOUS_DATE, 107, 0));
            assertEquals(new BigDecimal("44.50"), period_lines(e107, 0, 0, 621).event_total.getTotal());
            // Lines of an event that is no longer in the schedule stay only in the schedule's lines
            assertEquals(old_schedule.getLines().keySet(), s.getLines().keySet());
            // Event 105 belongs only to the current date, so nothing is carried to it even though
            // a fresh get gives it three lines.
            assertTrue(event(s, 105).getLines().isEmpty());
        }

        // Carried over from a schedule read with last numbers: the 3-way draw (no item) is kept and
        // the period slots hold the current numbers, as a fresh get has them
        Schedule with_last = new Schedule();
        // This read keeps last numbers but not openers, and passes -1 where the opener test passed
        // 621.
        Schedule_Reader.get(db, with_last, null, false, -1, null, true, false, true);
        Schedule carried = new Schedule();
        Schedule_Reader.get_schedule_without_scores_or_lines(db, carried);
        Schedule_Reader.transfer_lines(carried, with_last);
        assertEquals(event(with_last, 103).getLines().keySet(), event(carried, 103).getLines().keySet());
        assertEquals(220, period_lines(event(carried, 103), 0, 0, 621).event_3_way_ml[2].getMoneyline());
        assertEquals(new BigDecimal("211.50"), period_lines(event(carried, 101), 0, 0, 621).event_total.getTotal());
        assertEquals(new BigDecimal("-4.50"), period_lines(event(carried, 101), 0, 0, 621).event_item_spread[0].getSpread());
    }

    @Test
    void a_failed_load_is_thrown() throws Exception {
        MSSQL db = Schedule_Data.open("failed_load");
        // With the current schedule's timestamp NULL, get must throw IllegalStateException rather
        // than return a partial schedule.
        PreparedStatement statement = db.prepare_statement("UPDATE Schedule SET timestamp = NULL WHERE id = ?");
        statement.setInt(1, 2);
        db.executeUpdate(statement);
        assertThrows(IllegalStateException.class, () -> Schedule_Reader.get(db, new Schedule()));
    }

    @Test
    void name_maps_follow_a_reload_and_pass_over_an_item_without_its_team() throws Exception {
        MSSQL db = Schedule_Data.open("names");
        Schedule schedule = new Schedule();
        Schedule_Reader.get(db, schedule);
        // The full-name key is built from the date, a 0 and the name text, joined with bars.
        assertSame(event(schedule, 101), schedule.getEvents_by_full_name().get("2030-03-02|0|Red Reds"));
        // Read again into the same schedule: the map holds the events read last
        Schedule_Reader.get(db, schedule);
        // After the second get the map gives the newly read Event object, not the one from the
        // first read.
        assertSame(event(schedule, 101), schedule.getEvents_by_full_name().get("2030-03-02|0|Red Reds"));

        // With 101's first item left without a team, the league-ID map must still answer for 103
        // under the league id, date, item index and team name.
        event(schedule, 101).getEvent_items().get(0).getEvent_item_league_team().setLeague_team(null);
        assertSame(event(schedule, 103), schedule.getEvents_by_league_ID_and_name().get("611|2030-03-02|1|Golds"));
    }

    @Test
    void a_writer_waits_only_for_the_read_lock_and_a_failed_transfer_gives_it_back() throws Exception {
        // The reader gives its lock back while a writer waits for it
        Schedule schedule = new Schedule();
        Thread writer = writer(schedule);
        // The reader holds the read lock while the writer starts. The spin ends only once the
        // writer has parked in WAITING on the lock, and only then is the read lock released.
        Thread reader = new Thread(() -> {
            schedule.read_lock("reader");
            writer.start();
            while (writer.getState() != Thread.State.WAITING) {
                Thread.onSpinWait();
            }
            schedule.read_unlock("reader");
        });
        reader.setDaemon(true);
        reader.start();
        // join waits at most five seconds, so a deadlock fails the assertion rather than hanging
        // the test.
        reader.join(5000);
        writer.join(5000);
        assertFalse(reader.isAlive() || writer.isAlive(), "reader and writer deadlocked");

        // A line without its sportsbook stops the transfer
        MSSQL db = Schedule_Data.open("locks");
        Schedule old_schedule = new Schedule();
        Schedule_Reader.get(db, old_schedule);
        // Clearing the sportsbook of one line in the old schedule makes transfer_lines fail with
        // NullPointerException.
        old_schedule.getLines().values().iterator().next().setSportsbook(null);
        assertThrows(NullPointerException.class, () -> Schedule_Reader.transfer_lines(new Schedule(), old_schedule));
        // A writer on the old schedule can finish only if the failed transfer released that
        // schedule's read lock.
        Thread next_writer = writer(old_schedule);
        next_writer.start();
        next_writer.join(5000);
        assertFalse(next_writer.isAlive(), "the old schedule's read lock was kept");
    }
}
