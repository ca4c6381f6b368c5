/*
 * Checks Category.read_table against a schedule loaded from a prepared database by
 * Schedule_Data.open and Schedule_Reader. The first test changes one category row with a prepared
 * UPDATE and expects the reload to rebuild the id, sequence and key indexes, reattach events and
 * keep the other categories' dates. The second loads with the JVM default time zone set ahead of
 * UTC and expects stored dates to still equal CURRENT_DATE; the default zone is restored in
 * finally.
 */
package fenvetor.data;

import static fenvetor.schedule.Schedule_Data.CURRENT_DATE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvetor.MSSQL;
import fenvetor.schedule.Schedule_Data;
import fenvetor.schedule.Schedule_Reader;

import java.sql.PreparedStatement;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class CategoryTest {

    @Test
    void read_table_reloads_the_categories_after_a_change() throws Exception {
        MSSQL db = Schedule_Data.open("category");
        Schedule schedule = new Schedule();
        Schedule_Reader.get_schedule_without_scores_or_lines(db, schedule);
        // The id of the category at sequence 20 is taken before the change, since its sequence is
        // about to move to 25 and only the id stays fixed.
        int late_games_id = schedule.getCategories_by_sequence().get(20).getId();

        // Parameters are bound by position: description, exclude and sequence, then the id found
        // above.
        PreparedStatement statement = db.prepare_statement("UPDATE Category SET description = ?, exclude = ?, sequence = ? WHERE id = ?");
        statement.setString(1, "Late games (changed)");
        statement.setBoolean(2, true);
        statement.setInt(3, 25);
        statement.setInt(4, late_games_id);
        db.executeUpdate(statement);

        // The reload runs on the schedule already filled by the reader, so it must replace entries
        // rather than add beside them.
        Category.read_table(db, schedule);

        assertEquals(3, schedule.getCategories_by_id().size());
        Category late_games = schedule.getCategories_by_id().get(late_games_id);
        assertEquals("Late games (changed)", late_games.getDescription());
        assertTrue(late_games.isExclude());
        // isOverride is also expected true after the reload.
        assertTrue(late_games.isOverride());
        assertEquals(25, late_games.getSequence());
        // The other indexes hold only the reloaded categories, and the events point at them
        assertEquals(List.of(5, 10, 25), List.copyOf(schedule.getCategories_by_sequence().keySet()));
        // Sequence keys are expected ascending as 5, 10, 25, so the entry at 20 is gone and the
        // moved category sits at 25.
        assertEquals(3, schedule.getCategories_by_key().size());
        assertTrue(schedule.getCategories_by_key().values().containsAll(schedule.getCategories_by_id().values()));
        // The event lookup returns the reloaded category itself, not an object from the first
        // load.
        assertSame(late_games, schedule.get_category_from_event(late_games.getEvents().values().iterator().next().getId()));
        assertEquals(List.of(105), late_games.getEvents().values().stream().map(Event::getNumber).toList());
        assertEquals(CURRENT_DATE, schedule.getCategories_by_sequence().get(5).getEnd_date());
        assertEquals(List.of(101, 103), schedule.getCategories_by_sequence().get(10).getEvents().values().stream().map(Event::getNumber).toList());
    }

    @Test
    void read_table_keeps_the_stored_dates_in_a_zone_ahead_of_utc() throws Exception {
        // The server runs in Tokyo: the JVM and the stand-in's sessions both take that zone
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // H2 caches a calendar for the default zone; resetting it after setDefault makes its date
        // conversions follow the new zone, and the reset in finally does the same for the restored
        // one.
        org.h2.util.DateTimeUtils.resetCalendar();
        try {
            MSSQL db = Schedule_Data.open("category_zone");
            Schedule schedule = new Schedule();
            Schedule_Reader.get_schedule_without_scores_or_lines(db, schedule);
            Category.read_table(db, schedule);
            // At UTC+9, local midnight is 15:00 UTC on the previous day, so a date passed through
            // UTC would land a day early; both dates must equal CURRENT_DATE.
            assertEquals(CURRENT_DATE, schedule.getCategories_by_sequence().get(10).getDate());
            assertEquals(CURRENT_DATE, schedule.getCategories_by_sequence().get(5).getEnd_date());
        } finally {
            TimeZone.setDefault(zone);
            org.h2.util.DateTimeUtils.resetCalendar();
        }
    }
}
