/*
 * Connects to a named database, runs all of schedule_data.sql as one update, then loads six
 * reference tables into their caches. Tests call open first, and may call set_current_date to
 * choose which day's schedule a later read treats as current.
 */
package fenvetor.schedule;

import fenvetor.MSSQL;
import fenvetor.data.League;
import fenvetor.data.League_Team;
import fenvetor.data.Source;
import fenvetor.data.Sport;
import fenvetor.data.Sportsbook;
import fenvetor.data.Venue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/**
 * Test data of the schedule tests: a database of the caller's own, filled from schedule_data.sql
 * (the schedules of 2030-03-01 and, current, 2030-03-02), and the reference caches read from it.
 */
public class Schedule_Data {

    public static final LocalDate PREVIOUS_DATE = LocalDate.of(2030, 3, 1);
    public static final LocalDate CURRENT_DATE = LocalDate.of(2030, 3, 2);

    public static MSSQL open(String database_name) throws Exception {
        // connect returns nothing; the handle used from here on comes from MSSQL.get.
        MSSQL.connect("localhost", "1433", database_name, "sa", "");
        MSSQL db = MSSQL.get();
        try (InputStream in = Schedule_Data.class.getResourceAsStream("schedule_data.sql")) {
            // The script is read relative to this class's package and decoded as UTF-8; a negative
            // count from executeUpdate counts as failure, and MSSQL.getException_string supplies
            // the message.
            if (db.executeUpdate(new String(in.readAllBytes(), StandardCharsets.UTF_8)) < 0) {
                throw new IllegalStateException("schedule_data.sql failed: " + MSSQL.getException_string());
            }
        }
        // The caches are read only after the script has run, so they hold the rows it inserted.
        Sport.read_table(db);
        League.read_table(db);
        Source.read_table(db);
        Sportsbook.read_table(db);
        Venue.read_table(db);
        League_Team.read_table(db);
        return db;
    }

    /**
     * Only the GlobalValues row with name1 'schedule' and name2 'current' changes; the count
     * returned by executeUpdate is not checked.
     */
    public static void set_current_date(MSSQL db, LocalDate date) throws Exception {
        java.sql.PreparedStatement statement = db.prepare_statement(
                "UPDATE GlobalValues SET value = ? WHERE name1 = 'schedule' AND name2 = 'current'");
        // LocalDate.toString writes the ISO form, for example 2030-03-01.
        statement.setString(1, date.toString());
        db.executeUpdate(statement);
    }
}
