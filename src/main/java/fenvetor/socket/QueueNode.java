/*
 * Singly linked node holding one item and a link to the next node, used by the socket queues.
 */
package fenvetor.socket;

public class QueueNode {
    Object data;
    QueueNode next;

    public QueueNode(Object data) {
        this.data = data;
        next = null;
    }
}
