/*
 * Fetches web pages either through a scraping API endpoint or directly with custom headers, and
 * caps how many fetches run at once with one semaphore per instance. The API key and endpoint come
 * from database settings. Each fetch method takes a permit with acquire(), makes the request, logs
 * the outcome under a short numeric tag, and gives the permit back in a finally block. Separately,
 * a static map of counters keyed by int is shared by every instance and guarded by its own lock;
 * add() and remove() change it and then print() dumps it.
 */
package fenvetor.scraper;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.MSSQL;
import fenvetor.Utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

public class Scrape {
    /**
     * Lock for sync_map and last_print; add, remove and print all hold it, so a change and its
     * dump never interleave with another thread's.
     */
    public static final Object sync_map_sync = new Object();
    /**
     * Maps a key to a running count; keys are never removed, so a key decremented back to 0 stays
     * listed.
     */
    public static final TreeMap<Integer, Integer> sync_map = new TreeMap<Integer, Integer>();

    /**
     * Time in milliseconds of the last add or remove, written under sync_map_sync.
     */
    public static long last_print = System.currentTimeMillis();

    private final String API_KEY;
    private final String API_URL;
    private final int MAX_CONCURRENT_THREADS;
    private final Semaphore semaphore;
    /**
     * When null, API requests carry no country parameter; it is not final, so set_country_code
     * affects requests built after the call.
     */
    private String country_code;

    public Scrape(MSSQL db, String program_name) {
        this(db, program_name, null);
    }

    public Scrape(MSSQL db, String program_name, String country_code) {
        API_KEY = Utils.get_global_value(db, "ScraperAPI", "api_key");
        String api_url = Utils.get_global_value(db, "ScraperAPI", "api_url");
        // Falls back to the public endpoint when no api_url setting exists.
        API_URL = api_url == null ? "https://api.scraperapi.com/" : api_url;
        int max = Utils.parse_int(Utils.get_global_value(db, program_name, "scraperapi-threads"));
        Debug.print("Max " + max);
        // A parsed value of 0 falls back to a limit of 10 concurrent fetches.
        if (max == 0) {
            max = 10;
        }
        MAX_CONCURRENT_THREADS = max;
        // Each permit is one fetch in flight, and every get_web_page overload on this instance
        // draws from this same pool.
        semaphore = new Semaphore(MAX_CONCURRENT_THREADS);
        this.country_code = country_code;
    }

    public void set_country_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * Blocks until a permit is free and returns only once one is held, even when interrupted.
     */
    public void acquire() {
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            semaphore.acquireUninterruptibly();     // The caller's release() needs a permit taken
            // Restores the interrupt status so code after the fetch can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    public void release() {
        semaphore.release();
    }

    public StringBuilder get_web_page(String url) {
        return get_web_page(url, true);
    }

    public StringBuilder get_web_page(String url, boolean encode) {
        String function = "2";
        try {
            String query = (country_code == null ? "" : "&country_code=" + country_code) + "&url=" + (encode ? URLEncoder.encode(url, StandardCharsets.UTF_8) : url);
            url = API_URL + "?api_key=" + API_KEY + query;
            // Log the request without the API key
            String logged_url = API_URL + "?api_key=***" + query;
            Debug.print(function + ": " + OffsetDateTime.now() + " Waiting to get (" + logged_url + ")");
            // The permit is taken after the request URL is built and is held through all retries,
            // then returned by the finally block.
            acquire();
            StringBuilder buffer = null;
            int count = 0;
            // Up to three attempts, where a null from Utils.get_web_page counts as a failure;
            // after three nulls count is 3 and null is returned.
            do {
                buffer = Utils.get_web_page(url);
                if (buffer == null) {
                    count++;
                    Debug.print(function + ": " + OffsetDateTime.now() + " Unable to get page" + ", try (" + count + ")" + "(" + logged_url + ")");
                }
            }
            while (buffer == null && count < 3);
            if (buffer == null) {
                Debug.print(function + ": " + OffsetDateTime.now() + " ERROR *** Unable to get page" + " after " + count + " tries (" + logged_url + ")");
            } else {
                Debug.print(function + ": " + OffsetDateTime.now() + " Obtained" + " (" + logged_url + ")");
            }
            return buffer;
        } finally {
            release();
        }
    }

    /**
     * Fetches url directly with the given headers instead of through the API, under the same
     * concurrency limit, with one attempt only and null on failure.
     */
    public String get_web_page(String url, TreeMap<String, String> headers) {
        String function = "3";
        try {
            Debug.print(function + ": " + OffsetDateTime.now() + " Waiting to get (" + url + ")");
            acquire();
            String buffer = WebPageReader.getWebPageContent(url, headers);
            if (buffer == null) {
                Debug.print(function + ": " + OffsetDateTime.now() + " ERROR *** Unable to get page - url (" + url + ")");
            } else {
                Debug.print(function + ": " + OffsetDateTime.now() + " Obtained" + " (" + url + ")");
            }
            return buffer;
        } finally {
            release();
        }
    }

    /**
     * Works like the header overload but passes post_string to WebPageReader as the request body.
     */
    public String get_web_page(StringBuilder post_string, String url, TreeMap<String, String> headers) {
        String function = "4";
        try {
            Debug.print(function + ": " + OffsetDateTime.now() + " Waiting to get (" + url + ")");
            acquire();
            String buffer = WebPageReader.getWebPageContent(url, headers, post_string);
            if (buffer == null) {
                Debug.print(function + ": " + OffsetDateTime.now() + " ERROR *** Unable to get page - url (" + url + ")");
            } else {
                Debug.print(function + ": " + OffsetDateTime.now() + " Obtained" + " (" + url + ")");
            }
            return buffer;
        } finally {
            release();
        }
    }

    /**
     * Increments the counter for key, starting it at 1 if absent, then records the time and prints
     * the whole map while still holding the lock.
     */
    public static void add(int key) {
        synchronized(sync_map_sync) {
            Integer value = sync_map.get(key);
            if (value == null) {
                sync_map.put(key, 1);
            } else {
                sync_map.put(key, ++value);
            }
            last_print = System.currentTimeMillis();
            print("add");
        }
    }

    /**
     * Decrements the counter for key; a key never added is only logged and stays absent, and a
     * count can reach 0 while its key stays.
     */
    public static void remove(int key) {
        synchronized(sync_map_sync) {
            Integer value = sync_map.get(key);
            if (value == null) {
                Debug.print("Shouldn't get here!!!");
            } else {
                sync_map.put(key, --value);
            }
            last_print = System.currentTimeMillis();
            print("remove");
        }
    }

    /**
     * Writes one line per key in ascending order, since a TreeMap iterates sorted, with the key
     * padded to two places so 7 prints as " 7". The lock is reentrant, so add and remove can call
     * this while they hold it.
     */
    public static void print(String from) {
        synchronized(sync_map_sync) {
            Debug.printt("top " + from);
            StringBuilder buffer = new StringBuilder("Updated " + DateTimeUtils.get_current_date_time_string() + "\n");
            for (Integer key : sync_map.keySet()) {
                Integer value = sync_map.get(key);
                String string = "Key (" + String.format("%2d", key) + ") (" + value + ")";
                buffer.append(string).append("\n");
                Debug.printt(string);
            }
            Debug.printt("bottom " + from);
        }
    }
}
