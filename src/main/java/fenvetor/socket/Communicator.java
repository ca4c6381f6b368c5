/*
 * Runs one socket connection on its own thread, turning incoming bytes into lines on an input
 * queue and writing strings taken from an output queue. run() loops every 100 ms: it drains the
 * bytes now available, decodes multi-byte UTF-8 sequences and splits on newline, sends queued
 * output, then checks the timers. The connection ends when setDone or close marks it done, when
 * the socket closes, or when no line arrives for 60 seconds; a bare newline is sent every 30
 * seconds to keep it alive. Subclasses reuse the socket, queues, streams and timestamps.
 */
package fenvetor.socket;

import fenvetor.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Communicator extends Thread {
    /**
     * Whether the socket uses TLS; this class's run ignores it, subclasses read it.
     */
    protected final boolean SSL;
    protected final Socket socket;
    protected final SocketQueue input_queue;
    protected final SocketQueue output_queue;
    protected InputStream input;
    protected OutputStream output;
    /**
     * Set by setDone; isDone also treats a closed socket as done.
     */
    protected boolean done = false;
    protected boolean debug = false;
    /**
     * Set when run starts and again each time a full line is queued, then compared against the 60
     * second limit.
     */
    protected long last_time_data_received = 0;
    /**
     * Only the keepalive updates this, so queued sends do not postpone the next keepalive.
     */
    protected long last_time_data_sent = 0;

    public Communicator(Socket socket, boolean debug) {
        final String function = "Communicator.constructor";
        SSL = false;
        this.socket = socket;
        this.debug = debug;
        input_queue = new SocketQueue();
        output_queue = new SocketQueue();
        System.out.println(function + ":  top");
    }

    public Communicator(Socket socket, boolean debug, boolean SSL) {
        final String function = "Communicator.constructor";
        System.out.println(function + ":  top");
        this.SSL = SSL;
        this.socket = socket;
        this.debug = debug;
        input_queue = new SocketQueue();
        output_queue = new SocketQueue();
        System.out.println(function + ":  bottom");
    }

    @Override
    public void run() {
        final String function = "Communicator.run";
        System.out.println(function + ":  top");
        // Try-with-resources closes the socket however the loop ends.
        try (Socket socket = this.socket) {
            input = this.socket.getInputStream();
            output = this.socket.getOutputStream();

            last_time_data_received = System.currentTimeMillis();
            last_time_data_sent = last_time_data_received;
            StringBuilder line =  new StringBuilder();

            // Each pass reads all available bytes, sends all queued output, checks the timers,
            // then sleeps 100 ms.
            while(!isDone()) {
                char c;
                // Number of continuation bytes still expected for the current UTF-8 character; 0
                // means none is pending.
                int utf8 = 0;
                int utf8_length = 0;
                byte[] bytes = new byte[4];
                // Checking available() keeps read from blocking, so the output queue and timers
                // are still serviced while the peer is silent.
                while(!isDone() && input.available() > 0) {
                    c = (char)input.read();
                    if (utf8 > 0) {
                        // Places each continuation byte after the lead byte. For a 3-byte
                        // character utf8 starts at 2, so the first continuation goes to index
                        // 3-2=1 and the second to index 2; the character is then decoded and
                        // appended.
                        bytes[utf8_length - utf8] = (byte)c;
                        if (--utf8 == 0) {      // Done receiving UTF8 character
                            line.append(new String(bytes, StandardCharsets.UTF_8));
                        }
                        continue;
                    }
                    // Reached only when no character is pending, so a newline always ends the line
                    // and a carriage return is dropped.
                    switch (c) {
                        case '\n':
                            if (utf8 == 0) {
                                last_time_data_received = System.currentTimeMillis();
                                // SocketQueue stores the line as a String, so starting a new
                                // builder below leaves the queued line unchanged.
                                getInput_queue().add(line);
                                line = new StringBuilder();
                                continue;
                            }
                            // Mimic next case
                        case '\r':
                            if (utf8 == 0) {
                                continue;
                            }
                            // Mimic next case
                        default:
                            break;
                    }
                    // The lead byte sets the sequence length: 0xF0 and above means 4 bytes, 0xE0
                    // means 3, 0xC0 means 2. Anything else, ASCII included, is appended as a
                    // single char.
                    if (c >= 0xF0) {   // 11110000
                        bytes = new byte[utf8_length = 4];
                        utf8 = utf8_length-1;
                        bytes[0] = (byte)c;
                        continue;
                    }
                    if (c >= 0xE0) {   // 11100000
                        bytes = new byte[utf8_length = 3];
                        utf8 = utf8_length-1;
                        bytes[0] = (byte)c;
                        continue;
                    }
                    if (c >= 0xC0) {   // 11000000
                        bytes = new byte[utf8_length = 2];
                        utf8 = utf8_length-1;
                        bytes[0] = (byte)c;
                        continue;
                    }
                    line.append(c);

                }
                Object line_to_send;
                // Output items must be Strings; each is written as bytes in the platform default
                // charset with no framing.
                while (!isDone() && (line_to_send = getOutput_queue().get()) != null) {
                    send(((String) line_to_send).getBytes());
                }

                long now_millis = System.currentTimeMillis();
                // No line for 60 seconds ends the loop, and the socket is then closed.
                if (last_time_data_received + 60000 < now_millis) {
                    break;
                }
                if (last_time_data_sent + 30000 < now_millis) {
                    send("\n".getBytes());
                    last_time_data_sent = now_millis;
                }
                if (!isDone()) {
                    Thread.sleep(100);
                }
            }

            // Keeps the socket open two more seconds before try-with-resources closes it.
            Thread.sleep(2000);
        } catch (SocketException e) {
            Utils.process_exception(add_name(function), e, false);
        } catch (IOException e) {
            Utils.process_exception(add_name(function), e, debug);
        } catch (InterruptedException e) {
            Utils.process_exception(add_name(function), e, debug);
        } catch (Exception e) {
            Utils.process_exception(add_name(function), e, debug);
        } finally {
            // Runs on every exit, so isDone is true once run returns.
            setDone(true, add_name(function));
        }
        System.out.println(add_name(function) + ":  bottom");
    }

    /**
     * Adds the thread name to log tags, substituting NONASCII when the name has characters outside
     * US-ASCII.
     */
    public String add_name(String function) {
        final String value = getName();
        final boolean isAscii = Charset.forName("US-ASCII").newEncoder().canEncode(value);
        return function + " (" + (isAscii ? value : "NONASCII") + ")";
    }

    public void close() {
        final String function = "Communicator.close";
        setDone(true, function);
    }

    /**
     * Returns true after setDone(true) or once the socket has been closed from anywhere.
     */
    public boolean isDone() {
        return done || socket.isClosed();
    }

    public void setDone(boolean done, String from) {
        this.done = done;
        if (done) {
            System.out.println("Communicator.setDone");
        }
    }

    public SocketQueue getInput_queue() {
        return input_queue;
    }

    public SocketQueue getOutput_queue() {
        return output_queue;
    }

    /**
     * Does nothing until run has opened the streams, so data passed earlier is dropped.
     */
    public void send(byte[] response) throws IOException {
        if (output != null) {
            output.write(response);
        }
    }
}
