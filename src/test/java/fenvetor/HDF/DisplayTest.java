/*
 * Builds a small schedule through Test_schedule and runs the sportsbook, score and line feed
 * builders over it. It reads each back into the HDF registries and checks the text the HDF classes
 * render: score records, screen records per sportsbook and line type, and total and spread strings
 * in American and decimal odds. As the assertions show, screen records read as {t<event
 * number>p<period>b<sportsbook>r<row>, class, epoch second, value}.
 */
package fenvetor.HDF;

import static fenvetor.HDF.Test_schedule.BOOK_A;
import static fenvetor.HDF.Test_schedule.BOOK_B;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fenvetor.HDF.create.Lines;
import fenvetor.HDF.create.Scores;
import fenvetor.HDF.create.Sportsbooks;
import fenvetor.data.Screen_Line_Type;
import fenvetor.lines.Event_Line;
import fenvetor.lines.OddsFormat;

import java.time.OffsetDateTime;

import org.junit.jupiter.api.Test;

class DisplayTest {

    /**
     * Renders period 0 of the event's lines map for one sportsbook into a fresh buffer and returns
     * its text. The 2 before the buffer gives two row records; the direct call further down passes
     * 3 and gets a third.
     */
    static String screen(Event event, int sportsbook_id, Screen_Line_Type type, int sport_id, int league_id) {
        StringBuilder buffer = new StringBuilder();
        Period_Lines.create_screen_data(false, sportsbook_id, 0, event.getSportsbook_lines_map().get(0), type,
            Sport.get_sport(sport_id), sport_id, League.get_league(league_id), 2, buffer, event.getNumber(), 0);
        return buffer.toString();
    }

    @Test
    void scores_and_lines_read_back_are_displayed() {
        fenvetor.data.Schedule data = Test_schedule.schedule();
        Sportsbooks sportsbooks = new Sportsbooks();
        sportsbooks.process();
        Sportsbook.convert_from_hdf(sportsbooks.getHDF_parser());
        // Scores and lines are read against this HDF schedule, so it has to exist before their
        // convert_from_hdf calls, which take it as an argument.
        Schedule schedule = Test_schedule.read(data);
        Scores scores = new Scores("feed", data);
        scores.process();
        Score.convert_from_hdf(schedule, scores.getHDF_parser());
        Lines lines = new Lines(data);
        lines.process();
        Line.convert_from_hdf(schedule, lines.getHDF_parser());
        Event giants = schedule.getEvents_by_id().get(8841);
        Event bears = schedule.getEvents_by_id().get(8843);

        // t901 is the number of event 8841, the same number passed straight in further down; score
        // records carry no p, b or r parts.
        assertEquals("{t901,3,I8,5,Top 7th,,1938103260,1938103260,,1938103320,}", giants.getScore().convert_to_webodds(data, true).toString());
        assertEquals("{t905,Winner,,,Final,1938103260,1938103260,,1938103320,}", bears.getScore().convert_to_webodds(data, true).toString());

        int baseball = Test_schedule.BASEBALL, football = Test_schedule.FOOTBALL;
        // the test's lines are stamped in 2031, so each is less than two minutes old (class 2)
        assertEquals("{t901p0b8821r1,2,1938103200,-120}{t901p0b8821r2,2,1938103260,+110}",
            screen(giants, BOOK_A, Screen_Line_Type.DEFAULT, baseball, Test_schedule.MLB));
        assertEquals("{t901p0b8821r1,2,1938103200,8&frac12;o-15}{t901p0b8821r2,2,1938103200,8&frac12;u-05}",
            screen(giants, BOOK_A, Screen_Line_Type.TOTALS, baseball, Test_schedule.MLB));
        assertEquals("{t905p0b8821r1,2,1938103200,-3&frac12;-10}{t905p0b8821r2,,1938103200,45&frac12;}",
            screen(bears, BOOK_A, Screen_Line_Type.DEFAULT, football, Test_schedule.NFL));
        assertEquals("{t905p0b8822r1,2,1938103200,-3, +100}",
            screen(bears, BOOK_B, Screen_Line_Type.DEFAULT, football, Test_schedule.NFL));
        // a book that posts only the home line shows the home row
        giants.getSportsbook_lines_map().get(0).period_lines[0].get(BOOK_B).event_item_ml[0] = null;
        // With the away moneyline gone, only the r2 record is written, not an r1 with empty
        // fields.
        assertEquals("{t901p0b8822r2,2,1938103260,+115}", screen(giants, BOOK_B, Screen_Line_Type.DEFAULT, baseball, Test_schedule.MLB));

        Line total = giants.getSportsbook_lines_map().get(0).period_lines[0].get(BOOK_A).event_total;
        Event_Total event_total = new Event_Total(total);
        assertEquals("8&frac12;", event_total.display_points());
        assertEquals("8&frac12;o-15", event_total.display_over_string());
        assertEquals("8&frac12;u-05", event_total.display_under_string());
        assertEquals("8&frac12;o-15", event_total.display_default());
        // HDF.Event_Total shows American odds only; the line classes show the same values in decimal
        fenvetor.lines.Event_Total decimal = new fenvetor.lines.Event_Total(total.getPoints(), total.getMoneyline1(), total.getMoneyline2());
        // 1.87 and 1.95 are 1 + 100/115 and 1 + 100/105 rounded to two places, so the o-15 and
        // u-05 above stand for prices of -115 and -105.
        assertEquals("8&frac12;o1.87", decimal.display_over_string(OddsFormat.DECIMAL));
        assertEquals("8&frac12;u1.95", decimal.display_under_string(OddsFormat.DECIMAL));
        Line spread = bears.getSportsbook_lines_map().get(0).period_lines[0].get(BOOK_A).event_item_spread[0];
        // -110 gives 1 + 100/110 = 1.909, shown as 1.91 after a space that follows the points.
        assertEquals("-3&frac12; 1.91", Event_Line.get_spread(spread.getPoints(), spread.getMoneyline1(), OddsFormat.DECIMAL));

        // lines 200 and 450 seconds old get classes 5 and 10; a third team's price row follows the
        // home row as a record of its own
        Period_Lines a = giants.getSportsbook_lines_map().get(0).period_lines[0].get(BOOK_A);
        // Dropping the nanoseconds makes toEpochSecond() below equal the second written into each
        // record.
        OffsetDateTime now = OffsetDateTime.now().withNano(0);
        a.event_item_ml[0].setTimestamp(now.minusSeconds(200));
        a.event_item_ml[1].setTimestamp(now.minusSeconds(450));
        StringBuilder buffer = new StringBuilder();
        Period_Lines.create_screen_data(false, BOOK_A, 0, giants.getSportsbook_lines_map().get(0), Screen_Line_Type.DEFAULT,
            Sport.get_sport(baseball), baseball, League.get_league(Test_schedule.MLB), 3, buffer, 901, 0);
        assertEquals("{t901p0b8821r1,5," + (now.toEpochSecond() - 200) + ",-120}{t901p0b8821r2,10," + (now.toEpochSecond() - 450)
            + ",+110}{t901p0b8821r3,,1938103200,,,}", buffer.toString());
    }
}
