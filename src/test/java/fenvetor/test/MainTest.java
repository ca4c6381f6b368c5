/*
 * Runs Main.main with standard output swapped for an in-memory buffer, restored in finally even if
 * main throws, and expects exactly two identical lines giving a Pacific time.
 */
package fenvetor.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void main_prints_the_same_pacific_time_from_seconds_and_millis() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = buffer.toString().trim().split("\\R");
        assertEquals(2, lines.length);
        // Both -07:00 and -08:00 are accepted so the test passes in summer and in winter, and the
        // seconds group is optional.
        assertTrue(lines[0].matches("Now in pacific \\(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d(:\\d\\d)?-0[78]:00"), lines[0]);
        assertEquals(lines[0], lines[1]);
    }
}
