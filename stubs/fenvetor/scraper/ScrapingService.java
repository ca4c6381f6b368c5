package fenvetor.scraper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in for the outside scraping service that Scrape sends its plain fetches through, used by
 * the tests. It listens on 127.0.0.1 at getAddress() (the GlobalValues row ScraperAPI/api_url),
 * answers 403 unless api_key is the key it was started with, otherwise fetches the page named by
 * url and answers with that page's status and body (502 when the page can't be reached).
 */
public class ScrapingService {
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String api_key;

    public ScrapingService(String api_key) throws Exception {
        this.api_key = api_key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        HashMap<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        int status;
        byte[] body;
        if (!api_key.equals(parameters.get("api_key")) || parameters.get("url") == null) {
            status = 403;
            body = "bad api_key or no url\n".getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(parameters.get("url")).openConnection();
                status = connection.getResponseCode();
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    body = in == null ? new byte[0] : in.readAllBytes();
                }
            } catch (Exception e) {
                status = 502;
                body = (e + "\n").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
