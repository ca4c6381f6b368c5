/*
 * Keeps messages for about sixty seconds. get reads through the list without removing anything. A
 * background loop, started by running this object on a thread, drops entries older than the limit
 * every second until setDone(true).
 */
package fenvetor.socket;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * TimedSocketQueue - Use for messages with a short life span.
 */
public class TimedSocketQueue extends SocketQueue implements Runnable {
    protected static final int expiration_seconds = 60;
    /**
     * Read position for get; null means the next read starts again at first.
     */
    TimedQueueNode current = null;
    private boolean done = false;

    @Override
    public void add(Object data) {
        synchronized(sync) {
            TimedQueueNode node = new TimedQueueNode(data);
            // When the queue is empty, the new node becomes the read position.
            if (number_of_objects == 0) {
                current = node;
            }
            add(node);
        }
    }

    @Override
    public Object get() {
        // Every node must be a TimedQueueNode, or the casts here throw.
        synchronized(sync) {
            if (number_of_objects == 0) {
                return null;
            } else {
                if (current == null) {
                    current = (TimedQueueNode) first;
                }
                // Items stay queued and the count does not change. After the newest item current
                // becomes null, so the next call starts over at the oldest remaining item: with A
                // and B queued, calls return A, B, A, B until they expire.
                Object item = current.data;
                current = (TimedQueueNode) current.next;
                return item;
            }
        }
    }

    @Override
    public void run() {
        // InterruptedException is ignored, so only setDone(true) stops the loop, and it is checked
        // about once per second.
        while(!done) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                ;
            }
            remove_old_values();
        }
    }

    private void remove_old_values() {
        synchronized(sync) {
            if (number_of_objects == 0) {
                return;
            }
            TimedQueueNode node = (TimedQueueNode)first;
            final LocalDateTime time = LocalDateTime.now().minus(expiration_seconds, ChronoUnit.SECONDS);
            // Walks from the oldest node and drops each one whose time is not after now minus 60
            // seconds. If the read position is dropped it is reset, so get restarts at the new
            // first. When every node expires, first becomes null and the count 0.
            while(!node.time.isAfter(time)) {      // Continue until find newer value than time
                if (node == current) {
                    current = null;
                }
                node = (TimedQueueNode)node.next;
                number_of_objects--;
                if (node == null) {
                    break;
                }
            }
            first = node;
        }
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
