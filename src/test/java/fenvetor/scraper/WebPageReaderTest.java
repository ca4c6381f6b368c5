/*
 * Starts a local HttpServer whose /echo answers with the request method, the X-Team header, a
 * newline and the request body, then calls WebPageReader.getWebPageContent without a body and with
 * one. The headers reach the server on both calls, and a body turns the call into a POST.
 */
package fenvetor.scraper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class WebPageReaderTest {

    @Test
    void get_sends_its_headers_and_post_sends_its_body() throws Exception {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Team")
                    + "\n" + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            TreeMap<String, String> headers = new TreeMap<>();
            headers.put("X-Team", "Lions");
            // The echo is "GET Lions\n" followed by an empty body, so the reader ends the one line
            // it reads with a newline.
            assertEquals("GET Lions\n", WebPageReader.getWebPageContent(url, headers));
            // The two-line answer comes back with a newline after each line, including the last.
            assertEquals("POST Lions\nid=7&line=-3.5\n",
                    WebPageReader.getWebPageContent(url, headers, new StringBuilder("id=7&line=-3.5")));
        } finally {
            server.stop(0);
        }
    }
}
