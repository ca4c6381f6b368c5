/*
 * Builds one fixed data schedule for the HDF tests and loads the static registries it depends on.
 * schedule() first calls reference(), so that League.get_league and Sportsbook.get_sportsbook find
 * entries when categories and lines are made. It then adds categories, events, team and prop
 * items, scores and lines through small helpers that derive child ids from the ids passed in.
 * read() and parse() are the shortcuts tests use to turn a data schedule or raw HDF text into
 * parsed form.
 */
package fenvetor.HDF;

import fenvetor.data.Category;
import fenvetor.data.Category_Type;
import fenvetor.data.Event;
import fenvetor.data.Event_Item;
import fenvetor.data.Event_Item_League_Prop;
import fenvetor.data.Event_Item_League_Team;
import fenvetor.data.Event_Score;
import fenvetor.data.Event_Score_Item;
import fenvetor.data.Event_Time;
import fenvetor.data.Event_Venue;
import fenvetor.data.League;
import fenvetor.data.League_Player;
import fenvetor.data.League_Prop;
import fenvetor.data.League_Team;
import fenvetor.data.League_Team_Player;
import fenvetor.data.Odds_Sportsbook;
import fenvetor.data.Player;
import fenvetor.data.Schedule;
import fenvetor.data.Sport;
import fenvetor.data.Sportsbook;
import fenvetor.data.Trinary;
import fenvetor.lines.Event_Item_ML;
import fenvetor.lines.Event_Item_Spread;
import fenvetor.lines.Event_Item_String;
import fenvetor.lines.Event_Item_TT;
import fenvetor.lines.Event_Line;
import fenvetor.lines.Event_Line_Key;
import fenvetor.lines.Event_Line_Type;
import fenvetor.lines.Event_Total;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

/**
 * Test data made by hand: a schedule of two categories and three events with scores, lines of
 * several kinds from two sportsbooks, and the sports, leagues and sportsbooks they name, put in
 * the static data registries. Ids are in the 88xx range so other tests' rows do not meet them.
 */
public class Test_schedule {
    /**
     * The single date that every category and event uses, and the date the tests build their event
     * keys from.
     */
    public static final LocalDate DATE = LocalDate.of(2031, 6, 1);
    /**
     * Base start time with a fixed -7 hour offset, which event() shifts by whole hours counted
     * from event number 901.
     */
    public static final OffsetDateTime TIME = OffsetDateTime.of(2031, 6, 1, 19, 5, 0, 0, ZoneOffset.ofHours(-7));
    /**
     * Reference instant for the schedule, item, score and line timestamps, each set a few hours or
     * minutes away from it.
     */
    public static final OffsetDateTime STAMP = OffsetDateTime.of(2031, 6, 1, 18, 0, 0, 0, ZoneOffset.UTC);
    /**
     * Sport, league and sportsbook ids, which the helpers below use as registry keys.
     */
    public static final int BASEBALL = 8801, FOOTBALL = 8802, MLB = 8811, NFL = 8812, BOOK_A = 8821, BOOK_B = 8822;

    /** Puts the sports, leagues and sportsbooks in the data registries, sports and leagues also in the HDF ones. */
    public static void reference() {
        sport(BASEBALL, "Baseball", true);
        sport(FOOTBALL, "Football", false);
        league(MLB, "MLB", BASEBALL);
        league(NFL, "NFL", FOOTBALL);
        sportsbook(BOOK_A, "Book A");
        sportsbook(BOOK_B, "Book B");
        // The HDF sport registry is filled from the data one, so the sports must be in place
        // first, whereas leagues are copied one at a time through toHDF.
        fenvetor.HDF.Sport.convert_from_data();
        fenvetor.HDF.League.getLeagues().put(MLB, League.get_league(MLB).toHDF());
        fenvetor.HDF.League.getLeagues().put(NFL, League.get_league(NFL).toHDF());
    }

    /** The schedule built from the data schedule, read back. */
    public static fenvetor.HDF.Schedule read(Schedule data) {
        fenvetor.HDF.create.Schedule builder = new fenvetor.HDF.create.Schedule(data);
        builder.process();
        return fenvetor.HDF.Schedule.convert_from_hdf(builder.getHDF_parser());
    }

    public static fenvetor.HDF.parser.HDFparser parse(CharSequence text) {
        // The text is copied into a StringBuilder for the parser, and parse() has to run before
        // the parser's results are read.
        fenvetor.HDF.parser.HDFparser parser = new fenvetor.HDF.parser.HDFparser(new StringBuilder(text));
        parser.parse();
        return parser;
    }

    public static Schedule schedule() {
        // The registries come first, because category() looks up leagues by id and line() looks up
        // sportsbooks.
        reference();
        Schedule schedule = new Schedule();
        schedule.setId(8800);
        schedule.setDate(DATE);
        // Created six hours and activated five hours before STAMP; the first read-back test
        // compares the activated one.
        schedule.setCreated_timestamp(STAMP.minusHours(6));
        schedule.setActivated_timestamp(STAMP.minusHours(5));
        // The categories get sequences 1 and 2, and category() sets override only for sequence 2,
        // so 8832 is the overridden one.
        Category baseball = category(schedule, 8831, 1, MLB, "BASEBALL - SATURDAY", "Base, ball");
        // Event 8841 is number 901, so its time is TIME itself, and only its away item gets a
        // pitcher, with id 8861.
        Event giants = event(schedule, baseball, 8841, 901, "Oracle Park", "San Francisco");
        team(giants, 0, 8851, "Giants", "SF", 8861);
        team(giants, 1, 8852, "Dodgers", "LA", 0);
        // Event 8842 is number 903, two hours after TIME, and has no venue name; it is marked TBA
        // and neutral, with double header 2 and parent 8841.
        Event rockies = event(schedule, baseball, 8842, 903, null, "Denver");
        rockies.setDouble_header(2);
        rockies.getEvent_time().setTBA(true);
        rockies.getEvent_venue().setNeutral(true);
        rockies.setParent_event_id(8841);
        team(rockies, 0, 8853, "Padres", "SD", 0);
        team(rockies, 1, 8854, "Rockies", "COL", 0);
        Category football = category(schedule, 8832, 2, NFL, "FOOTBALL", "Foot \"ball\"");
        // Event 8843 holds two team items plus a prop item at sequence 2.
        Event bears = event(schedule, football, 8843, 905, "Soldier Field", "Chicago");
        team(bears, 0, 8855, "Packers", "GB", 0);
        team(bears, 1, 8856, "Bears", "CHI", 0);
        prop(bears, 2, 8857, "Overtime");
        // Event 8841 gets two numeric scores with possession TRUE, and event 8843 gets WIN and an
        // empty home score with possession unset.
        score(giants, "3", "5", "Top 7th", Trinary.TRUE);
        score(bears, "WIN", "", "Final", Trinary.UNSET);
        // Ten lines in all; the last argument is the item sequence, so 0 and 1 on the moneylines
        // give one price per side for each book.
        line(schedule, giants, new Event_Total(new BigDecimal("8.5"), -115, -105), Event_Line_Type.TOTAL, BOOK_A, 0);
        line(schedule, giants, ml(-120), Event_Line_Type.ML, BOOK_A, 0);
        line(schedule, giants, ml(110), Event_Line_Type.ML, BOOK_A, 1);
        line(schedule, giants, ml(-125), Event_Line_Type.ML, BOOK_B, 0);
        line(schedule, giants, ml(115), Event_Line_Type.ML, BOOK_B, 1);
        // The under price, -120, is the value the test reads back as moneyline2.
        Event_Item_TT tt = new Event_Item_TT();
        tt.setTeam_total(new BigDecimal("4.5"));
        tt.setOver_money(-110);
        tt.setUnder_money(-120);
        line(schedule, giants, tt, Event_Line_Type.TT, BOOK_A, 0);
        line(schedule, bears, spread("-3.5", -110), Event_Line_Type.SPREAD, BOOK_A, 0);
        line(schedule, bears, spread("3.5", -110), Event_Line_Type.SPREAD, BOOK_A, 1);
        line(schedule, bears, new Event_Total(new BigDecimal("45.5"), -110, -110), Event_Line_Type.TOTAL, BOOK_A, 0);
        // The string line carries both its text and a separate int value.
        Event_Item_String string = new Event_Item_String();
        string.setString("-3, +100");
        string.setInt_value(100);
        line(schedule, bears, string, Event_Line_Type.STRING_spread_or_total, BOOK_B, 0);
        return schedule;
    }

    static void sport(int id, String name, boolean ML) {
        Sport sport = new Sport();
        sport.setId(id);
        sport.setActive(true);
        sport.setName(name);
        // The abbr is characters 3 to 5 of the name, so sport names need at least six characters;
        // "Baseball" gives "eba".
        sport.setAbbr(name.substring(3, 6));
        sport.setML(ML);
        sport.setSequence(id);
        Sport.getSports().put(id, sport);
    }

    /**
     * Each league is its own parent and main league, with league type 8, and its abbr is the name
     * from index 3 on, so names need at least three characters.
     */
    static void league(int id, String name, int sport_id) {
        League league = new League();
        league.setId(id);
        league.setName(name);
        league.setFullname(name + " League");
        league.setAbbr(name.substring(3));
        league.setSport_id(sport_id);
        league.setParent_league_id(id);
        league.setMain_league_id(id);
        league.setLeague_type_id(8);
        League.getLeagues().put(id, league);
    }

    /**
     * Registers the sportsbook under the same id in both the sportsbook map and the odds
     * sportsbook map, with abbr B plus the id, for example B8821.
     */
    static void sportsbook(int id, String name) {
        Sportsbook sportsbook = new Sportsbook();
        sportsbook.setId(id);
        sportsbook.setActive(true);
        sportsbook.setName(name);
        sportsbook.setAbbr("B" + id);
        sportsbook.setUrl("http://localhost/" + id);
        Sportsbook.getSportsbooks().put(id, sportsbook);
        Odds_Sportsbook odds_sportsbook = new Odds_Sportsbook();
        odds_sportsbook.setSportsbook(sportsbook);
        Odds_Sportsbook.getSportsbook_map().put(id, odds_sportsbook);
    }

    /**
     * Adds a TEAM category on DATE under the registered league, with override true only at
     * sequence 2.
     */
    static Category category(Schedule schedule, int id, int sequence, int league_id, String header, String description) {
        Category category = new Category();
        category.setId(id);
        category.setSequence(sequence);
        category.setDate(DATE);
        category.setLeague(League.get_league(league_id));
        category.setHeader(header);
        category.setDescription(description);
        category.setCategory_type(Category_Type.TEAM);
        category.setOverride(sequence == 2);
        schedule.add_category(category);
        return category;
    }

    /**
     * The time is TIME plus (number - 901) hours, so number 905 is four hours later, and the event
     * is added both to its category and to the schedule.
     */
    static Event event(Schedule schedule, Category category, int id, int number, String venue_name, String city_name) {
        Event event = new Event();
        event.setId(id);
        event.setDate(DATE);
        event.setNumber(number);
        event.setLeague(category.getLeague());
        Event_Time event_time = new Event_Time();
        event_time.setTime(TIME.plusHours(number - 901));
        event.setEvent_time(event_time);
        Event_Venue event_venue = new Event_Venue();
        event_venue.setVenue_name(venue_name);
        event_venue.setCity_name(city_name);
        event.setEvent_venue(event_venue);
        category.add_event(event);
        schedule.add_event(category, event);
        return event;
    }

    /**
     * Items are filed by sequence in the event's item map, and the item also keeps a link back to
     * its event.
     */
    static Event_Item item(Event event, int sequence, int id) {
        Event_Item event_item = new Event_Item();
        event_item.setId(id);
        event_item.setSequence(sequence);
        event_item.setEvent(event);
        event.getEvent_items().put(sequence, event_item);
        return event_item;
    }

    /**
     * Child ids come from the item id: the league team gets id + 100 and the link id + 200, so
     * 8851 gives 8951 and 9051. Count is sequence + 1, and override is set only on sequence 1.
     */
    static void team(Event event, int sequence, int id, String name, String abbr, int pitcher_id) {
        League_Team league_team = new League_Team();
        league_team.setId(id + 100);
        league_team.setName(name);
        league_team.setAbbr(abbr);
        // The nickname is the name from index 3 on, so team names need at least three characters.
        league_team.setNickname(name.substring(3));
        Event_Item_League_Team event_item_league_team = new Event_Item_League_Team();
        event_item_league_team.setId(id + 200);
        event_item_league_team.setLeague_team(league_team);
        event_item_league_team.setTimestamp(STAMP);
        event_item_league_team.setCount(sequence + 1);
        event_item_league_team.setOverride(sequence == 1);
        // A pitcher_id of 0 means no pitcher. Otherwise the team player gets that id, its league
        // player gets id + 10 and its player id + 20, so 8861 gives 8871 and 8881, filed under key
        // 1.
        if (pitcher_id != 0) {
            Player player = new Player();
            player.setId(pitcher_id + 20);
            player.setFirst_name("Carl");
            player.setLast_name("Hubbell");
            player.setDisplay_name("C. Hubbell");
            player.setLeft_handed(true);
            League_Player league_player = new League_Player();
            league_player.setId(pitcher_id + 10);
            league_player.setPlayer(player);
            League_Team_Player pitcher = new League_Team_Player();
            pitcher.setId(pitcher_id);
            pitcher.setLeague_player(league_player);
            event_item_league_team.getLeague_team_players().put(1, pitcher);
        }
        item(event, sequence, id).setEvent_item_league_team(event_item_league_team);
    }

    /**
     * Prop items use the same +100 and +200 id scheme as team items, with a fixed count of 4.
     */
    static void prop(Event event, int sequence, int id, String name) {
        League_Prop league_prop = new League_Prop();
        league_prop.setId(id + 100);
        league_prop.setProp(name);
        Event_Item_League_Prop event_item_league_prop = new Event_Item_League_Prop();
        event_item_league_prop.setId(id + 200);
        event_item_league_prop.setLeague_prop(league_prop);
        event_item_league_prop.setTimestamp(STAMP);
        event_item_league_prop.setCount(4);
        item(event, sequence, id).setEvent_item_league_prop(event_item_league_prop);
    }

    /**
     * Adds two score items, away then home, each numbered by the list size before it is added, so
     * 0 and 1; status1 is the same fixed code for every score.
     */
    static void score(Event event, String away, String home, String status2, Trinary possession) {
        Event_Score event_score = new Event_Score();
        event_score.setStatus1("I8");
        event_score.setStatus2(status2);
        event_score.setAway_possession(possession);
        event_score.setStatus2_timestamp(STAMP.plusMinutes(2));
        for (String value : new String[] { away, home }) {
            Event_Score_Item event_score_item = new Event_Score_Item();
            event_score_item.setScore(value);
            event_score_item.setTimestamp(STAMP.plusMinutes(1));
            event_score_item.setSequence(event_score.getEvent_score_items().size());
            event_score.getEvent_score_items().add(event_score_item);
        }
        event.setEvent_score(event_score);
    }

    static Event_Item_ML ml(int moneyline) {
        Event_Item_ML line = new Event_Item_ML();
        line.setMoneyline(moneyline);
        return line;
    }

    static Event_Item_Spread spread(String spread, int price) {
        Event_Item_Spread line = new Event_Item_Spread();
        line.setSpread(new BigDecimal(spread));
        line.setPrice(price);
        return line;
    }

    /**
     * Every line gets period 0 and a timestamp of STAMP plus sequence minutes, and its key is
     * built from the line, its type, the event's date and number, a 0 and the sequence.
     */
    static void line(Schedule schedule, Event event, Event_Line line, Event_Line_Type type, int sportsbook_id, int sequence) {
        line.setSportsbook(Sportsbook.get_sportsbook(sportsbook_id));
        line.setPeriod(0);
        line.setTimestamp(STAMP.plusMinutes(sequence));
        schedule.put_lines(new Event_Line_Key(line, type, event.getDate(), event.getNumber(), 0, sequence), line);
    }
}
