/*
 * Checks the Frozen watchdog from outside by starting four child JVMs, each running main with one
 * mode, and reading their exit codes and liveness. Each child sets up a Frozen with a limit of 60,
 * backdates or schedules it, starts it and then sleeps 10 seconds before exiting with 0. An exit
 * code of 1 within the test's 8-second waits therefore comes from the watchdog.
 */
package fenvetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Each case runs Frozen in a child JVM (main below), since it ends its process. */
class FrozenTest {

    public static void main(String[] args) throws Exception {
        Frozen frozen = new Frozen("child", 60);
        switch (args[0]) {
            case "frozen":
                frozen.last = frozen.last.minusSeconds(120);  // no update() for two minutes
                break;
            case "updated":
                // The same backdating followed by update() is expected to leave the child running.
                frozen.last = frozen.last.minusSeconds(120);
                frozen.update();
                break;
            case "restart":
            case "dont_restart":
                String today = DateTimeUtils.get_pacific_date_string(DateTimeUtils.now());
                // The window is given from the previous Pacific date, which the test relies on to
                // put the current moment inside it.
                frozen.restart_at(LocalDate.parse(today).minusDays(1).toString(), 0, 23, 0, 59);
                if (args[0].equals("dont_restart"))
                    frozen.dont_restart();
                break;
        }
        frozen.start();
        Thread.sleep(10000);
        System.exit(0);
    }

    private static Process child(String mode) throws Exception {
        // Uses the test's own Java binary and class path, with stderr merged into stdout and both
        // discarded, so no unread pipe can stall a child.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                FrozenTest.class.getName(), mode).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    }

    @Test
    void watchdog_ends_a_frozen_process_and_one_in_its_restart_window() throws Exception {
        Process frozen = child("frozen"), updated = child("updated"), restart = child("restart"), dont_restart = child("dont_restart");

        frozen.waitFor(8, TimeUnit.SECONDS);
        restart.waitFor(8, TimeUnit.SECONDS);
        // exitValue throws IllegalThreadStateException while the child still runs, so a child not
        // ended within 8 seconds fails the test here.
        assertEquals(1, frozen.exitValue());
        assertEquals(1, restart.exitValue());
        assertFalse(updated.waitFor(1, TimeUnit.SECONDS), "an updated process keeps running");
        assertTrue(dont_restart.isAlive(), "after dont_restart the window does not end it");
        updated.destroy();
        dont_restart.destroy();
    }
}
