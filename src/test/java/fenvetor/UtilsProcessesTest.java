/*
 * Exercises the Utils helpers that read and write the GlobalValues and Processes tables, then
 * checks that Debug.get_method_name and Utils.process_exception report the calling test method.
 * The database test seeds rows with plain SQL, changes them through Utils, and reads them back
 * through the Utils result-set getters and through a direct query. Each ResultSet is closed with
 * MSSQL.close_rs before the next one is opened. The connection opened by MSSQL.connect is closed
 * once, by the hook that runs after every test in the class.
 */
package fenvetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class UtilsProcessesTest {

    /**
     * Runs once after all tests, so the connection made through the static MSSQL.connect is closed
     * only when no test still needs it.
     */
    @AfterAll
    static void disconnect() throws Exception {
        MSSQL.disconnect();
    }

    @Test
    void global_values_and_process_registry_show_the_changes() throws Exception {
        MSSQL.connect("localhost", "1433", "utils_processes_test", "sa", "");
        MSSQL db = MSSQL.get();
        // Rows are inserted with 'mode' first, so an ordered read that returns 'delay' first
        // cannot be relying on insertion order.
        db.executeUpdate("INSERT INTO GlobalValues (name1, name2, value) VALUES ('feed', 'mode', 'test'), ('feed', 'delay', '5')");
        db.executeUpdate("INSERT INTO Processes (name, name2, alert_seconds, restart) VALUES ('reader', 'one', 60, 0), ('writer', 'two', 30, 0)");

        // The new value holds an apostrophe, so the round trip shows the quote reaches the row
        // intact.
        Utils.set_global_value(db, "feed", "mode", "it's live");
        assertEquals("it's live", Utils.get_global_value(db, "feed", "mode"));
        // A name2 with no row gives null rather than an empty string or an exception.
        assertNull(Utils.get_global_value(db, "feed", "missing"));
        // The assertions expect name2 'delay' ahead of 'mode', the reverse of insertion order, and
        // the 'mode' row carries the value just set.
        ResultSet rs = Utils.get_global_values(db, "feed");
        assertTrue(rs.next());
        assertEquals("delay", rs.getString("name2"));
        assertTrue(rs.next());
        assertEquals("it's live", rs.getString("value"));
        assertFalse(rs.next());
        MSSQL.close_rs(rs);

        // Three updates on the same (reader, one) row stamp started and timestamp and set restart;
        // alert_seconds from the insert must come through them unchanged.
        Utils.set_process_started(db, "reader", "one");
        Utils.set_process_timestamp(db, "reader", "one");
        Utils.set_process_restart(db, "reader", "one", true);
        rs = Utils.get_process_values(db, "reader");
        assertTrue(rs.next());
        assertNotNull(rs.getTimestamp("timestamp"));
        assertTrue(rs.getBoolean("restart"));
        assertEquals(60, rs.getInt("alert_seconds"));
        assertFalse(rs.next());
        MSSQL.close_rs(rs);
        // started is checked with its own query on the Processes table, after the getter's result
        // set is closed.
        rs = db.executeQuery("SELECT started FROM Processes WHERE name = 'reader'");
        assertTrue(rs.next());
        assertNotNull(rs.getTimestamp("started"));
        MSSQL.close_rs(rs);

        // Both processes are expected, reader then writer; writer was never updated, so its
        // timestamp stays null and restart false.
        rs = Utils.get_all_process_values(db);
        assertTrue(rs.next());
        assertEquals("one", rs.getString("name2"));
        assertTrue(rs.next());
        assertEquals("writer", rs.getString("name"));
        assertNull(rs.getTimestamp("timestamp"));
        assertFalse(rs.getBoolean("restart"));
        assertFalse(rs.next());
        MSSQL.close_rs(rs);
    }

    @Test
    void method_name_is_the_callers_own() {
        // The expected value is the calling test as Class.method, not get_method_name itself.
        assertEquals("UtilsProcessesTest.method_name_is_the_callers_own", Debug.get_method_name());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // System.out is swapped for an autoflushing buffer and restored in finally, so a
            // failing call cannot leave later output going into the buffer.
            System.setOut(new PrintStream(printed, true));
            Utils.process_exception(new IllegalStateException("stale"), false);
        } finally {
            System.setOut(out);
        }
        // The printed line must hold the calling test's name between ':  ' separators; what was
        // printed is passed as the failure message.
        assertTrue(printed.toString().contains(":  UtilsProcessesTest.method_name_is_the_callers_own:  "), printed.toString());
    }
}
