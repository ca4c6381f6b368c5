/*
 * Writes line scores for a two-item event to the local SQL Server test database through Linescore,
 * reads them back and renders a correction record. The helper builds a Linescore from {period,
 * away, home} triples. The same event is inserted twice under 931 to show that the later write
 * replaces the earlier rows. The scores are then read under 931 and 932, and line_score_correction
 * runs with a four-period league placed in the League cache.
 */
package fenvetor.HDF;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class LinescoreTest {

    /**
     * IDENTITY_INSERT lets the rows take the fixed ids 901, 902 and 903 that the Event built below
     * uses.
     */
    static final String DATA = """
            SET IDENTITY_INSERT Event ON;
            INSERT INTO Event (id, date, number, league_id) VALUES (901, '2030-06-01', 301, 911);
            SET IDENTITY_INSERT Event_Item ON;
            INSERT INTO Event_Item (id, event_id, sequence) VALUES (902, 901, 0), (903, 901, 1);
            """;

    static Linescore linescore(int[][] periods) {
        Linescore linescore = new Linescore();
        for (int[] period : periods) {
            linescore.addToAwayLineScore(period[0], period[1]);
            linescore.addToHomeLineScore(period[0], period[2]);
        }
        return linescore;
    }

    @Test
    void line_scores_are_written_read_back_and_corrected() throws Exception {
        MSSQL.connect("localhost", "1433", "linescore", "sa", "");
        MSSQL db = MSSQL.get();
        assertTrue(db.executeUpdate(DATA) >= 0, MSSQL.getException_string());
        Event event = new Event();
        event.setId(901);
        event.setDate(LocalDate.of(2030, 6, 1));
        event.setNumber(301);
        event.setLeague_id(911);
        for (int sequence = 0; sequence < 2; sequence++) {
            Event_Item item = new Event_Item();
            item.setId(902 + sequence);
            item.setSequence(sequence);
            event.add_event_item(item);
        }

        Linescore.insert_line_score_into_database(db, 931, event, linescore(new int[][] {{1, 7, 0}, {2, 3, 10}}), false);
        // The same periods again, the second one corrected: one row per item and period stays
        Linescore.insert_line_score_into_database(db, 931, event, linescore(new int[][] {{1, 7, 0}, {2, 3, 14}, {3, 0, 0}}), false);
        // Two items times three periods gives 6; rows kept from both writes would give 2×2 + 2×3 =
        // 10.
        ResultSet rs = db.executeQuery("SELECT COUNT(*) FROM Event_Item_Line_Score");
        rs.next();
        assertEquals(6, rs.getInt(1));
        MSSQL.close_rs(rs);

        Linescore read = Linescore.get_linescore_from_database(null, event, 931, db);
        assertEquals(Map.of(1, 7, 2, 3, 3, 0), read.getAwayLineScore());
        assertEquals(Map.of(1, 0, 2, 14, 3, 0), read.getHomeLineScore());
        // Nothing was written under 932, and the read gives an empty map rather than null.
        assertEquals(new TreeMap<>(), Linescore.get_linescore_from_database(null, event, 932, db).getAwayLineScore());

        League league = new League();
        league.setId(911);
        league.setPeriods(4);
        Event_Score score = new Event_Score();
        score.setStatus1("3rd");
        event.setEvent_score(score);
        // The league cache is left as it was found (an empty one fills itself on its next lookup)
        League.getLeagues().put(911, league);
        String text;
        // a period the home side has not played yet (four away periods, three home) leaves its home score empty
        Linescore unplayed = linescore(new int[][] {{1, 7, 0}, {2, 3, 14}, {3, 0, 0}});
        unplayed.addToAwayLineScore(4, 2);
        String unplayed_text;
        try {
            text = Linescore.line_score_correction(read, event, 10, 14).toString();
            unplayed_text = Linescore.line_score_correction(unplayed, event, 12, 14).toString();
        }
        finally {
            League.getLeagues().remove(911);
        }
        assertTrue(text.startsWith("[line_score_correction{updated,date,number,away_team,home_team,min_periods,total_periods,"), text);
        // After the date in yyyyMMdd form and event number 301 come empty team fields, min_periods
        // 4 as set on league 911, and total_periods 3 from the three periods read. The 10 and 14
        // passed in and the status1 text follow.
        assertTrue(text.endsWith(",20300601,301,,,4,3,10,14,,3rd,\n{1,7,0}\n{2,3,14}\n{3,0,0}}"), text);
        // The away side's fourth period raises total_periods to 4, and its missing home score
        // leaves the last field of {4,2,} empty.
        assertTrue(unplayed_text.endsWith(",20300601,301,,,4,4,12,14,,3rd,\n{1,7,0}\n{2,3,14}\n{3,0,0}\n{4,2,}}"), unplayed_text);
    }
}
