package fenvetor;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers that parse and format java.time values. Most formatters return null for a null
 * input; "pacific" methods convert to America/Los_Angeles, so the offset follows daylight saving
 * time.
 */
public class DateTimeUtils {
	/**
	 * When null, now() uses the system default offset and get_date_part falls back to pacific
	 * time.
	 */
	public static ZoneId default_zone_ID = null;           // If set, always use this ID
        public static final ZoneId pacific_zone_ID = ZoneId.of("America/Los_Angeles");
	public static final String [] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	static final DateTimeFormatter display_date_format = DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy");
	static final DateTimeFormatter display_date_without_year_format = DateTimeFormatter.ofPattern("EEEE, MMMM d");
	static final DateTimeFormatter display_year_format = DateTimeFormatter.ofPattern(", yyyy");
	static final DateTimeFormatter display_yyyy_mm_dd_format = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        static final DateTimeFormatter display_yyyymmdd_format = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter display_m_d_yy_format = DateTimeFormatter.ofPattern("M/d/yy");
	static final DateTimeFormatter display_date_time_format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter date_time_format_with_T = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final DateTimeFormatter display_time_format = DateTimeFormatter.ofPattern("HH:mm:ss");
	static final DateTimeFormatter display_time_ampm_format = DateTimeFormatter.ofPattern("hh:mm:ssa");
	static final DateTimeFormatter display_time_hhmm_ampm_format = DateTimeFormatter.ofPattern("hh:mma");
	static final DateTimeFormatter display_date_time_format_tz = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss [XXX]");
	static final DateTimeFormatter pacific_date_time_for_viewing = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH);
	static final DateTimeFormatter sql_format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss XXX");
	
	public static void set_default_zone_ID(ZoneId default_zone_ID) {
		DateTimeUtils.default_zone_ID = default_zone_ID;
	}
	
	public static OffsetDateTime now() {
		// With a default zone set, the same instant is returned with that zone's current offset.
		return default_zone_ID == null ? OffsetDateTime.now() : OffsetDateTime.now().atZoneSameInstant(default_zone_ID).toOffsetDateTime();
	}
	public static OffsetDateTime now(ZoneId zone_ID) {
		return OffsetDateTime.now().atZoneSameInstant(zone_ID).toOffsetDateTime();
	}
	/**
	 *
	 * @return	Returns the current time in Pacific time.
	 */ 
	public static String get_current_pacific_time() {
		// Gives e.g. "2018-05-31 13:37:00 Pacific Time", in 24-hour time.
		return get_date_time_string(OffsetDateTime.now().atZoneSameInstant(pacific_zone_ID).toOffsetDateTime()) + " Pacific Time";
	}
	/**
	 * Takes "2017-10-28 19:45:22" and returns LocalDate.parse("2017-10-28");
	 * @param value		The date part of a date string "2017-10-28" or the whole 
	 * @return	Returns the LocalDate
	 */
	public static LocalDate get_date(String value) {
		// Only the first 10 characters are parsed, so any time part is ignored. A string shorter
		// than 10 characters throws StringIndexOutOfBoundsException, and null throws
		// NullPointerException.
		return LocalDate.parse(value.substring(0, 10));
	}
	public static LocalDate get_date(long date) {
		Instant instant = Instant.ofEpochMilli(date);
		// Uses the JVM's system zone, not default_zone_ID or pacific time, so the same millis can
		// give a different date on another host.
		OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(instant, ZoneId.systemDefault());
		return offsetDateTime.toLocalDate();
	}
	public static OffsetDateTime get_date_time(long date) {
		Instant instant = Instant.ofEpochMilli(date);
		return OffsetDateTime.ofInstant(instant, ZoneId.systemDefault());
	}
	/**
	 * 
	 * @param seconds	The value to be converted to a pacific OffsetDateTime
	 * @return		The pacific date-time
	 */
	public static OffsetDateTime get_offset_date_time_from_seconds(long seconds) {
		// seconds * 1000 wraps silently for values beyond Long.MAX_VALUE / 1000.
		Instant instant = Instant.ofEpochMilli(seconds * 1000);
		return OffsetDateTime.ofInstant(instant, pacific_zone_ID);
	}
	public static OffsetDateTime get_offset_date_time_from_millis(long milliseconds) {
		Instant instant = Instant.ofEpochMilli(milliseconds);
		return OffsetDateTime.ofInstant(instant, pacific_zone_ID);
	}
	/**
	 * 
	 * @param seconds	The number of seconds from Jan 1 1970 at 00:00:00 UTC
	 * @return		The pacific date-time
	 */
	public static OffsetDateTime get_pacific_date_time_from_seconds(long seconds) {
		Instant instant = Instant.ofEpochMilli(seconds * 1000);
		return OffsetDateTime.ofInstant(instant, pacific_zone_ID);
	}
	/**
	 * 
	 * @param milliseconds	The number of milliseconds from Jan 1 1970 at 00:00:00 UTC
	 * @return		The pacific date-time
	 */
	public static OffsetDateTime get_pacific_date_time_from_millis(long milliseconds) {
		Instant instant = Instant.ofEpochMilli(milliseconds);
		return OffsetDateTime.ofInstant(instant, pacific_zone_ID);
	}
	public static String get_date_string(LocalDate date) {
		if (date == null)
			return null;
		return display_yyyy_mm_dd_format.format(date);
	}
	public static String get_date_string_yyyymmdd(LocalDate date) {
		if (date == null)
			return null;
		return display_yyyymmdd_format.format(date);
	}
	public static String get_date_time_string(OffsetDateTime date) {
		if (date == null)
			return null;
		return display_date_time_format.format(date);
	}

    /**
     * Formats a date-time after converting it to the pacific time zone.
     * 
     * @param date	The date-time for reformatting
     * @return  The date-time as a string formatted in Pacific time
     */
    public static String get_pacific_date_time_string_for_viewing(OffsetDateTime date) {
	if (date == null)
	    return null;
	// Formats in 12-hour English time, e.g. 2018-05-31T20:37Z gives "2018-05-31 01:37:00 PM" (PDT
	// is -07:00).
	ZonedDateTime pacific = date.atZoneSameInstant(pacific_zone_ID);
	return pacific.format(pacific_date_time_for_viewing);
    }
    /**
     * Formats a date-time after converting it to the pacific time zone.
     * 
     * @param date	The date-time for reformatting
     * @return  The date-time as a string formatted in Pacific time
     */
    public static String get_sql_format(OffsetDateTime date) {
	if (date == null)
	    return null;
	ZonedDateTime pacific = date.atZoneSameInstant(pacific_zone_ID);
	// Example: 2018-05-31T20:37Z gives "2018-05-31 13:37:00 -07:00".
	return pacific.format(sql_format);
    }

	/**
	 * Example: "2018-04-16T17:00Z" becomes "2018-04-16T17:00:00+00:00", then
	 * "2018-04-16T17:00+00:00", then "201804161700+0000". Seconds are dropped, and a null argument
	 * throws.
	 */
	public static String get_date_time_string_yyyymmddhhmmzzzzz(OffsetDateTime offset_date_time) {
		String string = offset_date_time.toString();
		// NOTE:  OffsetDateTime.toString() will NOT print out the ":ss" seconds part if it is "0".  Example: "2018-04-16T17:00Z".
		if (string.endsWith("Z"))            // No offset at the end, with or without seconds and their fraction.
			string = string.substring(0, 16) + ":00+00:00";
		// 2018-05-31T20:37+00:00
		string = string.substring(0, 16) + string.substring(string.length() - 6);
		// 2018-05-31T20:37+00:00 ==>  yyyymmddhhmm+0000	(17 characters)
		string = string.replaceFirst("-", "").replaceFirst("-", "").replaceFirst("T", "").replace(":", "");
		return string;
	}

	/**
	 * Formats a date-time after converting it to the pacific time zone.
	 * 
	 * @param date	The date-time for reformatting
	 * @return  The date-time as a string formatted in Pacific time
	 */
	public static String get_pacific_date_time_string(OffsetDateTime date) {
		if (date == null)
			return null;
		return get_date_time_string_for_zone(pacific_zone_ID, date);
	}

	public static String get_date_time_string_TZ2(OffsetDateTime date) {
		if (date == null)
			return null;

		return date.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}
	public static String get_date_time_string_with_zone(OffsetDateTime date, ZoneId zone_id) {
		if (date == null)
			return null;
		// In the pattern, [XXX] is an optional section, not literal brackets. withZone converts
		// the instant to zone_id, so e.g. 20:37Z in Los Angeles prints "2018-05-31 13:37:00
		// -07:00".
		return date.format(display_date_time_format_tz.withZone(zone_id));
	}
	public static String get_date_time_string_UTC(OffsetDateTime date) {
		if (date == null)
			return null;
		// No zone conversion happens here: the value prints in the offset it carries, and a zero
		// offset prints as "Z".
		return date.format(display_date_time_format_tz);
	}
	public static String get_date_string_with_dashes(LocalDate date) {
		if (date == null)
			return null;
		return display_yyyy_mm_dd_format.format(date);
	}
	/**
	 * 
	 * @param date
	 * @return	The date object as a string
	 */
	public static String get_date_display_string(LocalDate date) {
		if (date == null)
			return null;
		return display_date_format.format(date);
	}
	/**
	 * 
	 * @param date
	 * @return		Return as "Thursday, January 26th, 2017"
	 */
	public static String get_date_display_string_suffix(LocalDate date) {
		if (date == null)
			return null;
		// The suffix from Utils goes between the day number and ", yyyy".
		return display_date_without_year_format.format(date) + Utils.suffix(date.getDayOfMonth()) + display_year_format.format(date);
	}
	/**
	 * @param local_date	The LocalDate
	 * @return				Return as "1/9/17"
	 */
	public static String get_date_string_for_viewing(LocalDate local_date) {
		if (local_date == null)
			return null;
		return display_m_d_yy_format.format(local_date);
	}
	/**
	 * Convert from OffsetDateTime to "1/9/17".
	 *
	 * @param date	The OffsetDateTime object
	 * @return 		Return as "1/9/17"
	 */
	public static String get_date_string_for_viewing(OffsetDateTime date) {
		if (date == null)
			return null;
		// Takes the date in the value's own offset, with no zone conversion.
		return display_m_d_yy_format.format(date.toLocalDate());
	}
	public static String get_date_string(OffsetDateTime date) {
		if (date == null)
			return null;
		// Formats in the value's own offset, unlike get_pacific_date_string.
		return display_yyyy_mm_dd_format.format(date);
	}

	/**
	 *	Returns only the date part of the Pacific Time date string.
	 * 
	 * @param date		The date
	 * @return			The date part in pacific time
	 */
	public static String get_pacific_date_string(OffsetDateTime date) {
		// Unlike most formatters here, a null date is not mapped to null; it throws
		// NullPointerException.
		return get_date_part_for_zone(pacific_zone_ID, date);
	}
	/**
	 * Return the current time in the format HH:mm:ss
	 */
	public static String get_current_time_string() {
		// now() honours default_zone_ID, so this is the default zone's clock time when one is set.
		return get_time_string(now());
	}
	/**
	 * Return the current date-time in the format yyyy-mm-dd HH:mm:ss
	 */
	public static String get_current_date_time_string() {
		return get_date_time_string(now());
	}
	public static String get_time_string(OffsetDateTime date) {
		if (date == null)
			return null;
		return display_time_format.format(date);
	}
	public static String get_time_string_for_viewing(OffsetDateTime date) {
		if (date == null)
			return null;
		// The AM/PM text comes from the default locale and is lowercased, e.g. "01:37:00pm".
		return display_time_ampm_format.format(date).toLowerCase();
	}
	public static String get_time_string_hhmm_for_viewing(OffsetDateTime date) {
		if (date == null)
			return null;
		return display_time_hhmm_ampm_format.format(date).toLowerCase();
	}
        /**
         * Return ONLY the date part from a OffsetDateTime string in the zone wanted.
         * @param zone_ID   The time zone we want to get the date in (check to see if it is DST or not).
         * @param value     The date-time.
         * @return          The date part for a particular zone.
         */
        public static String get_date_part_for_zone(ZoneId zone_ID, String value) {
            // value must be an ISO offset date-time such as "2018-05-31T20:37:00Z", or
            // DateTimeParseException is thrown.
            OffsetDateTime odt = OffsetDateTime.parse(value);
            ZonedDateTime zdt = odt.atZoneSameInstant(zone_ID);
            String zone_string = zdt.toString();
            // ZonedDateTime.toString starts with the 10-character yyyy-MM-dd for four-digit years.
            return zone_string.substring(0, 10);
        }

	/**
	 * Return a date-time from a OffsetDateTime string in the zone wanted.
	 * @param zone_ID   The time zone we want to get the date in (check to see if it is DST or not).
	 * @param value     The date-time.
	 * @return          The date-time part for a particular zone.
	 */
	public static String get_date_time_string_for_zone(ZoneId zone_ID, String value) {
		OffsetDateTime odt = OffsetDateTime.parse(value);
		ZonedDateTime zdt = odt.atZoneSameInstant(zone_ID);
		String zone_string = zdt.toString();
		// toString omits ":ss" when seconds are zero. "2018-05-31T13:37-07:00[...]" has '-' at
		// index 16, so ":00" is appended. "13:37:05-07:00" has ':' there, so 11..19 is kept.
		// Fractions of a second are dropped.
		return zone_string.substring(0, 10) + " " + (zone_string.charAt(16) == ':' ? zone_string.substring(11, 19) : zone_string.substring(11, 16) + ":00");
	}

	/**
	 * Return a date-time from a OffsetDateTime in the zone wanted.
	 * @param zone_ID   The time zone we want to get the date in (check to see if it is DST or not).
	 * @param odt     The OffsetDateTime.
	 * 
	 * @return          The date-time part for a particular zone.
	 */
	public static String get_date_time_string_for_zone(ZoneId zone_ID, OffsetDateTime odt) {
		ZonedDateTime zdt = odt.atZoneSameInstant(zone_ID);
		String zone_string = zdt.toString();
		// Same slicing as the String overload; a null odt throws NullPointerException.
		return zone_string.substring(0, 10) + " " + (zone_string.charAt(16) == ':' ? zone_string.substring(11, 19) : zone_string.substring(11, 16) + ":00");
	}

	/**
	 * Return ONLY the date part from a OffsetDateTime in the zone wanted.
	 * @param zone_ID   The time zone we want to get the date in (check to see if it is DST or not).
	 * @param odt     The date-time.
	 * @return          The date part for a particular zone.
	 */
	public static String get_date_part_for_zone(ZoneId zone_ID, OffsetDateTime odt) {
		ZonedDateTime zdt = odt.atZoneSameInstant(zone_ID);
		String zone_string = zdt.toString();
		return zone_string.substring(0, 10);
	}

/**
 * Returns the date part of a date-time in the default zone, or in pacific time if no default zone is set.
 * 
 * @param value		The date-time value to be converted to a LocalDate.
 * @return			The LocalDate of the date part of the date-time value, or today's date on failure.
 */
	public static LocalDate get_date_part(OffsetDateTime value) {
		try {
			// Formatting and reparsing yields the calendar date in the chosen zone. If this throws
			// (e.g. null value), the stack trace is printed and today's date in the system zone is
			// returned instead.
			String date_time = get_date_time_string(value.atZoneSameInstant(default_zone_ID == null ? pacific_zone_ID : default_zone_ID).toOffsetDateTime());
			return LocalDate.parse(date_time.substring(0, 10));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return LocalDate.now();
	}
	/**
	 * Offset of local date time from UTC, as +/-HHMM.	
	 *	 
	 * @return		The default time zone offset, e.g. -0700
	 */
	public static String getCurrentTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        // Offset at the current instant, so it changes with daylight saving time.
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        // Sign and magnitude are handled separately because Math.abs drops the sign. -12600000 ms
        // gives 3 and abs(-210 % 60) = 30, so "-03:30" and then "-0330".
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = (offsetInMillis >= 0 ? "+" : "-") + offset;
		
		return offset.replaceAll(":", "");
	}
	/**
	 * Offset of pacific date time from UTC, as +/-HHMM.	
	 *	 
	 * @return		The pacific time zone offset, e.g. -0700
	 */
	public static String getCurrentTimezoneOffset_pacific() {
        // Gives "-0800" in winter and "-0700" in summer.
        TimeZone tz = TimeZone.getTimeZone("America/Los_Angeles");
        Calendar cal = GregorianCalendar.getInstance(tz);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = (offsetInMillis >= 0 ? "+" : "-") + offset;
		
		return offset.replaceAll(":", "");
	}
	public static LocalDate parse_LocalDate_yyyymmdd(String value) {
		// Only an exact length of 8 yields null; non-digits or an impossible date still throw
		// DateTimeParseException.
		if (value == null || value.length() != 8)
			return null;
		value = value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8);
		return LocalDate.parse(value);
	}
	/**
	 *	Convert "201706151600+0000" to "2017-06-15T16:00:00+00:00"
	 * @param value	Input yyyymmddhhmm+zzzz string	
	 */
	public static OffsetDateTime parse_OffsetDateTime_yyyymmddhhmm_zzzz(String value) {
		// Wrong length returns null; bad digits or a missing sign at index 12 throw
		// DateTimeParseException.
		if (value == null || value.length() != 17)
			return null;
		String date = value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8) + "T" + value.substring(8, 10) + ":" + 
						value.substring(10, 12) + ":00" + value.substring(12, 15) + ":" + value.substring(15);	

		return OffsetDateTime.parse(date);
	}
	/**
	 * Convert "16:03" to "04:03p".
	 */
	public static String string_to_hhmmp(String hhmm) {
		char ampm;
		// Expects a two-digit hour, a separator, then minutes. Null throws NullPointerException
		// and non-digits throw NumberFormatException.
		int hours = Integer.parseInt(hhmm.substring(0, 2), 10);
		int minutes = Integer.parseInt(hhmm.substring(3), 10);
		// Hour 0 stays "00" with 'a' (e.g. "00:15a"), and 12 stays "12" with 'p'.
		if(hours < 12)
			ampm = 'a';
		else if (hours == 12)
			ampm = 'p';
		else {
			hours -= 12;
			ampm = 'p';
		}
		return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ampm;
	}
	/**
	 * Parse a "yyyy-MM-dd'T'HH:mm:ss" date-time, dropping any "Z", as a pacific local date-time.
	 * @param date_time			The date-time
	 * @return					The parsed date-time
	 */
	public static LocalDateTime pacific_to_local(String date_time) {
		// Every 'Z' is removed. The pattern accepts no fractional seconds or offset.
		date_time = date_time.replaceAll("Z", "");
		LocalDateTime local_date_time = LocalDateTime.parse(date_time, date_time_format_with_T);
		// Fields round-trip unchanged, except in the pacific spring-forward gap, where atZone
		// moves them later. For example, 2018-03-11T02:30 becomes 03:30.
		ZonedDateTime pacific_date_time = local_date_time.atZone(pacific_zone_ID);
		local_date_time = pacific_date_time.toLocalDateTime();
		return local_date_time;
	}
	/**
	 * Convert a OffsetDateTime to the local date-time in the pacific time zone.
	 * @param offset_date_time	The date-time
	 * @return					The LocalDateTime in pacific time
	 */
	public static LocalDateTime pacific_to_local(OffsetDateTime offset_date_time) {
		ZonedDateTime zoned = offset_date_time.atZoneSameInstant(pacific_zone_ID);
		return zoned.toLocalDateTime();
	}
	/**
	 * Interpret a local date and time as pacific time.
	 * @param date				The local date
	 * @param time				The local time
	 * @return					The pacific OffsetDateTime
	 */
	public static OffsetDateTime local_to_pacific(LocalDate date, LocalTime time) {
		return local_to_pacific(LocalDateTime.of(date, time));
	}

	public static OffsetDateTime local_to_pacific(LocalDateTime local_date_time) {
		// In the spring gap the time is moved later by the gap length. In the autumn overlap the
		// earlier (daylight) offset is chosen.
		return local_date_time.atZone(pacific_zone_ID).toOffsetDateTime();
	}

	/**
	 * The time of day is 3:00 A.M. - always.
	 */
	public static OffsetDateTime get_pacific_3_00_AM_OffsetDateTime(LocalDate date) {
		LocalTime time = LocalTime.of(3, 0);
		// Los Angeles switches at 2:00, so 3:00 is never in a gap or overlap and keeps its local
		// time.
		ZonedDateTime zdt = ZonedDateTime.of(date, time, pacific_zone_ID);
		return zdt.toOffsetDateTime();
	}
	/**
	 * Convert a OffsetDateTime in ANY time zone into a pacific LocalDate.
	 * @param offset_date_time	The date-time to convert from
	 * @return					The pacific LocalDate
	 */
	public static LocalDate convert_offset_date_time_to_pacific_LocalDate_with_DST(OffsetDateTime offset_date_time) {
		// Instants between midnight UTC and 07:00/08:00 UTC fall on the previous pacific date,
		// e.g. 2018-06-01T05:00Z gives 2018-05-31.
		ZonedDateTime zoned_date_time = offset_date_time.atZoneSameInstant(pacific_zone_ID);
		return zoned_date_time.toLocalDate();
	}
}
