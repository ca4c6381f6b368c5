/*
 * Checks the Utils web-page getters and file helpers against local servers and a JUnit temporary
 * directory. The first test makes a self-signed EC key with the JDK keytool, serves fixed bodies
 * from a plain HTTP server and an HTTPS server on free ports, and takes a port with no listener
 * for the failure cases. The getters are checked for content, line endings, null or error text on
 * failure, and certificate checking. The default HttpsURLConnection socket factory is changed only
 * for the last checks and restored in finally, where both servers are stopped. The second test
 * runs the file helpers in sequence, each step reading what the last one left.
 */
package fenvetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

class UtilsWebPageTest {

    @TempDir
    Path dir;

    /**
     * Registers a handler that answers every request on the path with status 200 and the given
     * bytes, adding Content-Encoding gzip when asked; the length sent is the body length, so the
     * client reads exactly those bytes.
     */
    private static void serve(HttpServer server, String path, byte[] body, boolean gzip) {
        server.createContext(path, exchange -> {
            if (gzip) exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    void getters_give_the_page_served_and_null_or_the_error_when_none_answers() throws Exception {
        // a self-signed key for 127.0.0.1, made now
        File store = dir.resolve("key.p12").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "k", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "secret")
                .redirectErrorStream(true).start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) { keys.load(in, "secret".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "secret".toCharArray());
        SSLContext server_context = SSLContext.getInstance("TLS");
        // Only key managers are given: the server presents the key and checks no client
        // certificate.
        server_context.init(kmf.getKeyManagers(), null, null);

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // The body is compressed here so the /gzip handler sends real gzip bytes under the header,
        // and the getter has to decompress them.
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) { gz.write("packed one\npacked two\n".getBytes(StandardCharsets.UTF_8)); }

        // Port 0 picks a free port; the real ports are read back from getAddress when the URLs are
        // built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(http, "/two", "line one\r\nline two".getBytes(StandardCharsets.UTF_8), false);
        serve(http, "/wait", "junk before {\"a\":1}\nafter\n".getBytes(StandardCharsets.UTF_8), false);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(server_context));
        serve(https, "/page", "secure page\n".getBytes(StandardCharsets.UTF_8), false);
        serve(https, "/gzip", zipped.toByteArray(), true);
        http.start();
        https.start();
        int closed_port;
        // A socket is bound to a free port and closed at once, leaving a port expected to refuse
        // connections.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) { closed_port = socket.getLocalPort(); }
        String plain = "http://127.0.0.1:" + http.getAddress().getPort();
        String secure = "https://127.0.0.1:" + https.getAddress().getPort();
        String nobody = "http://127.0.0.1:" + closed_port + "/none";
        SSLSocketFactory default_factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        try {
            // The body uses CRLF and has no final newline, yet the result ends each line with
            // '\n', so the page is expected to be rebuilt line by line.
            assertEquals("line one\nline two\n", Utils.get_web_page(plain + "/two").toString());
            // With '{' given, text before the first '{' is dropped: 'junk before ' is gone and
            // everything from the brace on is kept.
            assertEquals("{\"a\":1}\nafter\n", Utils.get_web_page(plain + "/wait", '{').toString());
            GetWebPageReturnValue checked = Utils.get_web_page_with_error_checking(plain + "/two");
            assertEquals("line one\nline two\n", checked.buffer.toString());
            assertNull(checked.error);
            WebPageResponse response = Utils.get_web_page_with_response(plain + "/two");
            assertEquals("line one\nline two\n", response.data.toString());
            // On success the response field stays null; the failure case below shows it carries
            // the error text.
            assertNull(response.response);

            // The unsecure getter reads the self-signed page, while the secure one gives null
            // because the key is not trusted yet.
            assertEquals("secure page\n", Utils.get_unsecure_web_page(secure + "/page").toString());
            assertNull(Utils.get_secure_web_page(secure + "/page"));

            // a page that cannot be had
            assertNull(Utils.get_web_page(nobody));
            checked = Utils.get_web_page_with_error_checking(nobody);
            assertNull(checked.buffer);
            // On a refused connection the buffer is null and the error text names
            // ConnectException.
            assertTrue(checked.error.contains("ConnectException"), checked.error);
            response = Utils.get_web_page_with_response(nobody);
            assertNull(response.data);
            assertTrue(response.response.contains("ConnectException"), response.response);
            assertNull(Utils.get_unsecure_web_page(nobody));

            // the gzip getter checks the certificate too: trust this one, as a CA-signed one would be
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
            // PKIX trust built from this key store accepts its self-signed certificate as a trust
            // anchor.
            tmf.init(keys);
            SSLContext client_context = SSLContext.getInstance("TLS");
            client_context.init(null, tmf.getTrustManagers(), null);
            // Only the JVM-wide default factory changes, so the getters are expected to use
            // HttpsURLConnection defaults; the saved factory is put back in finally.
            HttpsURLConnection.setDefaultSSLSocketFactory(client_context.getSocketFactory());
            assertEquals("packed one\npacked two\n", Utils.get_gzip_encoded_web_page(secure + "/gzip").toString());
            // The same secure request that gave null before now returns the page, so the earlier
            // null came from certificate checking.
            assertEquals("secure page\n", Utils.get_secure_web_page(secure + "/page").toString());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(default_factory);
            http.stop(0);
            https.stop(0);
        }
    }

    @Test
    void file_helpers_write_read_copy_indent_and_delete() {
        String first = dir.resolve("sub/first.xml").toString();
        String second = dir.resolve("second.xml").toString();
        // first lies in a sub directory that does not exist yet, so write_to_file is expected to
        // create it.
        Utils.write_to_file(first, "<a>\n");
        // APPEND adds to the end of the file instead of replacing it.
        Utils.write_to_file(first, new StringBuilder("<b>x</b>\n</a>\n"), Utils.APPEND);
        assertEquals("<a>\n<b>x</b>\n</a>\n", Utils.read_from_file(first).toString());
        Utils.copy_file(first, second);
        // Passing false joins the lines without newlines, so the three-line copy reads as one
        // line.
        assertEquals("<a><b>x</b></a>", Utils.read_from_file(second, false).toString());
        Utils.indent_XML_file(first, second);
        // The output is rewritten with one space of indent on the nested element and a newline
        // after each line.
        assertEquals("<a>\n <b>x</b>\n</a>\n", Utils.read_from_file(second).toString());
        Utils.write_to_file_with_temp(second, "replaced");
        // The relative name __temp is resolved against the working directory, not the temporary
        // directory.
        Utils.delete_file("__temp");
        assertEquals("replaced", Utils.read_from_file(second, false).toString());
        Utils.delete_file(first);
        assertFalse(new File(first).exists());
        // Reading a file that is gone gives null; the last flag is DONT_PRINT_STACK_TRACE.
        assertNull(Utils.read_from_file(first, true, Utils.DONT_PRINT_STACK_TRACE));
        Utils.indent_XML_file(first, second);   // no input file: the output is left as it is
        assertEquals("replaced", Utils.read_from_file(second, false).toString());
    }
}
