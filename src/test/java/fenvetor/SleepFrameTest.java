/*
 * Drives the SleepFrame window from the test thread and checks its countdown, its Continue, Pause,
 * Unpause and Exit buttons, its label setters and close. Each wait runs on its own thread because
 * wait_for_seconds blocks, while the test sleeps, clicks and reads labels. All reading and
 * clicking of components goes through invokeAndWait, so it happens on the Swing event thread.
 */
package fenvetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** Runs under a display (xvfb-run in .ci/run). */
class SleepFrameTest {

    /**
     * Walks the component tree depth first and adds each component before its children.
     */
    private static List<Component> components(Container container, List<Component> found) {
        for (Component component : container.getComponents()) {
            found.add(component);
            if (component instanceof Container)
                components((Container) component, found);
        }
        return found;
    }

    private static List<String> label_texts() throws Exception {
        List<String> texts = new ArrayList<>();
        EventQueue.invokeAndWait(() -> {
            for (Component component : components(SleepFrame.sleep_frame.getContentPane(), new ArrayList<>()))
                if (component instanceof JLabel)
                    texts.add(((JLabel) component).getText());
        });
        return texts;
    }

    /**
     * Clicks every button whose text matches, on the event thread.
     */
    private static void click(String text) throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (Component component : components(SleepFrame.sleep_frame.getContentPane(), new ArrayList<>()))
                if (component instanceof AbstractButton && ((AbstractButton) component).getText().equals(text))
                    ((AbstractButton) component).doClick();
        });
    }

    private static Thread wait_in_background(long seconds) {
        Thread thread = new Thread(() -> SleepFrame.wait_for_seconds(seconds));
        thread.start();
        return thread;
    }

    @Test
    void window_counts_down_and_its_buttons_end_or_extend_the_wait() throws Exception {
        SleepFrame.main("Feed loader", 10, 20, 600, 160);

        Thread waiting = wait_in_background(2);
        Thread.sleep(600);
        assertTrue(SleepFrame.sleep_frame.isVisible());
        assertTrue(SleepFrame.sleep_frame.getTitle().startsWith("Feed loader - started "));
        // After 600 ms of a 2 second wait, the label may show 2 or 1, depending on when the
        // countdown ticks.
        assertTrue(label_texts().stream().anyMatch(text -> text.matches("Sleeping for [12] seconds")), label_texts().toString());
        waiting.join(4000);
        assertFalse(waiting.isAlive());
        assertFalse(label_texts().stream().anyMatch(text -> text.startsWith("Sleeping for")));

        long start = System.currentTimeMillis();
        waiting = wait_in_background(30);
        Thread.sleep(500);
        click("Continue");
        waiting.join(3000);
        assertFalse(waiting.isAlive());
        // Continue ends a 30 second wait in under 3 seconds.
        assertTrue(System.currentTimeMillis() - start < 3000);

        waiting = wait_in_background(2);
        Thread.sleep(300);
        click("Pause");
        Thread.sleep(2200);
        // By now 2.5 seconds have passed in a 2 second wait, so only the pause keeps the thread
        // alive.
        assertTrue(waiting.isAlive(), "a paused wait goes on past its time");
        click("Unpause");
        waiting.join(4000);
        assertFalse(waiting.isAlive());

        SleepFrame.set_database_label("DB DOWN", Color.RED);
        SleepFrame.set_memory_in_MB(42);
        SleepFrame.show_message("test", "loading schedule", false);
        List<String> texts = label_texts();
        assertTrue(texts.contains("DB DOWN"));
        assertTrue(texts.contains("42MB"));
        assertTrue(texts.stream().anyMatch(text -> text.endsWith(": loading schedule")));

        waiting = wait_in_background(30);
        Thread.sleep(500);
        click("Exit");
        waiting.join(3000);
        assertFalse(waiting.isAlive());
        assertTrue(SleepFrame.done);
        // done is static, so it is reset for any later waits.
        SleepFrame.done = false;

        SleepFrame frame = SleepFrame.sleep_frame;
        SleepFrame.close();
        assertNull(SleepFrame.sleep_frame);
        // close disposes of the window, so it is no longer displayable.
        assertFalse(frame.isDisplayable());
        SleepFrame.set_status("after close");   // a setter after close does nothing
        assertEquals(null, SleepFrame.sleep_frame);
    }
}
