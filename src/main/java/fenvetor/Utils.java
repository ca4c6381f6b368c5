/*
 * Static helpers used across the program: fetching web pages over HTTP or HTTPS (optionally
 * skipping to a marker character or decoding gzip), reading, writing and copying text files,
 * formatting ordinals and durations, lenient number parsing, and reading or updating the
 * GlobalValues and Processes tables through an MSSQL handle. No mutable state is shared; each call
 * stands alone, and overloads funnel into one full-parameter version. Nearly every method catches
 * its own exceptions, prints them and signals failure with null, 0, false or OffsetDateTime.MIN
 * instead of throwing, so callers must test for those values.
 */
package fenvetor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.text.Normalizer;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class Utils
{
   public static final String VERSION                       = "v1.2";

   public static final boolean APPEND                       = true;
   public static final boolean DONT_APPEND                  = false;
   public static final boolean PRINT_STACK_TRACE            = true;
   public static final boolean DONT_PRINT_STACK_TRACE       = false;

   /**
    * Any exception from GetUnsecurePage.get_page is printed with its stack trace and turned into a
    * null result.
    */
   public static StringBuilder get_unsecure_web_page(String url)
   {
      try
      {
         return GetUnsecurePage.get_page(url, 0);
      }
      catch (Exception e)
      {
         System.out.println("Utils.get_unsecure_web_page:  Exception (" + e + ")");
         e.printStackTrace();
         return null;
      }
   }

   public static StringBuilder get_web_page(String url)
   {
      return get_web_page(url, 0);
   }

   /**
    * Passes on only the buffer, which the checked version sets to null on failure, so callers see
    * null rather than an exception.
    */
   public static StringBuilder get_web_page(String url, int wait_for_char)
   {
      return get_web_page_with_error_checking(url, wait_for_char).buffer;
   }

   public static GetWebPageReturnValue get_web_page_with_error_checking (String url)
   {
      return get_web_page_with_error_checking(url, 0);
   }

   /**
    * A nonzero wait_for_char makes the reader discard single characters up to the first match,
    * keep that character, then append every remaining line with '\n'; for a body "abc<xyz" and '<'
    * the buffer is "<xyz\n". If the marker never appears, the buffer comes back empty rather than
    * null and error stays unset. On any exception the buffer is null and error holds the exception
    * text.
    */
   public static GetWebPageReturnValue get_web_page_with_error_checking(String url, int wait_for_char)
   {
      GetWebPageReturnValue return_value = new GetWebPageReturnValue();
      return_value.buffer = new StringBuilder("");
      int characters_read = 0;
      boolean continue_reading = false;

      try
      {
         URLConnection url_connection = new URL(url).openConnection();
         // Both the connect and the read are limited to ten seconds, so a stalled server ends in a
         // caught exception instead of a hang.
         url_connection.setRequestProperty("User-Agent", "Mozilla/4.0");
         url_connection.setConnectTimeout(10000);
         url_connection.setReadTimeout(10000);
         // No charset is given, so the platform default decodes the body, and readLine drops line
         // endings, which are rebuilt as '\n' even after a last line that had none.
         try (BufferedReader in = new BufferedReader(new InputStreamReader(url_connection.getInputStream())))
         {
            int c;
            String line;

            if (wait_for_char != 0)
            {
               while ((c = in.read()) != -1)
               {
                  characters_read++;

                  if ((char) c == (char) wait_for_char)
                  {
                     return_value.buffer.append((char) c);
                     continue_reading = true;
                     break;
                  }
               }
            }
            else
               continue_reading = true; // wait_for_char was zero so no need to wait

            if (continue_reading)
            {
               while ((line = in.readLine()) != null)
                  return_value.buffer.append(line).append('\n');
            }
         }

         return return_value;
      }
      catch (Exception e)
      {
         // Reports how far the marker scan got before the failure, so a timeout can be told apart
         // from a missing marker.
         if ( wait_for_char != 0 )
            System.out.println("Utils.get_web_page:  " + characters_read + " characters read.  '" + (char) wait_for_char + "' " + (continue_reading ? "" : "NOT") + " found");

         System.out.println("Utils.get_web_page:  (" + e + ")");

         return_value.buffer = null;
         return_value.error = e.toString();
         return return_value;
      }
   }

   /**
    * Same fetch without the marker scan; success gives a null response and the page in data,
    * failure gives the exception text and null data, so callers test response for null.
    */
   public static WebPageResponse get_web_page_with_response(String url)
   {
      StringBuilder buffer = new StringBuilder("");

      try
      {
         URLConnection url_connection = new URL(url).openConnection();
         url_connection.setRequestProperty("User-Agent", "Mozilla/4.0");
         url_connection.setConnectTimeout(10000);
         url_connection.setReadTimeout(10000);
         try (BufferedReader in = new BufferedReader(new InputStreamReader(url_connection.getInputStream())))
         {
            String line;

            while ((line = in.readLine()) != null)
               buffer.append(line).append('\n');
         }

         return new WebPageResponse(null, buffer);
      }
      catch (Exception e)
      {
         System.out.println("Utils.get_web_page:  (" + e + ")");
         return new WebPageResponse(e.toString(), null);
      }
   }

   public static StringBuilder get_secure_web_page(String url)
   {
      return get_secure_web_page(url, 0);
   }

   public static StringBuilder get_secure_web_page(String url, int wait_for_char)
   {
      StringBuilder buffer = new StringBuilder("");
      int characters_read = 0;
      boolean continue_reading = false;

      try
      {
         HttpsURLConnection url_connection = (HttpsURLConnection) new URL(url).openConnection();
         url_connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:63.0) Gecko/20100101 Firefox/63.0");
         url_connection.setConnectTimeout(10000);
         url_connection.setReadTimeout(10000);
         try (BufferedReader in = new BufferedReader(new InputStreamReader(url_connection.getInputStream())))
         {
            int c;
            String line;

            if ( wait_for_char != 0 )
            {
               while ((c = in.read()) != -1)
               {
                  characters_read++;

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

            if ( continue_reading )
            {
               while ((line = in.readLine()) != null)
                  buffer.append(line).append('\n');
            }
         }

         return buffer;
      }
      catch (Exception e)
      {
         if ( wait_for_char != 0 )
            System.out.println("Utils.get_secure_web_page:  " + characters_read + " characters read.  '" + (char) wait_for_char + "' " + (continue_reading ? "" : "NOT") + " found");

         System.out.println("Utils.get_secure_web_page:  (" + e + ")");
         return null;
      }
   }

   /**
    * Asking for the Content-Encoding header sends the request; only an exact, case-sensitive
    * "gzip" wraps the stream in a GZIPInputStream. Only IOException is caught here, so other
    * exceptions, such as a failed HTTPS cast, reach the caller.
    */
   public static StringBuilder get_gzip_encoded_web_page(String url)
   {
      String function = "Utils.get_gzip_encoded_web_page";
      StringBuilder buffer = null;

      try
      {
         // Let's create a connection to the URL and read it.
         HttpsURLConnection url_connection = (HttpsURLConnection) new URL(url).openConnection();
         url_connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:63.0) Gecko/20100101 Firefox/63.0");
         url_connection.setConnectTimeout(10000);
         url_connection.setReadTimeout(10000);

         BufferedReader in;
         String content_encoding = url_connection.getHeaderField("Content-Encoding");
         if (content_encoding != null && content_encoding.equals("gzip"))
            in = new BufferedReader(new InputStreamReader(new GZIPInputStream(url_connection.getInputStream())));
         else
            in = new BufferedReader(new InputStreamReader(url_connection.getInputStream()));

         buffer = new StringBuilder();

         // get the data from the BufferedReader and rethrow any exception from it
         boolean data_read = read_BufferedReader(in, buffer);
         in.close();

         // False means nothing became readable within the wait, which is reported as null rather
         // than an empty page.
         if (data_read)
            return buffer;
         else
         {
            System.out.println(function + ":  Unable to get data from read_BufferedReader");
            return null;
         }
      }
      catch (IOException e)
      {
         System.out.println(function + ":  Exception " + e);
         e.printStackTrace();
      }

      // Reached only after an IOException: null if it came before the buffer existed, otherwise
      // whatever lines had been read so far.
      return buffer;
   }

   /**
    * Polls ready() once a second, up to ten times, then reads every line. Data that turns ready
    * after three polls leaves seconds at 3 and is read in full; because the test is on the counter
    * and not on ready(), data arriving during the tenth sleep still yields false.
    */
   private static boolean read_BufferedReader(BufferedReader in, StringBuilder buffer) throws IOException
   {
      String function     = "Utils.read_BufferedReader";
      String input_line;
      int    seconds      = 0;

      // wait up to 10 seconds for data to become available; return false if none arrives
      while (!in.ready() && seconds < 10)
      {
         try
         {
            System.out.println(function + ":  waited " + seconds + "/10 seconds");
            seconds++;
            // An interrupted sleep is swallowed and the loop carries on counting.
            Thread.sleep(1000);
         }
         catch (Exception e) { }
      }

      if (seconds == 10)
         return false;

      while ((input_line = in.readLine()) != null)
         buffer.append(input_line).append("\n");

      return true;
   }

   /**
    * Defaults are one '\n' after every line and a printed stack trace on failure.
    */
   public static StringBuilder read_from_file(String filename) { return read_from_file(filename, true, true); }
   public static StringBuilder read_from_file(String filename, boolean append_line_feed) { return read_from_file(filename, append_line_feed, true); }

   public static StringBuilder read_from_file(String filename, boolean append_line_feed, boolean print_stack_trace)
   {
      if ( filename.startsWith("http://") )
         return get_web_page(filename);

      StringBuilder buffer = null;

      try
      {
         try ( DataInputStream in = new DataInputStream(new FileInputStream(filename)) )
         {
            String strLine;

            buffer = new StringBuilder();
            // The reader wraps the stream that try-with-resources closes, so it needs no close of
            // its own.
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            while ((strLine = br.readLine()) != null)
            {
               buffer.append(strLine);
               if (append_line_feed) buffer.append('\n');
            }
         }
      }
      catch (IOException e)
      {
         System.out.println("FileUtils.read_from_file:  " + e);
         if ( print_stack_trace )
            e.printStackTrace();
      }

      return buffer;
   }

   /**
    * Overwrites rather than appends; a null buffer throws a NullPointerException from toString.
    */
   public static void write_to_file(String filename, StringBuilder buffer) { write_to_file(filename, buffer.toString(), false); }

   /**
    * A missing file is not an error, since File.delete just returns false; either outcome goes to
    * Debug.print.
    */
   public static void delete_file ( String filename )
   {
      File file = new File(filename);
      if (file.delete())
         Debug.print("Deleted file (" + file.getName() + ")");
      else
         Debug.print("Unable to delete file (" + file.getName() + ")");
   }

   public static void write_to_file(String filename, String buffer) { write_to_file(filename, buffer, false); }

   public static void write_to_file(String filename, StringBuilder buffer, boolean append) { write_to_file(filename, buffer.toString(), append); }

   // This will write to the file __temp and then copy that file to the real filename
   public static void write_to_file_with_temp(String filename, String buffer)
   {
      // The temporary file has a fixed name in the working directory and stays there after the
      // copy.
      write_to_file("__temp", buffer, false);
      copy_file("__temp", filename);
   }

   /**
    * Missing parent directories are created first. Text is written in the platform default
    * charset, and failures are only printed, so callers cannot detect them.
    */
   public static void write_to_file(String filename, String buffer, boolean append)
   {
      File file = new File(filename);
      if (file.getParentFile() != null)
         file.getParentFile().mkdirs();

      try ( BufferedWriter writer = new BufferedWriter(new FileWriter(file, append)) )
      {
         writer.write(buffer);
      }
      catch (Exception e)
      {
         System.out.println("FileUtils.write_to_file:  " + e);
         e.printStackTrace();
      }
   }

   /**
    * The destination is opened, and so truncated, before the source is read, so a missing source
    * leaves an empty destination file; the error is printed without a stack trace.
    */
   public static void copy_file(String source, String destination)
   {
      File file = new File(destination);
      if (file.getParentFile() != null)
         file.getParentFile().mkdirs();

      try ( OutputStream os = new FileOutputStream(destination) )
      {
         Files.copy(Paths.get(source), os);
      }
      catch (IOException e)
      {
         System.out.println("Utils.copy_file:  " + e + " source (" + source + ") destination (" + destination + ")");
      }
   }

   /**
    * Ordinal suffix for a number: 1 gives "st", 22 "nd", 13 "th" through the range check, and 0 or
    * negatives such as -1 fall to "th".
    */
   public static String suffix(int number)
   {
      // 4 through 20, including the teens, all have a suffix of th
      if ( number > 3 && number < 21 )
         return "th";

      int last_digit = number % 10;

      switch ( last_digit )
      {
         case 1:
            return "st";
         case 2:
            return "nd";
         case 3:
            return "rd";
         default:
            return "th";
      }
   }

   /**
    * Splits whole seconds into minutes and leftover seconds: 125 gives "2 minutes 5 seconds", 120
    * gives "2 minutes", 45 gives "0 minutes 45 seconds".
    */
   public static String minutes_seconds(int seconds)
   {
      int minutes = seconds / 60;
      seconds %= 60;

      return (minutes + " minutes" + (seconds == 0 ? "" : " " + seconds + " seconds"));
   }

   public static String normalize(String text)
   {
      // NFD splits accented letters into a base letter plus combining marks, and removing
      // non-ASCII then keeps the base, so "é" becomes "e"; characters with no ASCII base vanish.
      return Normalizer.normalize(text, Normalizer.Form.NFD)
                                                      .replaceAll("[^\\p{ASCII}]", "");
   }

   // This function will wait for 'delay' # of seconds unless the user enters 'exit_character' at the
   // keyboard.  The function returns true if the user entered 'exit_character' and false if not.
   public static boolean wait_for_seconds(long delay, char exit_character)
   {
      try
      {
         // Epoch seconds do not depend on the zone, so the zone used here does not affect the
         // elapsed-time test.
         long start = OffsetDateTime.now(DateTimeUtils.pacific_zone_ID).toEpochSecond();
         // The loop is bounded by both the iteration count and the wall clock, so a delay of zero
         // or less returns false at once.
         for ( int i=0 ; i<delay ; i++ )
         {
            long now = OffsetDateTime.now(DateTimeUtils.pacific_zone_ID).toEpochSecond();
            if (now >= start + delay )
               break; // we've been waiting for longer than the specified delay

            // The carriage return makes each countdown overwrite the same console line.
            System.out.print("Sleeping for " + (delay-i) + " seconds   \r");
            Thread.sleep(1000); // wait for 1 seconds
            // Only bytes already waiting are checked, one per second; a byte other than
            // exit_character is consumed and ignored.
            if (System.in.available() > 0)
            {
               int c = System.in.read();
               if ( (char) c == exit_character )
                  return true;
            }
         }

         return false;
      }
      catch (Exception e)
      {
         System.out.println("Utils.wait_for_seconds:  Exception (" + e + ")");
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Expects one tag per line. A line starting with "</" drops the indent before it is written,
    * and a line with neither "</" nor "/>" raises it afterwards: "<a>", "<b>x</b>", "</a>" get 0,
    * 1 and 0 spaces. More closing lines than opening ones make the indent negative, and repeat
    * then throws.
    */
   public static void indent_XML_file ( String input_file, String output_file )
   {
      StringBuilder buffer = read_from_file(input_file);
      // An unreadable input file leaves the output untouched.
      if ( buffer == null )
         return;
      String []lines = buffer.toString().split("\n");
      buffer.setLength(0);
      int indent = 0;

      for ( int i=0 ; i< lines.length ; i++ )
      {
         String line = lines[i];

         if ( line.startsWith("</"))
            indent--;

         buffer.append(" ".repeat(indent)).append(line).append("\n");

         if ( ! line.contains("</") && ! line.contains("/>") )
            indent++;
      }

      write_to_file(output_file, buffer.toString());
   }

   public static StringBuilder indent_XML(StringBuilder buffer)
   {
      if ( buffer == null )
         return null;

      // Breaks adjacent tags onto their own lines first, so "<a><b/></a>" becomes three lines
      // indented 0, 1 and 0 by the same rules as indent_XML_file.
      String buffer_string = buffer.toString().replaceAll("><", ">\n<");
      String []lines = buffer_string.split("\n");
      StringBuilder new_buffer = new StringBuilder();
      int indent = 0;

      for ( int i=0 ; i< lines.length ; i++ )
      {
         String line = lines[i];

         if ( line.startsWith("</"))
            indent--;

         new_buffer.append(" ".repeat(indent)).append(line).append("\n");

         if ( ! line.contains("</") && ! line.contains("/>") )
            indent++;
      }

      return new_buffer;
   }

   // escape single quotes so a value can be placed inside a SQL string literal
   private static String sql_escape(String string)
   {
      // O'Neil becomes O''Neil; a null argument becomes the text "null" through String.valueOf.
      return String.valueOf(string).replace("'", "''");
   }

   /**
    * Only the first row is read. No matching row yields null, and so does any exception, which is
    * printed.
    */
   public static String get_global_value(MSSQL db, String name1, String name2)
   {
      String value = null;

      String sql = "SELECT value\n" +
                   "  FROM GlobalValues\n" +
                   " WHERE name1='" + sql_escape(name1) + "'\n" +
                   "   AND name2='" + sql_escape(name2) + "'";

      try
      {
         ResultSet rs = db.executeQuery(sql);

         // The query can hand back null, so the check guards against it before reading the first
         // row.
         if ( rs != null && rs.next() )
         {
            value = rs.getString("value");
         }

         MSSQL.close_rs(rs);
      }
      catch (Exception e)
      {
         System.out.println("Utils.get_global_value:  " + e);
         e.printStackTrace();
      }

      return value;
   }

   /**
    * The ResultSet is returned open, ordered by name2, and the caller must read and close it; null
    * means the query threw.
    */
   public static ResultSet get_global_values(MSSQL db, String name1)
   {
      String sql = "SELECT name2\n" +
                   "     , value\n" +
                   "  FROM GlobalValues\n" +
                   " WHERE name1='" + sql_escape(name1) + "'\n" +
                   " ORDER BY name2";

      try
      {
         return db.executeQuery(sql);
      }
      catch ( Exception e )
      {
         System.out.println("Utils.get_global_values:  " + e);
         e.printStackTrace();
      }

      return null;
   }

   /**
    * Returns every Processes row, ordered by name2, as an open ResultSet for the caller to close,
    * or null after a printed exception.
    */
   public static ResultSet get_all_process_values(MSSQL db)
   {
      String sql = "SELECT name\n" +
                   "     , name2\n" +
                   "     , timestamp\n" +
                   "     , alert_seconds\n" +
                   "     , restart\n" +
                   "  FROM Processes\n" +
                   " ORDER BY name2";

      try
      {
         return db.executeQuery(sql);
      }
      catch ( Exception e )
      {
         System.out.println("Utils.get_all_process_values:  " + e);
         e.printStackTrace();
      }

      return null;
   }

   /**
    * Same columns as get_all_process_values, limited to one name, with the same open-ResultSet
    * contract.
    */
   public static ResultSet get_process_values(MSSQL db, String name)
   {
      String sql = "SELECT name\n" +
                   "     , name2\n" +
                   "     , timestamp\n" +
                   "     , alert_seconds\n" +
                   "     , restart\n" +
                   "  FROM Processes\n" +
                   " WHERE name='" + sql_escape(name) + "'\n" +
                   " ORDER BY name2";

      try
      {
         return db.executeQuery(sql);
      }
      catch ( Exception e )
      {
         System.out.println("Utils.get_process_values:  " + e);
         e.printStackTrace();
      }

      return null;
   }

   public static void set_global_value(MSSQL db, String name1, String name2, String value)
   {
      // The value is escaped inline rather than through sql_escape, so a null value throws a
      // NullPointerException before the try is reached.
      String sql = "UPDATE GlobalValues\n" +
                   "   SET value = '" + value.replaceAll("'", "''") + "'\n" +
                   "\n" +
                   " WHERE name1='" + sql_escape(name1) + "'\n" +
                   "   AND name2='" + sql_escape(name2) + "'";

      try
      {
         // The update count is not checked, so a name pair with no row changes nothing and reports
         // nothing.
         db.executeUpdate(sql);
      }
      catch ( Exception e )
      {
         System.out.println("Utils.set_global_value:  " + e);
         e.printStackTrace();
      }
   }

   public static void set_process_started(MSSQL db, String name, String name2)
   {
      // SYSDATETIMEOFFSET() is evaluated by SQL Server, so the stored time comes from the database
      // server's clock.
      String sql = "UPDATE Processes\n" +
                   "   SET started = SYSDATETIMEOFFSET()\n" +
                   " WHERE name='" + sql_escape(name) + "'\n" +
                   "   AND name2='" + sql_escape(name2) + "'";

      try
      {
         db.executeUpdate(sql);
      }
      catch ( Exception e )
      {
         System.out.println("Utils.set_process_started:  " + e);
         e.printStackTrace();
      }
   }

   public static void set_process_timestamp(MSSQL db, String name, String name2)
   {
      // Uses the database clock like set_process_started; a missing row goes unnoticed.
      String sql = "UPDATE Processes\n" +
                   "   SET timestamp = SYSDATETIMEOFFSET()\n" +
                   " WHERE name='" + sql_escape(name) + "'\n" +
                   "   AND name2='" + sql_escape(name2) + "'";

      try
      {
         db.executeUpdate(sql);
      }
      catch ( Exception e )
      {
         System.out.println("Utils.set_process_timestamp:  " + e);
         e.printStackTrace();
      }
   }

   public static void set_process_restart(MSSQL db, String name, String name2, boolean restart)
   {
      String sql = "UPDATE Processes\n" +
                   "   SET restart = " + (restart ? 1 : 0) + "\n" +
                   "\n" +
                   " WHERE name='" + sql_escape(name) + "'\n" +
                   "   AND name2='" + sql_escape(name2) + "'";

      try
      {
         db.executeUpdate(sql);
      }
      catch ( Exception e )
      {
         System.out.println("Utils.set_process_restart:  " + e);
         e.printStackTrace();
      }
   }

   /**
    * Captures the full stack trace as a String instead of printing it.
    */
   public static String exception_string(Exception e)
   {
      StringWriter sw = new StringWriter();
      e.printStackTrace( new PrintWriter(sw) );
      return sw.toString();
   }

   public static void process_exception ( String function, Exception e ) { process_exception( function, e, false ); }
   public static void process_exception ( Exception e, boolean print_stack_trace ) { process_exception( Debug.get_method_name(3), e, print_stack_trace ); }   // Frame 3 is the caller

   public static void process_exception ( String function, Exception e, boolean print_stack_trace )
   {
      // Each line is prefixed with DateTimeUtils.get_current_pacific_time() and the exception's
      // class name.
      System.out.println(DateTimeUtils.get_current_pacific_time() + ":  " + function + ":  " + e.getClass().getCanonicalName() + " " + e);
      if ( print_stack_trace )
         e.printStackTrace();
   }

   public static long memory_usage(String from)
   {
      String function = "Utils.memory_usage";

      long used_memory;
      // Garbage collection is requested first so the figure is closer to live data.
      System.gc();
      Runtime rt = Runtime.getRuntime();
      // Integer division truncates: 1,610,612,735 bytes gives 1,572,863 KB and then 1535 MB.
      used_memory = (rt.totalMemory() - rt.freeMemory()) / 1024 / 1024;
      System.out.println(function + ":  " + from + ":  " + used_memory + "MB");
      return used_memory;
   }

   public static boolean parse_boolean(StringBuilder string)
   {
      return parse_boolean(string.toString());
   }

   public static boolean parse_boolean(String string)
   {
      // True only for exactly "1" or any casing of "true"; null, "yes" and " true" are false.
      return (string != null && ((string.length() == 1 && string.charAt(0) == '1') || string.toUpperCase().equals("TRUE")) ? true : false);
   }

   public static int parse_int(StringBuilder string)
   {
      return parse_int(string.toString(), false);
   }

   public static int parse_int(String string)
   {
      return parse_int(string, false);
   }

   public static double parse_double(StringBuilder string)
   {
      return parse_double(string.toString(), false);
   }

   public static double parse_double(String string)
   {
      return parse_double(string, false);
   }

   /**
    * Null or empty input gives 0. After a failed parse, input whose first three UTF-8 bytes match
    * the values below has its first char replaced by '-' and is parsed again; a
    * NumberFormatException from that second parse is not caught and reaches the caller. Any other
    * failure is printed and gives 0.
    */
   public static int parse_int(String string, boolean print_stack_trace)
   {
      if (string == null || string.length() == 0)
         return 0;

      try
      {
         return Integer.parseInt(string);
      }
      catch (NumberFormatException e)
      {
         String original_string = string;
         // look for characters 0xe2, 0x88, 0x92 (226, 136, 146) which is a bad '-' character
         try
         {
            byte[] utf8Bytes = string.getBytes("UTF-8");
            // Java bytes are signed, so these negative literals are the two's-complement forms of
            // the byte values listed above.
            if ((utf8Bytes.length >= 3) && (utf8Bytes[0] == -0x1e) && (utf8Bytes[1] == -0x78) && (utf8Bytes[2] == -0x6e))
            {
               string = "-" + original_string.substring(1);
               return Integer.parseInt(string);
            }
            else
               System.out.println("Utils.parse_int:  Exception parsing (" + string + ") old_string (" + original_string + ") charAt (0) (" + (string.length() > 2 ? ((int) string.charAt(0) + ")(" + (int) string.charAt(1) + ")(" + (int) string.charAt(2) + ")") : ")"));
         }
         catch (UnsupportedEncodingException ex)
         {
            System.out.println("Utils.parse_int:  Exception parsing (" + string + ") old_string (" + original_string + ") charAt (0) (" + (string.length() > 2 ? ((int) string.charAt(0) + ")(" + (int) string.charAt(1) + ")(" + (int) string.charAt(2) + ")") : ")"));
         }

         // The trace printed is that of the first parse failure.
         if ( print_stack_trace )
            e.printStackTrace();

         return 0;
      }
   }

   /**
    * Any failure, including null input, gives 0 and nothing is printed.
    */
   public static long parse_long(String string)
   {
      try
      {
         return Long.parseLong(string);
      }
      catch (Exception e)
      {
         return 0;
      }
   }

   public static double parse_double(String string, boolean print_stack_trace)
   {
      // Null, empty and "PK", "Pk" or "pk" give 0 without an attempt to parse.
      if (string == null || string.length() == 0 || string.equals("PK") || string.equals("pk") || string.equals("Pk") || string.equals("pk"))
         return 0;

      try
      {
         // Double.parseDouble ignores surrounding whitespace and accepts forms such as "NaN" and
         // "Infinity".
         return Double.parseDouble(string);
      }
      catch (NumberFormatException e)
      {
         System.out.println("Utils.parse_double:  Exception parsing (" + string + ")");

         if ( print_stack_trace )
            e.printStackTrace();

         return 0;
      }
   }

   public static OffsetDateTime seconds_to_offsetdatetime ( StringBuilder string ) { return seconds_to_offsetdatetime(string.toString()); }

   /**
    * The number is read as epoch milliseconds in UTC, so "1000" is one second after the epoch;
    * unparseable or null text gives OffsetDateTime.MIN.
    */
   public static OffsetDateTime seconds_to_offsetdatetime ( String string )
   {
      try
      {
         return OffsetDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(string)), ZoneOffset.UTC);
      }
      catch (Exception e)
      {
         System.out.println("Utils.seconds_to_offsetdatetime:  Exception parsing (" + string + ")");
         return OffsetDateTime.MIN;
      }
   }

   // return the URL string passed in with a cache buster added at the end
   public static String add_cb(String url)
   {
      // A URL that already carries a cb parameter is returned unchanged, so repeated calls add
      // only one.
      if ( url.contains("?cb=") || url.contains("&cb=") )
         return url;

      // The separator depends on an existing query: "page" becomes "page?cb=0.42…" and "page?x=1"
      // becomes "page?x=1&cb=0.42…".
      return url + (url.indexOf('?') < 0 ? '?' : '&') + "cb=" + Math.random();
   }

   // return the count of how many times the character 'c' appears in the string
   public static int count_char(String str, char c)
   {
      // A null string throws a NullPointerException here.
      int count = 0;

      for ( int i=0 ; i<str.length() ; i++ )
         if ( str.charAt(i) == c )
            count++;

      return count;
   }

   public static String null_string(String string)
   {
      // Null becomes the empty string; any other value is returned as is.
      return (string == null ? "" : string);
   }
}
