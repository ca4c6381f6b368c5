/*
 * Runs small checks that print date-time conversions and formatting results to standard output,
 * comparing DateTimeUtils helpers with direct java.time and String.format output for the same
 * value. The JVM starts at main. The other public static methods are separate entry points that
 * main does not call. gracenote_main downloads two sports API responses and saves each to an XML
 * file in the working directory.
 */
package fenvetor.test;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.MSSQL;
import fenvetor.Utils;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class Main {

	public static MSSQL db;

	public static void main(String[] args) {

		long epoch = OffsetDateTime.now().toEpochSecond();
		System.out.println("Now in pacific (" + DateTimeUtils.get_pacific_date_time_from_seconds(epoch));  // in seconds, now
		// Multiplying by 1000 passes the same instant in milliseconds, so this line and the one
		// above should print the same time.
		System.out.println("Now in pacific (" + DateTimeUtils.get_pacific_date_time_from_millis(epoch*1000));  // in milliseconds, now

	}

	public static void gracenote_main(String[] args) {
		Debug.print("Getting MLB teams...");

		// The response is returned as a StringBuilder and written out unchanged. The second fetch
		// below reuses the same variable.
		StringBuilder data = Utils.get_web_page("https://api.sports.gracenote.com/gns-api/sportsevents/GN1CZ62RQT2X0R8/currentparentevent/sportseventparticipants?participantType=ORGANIZATION&skip=0&limit=35&include=participantId&format+options=inline&api_key=YOUR_API_KEY");
		Utils.write_to_file("gracenote-sports.xml",data.toString());
		Debug.print("Getting MLB scores...");

		data = Utils.get_web_page("https://api.sports.gracenote.com/gns-api/sportsevents/GN2JKFCZXZZVSJV?includeParticipants=true&includeOrganizations=true&includePersons=true&includeVenue=false&includeImages=false&api_key=YOUR_API_KEY");
		Utils.write_to_file("gracenote-score.xml",data.toString());

	}

	public static void main_date_time_zone(String[] args) {
		String date_time = "2022-04-19T15:40:00Z";
		// Removing the trailing Z lets the offset-free pattern below parse the text as a plain
		// LocalDateTime.
		date_time = date_time.replaceAll("Z","");
		DateTimeFormatter display_date_time_format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
		LocalDateTime ldt = LocalDateTime.parse(date_time, display_date_time_format);

		// atZone attaches the zone without moving the wall clock, so 15:40 stays 15:40 in that
		// zone.
		ZonedDateTime pacific_date_time = ldt.atZone(DateTimeUtils.pacific_zone_ID);
		System.out.println("pacific (" + pacific_date_time + ")");

		ZoneId my_zone = ZoneId.systemDefault();
		System.out.println("myzone (" + my_zone + ")");

		// withZoneSameInstant keeps the instant and shifts the wall-clock time into the system
		// default zone.
		ZonedDateTime zoned_game = pacific_date_time.withZoneSameInstant(my_zone);
		System.out.println("zoned_game (" + zoned_game + ")");

		LocalDateTime local_game = zoned_game.toLocalDateTime();

		LocalDateTime local_now = LocalDateTime.now();

		System.out.println("now (" + local_now + ") start (" + local_game + ") actual (" + date_time + ") LOCAL");
	}

	public static void pacific_time_main(String[] args) {
		System.out.println("current pacific " + DateTimeUtils.get_current_pacific_time());
		System.out.println("odt " + OffsetDateTime.now().atZoneSameInstant(DateTimeUtils.pacific_zone_ID).toOffsetDateTime());

		OffsetDateTime odt = OffsetDateTime.parse("2021-01-05T03:05:00+00:00");
		String string = DateTimeUtils.get_date_time_string_yyyymmddhhmmzzzzz(odt);
		System.out.println(string);
		string = DateTimeUtils.get_pacific_date_time_string(odt);
		System.out.println(string);

	}

	public static void date_time_main(String[] args) {

		// The offset -00:00 parses as a zero offset, so the value is 2023-02-23 05:15 at UTC.
		OffsetDateTime time = OffsetDateTime.parse("2023-02-23T05:15-00:00");

		// Each String.format line prints the expected form for the helper on the next line. For
		// this value they are 02/23/23, 2023-02-23, 05:15:00, 05:15:00am and 05:15am.
		System.out.println(String.format("%1$tm/%1$td/%1$ty",time.toLocalDate()));
		System.out.println("get_date_string_for_viewing: " + DateTimeUtils.get_date_string_for_viewing(time));
		System.out.println(String.format("%1$tm/%1$td/%1$ty",time));
		System.out.println("get_date_string_for_viewing (toLocalDate): " + DateTimeUtils.get_date_string_for_viewing(time.toLocalDate()));
		System.out.println(String.format("%1$tY-%1$tm-%1$td",time));
		System.out.println("get_date_string: " + DateTimeUtils.get_date_string(time));
		System.out.println("get_pacific_date_string: " + DateTimeUtils.get_pacific_date_string(time));

		System.out.println(String.format("%1$tH:%1$tM:%1$tS",time));
		System.out.println("get_time_string: " + DateTimeUtils.get_time_string(time));
		System.out.println(String.format("%1$tI:%1$tM:%1$tS%1$tp",time));
		System.out.println("get_time_string_for_viewing: " + DateTimeUtils.get_time_string_for_viewing(time));
		System.out.println(String.format("%1$tI:%1$tM%1$tp",time));
		System.out.println("get_time_string_hhmm_for_viewing: " + DateTimeUtils.get_time_string_hhmm_for_viewing(time));

	}

	public static void offset_datetime_tz_test() {
		offset_datetime_tz(OffsetDateTime.now());
	}

	private static void offset_datetime_tz(OffsetDateTime time) {
		// The square brackets mark an optional section, so they are not printed. XXX prints the
		// offset such as +00:00, or Z when the offset is zero.
		DateTimeFormatter display_date_time_format_tz = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss [XXX]");
		System.out.println("time ("+time+")("+time.format(display_date_time_format_tz)+")");
	}

	private static void  Integer_null_compare_test() {
		Integer a = null;
		Integer b = null;
		System.out.println("Compare Integer null values " + ((a==null && b==null)?0:a.compareTo(b)));
	}

}
