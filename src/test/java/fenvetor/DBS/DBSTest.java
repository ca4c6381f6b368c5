/*
 * Builds DBS schedules, groups, events, headers and lines by hand, with no database, and checks
 * how they are keyed and looked up, how header text sets flags and leagues, and how lines print.
 * The helpers create an object and put it where the code under test looks for it: events in their
 * group's map, teams in their event's side slot, leagues in the static League map. Events and
 * leagues go into static maps that outlive a single test.
 */
package fenvetor.DBS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;

import fenvetor.data.Category_Type;
import fenvetor.data.League;
import org.junit.jupiter.api.Test;

class DBSTest {

    private static DBS_Group group(int id, int display_order, int dbs_league_id) {
        DBS_Group group = new DBS_Group();
        group.setId(id);
        group.setDisplay_order(display_order);
        group.setDBS_league_id(dbs_league_id);
        return group;
    }

    /**
     * Event ids are the number plus 50000, so event 10 gets id 50010. The event is put in its
     * group by number but not into any schedule.
     */
    private static DBS_Event event(int number, LocalDate date, DBS_Group group) {
        DBS_Event event = new DBS_Event();
        event.setId(number + 50000);
        event.setNumber(number);
        event.setStart_date(date);
        event.setGroup_id(group.getId());
        group.getEvents().put(number, event);
        return event;
    }

    /**
     * The home team sits in slot 2 and the away team in slot 1.
     */
    private static DBS_Event_Team team(DBS_Event event, int number, String name, boolean home) {
        DBS_Event_Team team = new DBS_Event_Team();
        team.setNumber(number);
        team.setEvent_number(event.getNumber());
        team.setName(name);
        team.setHome(home);
        event.getTeams().put(home ? 2 : 1, team);
        return team;
    }

    @Test
    void schedule_holds_groups_events_lines_props_and_scores() {
        DBS_Schedule schedule = DBS_ScheduleFactory.create_schedule();
        DBS_Group nfl = group(87001, 20, DBS_League.NFL);
        DBS_Group nba = group(87002, 10, DBS_League.NBA);
        schedule.add_to_groups(nfl);
        schedule.add_to_groups(nba);

        LocalDate day = LocalDate.of(2031, 9, 14);
        DBS_Event game10 = event(10, day, nfl);
        DBS_Event game9 = event(9, day, nba);
        for (DBS_Event e : List.of(game10, game9)) {
            schedule.getDBS_events().put(e.getNumber(), e);
            DBS_Event.add_event(e);
        }
        DBS_Event_Team away = team(game10, 101, "Visitors", false);
        DBS_Event_Team home = team(game10, 102, "Hosts", true);
        schedule.getDBS_event_teams().put(101, away);
        schedule.getDBS_event_teams().put(102, home);

        DBS_Event_Line total = new DBS_Event_Line();
        total.setPoints(44.5);
        total.setOver_money(-110);
        total.setUnder_money(-110);
        // Event lines are keyed by event number, the second key 283 and period, and each of the
        // three lookups below that changes one key gets null.
        schedule.setEvent_line(10, 283, DBS_Period.GAME, total);
        DBS_Event_Team_Line spread = new DBS_Event_Team_Line();
        spread.setPoints(3.5);
        spread.setMoney(-120);
        // Team lines add a display type as a fourth key, so the same team, 283 and period can hold
        // a spread and a moneyline apart.
        schedule.setEvent_team_line(101, 283, DBS_Period.GAME, DBS_Display_Type.SPREAD, spread);
        DBS_Event_Team_Line moneyline = new DBS_Event_Team_Line();
        moneyline.setMoney(150);
        schedule.setEvent_team_line(101, 283, DBS_Period.FIRST_HALF, DBS_Display_Type.MONEYLINE, moneyline);

        DBS_Prop_Item_Line item_line = new DBS_Prop_Item_Line();
        item_line.setMoney(250);
        schedule.setProp_item_line(9101, 283, DBS_Period.GAME, DBS_Display_Type.MONEYLINE, item_line);

        DBS_Event_Team_Score away_score = new DBS_Event_Team_Score();
        away_score.setNumber(101);
        away_score.setScore(17);
        schedule.getEvent_team_score().put(101, away_score);

        // groups in display order; a later group with a used display order replaces it there only
        assertEquals(List.of(nba, nfl), List.copyOf(schedule.getGroups_by_order().values()));
        // Order 10 sorts before 20 even though NBA was added second, and the by-id map ends with
        // 87001, 87002 and 87003.
        DBS_Group late = group(87003, 10, DBS_League.NBA);
        schedule.add_to_groups(late);
        assertSame(late, schedule.getGroups_by_order().get(10));
        assertEquals(3, schedule.getGroups_by_ID().size());

        // events keyed by date and zero-padded number sort 9 before 10
        String key9 = game9.getKey();
        // Numbers are zero-padded to eight digits, so 9 ("00000009") sorts before 10 ("00000010"),
        // where plain "10" would sort before "9".
        assertTrue(key9.endsWith("00000009"));
        // Cutting the eight digits leaves the date part. The first key at or above it is event 9,
        // and the next key after that is event 10.
        assertEquals(key9, DBS_Event.getEvent_by_date_number().ceilingKey(key9.substring(0, key9.length() - 8)));
        assertSame(game10, DBS_Event.getEvent_by_date_number().higherEntry(key9).getValue());
        assertSame(home, schedule.getDBS_events().get(10).getTeams().get(2));

        assertSame(total, schedule.getEvent_line(10, 283, DBS_Period.GAME));
        assertNull(schedule.getEvent_line(10, 283, DBS_Period.FIRST_HALF));
        assertNull(schedule.getEvent_line(10, 17, DBS_Period.GAME));
        assertNull(schedule.getEvent_line(11, 283, DBS_Period.GAME));
        assertSame(spread, schedule.getEvent_team_line(101, 283, DBS_Period.GAME, DBS_Display_Type.SPREAD));
        assertNull(schedule.getEvent_team_line(101, 283, DBS_Period.GAME, DBS_Display_Type.MONEYLINE));
        // The periods stored for team 101 under 283 are expected as GAME then FIRST_HALF.
        assertEquals(150, schedule.getEvent_team_line(101, 283, DBS_Period.FIRST_HALF, DBS_Display_Type.MONEYLINE).getMoney());
        assertEquals(List.of(DBS_Period.GAME, DBS_Period.FIRST_HALF),
                List.copyOf(schedule.getEvent_team_lines().get(101).get(283).keySet()));
        DBS_Event_Team_Line replaced = new DBS_Event_Team_Line();
        schedule.setEvent_team_line(101, 283, DBS_Period.GAME, DBS_Display_Type.SPREAD, replaced);
        assertSame(replaced, schedule.getEvent_team_line(101, 283, DBS_Period.GAME, DBS_Display_Type.SPREAD));

        // Positive prop money prints without a plus sign, unlike event line prices such as "+120",
        // and asking for SPREAD instead of MONEYLINE misses.
        assertEquals("250", schedule.getProp_item_line(9101, 283, DBS_Period.GAME, DBS_Display_Type.MONEYLINE).get_prop_line_string());
        assertNull(schedule.getProp_item_line(9101, 283, DBS_Period.GAME, DBS_Display_Type.SPREAD));
        assertEquals(17, schedule.getEvent_team_score().get(101).getScore());
    }

    private static League league(int id) {
        League league = new League();
        league.setId(id);
        League.getLeagues().put(id, league);
        return league;
    }

    /**
     * The header is attached at key 1 before check_header runs on the group.
     */
    private static DBS_Group_Header header(DBS_Group group, String text) {
        DBS_Group_Header header = new DBS_Group_Header();
        header.setText(text);
        group.getGroup_headers().put(1, header);
        header.check_header(group);
        return header;
    }

    @Test
    void group_headers_set_flags_league_and_type_then_event_league() {
        League nba_in_game = league(League.NBA_IN_GAME);
        League nba_series = league(League.NBA_SERIES);
        League mlb_interleague = league(League.MLB_INTERLEAGUE);
        League tennis_womens = league(League.TENNIS_WOMENS);

        DBS_Group group = group(88001, 1, DBS_League.NBA);
        // "NBA IN-GAME LINES" sets the in-game flag and gives the group the in-game league and the
        // IN_GAME_LINES type; check_subleagues then copies that league onto the event.
        DBS_Group_Header in_game = header(group, "NBA IN-GAME LINES");
        assertTrue(in_game.isIn_game());
        assertSame(nba_in_game, group.getLeague());
        assertEquals(Category_Type.IN_GAME_LINES, group.getGroup_type());
        DBS_Event event = new DBS_Event();
        League.check_subleagues(group, event);
        assertSame(nba_in_game, event.getLeague());

        // lower case matches too; in-game is tested before series
        DBS_Group series = group(88002, 2, DBS_League.NBA);
        // Mixed-case text still matches. The series header gives type SERIES_PRICE, and
        // check_subleagues overwrites the event's earlier in-game league.
        DBS_Group_Header series_header = header(series, "Nba Conference Finals Series Prices");
        assertTrue(series_header.isSeries());
        assertFalse(series_header.isIn_game());
        assertEquals(Category_Type.SERIES_PRICE, series.getGroup_type());
        League.check_subleagues(series, event);
        assertSame(nba_series, event.getLeague());

        // interleague outranks in-game for MLB and keeps the group type
        DBS_Group mlb = group(88003, 3, DBS_League.MLB);
        // With both words in the text, only the interleague flag is set, and the group type is
        // TEAM.
        DBS_Group_Header mlb_header = header(mlb, "MLB INTERLEAGUE IN-GAME");
        assertTrue(mlb_header.isMLB_interleague());
        assertFalse(mlb_header.isIn_game());
        assertSame(mlb_interleague, mlb.getLeague());
        assertEquals(Category_Type.TEAM, mlb.getGroup_type());

        DBS_Group tennis = group(88004, 4, DBS4_League.TENNIS);
        assertTrue(header(tennis, "WOMEN'S TENNIS").isWomens());
        assertSame(tennis_womens, tennis.getLeague());

        // a test game sets only its flag
        DBS_Group test = group(88005, 5, DBS_League.NBA);
        // "TEST GAME" sets the test flag alone even with "IN-GAME" in the text, and it leaves the
        // group without a league.
        DBS_Group_Header test_header = header(test, "NBA IN-GAME TEST GAME");
        assertTrue(test_header.isTest_game());
        assertFalse(test_header.isIn_game());
        assertNull(test.getLeague());

        // a group without headers leaves the event's league alone
        League.check_subleagues(group(88006, 6, DBS_League.NBA), event);
        assertSame(nba_series, event.getLeague());
    }

    private static String line(double points, int over_money, int under_money) {
        DBS_Event_Line line = new DBS_Event_Line();
        line.setPoints(points);
        line.setOver_money(over_money);
        line.setUnder_money(under_money);
        return line.get_line();
    }

    @Test
    void lines_show_points_fractions_and_prices() {
        // Quarter points print as HTML fraction entities with the signed price after them, so 3.25
        // and +120 give "3&frac14;+120".
        assertEquals("3&frac14;+120", line(3.25, 120, 0));
        // A -110 price is left off, and a half below one keeps its zero and sign, as in
        // "-0&frac12;-105".
        assertEquals("-3&frac12;", line(-3.5, -110, 0));
        assertEquals("-0&frac12;-105", line(-0.5, -105, 0));
        assertEquals("-7&frac34;+100", line(-7.75, 100, 0));
        // With an under price set, the lower of the two prices is shown with o or u: -115 over
        // -105 gives o-115, and -120 under 100 gives u-120.
        assertEquals("8&frac12;o-115", line(8.5, -115, -105));
        assertEquals("8&frac12;u-120", line(8.5, 100, -120));
        // Zero points print as "pk", and zero prices print nothing.
        assertEquals("pk-115", line(0, -115, 0));
        assertEquals("7&frac14;", line(7.3, 0, 0));            // 730 snaps to 725

        DBS_Prop_Item_Line prop = new DBS_Prop_Item_Line();
        prop.setMoney(-175);
        assertEquals("-175", prop.get_prop_line_string());
        prop.setMoney(0);
        // Zero money with no points prints a non-breaking space. Once points are set, the prop
        // prints like a total, with o-130.
        assertEquals("&nbsp;", prop.get_prop_line_string());
        prop.setPoints(6.5);
        prop.setOver_money(-130);
        prop.setUnder_money(110);
        assertEquals("6&frac12;o-130", prop.get_prop_line_string());
    }
}
