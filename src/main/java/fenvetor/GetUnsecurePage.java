/*
 * Opens the URL, sets a browser-like User-Agent and 10 second connect and read timeouts, and reads
 * the response into a StringBuilder. For HTTPS it first swaps in a TLS context and a host check
 * that accept anything. Network and read errors are thrown to the caller.
 */
package fenvetor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Fetches a page without checking the server's certificate or host name. Read as in
 * Utils.get_web_page: a nonzero wait_for_char drops everything before its first occurrence.
 */
public class GetUnsecurePage
{
   public static StringBuilder get_page(String url, int wait_for_char) throws Exception
   {
      StringBuilder buffer = new StringBuilder("");
      boolean continue_reading = false;

      URLConnection url_connection = new URL(url).openConnection();
      // The TLS context and host check are set on this connection only, not as defaults for other
      // connections.
      if (url_connection instanceof HttpsURLConnection)
      {
         TrustManager[] trust_all = new TrustManager[] { new X509TrustManager()
         {
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            public void checkClientTrusted(X509Certificate[] certs, String auth_type) { }
            public void checkServerTrusted(X509Certificate[] certs, String auth_type) { }
         } };
         SSLContext ssl_context = SSLContext.getInstance("TLS");
         ssl_context.init(null, trust_all, new java.security.SecureRandom());
         ((HttpsURLConnection) url_connection).setSSLSocketFactory(ssl_context.getSocketFactory());
         ((HttpsURLConnection) url_connection).setHostnameVerifier((host, session) -> true);
      }
      url_connection.setRequestProperty("User-Agent", "Mozilla/4.0");
      url_connection.setConnectTimeout(10000);
      url_connection.setReadTimeout(10000);

      try (BufferedReader in = new BufferedReader(new InputStreamReader(url_connection.getInputStream())))
      {
         int c;
         String line;

         if (wait_for_char != 0)
         {
            // Reads one char at a time until the match, which is kept as the buffer's first char;
            // if the char never appears, the result is an empty builder. For example, '<' on
            // "ab<p>" gives "<p>" plus a newline.
            while ((c = in.read()) != -1)
            {
               if ((char) c == (char) wait_for_char)
               {
                  buffer.append((char) c);
                  continue_reading = true;
                  break;
               }
            }
         }
         else
            continue_reading = true; // wait_for_char was zero so no need to wait

         if (continue_reading)
         {
            // readLine strips line ends, so each line gets '\n': CR LF endings become LF, and a
            // last line without an end gains one.
            while ((line = in.readLine()) != null)
               buffer.append(line).append('\n');
         }
      }

      return buffer;
   }
}
