/*
 * Queue node stamped with the local time of its creation, which TimedSocketQueue uses to expire
 * entries.
 */
package fenvetor.socket;

import java.time.LocalDateTime;

public class TimedQueueNode extends QueueNode {
    LocalDateTime time;

    public TimedQueueNode(Object data) {
        super(data);
        time = LocalDateTime.now();
    }
}
