/*
 * Reads the communicator's socket one byte at a time on a separate thread and queues each byte as
 * an Integer, so another thread can poll for bytes instead of blocking on the stream.
 */
package fenvetor.socket;

import fenvetor.Debug;

import java.io.IOException;
import java.io.InputStream;

/**
 * Read from websocket communicator and place on input queue
 */

public class CommunicatorReaderThread extends Thread {
    protected InputStream input;
    private final SocketQueue input_queue;
    private final Communicator communicator;

    public CommunicatorReaderThread(Communicator websocket_communicator) throws IOException {
        final String function = "CommunicatorReaderThread.constructor (" + websocket_communicator.getName() + ")";
        System.out.println(function + ":  top");
        this.communicator = websocket_communicator;
        // The stream is taken in the constructor, so the socket must already be connected.
        input = websocket_communicator.socket.getInputStream();
        input_queue = new SocketQueue();
    }

    @Override
    public void run() {
        Debug.print("(" + communicator.getName() + ") top");
        try {
            int c;
            // done is checked only between reads; a read blocked on a quiet socket returns only
            // when data arrives, the stream ends or the read throws.
            do {
                if (communicator.isDone()) {
                    break;
                }
                c = input.read();
                // The end-of-stream value -1 is queued too before the loop stops, so the consumer
                // can tell that the stream ended.
                input_queue.add(c);
            } while (c != -1);
        } catch (Exception e) {
            Debug.print(" (" + communicator.getName() + ") Exception " + e);
        }
        Debug.print(" (" + communicator.getName() + ") bottom");
    }

    public SocketQueue getInput_queue() {
        return input_queue;
    }
}
