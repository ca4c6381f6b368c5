/*
 * Checks how FO_Period_Odds.parse turns an away and a home line text into spread, total and
 * moneyline fields for several sports, leagues and periods. Every case fills a fresh odds object
 * through the parse helper, which also asserts that parse returns that same object. The seconds of
 * the two FO_Line objects show which side's line supplied each market.
 */
package talsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class FO_Period_OddsTest {

    /**
     * The two lines differ only in seconds, 1000 and 2000, so a seconds field on the result shows
     * whether the away or the home line set that market.
     */
    private static final FO_Line AWAY = seconds(1000);
    private static final FO_Line HOME = seconds(2000);

    private static FO_Line seconds(long seconds) {
        FO_Line line = new FO_Line();
        line.setSeconds(seconds);
        return line;
    }

    private static FO_Period_Odds parse(int sport_id, int league_id, int period, String line1, String line2) {
        FO_Period_Odds odds = new FO_Period_Odds();
        assertSame(odds, FO_Period_Odds.parse(new FO_Period(), 301, odds, AWAY, HOME, sport_id, league_id, 283, period, line1, line2));
        return odds;
    }

    /**
     * Spreads are compared with compareTo rather than equals so that scale is ignored: 3.5 and
     * 3.50 count as equal.
     */
    private static void assertSpread(String away, Integer away_price, String home, Integer home_price, FO_Period_Odds odds) {
        assertEquals(0, new BigDecimal(away).compareTo(odds.getAway_spread()), "away spread " + odds.getAway_spread());
        assertEquals(away_price, odds.getAway_price());
        assertEquals(0, new BigDecimal(home).compareTo(odds.getHome_spread()), "home spread " + odds.getHome_spread());
        assertEquals(home_price, odds.getHome_price());
    }

    private static void assertTotal(String total, Integer over, Integer under, FO_Period_Odds odds) {
        assertEquals(0, new BigDecimal(total).compareTo(odds.getTotal()), "total " + odds.getTotal());
        assertEquals(over, odds.getOver_money());
        assertEquals(under, odds.getUnder_money());
    }

    @Test
    void football_spread_and_total() {
        // In these football cases the unstated price is the one that brings the pair to -220. Away
        // -115 gives home -105, and an over of -110 gives an under of -110.
        FO_Period_Odds odds = parse(1, 1, 0, "-3.5-115", "47.5o-110");
        assertSpread("-3.5", -115, "3.5", -105, odds);
        assertTotal("47.5", -110, -110, odds);
        assertEquals(1000L, odds.getSeconds_spread());
        assertEquals(2000L, odds.getSeconds_total());
        assertNull(odds.getAway_moneyline());

        // total first, underdog spread with a half point second
        odds = parse(1, 2, 1, "44u-105", "+7&frac12;-105");
        // The &frac12; entity counts as a half. Home +7.5 at -105 leaves away -7.5 at -115, and
        // the under of 44 at -105 gives the over -115.
        assertSpread("-7.5", -115, "7.5", -105, odds);
        assertTotal("44", -115, -105, odds);
    }

    @Test
    void baseball_takeback_with_total_and_plain_moneylines() {
        // A slash pair on the away text is read away first, 170 then -200, while the total comes
        // from the home text.
        FO_Period_Odds odds = parse(3, 5, 0, "170/-200", "8.5u-105");
        assertEquals(170, odds.getAway_moneyline());
        assertEquals(-200, odds.getHome_moneyline());
        assertTotal("8.5", -115, -105, odds);

        // The same slash form on the home text is read home first: -140/120 makes home -140 and
        // away +120. The under paired with 9o-120 comes out as 100.
        odds = parse(3, 5, 1, "9o-120", "-140/120");
        assertEquals(120, odds.getAway_moneyline());
        assertEquals(-140, odds.getHome_moneyline());
        assertTotal("9", -120, 100, odds);

        // league 80 reads period 3 as the game: signs only in front are two moneylines
        odds = parse(3, 80, 3, "-150", "+130");
        assertEquals(-150, odds.getAway_moneyline());
        assertEquals(130, odds.getHome_moneyline());
        assertNull(odds.getAway_spread());
    }

    @Test
    void hockey_puck_line_and_total() {
        // On the hockey puck line the -180 away price pairs with +160 for home, not with the -220
        // complement seen in football.
        FO_Period_Odds odds = parse(4, 7, 0, "+1.5-180", "6u-105");
        assertSpread("1.5", -180, "-1.5", 160, odds);
        assertTotal("6", -115, -105, odds);
    }

    @Test
    void lone_line_on_either_side() {
        // A lone -650 or +600 becomes the home moneyline, while a lone -3 on the away side becomes
        // a -3/+3 spread at -110 each.
        FO_Period_Odds odds = parse(1, 1, 0, null, "-650");
        assertEquals(-650, odds.getHome_moneyline());
        assertNull(odds.getAway_moneyline());

        odds = parse(4, 7, 3, null, "+600");
        assertEquals(600, odds.getHome_moneyline());
        assertNull(odds.getAway_moneyline());

        odds = parse(1, 1, 0, "-3", null);
        assertSpread("-3", -110, "3", -110, odds);

        // a blank partner: the other line is read with its sign
        odds = parse(1, 1, 0, "-650", "");
        assertEquals(-650, odds.getAway_moneyline());
        odds = parse(2, 3, 0, "", "+3");
        assertSpread("-3", -110, "3", -110, odds);
    }

    @Test
    void blank_line_text_sets_nothing() {
        // Text that is only spaces, with a null partner, makes parse return null instead of the
        // odds object.
        assertNull(FO_Period_Odds.parse(new FO_Period(), 301, new FO_Period_Odds(), AWAY, HOME, 1, 1, 283, 0, "  ", null));
        // A total with a blank partner sets no total, no moneyline and no moneyline seconds. A
        // spread or moneyline with a blank partner, as above, is still read.
        FO_Period_Odds odds = parse(3, 5, 0, "8.5u-105", "");
        assertNull(odds.getAway_moneyline());
        assertNull(odds.getTotal());
        assertNull(odds.getSeconds_moneyline());
    }
}
