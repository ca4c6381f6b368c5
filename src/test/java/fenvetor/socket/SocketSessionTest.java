/*
 * Connects loopback sockets to WebsocketCommunicator and to the plain Communicator. For the
 * WebSocket session the client sends a handshake and masked frames: split across a pause, sent in
 * a batch, fragmented around a ping, and a close. The test then checks the handshake reply, the
 * input queue, the frames written from the output queue and the PHPSESSID cookie value. The plain
 * session reads lines ending in CRLF or LF and writes queued text unchanged.
 */
package fenvetor.socket;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SocketSessionTest {

    /**
     * The Sec-WebSocket-Accept value expected below is this key joined to the WebSocket standard's
     * fixed GUID, hashed with SHA-1 and Base64-encoded.
     */
    private static final String HANDSHAKE = "GET /feed HTTP/1.1\r\n"
            + "Host: 127.0.0.1\r\n"
            + "Upgrade: websocket\r\n"
            + "Connection: Upgrade\r\n"
            + "Sec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\n"
            + "Cookie: theme=dark; PHPSESSID=sess42abc\r\n"
            + "Sec-WebSocket-Version: 13\r\n\r\n";

    /**
     * The backlog queues the client's connection before accept, and the ten-second read timeout
     * makes a missing reply fail instead of hang.
     */
    private static Socket[] connect(ServerSocket server) throws Exception {
        Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        client.setSoTimeout(10000);
        return new Socket[] {client, server.accept()};
    }

    /**
     * The method never fails by itself; if the size is not reached within ten seconds, the get
     * calls that follow fail instead.
     */
    private static void await_size(SocketQueue queue, int size) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (queue.size() < size && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
    }

    private static byte[] masked_frame(String text, byte[] key) {
        return masked_frame(0x81, text.getBytes(StandardCharsets.UTF_8), key);
    }

    /**
     * The first byte carries FIN and the opcode, as in 0x81 for a final text frame. The second
     * byte is the mask bit plus a 7-bit length, so payloads are limited to 125 bytes. Each payload
     * byte is XORed with key[i & 3], which is i mod 4.
     */
    private static byte[] masked_frame(int first, byte[] payload, byte[] key) {
        byte[] frame = new byte[6 + payload.length];
        frame[0] = (byte) first;
        frame[1] = (byte) (0x80 | payload.length);
        System.arraycopy(key, 0, frame, 2, 4);
        for (int i = 0; i < payload.length; i++) {
            frame[6 + i] = (byte) (payload[i] ^ key[i & 3]);
        }
        return frame;
    }

    @Test
    void websocket_session_moves_frames_and_keeps_session_id() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // A client that closes before its handshake ends only its own session
            Socket[] early = connect(server);
            // This client closes partway through its request line, and the session must end as
            // done without stopping the sessions accepted later on the same server.
            WebsocketCommunicator dropped = new WebsocketCommunicator(early[1], false);
            dropped.start();
            early[0].getOutputStream().write("GET /feed HTTP/1.1\r\nHost: 127".getBytes(StandardCharsets.US_ASCII));
            early[0].close();

            for (boolean ssl : new boolean[] {false, true}) {       // true: read through CommunicatorReaderThread
                websocket_session(connect(server), ssl);
            }
            dropped.join(10000);
            assertFalse(dropped.isAlive());
            assertTrue(dropped.isDone());
        }
    }

    private static void websocket_session(Socket[] pair, boolean ssl) throws Exception {
        WebsocketCommunicator communicator = new WebsocketCommunicator(pair[1], false, ssl);
        communicator.start();
        try (Socket client = pair[0]) {
            OutputStream out = client.getOutputStream();
            InputStream in = client.getInputStream();
            out.write(HANDSHAKE.getBytes(StandardCharsets.US_ASCII));
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // The response head is read one byte at a time up to the blank line, so no frame byte
            // is consumed with it.
            while (!head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
                head.write(in.read());
            }
            String response = head.toString(StandardCharsets.US_ASCII);
            assertTrue(response.startsWith("HTTP/1.1 101 Switching Protocols\r\n"));
            assertTrue(response.contains("Sec-WebSocket-Accept: s3pPLMBiTxaQ9kYGzzhZRbK+xOo=\r\n"));

            // Two frames with different masks check that each is unmasked with its own key.
            out.write(masked_frame("subscribe nba", new byte[] {0x11, 0x22, 0x33, 0x44}));
            out.write(masked_frame("subscribe nhl", new byte[] {(byte) 0xA0, 0x05, 0x7F, (byte) 0xC3}));
            await_size(communicator.getInput_queue(), 2);
            assertEquals("subscribe nba", communicator.getInput_queue().get());
            assertEquals("subscribe nhl", communicator.getInput_queue().get());
            // The session id is the PHPSESSID value from the Cookie header; the theme cookie
            // before it is skipped.
            assertEquals("sess42abc", communicator.get_php_session_id());

            communicator.getOutput_queue().add("line 7 -3.5");
            // Server frames are not masked, so the length byte is a plain 11 with no mask bit.
            assertEquals(0x81, in.read());
            int length = in.read();
            assertEquals(11, length);
            assertEquals("line 7 -3.5", new String(in.readNBytes(length), StandardCharsets.UTF_8));

            byte[] key = {0x0C, 0x35, 0x5A, 0x21};
            byte[] split = masked_frame("subscribe mlb", key);     // its bytes come a second and a half apart
            out.write(split, 0, 1);
            // The pause means the reader must wait for the rest of a frame that has started
            // arriving rather than drop it.
            Thread.sleep(1500);
            out.write(split, 1, split.length - 1);
            await_size(communicator.getInput_queue(), 1);
            assertEquals("subscribe mlb", communicator.getInput_queue().get());

            long start = System.currentTimeMillis();
            for (int i = 0; i < 6; i++) {
                out.write(masked_frame("odds " + i, key));
            }
            await_size(communicator.getInput_queue(), 6);
            // All six frames have to reach the queue within three seconds.
            assertTrue(System.currentTimeMillis() - start < 3000, "frames that came together are read together");
            for (int i = 0; i < 6; i++) {
                assertEquals("odds " + i, communicator.getInput_queue().get());
            }

            // Opcode 0x01 without FIN starts a fragmented text message, the ping 0x89 arrives in
            // the middle, and 0x80 is the final continuation. The pong 0x8A echoes "hi", and the
            // two parts are joined into one message.
            out.write(masked_frame(0x01, "subscribe ".getBytes(StandardCharsets.UTF_8), key));   // more to come
            out.write(masked_frame(0x89, "hi".getBytes(StandardCharsets.UTF_8), key));           // a ping between
            out.write(masked_frame(0x80, "nfl".getBytes(StandardCharsets.UTF_8), key));          // the last part
            assertEquals(0x8A, in.read());
            assertEquals(2, in.read());
            assertEquals("hi", new String(in.readNBytes(2), StandardCharsets.UTF_8));
            await_size(communicator.getInput_queue(), 1);
            assertEquals("subscribe nfl", communicator.getInput_queue().get());

            // A close frame with code 1000, sent as 0x03 0xE8, is answered by a close frame
            // carrying the same two bytes, and the communicator thread then ends.
            out.write(masked_frame(0x88, new byte[] {0x03, (byte) 0xE8}, key));                  // close, 1000
            assertEquals(0x88, in.read());
            assertEquals(2, in.read());
            assertArrayEquals(new byte[] {0x03, (byte) 0xE8}, in.readNBytes(2));
            communicator.join(10000);
            assertFalse(communicator.isAlive());
        } finally {
            // close runs in finally, so a failed assertion does not leave the server side open.
            communicator.close();
        }
    }

    @Test
    void plain_session_reads_lines_and_writes_back() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Socket[] pair = connect(server);
            Communicator communicator = new Communicator(pair[1], false);
            communicator.start();
            try (Socket client = pair[0]) {
                // The first line ends in CRLF and the second in LF; the é must survive UTF-8
                // decoding.
                client.getOutputStream().write("odds 101\r\nscore caf\u00e9 3\n".getBytes(StandardCharsets.UTF_8));
                await_size(communicator.getInput_queue(), 2);
                assertEquals("odds 101", communicator.getInput_queue().get());
                assertEquals("score caf\u00e9 3", communicator.getInput_queue().get());

                // The queued text is written as it is, newline included, so exactly five bytes
                // come back.
                communicator.getOutput_queue().add("ok 2\n");
                byte[] reply = client.getInputStream().readNBytes(5);
                assertEquals("ok 2\n", new String(reply, StandardCharsets.US_ASCII));
            } finally {
                communicator.close();
            }
            communicator.join(10000);
        }
    }
}
