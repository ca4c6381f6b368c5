/*
 * Serves one websocket connection. run reads the HTTP upgrade request, answers it with the accept
 * header and records a PHPSESSID cookie if one is sent, then loops reading client frames and
 * sending queued text. Incoming frames are unmasked, and text is reassembled across continuation
 * frames, split on newlines and queued line by line. A ping gets a pong, and a close frame ends
 * the loop and is echoed after the last output is flushed. Each second the output queue is
 * drained, and the base class's 60 second silence limit and 30 second keepalive apply. With SSL
 * set, bytes come through a CommunicatorReaderThread queue instead of straight from the stream.
 */
package fenvetor.socket;

import fenvetor.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebsocketCommunicator extends Communicator {
    /**
     * Created only in SSL mode, where get_input reads its queue instead of the socket stream.
     */
    CommunicatorReaderThread input_reader = null;
    /**
     * Session id taken from the handshake's Cookie header, or null when none was sent.
     */
    String php_session_id = null;

    public WebsocketCommunicator(Socket socket, boolean debug) {
        super(socket, debug);
    }

    public WebsocketCommunicator(Socket socket, boolean debug, boolean SSL) {
        super(socket, debug, SSL);
    }

    @Override
    public void run() {
        final String function = "WebsocketCommunicator.run (" + getName() + ")";
        try (Socket socket = this.socket) {
            input = this.socket.getInputStream();
            output = this.socket.getOutputStream();

            last_time_data_received = System.currentTimeMillis();
            last_time_data_sent = last_time_data_received;
            try (Scanner s = new Scanner(input, "UTF-8")) {
                // Reads the handshake up to the blank line that ends the HTTP headers; next()
                // throws NoSuchElementException if the stream ends first, which is caught below.
                String data = s.useDelimiter("\\r\\n\\r\\n").next();
                // A request not starting with GET skips to the end of run, and the connection
                // closes.
                Matcher get = Pattern.compile("^GET").matcher(data);          // If this matches, it must be websockets handshake
                if (get.find()) {
                    // The . stops at the carriage return, so group 1 is the key value alone, and
                    // the accept value is the Base64 of the SHA-1 of that key joined with the
                    // fixed websocket GUID. A request without this header makes group(1) throw
                    // IllegalStateException, which is caught below.
                    Matcher match = Pattern.compile("Sec-WebSocket-Key: (.*)").matcher(data);
                    match.find();
                    byte[] response = ("HTTP/1.1 101 Switching Protocols\r\n" +
                            "Connection: Upgrade\r\n" +
                            "Upgrade: websocket\r\n" +
                            "Sec-WebSocket-Accept: "
                            + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                            .digest((match.group(1) + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes("UTF-8")))
                            + "\r\n\r\n").getBytes("UTF-8");
                    send(response);

                    // Takes the first run of letters and digits after PHPSESSID= on the Cookie
                    // line; the non-greedy .*? lets other cookies come before it.
                    Matcher phpSessionMatcher = Pattern.compile("Cookie:.*?PHPSESSID=([a-zA-Z0-9]+)").matcher(data);
                    if (phpSessionMatcher.find()) {
                        php_session_id = phpSessionMatcher.group(1);
                        System.out.println("Extracted PHPSESSID: " + php_session_id);
                    }

                    if (SSL) {
                        input_reader = new CommunicatorReaderThread(this);
                        // The reader is wrapped in a new Thread and started, so its run reads the
                        // socket on that thread.
                        new Thread(input_reader).start();
                    }

                    ByteArrayOutputStream fragments = new ByteArrayOutputStream();     // Text of a message sent in several frames
                    // Payload of a received close frame, kept so the close can be echoed after the
                    // output is flushed.
                    byte[] close_data = null;
                    while (!done) {
                        while (!done && (SSL ? input_reader.getInput_queue().available() :
                                input.available() > 0)) {         // Every frame that has arrived, not one a pass
                            // The first header byte carries FIN in its high bit and the opcode in
                            // its low four bits: 0x81 is a final text frame, 0x01 a text frame
                            // with more to follow, and 0x80 the final continuation.
                            int r = get_input();
                            int opcode = r & 0x0F;              // 0 continuation, 1 text, 2 binary, 8 close, 9 ping, 10 pong
                            boolean fin = (r & 0x80) != 0;      // The last frame of a message
                            if (r >= 0) {                       // Below 0 the reader has ended
                                r = get_input();
                                // Client frames are masked, so the mask bit 128 is expected to be
                                // set and 0x85 gives length_code 5. A frame without the mask bit,
                                // or a -1 at end of stream, gives a negative value and aborts
                                // below.
                                int length_code = r - 128;                      // Strip off first bit
                                int message_length = 0;
                                if (length_code == 127) {
                                    System.out.println(function + ":  Message length too long!");
                                    // The eight length bytes are read and printed, but 64-bit
                                    // lengths are not handled, so the connection ends.
                                    for (int i = 0; i < 8; i++) {
                                        r = get_input();
                                        System.out.println(function + ":  (" + r + ")");
                                    }
                                    System.out.println(function + ":  Connection aborting");
                                    done = true;
                                } else {    // Assume maximum 65532
                                    if (length_code < 126) {                    // Next 7 bits are length
                                        message_length = length_code;
                                    } else if (length_code == 126) {
                                        int x = get_input();
                                        int y = get_input();
                                        // Two-byte big-endian length, so bytes 1 and 44 give
                                        // 1*256+44 = 300.
                                        message_length = (x * 256) + y;
                                    }
                                    // This can only be negative when length_code itself was
                                    // negative, since the two-byte form is never below 0.
                                    if (message_length < 0) {
                                        System.out.println(function + ":  length_code (" + length_code + ") " +
                                                "message_length_code (" + message_length + ") is invalid *********************");
                                        if (debug) {
                                            (new Exception()).printStackTrace();
                                        }
                                        done = true;
                                    } else {
                                        byte[] decoded = new byte[message_length];
                                        byte[] encoded = new byte[message_length];
                                        byte[] key = new byte[4];

                                        // The four masking key bytes follow the length.
                                        for (int i = 0; i < 4; i++) {
                                            key[i] = (byte) get_input();
                                        }

                                        for (int i = 0; i < message_length; i++) {
                                            encoded[i] = (byte) get_input();
                                        }

                                        for (int i = 0; i < encoded.length; i++) {
                                            // Byte i is XORed with key byte i mod 4, written as i
                                            // & 3.
                                            decoded[i] = (byte) (encoded[i] ^ key[i & 0x3]);
                                        }

                                        // Any complete frame, a pong included, resets the 60
                                        // second silence timer.
                                        last_time_data_received = System.currentTimeMillis();
                                        if (opcode == 8) {              // Close: answered after the last data is sent
                                            close_data = decoded;
                                            done = true;
                                        } else if (opcode == 9) {       // Ping: answered by a pong with the same data
                                            send_control(0x8A, decoded);
                                        } else if (opcode <= 2) {       // Data, or its continuation
                                            fragments.write(decoded);
                                            if (fin) {
                                                // Only the final frame releases the message, and
                                                // earlier frames wait in fragments: "ab" followed by
                                                // a final continuation "c\nd" yields the lines "abc"
                                                // and "d".
                                                String message = fragments.toString(StandardCharsets.UTF_8);
                                                fragments.reset();
                                                // split drops trailing empty strings, so a message
                                                // ending in a newline queues no empty last line.
                                                String[] string_array = message.split("\n");
                                                for (int i = 0; i < string_array.length; i++) {
                                                        getInput_queue().add(string_array[i]);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (!isDone()) {                // Don't process queue if got close message
                            process_output_queue();
                        }

                        long now_millis = System.currentTimeMillis();
                        if (last_time_data_received + 60000 < now_millis) {
                            System.out.println(function + ": (" + getName() + ") last_time_data_received more than 60 seconds ago");
                            break;
                        }
                        if (last_time_data_sent + 30000 < now_millis) {
                            // The keepalive goes out as a text frame holding one newline.
                            send("\n");
                            last_time_data_sent = now_millis;
                        }
                        if (!isDone()) {
                            // One second passes between loops, so queued output can wait up to a
                            // second.
                            Thread.sleep(1000);
                        }
                    }
                    System.out.println(function + ":  out of while not done loop");

                    process_output_queue();             // Try to send last data before close
                    if (close_data != null) {
                        // 0x88 is FIN plus close opcode 8.
                        send_control(0x88, close_data);     // Echo the client's close, its status code included
                    }

                    System.out.println(function + ":  Client ended");
                }
            } catch (NoSuchElementException | SocketException | IllegalStateException e) {
                // These are logged with debug output off whatever the debug flag says;
                // NoSuchElementException comes from a handshake cut short.
                Utils.process_exception(add_name(function), e, false);
            } catch (Exception e) {
                System.out.println(function + ":  Exception (" + e + ")");
                e.printStackTrace();
            }
            // As in the base class, the socket stays open two more seconds before it is closed.
            Thread.sleep(2000);
        } catch (SocketException | NoSuchElementException e) {
            Utils.process_exception(add_name(function), e, debug);
        } catch (IOException | InterruptedException e) {
            Utils.process_exception(add_name(function), e, debug);
        } catch (Exception e) {
            Utils.process_exception(add_name(function), e, debug);
        } finally {
            setDone(true, add_name(function));
        }
        System.out.println(add_name(function) + ":  bottom (" + getName() + ")");
    }

    /**
     * Sends each queued item as its own text frame until the queue is empty; every item must be a
     * String.
     */
    private void process_output_queue() throws IOException {
        final String function = "WebsocketCommunicator.process_output_queue";
        Object data_to_send;
        while ((data_to_send = getOutput_queue().get()) != null) {
            send((String)data_to_send);
        }
    }

    /**
     * Builds one unmasked final text frame, as a server sends, with the string encoded in the
     * platform default charset.
     */
    public void send(String string) throws IOException {
        byte[] string_bytes = string.getBytes();
        int string_length = string_bytes.length;
        byte[] response;
        int start;
        // Under 126 bytes the length fits in the second byte; below 65532 the frame uses 126 plus
        // a two-byte length, so 300 bytes give 126, 1, 44; from 65532 up it uses 127 plus an
        // eight-byte big-endian length.
        if (string_length < 126) {
            start = 2;
            response = new byte[string_length + start];
            response[1] = (byte)string_length;
        } else if (string_length < 65532) {
            start = 4;
            response = new byte[string_length + start];
            response[1] = 126;
            response[2] = (byte)(string_length/256);        // Assume never will be greater than 65535
            response[3] = (byte)(string_length%256);
        } else {
            start = 10;
            response = new byte[string_length + start];
            byte[] length_bytes = new byte[8];
            int length = string_length;
            // Fills the eight bytes from the lowest up; an int length only reaches the last four,
            // so the first four stay 0.
            for (int i = 7; i >= 0; i--) {
                length_bytes[i] = (byte)(length & 0xFF);
                length >>= 8;
            }

            response[1] = 127;
            response[2] = length_bytes[0];
            response[3] = length_bytes[1];
            response[4] = length_bytes[2];
            response[5] = length_bytes[3];
            response[6] = length_bytes[4];
            response[7] = length_bytes[5];
            response[8] = length_bytes[6];
            response[9] = length_bytes[7];
        }
        response[0] = (byte) 0x81;          // First bit (0x80) is FIN -- indicates that there are no following fragments
                                            //         (0x01) indicates a text frame
        System.arraycopy(string_bytes, 0, response, start, string_length);
        send(response);
    }

    /**
     * Builds a masked text frame with the fixed key 1, 2, 3, 4, as a client must send; a payload
     * of 126 bytes or more always uses the two-byte length form.
     */
    public void send_masked(String string) throws IOException {
        byte[] send_key = {(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x04};
        byte[] string_bytes = string.getBytes();
        int string_length = string_bytes.length;
        byte[] response;
        int start;
        if (string_length < 126) {
            start = 2;
            response = new byte[string_length + start + send_key.length];
            // Adding 128 sets the mask bit, and 0xFE below is 126 with the mask bit set.
            response[1] = (byte)(string_length + 128);
        } else {
            start = 4;
            response = new byte[string_length + start + send_key.length];
            response[1] = (byte)0xFE;
            response[2] = (byte)(string_length/256);        // Assume never will be greater than 65535
            response[3] = (byte)(string_length%256);
        }
        System.arraycopy(send_key, 0, response, start, send_key.length);
        response[0] = (byte) 0x81;          // First bit (0x80) is FIN -- indicates that there are no following fragments
        // (0x01) indicates a text frame
        for (int i = 0; i < string_length; i++) {
            // The payload follows the key, with each byte XORed with key byte i mod 4.
            response[start+send_key.length+i] = (byte) (string_bytes[i] ^ send_key[i & 0x3]);
        }

        send(response);
    }

    /**
     * Control frames (close, ping, pong) carry at most 125 bytes, so one length byte serves.
     */
    private void send_control(int opcode, byte[] data) throws IOException {
        byte[] response = new byte[data.length + 2];
        // Callers pass 0x8A for pong and 0x88 for close, with the FIN bit included.
        response[0] = (byte) opcode;        // FIN and the opcode
        response[1] = (byte) data.length;
        System.arraycopy(data, 0, response, 2, data.length);
        send(response);
    }

    /**
     * Returns the next byte as 0 to 255, or -1 after setting done once the stream has ended. In
     * SSL mode it polls the reader queue every millisecond while that queue is empty; otherwise
     * input.read blocks and never yields null.
     */
    private int get_input() throws IOException {
        Object c = SSL ? input_reader.getInput_queue().get() : input.read();
        while (c == null && !isDone()) {    // The reader has not queued the frame's next byte yet
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                // An interrupt stops the wait; with c still null, the byte is treated as end of
                // stream.
                break;
            }
            c = input_reader.getInput_queue().get();
        }
        // The reader thread queues -1 at end of stream, so both modes end here the same way.
        if (c == null || (int) c < 0) {     // The stream has ended
            done = true;
            return -1;
        }
        return (int) c;
    }

    /**
     * Returns null until a handshake carrying PHPSESSID has been read.
     */
    public String get_php_session_id() {
        return php_session_id;
    }
}
