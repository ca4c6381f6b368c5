/*
 * Both overloads end in the three-argument one, the shorter passing no body so the request stays a
 * GET. Headers go on first, then an optional UTF-8 body, then the response is read line by line as
 * UTF-8. Any exception along the way, including an error status that makes getInputStream throw,
 * is logged and turned into null.
 */
package fenvetor.scraper;

import fenvetor.Debug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fetches a page with the given request headers: a GET, or a POST of post_string. Returns the
 * body, or null when the page can't be had.
 */
public class WebPageReader {

    public static String getWebPageContent(String url, TreeMap<String, String> headers) {
        return getWebPageContent(url, headers, null);
    }

    public static String getWebPageContent(String url, TreeMap<String, String> headers, StringBuilder post_string) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Null headers add nothing, and the TreeMap sets them in key order.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post_string != null) {
                // The method and output flag are set before getOutputStream, and the body stream
                // is closed before the response is read. An empty builder still sends a POST.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(post_string.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            StringBuilder buffer = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    buffer.append(line).append('\n');
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            Debug.print("WebPageReader.getWebPageContent: (" + url + ") " + e);
            return null;
        }
    }
}
