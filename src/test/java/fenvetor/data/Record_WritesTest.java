/*
 * Runs the T-SQL that data classes build and checks the rows it leaves. The record test runs a
 * team, venue, location and schedule batch twice and then once more with a changed team; the
 * injury test saves three messages and ends them with heal_old and heal; the bet test runs the
 * insert-or-update statements on one event. Each test connects to its own database through open
 * and compares whole tables at once through rows.
 */
package fenvetor.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The T-SQL that data classes build for a caller to run: record inserts, injury messages, random bet additions. */
class Record_WritesTest {

    /**
     * Connects to the named database on local port 1433 and returns the current MSSQL instance.
     */
    static MSSQL open(String database_name) throws Exception {
        MSSQL.connect("localhost", "1433", database_name, "sa", "");
        return MSSQL.get();
    }

    /** Each row's columns joined by "|", rows by ";". */
    static String rows(MSSQL db, String sql) throws Exception {
        ResultSet rs = db.executeQuery(sql);
        StringBuilder rows = new StringBuilder();
        while (rs.next()) {
            for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                // A row's first column starts with ';' unless nothing has been written yet, later
                // columns with '|'; getString gives null for SQL NULL, which append writes as
                // 'null'. Rows (1, a) and (2, NULL) give '1|a;2|null', and no rows give ''.
                rows.append(c == 1 ? (rows.length() == 0 ? "" : ";") : "|").append(rs.getString(c));
            }
        }
        MSSQL.close_rs(rs);
        return rows.toString();
    }

    @Test
    void record_inserts_find_the_rows_of_a_second_run() throws Exception {
        MSSQL db = open("records");
        Location location = new Location();
        location.setCity("St. John's");
        location.setState("Newfoundland");
        location.setCountry("CANADA");
        Venue venue = new Venue();
        venue.setName("Mile One Centre");
        venue.setLocation(location);
        Team team = new Team();
        team.setName("St. John's Caps");
        team.setFirst_name("St. John's");
        team.setNickname("Caps");
        team.setAbbr("SJC");
        team.setLocation(location);
        team.setVenue(venue);
        Schedule schedule = new Schedule();
        schedule.setDate(LocalDate.of(2030, 5, 1));

        // The same record saved twice (the second time with the location's time zone, which the first lacked)
        for (String timezone : new String[] {null, "America/St_Johns"}) {
            // The first pass has no time zone on the location and the second has one; each batch
            // declares the variables the generated inserts are expected to set and read.
            location.setTimezone(timezone);
            StringBuilder sql = new StringBuilder("DECLARE @location_id INT, @location_tz VARCHAR(50), @venue_id INT, @team_id INT, @league_team_id INT, @schedule_id INT;\n")
                    .append("DECLARE @league_id INT = 811;\n")
                    .append(team.sql_insert());
            schedule.save_sql(sql);
            sql.append(Team_Equivalent.insert(811, "St. John's", 831));
            // The batch must report 1; if it does not, the stored exception text is the failure
            // message.
            assertEquals(1, db.executeUpdate(sql), MSSQL.getException_string());
        }

        // One row per table after two runs: the second batch found the existing location and
        // filled in its time zone, and reused the venue, team and league-team rows.
        assertEquals("1|St. John's|Newfoundland|CANADA|America/St_Johns", rows(db, "SELECT id, city, state, country, timezone FROM Location"));
        assertEquals("1|Mile One Centre|null|1", rows(db, "SELECT id, name, abbr, location_id FROM Venue"));
        assertEquals("1|St. John's Caps|SJC|1|1", rows(db, "SELECT id, name, abbr, location_id, venue_id FROM Team"));
        assertEquals("1|811|1", rows(db, "SELECT id, league_id, team_id FROM League_Team"));
        // The equivalent row keeps team_id null and holds 831 as its source_id.
        assertEquals("811|St. John's|null|831", rows(db, "SELECT league_id, name, team_id, source_id FROM Team_Equivalent"));
        // A schedule is a new row each time it is saved
        assertEquals("1|2030-05-01;2|2030-05-01", rows(db, "SELECT id, date FROM Schedule ORDER BY id"));

        // A team with no abbreviation is inserted with none
        team.setNickname("Cubs");
        // Name and location stay the same while nickname changes and abbr becomes null; a second
        // team row with id 2 and a null abbr is expected, still on location 1.
        team.setAbbr(null);
        // This batch declares no @schedule_id because no schedule is saved in it.
        StringBuilder sql = new StringBuilder("DECLARE @location_id INT, @location_tz VARCHAR(50), @venue_id INT, @team_id INT, @league_team_id INT;\n")
                .append("DECLARE @league_id INT = 811;\n")
                .append(team.sql_insert());
        assertEquals(1, db.executeUpdate(sql), MSSQL.getException_string());
        assertEquals("2|Cubs|null|1", rows(db, "SELECT id, nickname, abbr, location_id FROM Team WHERE id = 2"));
    }

    /**
     * Builds a message for league 811 and league team 851 at the given UTC hour; hour 12 gets null
     * custom text and any other hour text with an apostrophe, so both the NULL path and quoting
     * run.
     */
    static Injury_Message message(int league_team_player_id, int hour) {
        Injury_Message message = new Injury_Message();
        message.setStart_time(OffsetDateTime.of(2030, 5, 1, hour, 0, 0, 0, ZoneOffset.UTC));
        message.setLeague_id(811);
        message.setLeague_team_id(851);
        message.setLeague_team_player_id(league_team_player_id);
        message.setInjury_id(3);
        message.setInjury_status_id(4);
        message.setCustom_text(hour == 12 ? null : "Day-to-day, O'Neil says");
        return message;
    }

    /**
     * The built statement is run as a query whose first row holds the new id in injury_message_id;
     * the result set is closed before returning.
     */
    static int save(MSSQL db, Injury_Message message) throws Exception {
        ResultSet rs = db.executeQuery(message.save());
        rs.next();
        int id = rs.getInt("injury_message_id");
        MSSQL.close_rs(rs);
        return id;
    }

    @Test
    void injury_messages_save_and_heal() throws Exception {
        MSSQL db = open("injuries");
        int first = save(db, message(861, 10));
        int second = save(db, message(861, 11));
        int other = save(db, message(862, 12));
        // Ids come out as 1, 2, 3 in save order.
        assertEquals(List.of(1, 2, 3), List.of(first, second, other));
        // Row 1 keeps its quoted text whole and row 3 has NULL text; neither has an event.
        assertEquals("1|Day-to-day, O'Neil says|null;3|null|null", rows(db, "SELECT id, custom_text, event_id FROM Injury_Message WHERE id <> 2 ORDER BY id"));

        // heal_old ends only its row; the player's later message stays open
        assertEquals(1, db.executeUpdate(Injury_Message.heal_old(first)));
        // The reread cache holds only messages with no end_time, ordered by start time, so the
        // 11:00 message is now first.
        Injury_Message.read_table(db);
        assertEquals(List.of(second, other), Injury_Message.getInjury_messages().values().stream().map(Injury_Message::getId).toList());
        assertEquals(message(861, 11).getStart_time(), Injury_Message.getInjury_messages().firstKey());

        // heal ends every message of that player
        db.executeUpdate(Injury_Message.heal(second));
        // After heal, only the other player's message is still open.
        Injury_Message.read_table(db);
        assertEquals(List.of(other), Injury_Message.getInjury_messages().values().stream().map(Injury_Message::getId).toList());
        assertNull(Injury_Message.getInjury_messages().firstEntry().getValue().getEnd_time());
        // end_time is set on rows 1 and 2, both for player 861, and still null on row 3.
        assertEquals("1;1;0", rows(db, "SELECT CASE WHEN end_time IS NULL THEN 0 ELSE 1 END FROM Injury_Message ORDER BY id"));
    }

    @Test
    void random_bet_additions_insert_then_update_one_row() throws Exception {
        MSSQL db = open("bets");
        Event event = new Event();
        event.setId(871);
        // The first call inserts the event's row with the percentage only; the second updates that
        // row, and the amount call fills the last column, each affecting one row.
        assertEquals(1, db.executeUpdate(event.create_bet_random_percentage()));
        assertEquals("871|" + event.getBet_random_percentage() + "|null", rows(db, "SELECT * FROM Event_Bet_Addition"));
        assertEquals(1, db.executeUpdate(event.create_bet_random_percentage()));
        assertEquals(1, db.executeUpdate(event.create_bet_random_amount()));
        // The expected columns come from the event's getters, so the test holds whatever values
        // the event carries after the calls.
        assertEquals("871|" + event.getBet_random_percentage() + "|" + event.getBet_random_amount(), rows(db, "SELECT * FROM Event_Bet_Addition"));
    }
}
