/*
 * First-in first-out queue of objects kept as a singly linked list with a count, where every
 * method holds one monitor.
 */
package fenvetor.socket;

public class SocketQueue {
    /**
     * Static, so every queue instance, subclasses included, shares this single lock.
     */
    protected static final Object sync = new Object();
    protected QueueNode first = null;
    protected QueueNode last = null;
    protected int number_of_objects = 0;

    public void add(StringBuilder line) {
        synchronized(sync) {
            // Stores a String made from the builder, so later changes to the builder do not reach
            // the queue.
            add(line.toString());
        }
    }

    public void add(Integer data) {
        synchronized(sync) {
            add((Object) data);
        }
    }

    public void add(Object data) {
        synchronized(sync) {
            add(new QueueNode(data));
        }
    }

    public void add(QueueNode node) {
        synchronized(sync) {
            // When the count is 0, first and last are both reset, so stale pointers left behind by
            // get() do no harm.
            if (number_of_objects == 0) {
                first = node;
                last = node;
            } else {
                last.next = node;
                last = node;
            }
            number_of_objects++;
        }
    }

    /**
     * Returns the oldest item and unlinks it, or null when empty; a queued null item looks the
     * same as an empty queue.
     */
    public Object get() {
        synchronized(sync) {
            if (number_of_objects == 0) {
                return null;
            } else {
                Object item = first.data;
                // When the queue empties, last still points at the removed node; the count, not
                // the pointers, decides emptiness.
                first = first.next;
                number_of_objects--;
                return item;
            }
        }
    }

    public boolean available() {
        synchronized(sync) {
            return number_of_objects > 0;
        }
    }

    public int size() {
        synchronized(sync) {
            return number_of_objects;
        }
    }
}
