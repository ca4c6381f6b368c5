/*
 * Checks Utils.wait_for_seconds with System.in replaced by fixed byte streams. Empty input lets
 * the wait run its full length and return false, the exit character ends it early with true, and
 * any other character does not end it. The real System.in is put back in finally.
 */
package fenvetor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class UtilsWaitForSecondsTest {

    @Test
    void console_wait_runs_out_or_ends_on_the_exit_character() {
        InputStream in = System.in;
        try {
            System.setIn(new ByteArrayInputStream(new byte[0]));
            long start = System.currentTimeMillis();
            // The lower bound of 1900 ms for a 2 second wait leaves slack for timer granularity.
            assertFalse(Utils.wait_for_seconds(2, 'x'));
            assertTrue(System.currentTimeMillis() - start >= 1900);

            System.setIn(new ByteArrayInputStream("x".getBytes()));
            start = System.currentTimeMillis();
            assertTrue(Utils.wait_for_seconds(30, 'x'));
            // Under 2500 ms out of 30 seconds shows the 'x' ended the wait, not the timer.
            assertTrue(System.currentTimeMillis() - start < 2500);

            System.setIn(new ByteArrayInputStream("q".getBytes()));   // another key does not end it
            assertFalse(Utils.wait_for_seconds(2, 'x'));
        } finally {
            System.setIn(in);
        }
    }
}
