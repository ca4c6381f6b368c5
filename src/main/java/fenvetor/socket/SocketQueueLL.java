/*
 * First-in first-out queue of strings backed by a LinkedList, offering the same add, get,
 * available and size calls as SocketQueue but with no locking, so it is meant for use from one
 * thread.
 */
package fenvetor.socket;

import java.util.LinkedList;
import java.util.Queue;

public class SocketQueueLL {
    private final Queue<String> queue;

    public SocketQueueLL() {
        queue = new LinkedList<String>();
    }

    public void add(StringBuilder line) {
        queue.add(line.toString());
    }

    public void add(String line) {
        queue.add(line);
    }

    /**
     * Returns null rather than throwing when the queue is empty.
     */
    public String get() {
        if (queue.size() > 0) {
            return queue.remove();
        } else {
            return null;
        }
    }

    public boolean available() {
        return queue.size() > 0;
    }

    public int size() {
        return queue.size();
    }
}
