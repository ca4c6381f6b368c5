/*
 * Each add moves the head to the new node, so the queue itself keeps only the newest node. Readers
 * poll with their own pointers through available, getData and getNext, which look only at the node
 * after that pointer and never change shared state.
 */
package fenvetor.socket;

/**
 * SocketQueue with auto garbage collection -- the head always follows the last node,
 * so readers keep their own pointers and older nodes can be collected.
 */
public class AutoGCSocketQueue extends SocketQueue {
    /**
     * The initial empty-string node means last is never null, so a reader can start from getLast()
     * and see only data added afterwards.
     */
    public static synchronized AutoGCSocketQueue factory() {
        final AutoGCSocketQueue queue = new AutoGCSocketQueue();
        queue.initialize();
        return queue;
    }

    private void initialize() {
        add("");
    }

    @Override
    public void add(Object data) {
        synchronized(sync) {
            add(new QueueNode(data));
            // After the append first equals last.
            first = last;
        }
    }

    public QueueNode getLast() {
        synchronized(sync) {
            return last;
        }
    }

    /**
     * Returns true when a node follows the reader's pointer; the usual sequence is to check
     * available, read getData, then move with getNext.
     */
    public boolean available(QueueNode current_pointer) {
        synchronized(sync) {
            if (current_pointer.next == null) {
                return false;
            }
            return true;
        }
    }

    public Object getData(QueueNode current_pointer) {
        synchronized(sync) {
            if (current_pointer.next == null) {
                return null;
            }
            return current_pointer.next.data;
        }
    }

    /**
     * Returns the same pointer when nothing newer exists, so calling it early never skips data.
     */
    public QueueNode getNext(QueueNode current_pointer) {
        synchronized(sync) {
            if (current_pointer.next == null) {
                return current_pointer;
            }
            return current_pointer.next;
        }
    }
}
