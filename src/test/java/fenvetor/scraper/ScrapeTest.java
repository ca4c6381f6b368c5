/*
 * Runs Scrape against a local HttpServer through a ScrapingService started in the test.
 * GlobalValues rows give Scrape that service's key and address, and allow two scraper threads for
 * test_scraper. /slow records how many requests run at once, /flaky fails twice with status 500
 * before answering, and /echo sends back the method, the X-Team header and the body.
 */
package fenvetor.scraper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fenvetor.MSSQL;

class ScrapeTest {

    /**
     * The body length has to be set in sendResponseHeaders before the body is written; close ends
     * the exchange.
     */
    private static void answer(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    void fetches_go_through_the_service_retry_and_stay_within_the_thread_count() throws Exception {
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        AtomicInteger flaky_hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService site_threads = Executors.newCachedThreadPool();
        site.setExecutor(site_threads);
        site.createContext("/slow", exchange -> {
            // most keeps the highest count of handlers running at once. The site uses a cached
            // pool, so only the scraper's own limit can keep that count down.
            most.accumulateAndGet(running.incrementAndGet(), Math::max);
            try { Thread.sleep(200); } catch (InterruptedException e) { }
            running.decrementAndGet();
            answer(exchange, 200, "slow page " + exchange.getRequestURI().getQuery());
        });
        site.createContext("/flaky", exchange -> {
            int hit = flaky_hits.incrementAndGet();
            // Hits 1 and 2 get status 500 and hit 3 gets 200, so a page reading "try 3" shows two
            // retries, and the query string a=1&b=2 survives them.
            answer(exchange, hit < 3 ? 500 : 200, "try " + hit + " " + exchange.getRequestURI().getQuery());
        });
        site.createContext("/echo", exchange -> answer(exchange, 200, exchange.getRequestMethod() + " "
                + exchange.getRequestHeaders().getFirst("X-Team") + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        site.start();
        ScrapingService service = new ScrapingService("test-key");
        // Five callers at once are more than the two scraper threads allowed.
        ExecutorService callers = Executors.newFixedThreadPool(5);
        try {
            MSSQL.connect("localhost", "1433", "scrape_test", "sa", "");
            MSSQL db = MSSQL.get();
            db.executeUpdate("INSERT INTO GlobalValues (name1, name2, value) VALUES ('ScraperAPI', 'api_key', 'test-key')"
                    + ", ('ScraperAPI', 'api_url', '" + service.getAddress() + "'), ('test_scraper', 'scraperapi-threads', '2')");
            String url = "http://127.0.0.1:" + site.getAddress().getPort();

            Scrape scrape = new Scrape(db, "test_scraper");
            // Scrape gives back the body with a newline after it.
            assertEquals("try 3 a=1&b=2\n", scrape.get_web_page(url + "/flaky?a=1&b=2").toString());

            ArrayList<Future<StringBuilder>> pages = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                String page = url + "/slow?n=" + i;
                pages.add(callers.submit(() -> scrape.get_web_page(page)));
            }
            for (int i = 0; i < 5; i++) {
                assertEquals("slow page n=" + i + "\n", pages.get(i).get().toString());
            }
            // Five pages requested together never had more than two requests at the site at once,
            // matching the scraperapi-threads value of 2.
            assertEquals(2, most.get());

            TreeMap<String, String> headers = new TreeMap<>();
            headers.put("X-Team", "Lions");
            // The body is empty, so the echo ends with a space before the newline.
            assertEquals("GET Lions \n", scrape.get_web_page(url + "/echo", headers));
            // Passing a body as the first argument turns the request into a POST that still
            // carries the headers.
            assertEquals("POST Lions id=7\n", scrape.get_web_page(new StringBuilder("id=7"), url + "/echo", headers));
        } finally {
            // Callers stop first, then the service, then the site and its threads, so no request
            // is left waiting on a server that has gone.
            callers.shutdownNow();
            service.stop();
            site.stop(0);
            site_threads.shutdownNow();
        }
    }
}
