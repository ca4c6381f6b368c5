/*
 * Runs four queue types in one test. SocketQueue and SocketQueueLL hand out items first in, first
 * out and return null when empty. AutoGCSocketQueue is read through QueueNode pointers.
 * TimedSocketQueue cycles round its items and drops old ones while its Runnable runs on a thread
 * of its own.
 */
package fenvetor.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class SocketQueueTest {

    @Test
    void queues_give_items_in_order_follow_pointers_and_expire() throws Exception {
        SocketQueue queue = new SocketQueue();
        // get must return a String equal to "one", so a StringBuilder is handed back as text,
        // while the Integer 2 comes back as an Integer.
        queue.add(new StringBuilder("one"));
        queue.add(2);
        queue.add("three");
        assertEquals(3, queue.size());
        assertEquals("one", queue.get());
        assertEquals(2, queue.get());
        assertEquals("three", queue.get());
        // An empty queue gives null rather than blocking, and it still takes items afterwards.
        assertNull(queue.get());
        assertFalse(queue.available());
        queue.add("four");
        assertEquals("four", queue.get());

        SocketQueueLL list = new SocketQueueLL();
        list.add(new StringBuilder("one"));
        list.add("two");
        assertTrue(list.available());
        assertEquals("one", list.get());
        assertEquals("two", list.get());
        assertNull(list.get());
        assertEquals(0, list.size());

        AutoGCSocketQueue auto = AutoGCSocketQueue.factory();
        auto.add("before");
        // A pointer marks the node already seen; available and getData look at the node after it,
        // so "before" itself is never read.
        QueueNode pointer = auto.getLast();
        assertFalse(auto.available(pointer));
        auto.add("a");
        auto.add(new StringBuilder("b"));
        assertTrue(auto.available(pointer));
        assertEquals("a", auto.getData(pointer));
        pointer = auto.getNext(pointer);
        assertEquals("b", auto.getData(pointer));
        pointer = auto.getNext(pointer);
        assertFalse(auto.available(pointer));
        assertNull(auto.getData(pointer));
        // At the end, getNext gives back the same pointer and getData gives null.
        assertSame(pointer, auto.getNext(pointer));

        TimedSocketQueue timed = new TimedSocketQueue();
        timed.add("a");
        timed.add("b");
        timed.add("c");
        timed.add(4);
        assertEquals("a", timed.get());
        assertEquals("b", timed.get());
        assertEquals("c", timed.get());
        assertEquals(4, timed.get());
        // get goes round the items without removing them, starting again at "a" after the last.
        assertEquals("a", timed.get());         // in turn, from the start again
        // a and b were added two minutes ago; current points at b
        LocalDateTime old = LocalDateTime.now().minusSeconds(120);
        ((TimedQueueNode) timed.first).time = old;
        ((TimedQueueNode) timed.first.next).time = old;
        // The Runnable removes expired nodes. The loop polls for up to five seconds and setDone
        // then stops it.
        Thread expirer = new Thread(timed);
        expirer.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (timed.size() > 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        timed.setDone(true);
        assertEquals(2, timed.size());
        // Only c and 4 remain; with b gone, reading goes on from c and cycles between the two.
        assertEquals("c", timed.get());
        assertEquals(4, timed.get());
        assertEquals("c", timed.get());
        expirer.join(3000);
    }
}
