/*
 * Pins the output of DateTimeUtils formatting and parsing to fixed instants, with a summer and a
 * winter date so Pacific conversions meet both the -07:00 and -08:00 offsets.
 */
package fenvetor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.OffsetDateTime;

import org.junit.jupiter.api.Test;

class DateTimeUtilsTest {

    @Test
    void pacific_conversions_in_summer_and_winter() {
        OffsetDateTime summer = OffsetDateTime.parse("2018-05-31T20:37:05Z");
        OffsetDateTime winter = OffsetDateTime.parse("2023-02-23T05:15Z");

        // 20:37:05Z less seven hours in summer gives 13:37:05-07:00.
        assertEquals("2018-05-31T13:37:05-07:00", DateTimeUtils.get_pacific_date_time_from_seconds(summer.toEpochSecond()).toString());
        // 05:15Z on 23 February less eight hours falls on the 22nd, and zero seconds are left out
        // of toString.
        assertEquals("2023-02-22T21:15-08:00", DateTimeUtils.get_pacific_date_time_from_millis(winter.toEpochSecond() * 1000).toString());
        assertEquals("2018-05-31 13:37:05", DateTimeUtils.get_pacific_date_time_string(summer));
        assertEquals("2023-02-22 21:15:00", DateTimeUtils.get_pacific_date_time_string(winter));
        assertEquals("2018-05-31 01:37:05 PM", DateTimeUtils.get_pacific_date_time_string_for_viewing(summer));
        assertEquals("2023-02-22 21:15:00 -08:00", DateTimeUtils.get_sql_format(winter));
        assertEquals("2023-02-22", DateTimeUtils.get_pacific_date_string(winter));
        // The Pacific date of that instant is the 22nd, not the UTC date.
        assertEquals(LocalDate.parse("2023-02-22"), DateTimeUtils.convert_offset_date_time_to_pacific_LocalDate_with_DST(winter));
        assertEquals("-07:00", DateTimeUtils.get_pacific_3_00_AM_OffsetDateTime(LocalDate.parse("2018-05-31")).getOffset().toString());
        assertEquals("-08:00", DateTimeUtils.get_pacific_3_00_AM_OffsetDateTime(LocalDate.parse("2023-02-23")).getOffset().toString());
        // 02:30 on 11 March 2018 falls in the hour Pacific clocks skip, so the result lands on
        // 03:30.
        assertEquals("2018-03-11T03:30", DateTimeUtils.pacific_to_local("2018-03-11T02:30:00Z").toString());
        assertEquals("201804161700+0000", DateTimeUtils.get_date_time_string_yyyymmddhhmmzzzzz(OffsetDateTime.parse("2018-04-16T17:00Z")));
        // Seconds and fractions are dropped, not rounded.
        assertEquals("201805312037+0000", DateTimeUtils.get_date_time_string_yyyymmddhhmmzzzzz(OffsetDateTime.parse("2018-05-31T20:37:05.250Z")));
        assertEquals(OffsetDateTime.parse("2017-06-15T16:00:00+00:00"), DateTimeUtils.parse_OffsetDateTime_yyyymmddhhmm_zzzz("201706151600+0000"));
    }

    @Test
    void the_strings_that_test_main_prints() {
        OffsetDateTime time = OffsetDateTime.parse("2023-02-23T05:15-00:00");
        // Viewing dates drop leading zeros and use a two-digit year.
        assertEquals("2/23/23", DateTimeUtils.get_date_string_for_viewing(time));
        assertEquals("2/23/23", DateTimeUtils.get_date_string_for_viewing(time.toLocalDate()));
        assertEquals("2023-02-23", DateTimeUtils.get_date_string(time));
        assertEquals("05:15:00", DateTimeUtils.get_time_string(time));
        // Viewing times keep the value's own offset, with a zero-padded 12-hour hour and lowercase
        // am or pm.
        assertEquals("05:15:00am", DateTimeUtils.get_time_string_for_viewing(time));
        assertEquals("05:15am", DateTimeUtils.get_time_string_hhmm_for_viewing(time));

        OffsetDateTime winter = OffsetDateTime.parse("2021-01-05T03:05:00+00:00"), summer = OffsetDateTime.parse("2018-07-04T21:05:09Z");
        assertEquals("202101050305+0000", DateTimeUtils.get_date_time_string_yyyymmddhhmmzzzzz(winter));
        assertEquals("2021-01-04 19:05:00", DateTimeUtils.get_pacific_date_time_string(winter));
        assertEquals("2018-07-04 14:05:09", DateTimeUtils.get_pacific_date_time_string(summer));
        assertEquals("7/4/18", DateTimeUtils.get_date_string_for_viewing(summer));
        // 21:05Z becomes 09:05pm with no Pacific shift, while the Pacific string above gives
        // 14:05:09.
        assertEquals("09:05pm", DateTimeUtils.get_time_string_hhmm_for_viewing(summer));
        // "16:03" becomes 12-hour time with a one-letter suffix.
        assertEquals("04:03p", DateTimeUtils.string_to_hhmmp("16:03"));
        // The 23rd takes the ordinal suffix rd.
        assertEquals("Thursday, February 23rd, 2023", DateTimeUtils.get_date_display_string_suffix(time.toLocalDate()));
    }
}
