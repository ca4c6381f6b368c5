/*
 * Round-trip tests for the HDF feed builders and readers. Each test takes the hand-made data
 * schedule from Test_schedule and runs a builder from the create package through process(). It
 * then reads the builder's parser back with a convert_from_hdf method and checks that ids, text
 * containing commas or quotes, flags and derived values come through intact. Scores and lines are
 * read into an HDF schedule already built by Test_schedule.read, because their readers attach to
 * that schedule's events. Every test starts by calling Test_schedule.schedule(), which also
 * refills the static sport, league and sportsbook registries that the builders and readers look
 * up.
 */
package fenvetor.HDF;

import static fenvetor.HDF.Test_schedule.BOOK_A;
import static fenvetor.HDF.Test_schedule.BOOK_B;
import static fenvetor.HDF.Test_schedule.DATE;
import static fenvetor.HDF.Test_schedule.TIME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvetor.HDF.create.Categories;
import fenvetor.HDF.create.Events;
import fenvetor.HDF.create.Lines;
import fenvetor.HDF.create.Scores;
import fenvetor.HDF.parser.HDFparser;
import fenvetor.data.Category_Type;
import fenvetor.data.Event_Key;
import fenvetor.data.Trinary;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The tests share no fields, and every schedule() call rewrites the registries with the same 88xx
 * entries, so each test starts from the same reference data.
 */
class ScheduleHDFTest {

    @Test
    void schedule_built_then_read_back() {
        // The data schedule is the source model, while Schedule here is this package's HDF-side
        // class, rebuilt from the builder's parser.
        fenvetor.data.Schedule data = Test_schedule.schedule();
        fenvetor.HDF.create.Schedule builder = new fenvetor.HDF.create.Schedule(data);
        // process() has to run before getHDF_parser(), because the parser it leaves behind is what
        // convert_from_hdf reads.
        builder.process();
        Schedule schedule = Schedule.convert_from_hdf(builder.getHDF_parser());

        assertEquals(8800, schedule.getId());
        assertEquals(DATE, schedule.getDate());
        assertTrue(data.getActivated_timestamp().isEqual(schedule.getActivated_timestamp()));
        assertEquals("[8831, 8832]", schedule.getCategories_by_id().keySet().toString());
        Category football = schedule.getCategories_by_id().get(8832);
        // The description with embedded quotes, and the one with a comma checked below, show that
        // the writer escapes characters the parser would otherwise treat as structure.
        assertEquals("Foot \"ball\"", football.getDescription());
        assertEquals(Test_schedule.NFL, football.getLeague_id());
        // Override is true only for the category built with sequence 2, which is 8832.
        assertTrue(football.isOverride());
        // Categories are also indexed by their sequence, and sequence 1 was given to the baseball
        // category 8831.
        assertEquals("Base, ball", schedule.getCategories_by_sequence().get(1).getDescription());
        assertEquals("[8841, 8842, 8843]", schedule.getEvents_by_id().keySet().toString());

        Event giants = schedule.getEvents_by_id().get(8841);
        assertTrue(TIME.isEqual(giants.getTime()));
        assertEquals("Oracle Park", giants.getVenue_name());
        Event_Item away = giants.getEvent_items().get(0);
        assertEquals("Giants", away.getTeam_name());
        assertEquals("SF", away.getTeam_abbr());
        // LT_id is the league team id, which Test_schedule.team sets to the item id plus 100: 8851
        // + 100 = 8951.
        assertEquals(8951, away.getLT_id());
        assertEquals("C. Hubbell", away.getPitcher_display_name());
        assertTrue(away.isPitcher_left_handed());
        // The pitcher's league_team_player id is 8861, and its player id is that plus 20, so P_id
        // reads 8881.
        assertEquals(8881, away.getP_id());
        assertEquals("Dodgers", giants.getEvent_items().get(1).getTeam_name());

        Event rockies = schedule.getEvents_by_id().get(8842);
        // Event 8842 carries the hand-set double header, TBA, neutral-site and parent-event values
        // and has no venue name, which has to read back as null.
        assertEquals(2, rockies.getDouble_header());
        assertTrue(rockies.getEvent_time().isTBA());
        assertTrue(rockies.isNeutral());
        assertNull(rockies.getVenue_name());
        assertEquals("Denver", rockies.getCity_name());
        assertEquals(8841, rockies.getParent_event_id());
        // Event times are TIME plus (number - 901) hours, so event 903 is two hours after TIME.
        assertTrue(TIME.plusHours(2).isEqual(rockies.getTime()));
        // The third item of event 8843 is a prop rather than a team, so the reader has to accept
        // items of both kinds.
        assertEquals("Overtime", schedule.getEvents_by_id().get(8843).getEvent_items().get(2).getProp_name());
        // an event of a league not loaded is named under its own league id
        schedule.getEvents_by_id().get(8843).setLeague_id(8899);
        // The key joins the league id, the date string, a 1 and the team name with bars, as built
        // here, and it has to return the very same Event object.
        assertSame(schedule.getEvents_by_id().get(8843),
            schedule.getEvents_by_league_ID_and_name().get("8899|" + fenvetor.DateTimeUtils.get_date_string(DATE) + "|1|Bears"));

        // LT_override is written as 1 or empty, like the other flags
        JSONObject event = new JSONObject(builder.getHDF_parser().create_json().toString()).getJSONArray("schedule")
            .getJSONObject(0).getJSONArray("category").getJSONObject(0).getJSONArray("event").getJSONObject(0);
        // Item 0 was built with override false and item 1 with override true, so only the second
        // carries the key, with the string 1.
        assertFalse(event.getJSONArray("event_item").getJSONObject(0).has("LT_override"));
        assertEquals("1", event.getJSONArray("event_item").getJSONObject(1).getString("LT_override"));

        // a new setHDF_data drops the old parser; parseHDF_data keeps to its debug argument
        HDFparser first = builder.getHDF_parser();
        // Changing the data id and processing again has to produce a new parser whose schedule id
        // is 8899, which shows that process() rereads the data.
        data.setId(8899);
        builder.process();
        assertNotSame(first, builder.getHDF_parser());
        assertEquals(8899, Schedule.convert_from_hdf(builder.getHDF_parser()).getId());
        // With debug false the parser log stays empty, and with true it gets filled, so the log
        // length tells the two apart.
        builder.parseHDF_data(false);
        assertEquals(0, builder.getHDF_parser().getLog().length());
        builder.parseHDF_data(true);
        assertTrue(builder.getHDF_parser().getLog().length() > 0);
    }

    @Test
    void schedule_and_event_feeds_without_a_pitcher_player_or_an_event_time() {
        fenvetor.data.Schedule data = Test_schedule.schedule();
        // Removing the league player from the team player at key 1 leaves a pitcher row with an id
        // but no player, and clearing event 8843's time leaves that event with no Event_Time at
        // all.
        data.getEvents_by_id().get(8841).getEvent_items().get(0).getEvent_item_league_team()
            .getLeague_team_players().get(1).setLeague_player(null);
        data.getEvents_by_id().get(8843).setEvent_time(null);
        fenvetor.HDF.create.Schedule builder = new fenvetor.HDF.create.Schedule(data);
        builder.process();
        // each item row, team or prop, has the header's 25 event_item columns
        for (String row : builder.getHDF_data().toString().split("\n"))
            if (row.startsWith("    {"))
                assertEquals(25, row.split(",", -1).length, row);
        Schedule schedule = Schedule.convert_from_hdf(builder.getHDF_parser());
        Event_Item away = schedule.getEvents_by_id().get(8841).getEvent_items().get(0);
        // The team-player id 8861 still reads back although its player is gone; only the display
        // name comes back null.
        assertEquals(8861, away.getLTP_id());
        assertNull(away.getPitcher_display_name());
        // A missing event time reads back as a null time instead of failing the read.
        assertNull(schedule.getEvents_by_id().get(8843).getTime());
        assertEquals("Overtime", schedule.getEvents_by_id().get(8843).getEvent_items().get(2).getProp_name());
        // the single-event feed takes the same events
        Events events = new Events(data.getEvents_by_id().get(8841));
        events.process();
        assertEquals(8841, Event.convert_from_hdf(events.getHDF_parser()).getId());
        events = new Events(data.getEvents_by_id().get(8843));
        events.process();
        assertNull(Event.convert_from_hdf(events.getHDF_parser()).getTime());
    }

    @Test
    void scores_built_then_read_back_in_both_forms() {
        fenvetor.data.Schedule data = Test_schedule.schedule();
        // Scores and lines need an HDF schedule that already holds the events, so the schedule is
        // read from its builder first.
        Schedule schedule = Test_schedule.read(data);
        // The first argument is the source name, which comes back from getFrom.
        Scores scores = new Scores("feed", data);
        scores.process();
        // convert_from_hdf attaches each score to its event in the given schedule and also files
        // it in getScores_by_event_id, and both places refer to the same object.
        Score.convert_from_hdf(schedule, scores.getHDF_parser());
        Event giants = schedule.getEvents_by_id().get(8841);
        assertEquals("3", giants.getScore().getAway_score());
        assertEquals("5", giants.getScore().getHome_score());
        assertEquals("Top 7th", giants.getScore().getStatus2());
        assertEquals(Trinary.TRUE, giants.getScore().getAway_possession());
        assertEquals("feed", giants.getScore().getFrom());
        assertSame(giants.getEvent_score(), schedule.getScores_by_event_id().get(8841));
        // Event 8843's score items are WIN and an empty string, and item 0 is the first of them.
        assertEquals("WIN", schedule.getScores_by_event_id().get(8843).getEvent_score_items().get(0).getScore());

        fenvetor.data.Event bears = data.getEvents_by_id().get(8843);
        // get_hdf builds the text for this one event only, and that text is then parsed on its
        // own.
        HDFparser parser = Test_schedule.parse(Scores.get_hdf("feed", bears));
        fenvetor.data.Schedule other = Test_schedule.schedule();
        fenvetor.data.Event other_bears = other.getEvents_by_id().get(8843);
        // A fresh data schedule with the score removed checks that the reader creates an
        // Event_Score where none exists, not only updates an existing one.
        other_bears.setEvent_score(null);
        ArrayList<Score> read = Score.convert_from_hdf(other, parser);
        // The text held a single event, so exactly one Score is returned.
        assertEquals(1, read.size());
        assertEquals("WIN", other_bears.getEvent_score().getEvent_score_items().get(0).getScore());
        assertEquals("Final", other_bears.getEvent_score().getStatus2());
        assertSame(other_bears.getEvent_score(), other.getScores_by_event_id().get(8843));
    }

    @Test
    void lines_built_from_either_schedule_then_read_back() {
        fenvetor.data.Schedule data = Test_schedule.schedule();
        Schedule schedule = Test_schedule.read(data);
        Lines lines = new Lines(data);
        lines.process();
        // The return value is positive when lines were read, and afterwards the schedule holds
        // every line put in by Test_schedule.schedule().
        assertTrue(Line.convert_from_hdf(schedule, lines.getHDF_parser()) > 0);
        // Ten lines: four moneylines, two totals, one team total, two spreads and one string line.
        assertEquals(10, schedule.getLines().size());

        // period_lines[0] is split by sportsbook id, and its item arrays are indexed by the
        // sequence given to Test_schedule.line.
        Sportsbook_Lines giants = schedule.getEvents_by_id().get(8841).getSportsbook_lines_map().get(0);
        Period_Lines a = giants.period_lines[0].get(BOOK_A);
        assertEquals(-120, a.event_item_ml[0].getMoneyline1());
        assertEquals(110, a.event_item_ml[1].getMoneyline1());
        assertEquals(new BigDecimal("8.5"), a.event_total.getPoints());
        // For a total, moneyline2 is the second price given to Event_Total, -105; for the team
        // total it is the under money, -120.
        assertEquals(-105, a.event_total.getMoneyline2());
        assertEquals(-120, a.event_item_team_total[0].getMoneyline2());
        assertEquals(115, giants.period_lines[0].get(BOOK_B).event_item_ml[1].getMoneyline1());
        Sportsbook_Lines bears = schedule.getEvents_by_id().get(8843).getSportsbook_lines_map().get(0);
        // Spread points keep their sign per item: -3.5 on item 0 and 3.5 on item 1.
        assertEquals(new BigDecimal("-3.5"), bears.period_lines[0].get(BOOK_A).event_item_spread[0].getPoints());
        assertEquals(new BigDecimal("3.5"), bears.period_lines[0].get(BOOK_A).event_item_spread[1].getPoints());
        // A string line reads back with its text exactly as written, comma and sign included.
        assertEquals("-3, +100", bears.period_lines[0].get(BOOK_B).event_item_string_spread[0].getString());

        // the HDF-schedule form writes each line with its own type and string
        Lines again = new Lines(schedule);
        again.process();
        Schedule copy = Test_schedule.read(data);
        Line.convert_from_hdf(copy, again.getHDF_parser());
        // The keys are compared as strings, so both the set of keys and their order must match.
        assertEquals(schedule.getLines().keySet().toString(), copy.getLines().keySet().toString());
        for (Event_Line_Key key : schedule.getLines().keySet()) {
            assertEquals(schedule.getLines().get(key).getMoneyline1(), copy.getLines().get(key).getMoneyline1());
            assertEquals(schedule.getLines().get(key).getString(), copy.getLines().get(key).getString());
        }

        // an opener of sportsbook 24 is also filed as a current line of 28, and stays a 24 opener
        Line.convert_from_hdf(copy, Test_schedule.parse(Lines.get_header() + "\n{now,1938103200{20310601,901,0,0,24,0,,0,,1,1938103200,3,,-130,,}}"));
        // This row is expected in period_lines[1], under both sportsbook 24 and sportsbook 28.
        Line opener = copy.getEvents_by_id().get(8841).getSportsbook_lines_map().get(0).period_lines[1].get(24).event_item_ml[0];
        assertEquals(24, opener.getSportsbook_id());
        assertTrue(opener.isOpener());
        assertEquals(-130, copy.getEvents_by_id().get(8841).getSportsbook_lines_map().get(0).period_lines[1].get(28).event_item_ml[0].getMoneyline1());
    }

    @Test
    void category_event_and_changes_built_then_read_back() {
        fenvetor.data.Schedule data = Test_schedule.schedule();
        // A single-category feed has to carry the date, league, type and override flag that the
        // category got in Test_schedule.category.
        Categories categories = new Categories(data.getCategories_by_id().get(8832));
        categories.process();
        Category category = Category.convert_from_hdf(categories.getHDF_parser());
        assertEquals(8832, category.getId());
        assertEquals("Foot \"ball\"", category.getDescription());
        assertEquals(DATE, category.getDate());
        assertEquals(Test_schedule.NFL, category.getLeague_id());
        assertEquals(Category_Type.TEAM, category.getCategory_type());
        assertTrue(category.isOverride());

        Events events = new Events(data.getEvents_by_id().get(8841));
        events.process();
        Event event = Event.convert_from_hdf(events.getHDF_parser());
        assertEquals(8841, event.getId());
        assertEquals(901, event.getNumber());
        assertEquals(Test_schedule.MLB, event.getLeague_id());
        assertEquals(DATE, event.getDate());
        assertTrue(TIME.isEqual(event.getTime()));
        // In the JSON form the item fields are named by side, so item 0 holds both the away and
        // the home columns of event 8841.
        JSONObject item = new JSONObject(events.getHDF_parser().create_json().toString()).getJSONArray("events")
            .getJSONObject(0).getJSONArray("event").getJSONObject(0).getJSONArray("event_item").getJSONObject(0);
        assertEquals("Giants", item.getString("away_team_name"));
        assertEquals("C. Hubbell", item.getString("away_pitcher"));
        assertEquals("LA", item.getString("home_team_abbr"));

        // a team known only by its temp name shows that name for its abbr too
        Event hdf_event = data.getEvents_by_id().get(8841).toHDF();
        League_Team temp = new League_Team();
        temp.setTemp_name("TBD");
        hdf_event.getEvent_items().get(1).getEvent_item_league_team().setLeague_team(temp);
        // process(Event) rebuilds the feed from the given HDF event while reusing the same
        // builder.
        events.process(hdf_event);
        item = new JSONObject(events.getHDF_parser().create_json().toString()).getJSONArray("events")
            .getJSONObject(0).getJSONArray("event").getJSONObject(0).getJSONArray("event_item").getJSONObject(0);
        assertEquals("TBD", item.getString("home_team_abbr"));
        // the data item hands on its team's temp name, and a third item leaves the feed readable
        fenvetor.data.League_Team data_team = data.getEvents_by_id().get(8841).getEvent_items().get(1).getEvent_item_league_team().getLeague_team();
        data_team.setAbbr(null);
        data_team.setTemp_name("TBD");
        assertEquals("TBD", data.getEvents_by_id().get(8841).toHDF().getEvent_items().get(1).getTeam_abbr());
        events = new Events(data.getEvents_by_id().get(8843));
        events.process();
        assertEquals(905, Event.convert_from_hdf(events.getHDF_parser()).getNumber());

        // The change record is built by hand: a source name containing a comma, the new-schedule
        // flag, and two event changes keyed by date and event number, the second with quotes in
        // its value.
        ScheduleChanged changed = ScheduleChanged.factory();
        changed.set_from("feed, test");
        changed.set_new_schedule(true);
        changed.add_to_events(new Event_Key(DATE, 905), "time", "23:05");
        changed.add_to_events(new Event_Key(DATE, 901), "venue", "Oracle \"Park\"");
        fenvetor.HDF.create.ScheduleChanged builder = new fenvetor.HDF.create.ScheduleChanged();
        builder.setScheduleChanged(changed);
        builder.process();
        ScheduleChanged read = ScheduleChanged.convert_from_hdf(builder.getHDF_parser());
        assertEquals("feed, test", read.get_from());
        assertTrue(read.isNew_schedule());
        assertTrue(read.isChanged());
        // The lookups use new Event_Key objects, so the keys have to compare by value.
        assertEquals("23:05", read.get_events().get(new Event_Key(DATE, 905)).value);
        assertEquals("Oracle \"Park\"", read.get_events().get(new Event_Key(DATE, 901)).value);
    }

    @Test
    void team_and_pitcher_readers_take_the_ids_the_schedule_writes() {
        // The ids come from the read-back schedule, which ties the team and pitcher readers to
        // what the schedule writer produced.
        Schedule schedule = Test_schedule.read(Test_schedule.schedule());
        Event_Item away = schedule.getEvents_by_id().get(8841).getEvent_items().get(0);
        // Each text is a header naming the columns, then one data row whose values follow that
        // order, with now filling the updated column.
        Event_Item_League_Team team = Event_Item_League_Team.convert_from_hdf(Test_schedule.parse(
            "[event_item_league_teams{updated,event_item_league_team{event_item_id,league_team_id}}]\n{now{"
            + away.getId() + "," + away.getLT_id() + "}}"));
        // 8851 is the item id and 8951 the league team id, which is 8851 + 100.
        assertEquals(8851, team.getEvent_item_id());
        assertEquals(8951, team.getLeague_team_id());
        Pitcher pitcher = Pitcher.convert_from_hdf(Test_schedule.parse(
            "[pitchers{updated,pitcher{event_id,event_item_id,league_team_id,league_team_player_id}}]\n{now{"
            + away.getEvent_id() + "," + away.getId() + "," + away.getLT_id() + "," + away.getLTP_id() + "}}"));
        assertEquals(8841, pitcher.getEvent_id());
        assertEquals(8851, pitcher.getEvent_item_id());
        assertEquals(8951, pitcher.getLeague_team_id());
        // 8861 is the pitcher's league_team_player id as set in Test_schedule.team.
        assertEquals(8861, pitcher.getLeague_team_player_id());
    }
}
