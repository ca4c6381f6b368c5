/*
 * Round-trips each kind of reference record through the HDF feed and compares what the HDF readers
 * hold with what was written. Small helpers build a fenvetor.data object and register it in that
 * type's static map. parse then runs a builder over those maps and returns its parser for the
 * matching HDF convert_from_hdf. Readers that link to other records need those read first, so
 * tests load leagues, positions or players before the rows that point to them. Unknown leagues,
 * shared start times and full reloads are fed as hand-written text after a builder's header
 * through Test_schedule.parse.
 */
package fenvetor.HDF;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvetor.HDF.create.Data;
import fenvetor.HDF.parser.HDFparser;
import fenvetor.data.League_Player_Type;
import fenvetor.lines.Event_Line_Type;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Reference side of the HDF feed: each builder in HDF/create runs over fenvetor.data objects made
 * here, its text goes through HDFparser, and the HDF reader fills its registry from it. The
 * builders write every record of the shared static maps, so each test starts them empty.
 */
class ReferenceFeedTest {

    @BeforeEach
    void clear_data_registries() {
        for (java.util.Map<?, ?> map : java.util.List.of(fenvetor.data.Injury.getInjuries(), fenvetor.data.Injury_Message.getInjury_messages(),
                fenvetor.data.Injury_Status.getInjury_statuses(), fenvetor.data.Injury_Text.getInjury_texts(), fenvetor.data.League.getLeagues(),
                fenvetor.data.League_Equivalent.getLeague_equivalents_by_name(), fenvetor.data.League_Player.getLeague_player_by_ID(),
                fenvetor.data.League_Position.getLeague_position_by_ID(), fenvetor.data.League_Prop.getLeague_prop_by_ID(),
                fenvetor.data.League_Team.getLeague_team_by_ID(), fenvetor.data.League_Team_Player.getLeague_team_player_by_ID(),
                fenvetor.data.Message.getMessages(), fenvetor.data.Message_Type.getMessage_types(), fenvetor.data.Position.getPositions(),
                fenvetor.data.Sport.getSports(), fenvetor.data.Sportsbook.getSportsbooks()))
            map.clear();
    }

    private static HDFparser parse(Data builder) {
        // process has to run before getHDF_parser, the order every builder use in this file keeps.
        builder.process();
        return builder.getHDF_parser();
    }

    private static fenvetor.data.Sport sport(int id, String name, boolean ML) {
        fenvetor.data.Sport sport = new fenvetor.data.Sport();
        sport.setId(id);
        sport.setName(name);
        // For "Curling" the abbreviation is CUR, and id 9101 gives sequence 101, the values the
        // first test asserts; a name shorter than three characters would make substring throw.
        sport.setAbbr(name.substring(0, 3).toUpperCase());
        sport.setML(ML);
        sport.setSequence(id - 9000);
        fenvetor.data.Sport.getSports().put(id, sport);
        return sport;
    }

    private static fenvetor.data.League league(int id, String name, int sport_id) {
        fenvetor.data.League league = new fenvetor.data.League();
        league.setId(id);
        league.setName(name);
        league.setFullname(name + " Full");
        // The abbreviation is the first two letters, so "Curl One" gives Cu; main_league_id is the
        // league's own id, and the halftime and period-length values are the ones the first test
        // checks.
        league.setAbbr(name.substring(0, 2));
        league.setSport_id(sport_id);
        league.setMain_league_id(id);
        league.setRegion_id(3);
        league.setLeague_type_id(2);
        league.setOLdisplay_id(4);
        league.setScore_type_id(1);
        league.setHalftime_minutes(15);
        league.setPeriods(4);
        league.setPeriod_length(12);
        fenvetor.data.League.getLeagues().put(id, league);
        return league;
    }

    /** Two data leagues read back into HDF.League, as the readers of teams and players need. */
    private static fenvetor.data.League[] load_leagues() {
        // Leagues 9201 and 9202 point to sports 9101 and 9102 by id only; no sport is registered
        // here.
        fenvetor.data.League[] leagues = { league(9201, "Curl One", 9101), league(9202, "Lax Two", 9102) };
        League.convert_from_hdf(parse(new fenvetor.HDF.create.Leagues()));
        return leagues;
    }

    private static fenvetor.data.Sportsbook sportsbook(int id, String name, String url, boolean score) {
        fenvetor.data.Sportsbook sportsbook = new fenvetor.data.Sportsbook();
        sportsbook.setId(id);
        sportsbook.setName(name);
        // Each call registers one more book and rereads every registered book into the HDF
        // registry, so after the second call both are there.
        sportsbook.setAbbr(name.substring(0, 2));
        sportsbook.setUrl(url);
        sportsbook.setScore_in_line_column(score);
        fenvetor.data.Sportsbook.getSportsbooks().put(id, sportsbook);
        Sportsbook.convert_from_hdf(parse(new fenvetor.HDF.create.Sportsbooks()));
        return sportsbook;
    }

    @Test
    void sports_leagues_and_sportsbooks_read_back_with_their_links() {
        sport(9101, "Curling", true);
        sport(9102, "Lacrosse", false);
        Sport.convert_from_hdf(parse(new fenvetor.HDF.create.Sports()));
        Sport sport = Sport.get_sport(9101);
        assertEquals("Curling", sport.getName());
        assertEquals("CUR", sport.getAbbr());
        assertTrue(sport.isML());
        assertEquals(101, sport.getSequence());
        // The name lookup returns the same instance as the id lookup.
        assertSame(sport, Sport.get_sport_by_name("Curling"));
        assertFalse(Sport.get_sport(9102).isML());

        fenvetor.data.Talsatia_Exclude_League excluded = new fenvetor.data.Talsatia_Exclude_League();
        // The leagues are built by hand rather than with load_leagues, since the exclusion must be
        // in the map before the Leagues builder runs and load_leagues reads the leagues back at
        // once.
        fenvetor.data.League[] data = { league(9201, "Curl One", 9101), league(9202, "Lax Two", 9102) };
        excluded.setLeague(data[1]);
        fenvetor.data.Talsatia_Exclude_League.getLeagues_excluded_map().put(9202, excluded);
        try {
            League.convert_from_hdf(parse(new fenvetor.HDF.create.Leagues()));
        } finally {
            // The exclusion map is not among the maps cleared before each test, so its entry is
            // removed here even if the build throws.
            fenvetor.data.Talsatia_Exclude_League.getLeagues_excluded_map().remove(9202);
        }
        League one = League.get_league(9201);
        assertEquals("Curl One Full", one.getFullname());
        assertEquals("Cu", one.getAbbr());
        assertEquals(9201, one.getMain_league_id());
        assertEquals(15, one.getHalftime_minutes());
        assertEquals(12, one.getPeriod_length());
        assertFalse(one.isTalsatia_exclude());
        // The exclude flag follows the exclusion map at build time, and only 9202 was in it.
        assertTrue(League.get_league(9202).isTalsatia_exclude());
        assertEquals("Lacrosse", Sport.get_sport(League.get_league(9202).getSport_id()).getName());

        // A URL containing a comma, the feed's field separator, must come back whole; a null URL
        // must come back as null, not as an empty string.
        sportsbook(9301, "Book A", "http://a.example/x,y", true);
        sportsbook(9302, "Book B", null, false);
        assertEquals("http://a.example/x,y", Sportsbook.get_sportsbook(9301).getUrl());
        assertTrue(Sportsbook.get_sportsbook(9301).isScore_in_line_column());
        assertEquals("Book B", Sportsbook.get_sportsbook(9302).getName());
        assertNull(Sportsbook.get_sportsbook(9302).getUrl());
        assertFalse(Sportsbook.get_sportsbook(9302).isScore_in_line_column());
    }

    @Test
    void league_teams_and_props_read_back_to_their_league_location_and_venue() {
        fenvetor.data.League[] leagues = load_leagues();
        // The data location and venue carry only ids; HDF Location and Venue objects with those
        // ids are registered directly, so the team reader can resolve them to these exact
        // instances.
        fenvetor.data.Location data_location = new fenvetor.data.Location();
        data_location.setId(9451);
        fenvetor.data.Venue data_venue = new fenvetor.data.Venue();
        data_venue.setId(9461);
        Location location = new Location();
        location.setId(9451);
        Location.getLocations_by_id().put(9451, location);
        Venue venue = new Venue();
        venue.setId(9461);
        Venue.getVenues_by_id().put(9461, venue);
        fenvetor.data.League_Team rocks = team(9401, leagues[0], "Rocks");
        rocks.setLocation(data_location);
        rocks.setVenue(data_venue);
        fenvetor.data.League_Team sticks = team(9402, leagues[1], "Sticks");
        // Sticks covers the other values: inactive, with no location or venue and a null temp
        // name, which must read back as null.
        sticks.setActive(false);
        sticks.setTemp_name(null);
        League_Team.convert_from_hdf(parse(new fenvetor.HDF.create.League_Teams()));

        League_Team one = League_Team.getLeague_team(9401);
        assertTrue(one.isActive());
        assertEquals("Rocks", one.getName());
        assertEquals("Rocks First", one.getFirst_name());
        assertEquals("Rocks Nick", one.getNickname());
        assertEquals("ROC", one.getAbbr());
        assertEquals("Rocks Full", one.getFull_name());
        assertEquals("Rocks Temp", one.getTemp_name());
        assertSame(League.get_league(9201), one.getLeague());
        // Reading a team also adds it to its HDF league's team map.
        assertSame(one, League.get_league(9201).getLeague_teams().get(9401));
        assertSame(location, one.getLocation());
        assertSame(venue, one.getVenue());
        League_Team two = League_Team.getLeague_team(9402);
        assertFalse(two.isActive());
        assertSame(League.get_league(9202), two.getLeague());
        assertNull(two.getLocation());
        assertNull(two.getVenue());
        assertNull(two.getTemp_name());
        // the one-league forms write the same fields
        leagues[1].getLeague_teams().put(9402, sticks);
        fenvetor.HDF.create.League_Teams league_teams = new fenvetor.HDF.create.League_Teams();
        league_teams.process_for_league(9202);
        League_Team.convert_from_hdf(league_teams.getHDF_parser());
        // Rereading through the one-league form keeps the null temp name.
        assertNull(League_Team.getLeague_team(9402).getTemp_name());

        // prop() puts each prop both in the by-id map and in its league's map, so the one-league
        // form for 9201 needs no extra step; the comma in the first text checks the separator
        // again.
        prop(9501, leagues[0], "Most ends, hammer", true);
        prop(9502, leagues[1], "First goal", false);
        League_Prop.convert_from_hdf(parse(new fenvetor.HDF.create.League_Props()));
        League_Prop prop = League_Prop.getLeague_prop_by_ID().get(9501);
        assertEquals("Most ends, hammer", prop.getProp());
        assertTrue(prop.isActive());
        assertSame(prop, League.get_league(9201).getLeague_props().get(9501));
        assertFalse(League_Prop.getLeague_prop_by_ID().get(9502).isActive());
        assertSame(League.get_league(9202), League_Prop.getLeague_prop_by_ID().get(9502).getLeague());
        fenvetor.HDF.create.League_Props league_props = new fenvetor.HDF.create.League_Props();
        league_props.process_for_league(9201);
        League_Prop.convert_from_hdf(league_props.getHDF_parser());
        assertEquals("Most ends, hammer", League_Prop.getLeague_prop_by_ID().get(9501).getProp());

        // a team or prop of a league not loaded is kept with no league, and the rows after it are read
        League_Team.convert_from_hdf(Test_schedule.parse(fenvetor.HDF.create.League_Teams.get_header()
            + "\n{now{9403,1,9299,Ghosts,,,,,,,}{9404,1,9201,Stones,,,,,,,}}"));
        assertNull(League_Team.getLeague_team(9403).getLeague());
        assertSame(League_Team.getLeague_team(9404), League.get_league(9201).getLeague_teams().get(9404));
        // Props follow the same pattern: 9299 is a league id no test loads, and the row for 9201
        // after it is still linked to its league.
        League_Prop.convert_from_hdf(Test_schedule.parse(fenvetor.HDF.create.League_Props.get_header()
            + "\n{now{9503,1,9299,Ghost prop}{9504,1,9201,Last stone}}"));
        assertNull(League_Prop.getLeague_prop_by_ID().get(9503).getLeague());
        assertSame(League_Prop.getLeague_prop_by_ID().get(9504), League.get_league(9201).getLeague_props().get(9504));
    }

    /**
     * Derives every name field from one name, so "Rocks" gives Rocks First, Rocks Nick, ROC, Rocks
     * Full and Rocks Temp. It registers the team only in the by-id map, not in its league's team
     * map.
     */
    private static fenvetor.data.League_Team team(int id, fenvetor.data.League league, String name) {
        fenvetor.data.League_Team team = new fenvetor.data.League_Team();
        team.setId(id);
        team.setActive(true);
        team.setLeague(league);
        team.setName(name);
        team.setFirst_name(name + " First");
        team.setNickname(name + " Nick");
        team.setAbbr(name.substring(0, 3).toUpperCase());
        team.setFull_name(name + " Full");
        team.setTemp_name(name + " Temp");
        fenvetor.data.League_Team.getLeague_team_by_ID().put(id, team);
        return team;
    }

    private static void prop(int id, fenvetor.data.League league, String text, boolean active) {
        fenvetor.data.League_Prop prop = new fenvetor.data.League_Prop();
        prop.setId(id);
        prop.setActive(active);
        prop.setLeague(league);
        prop.setProp(text);
        fenvetor.data.League_Prop.getLeague_prop_by_ID().put(id, prop);
        league.getLeague_props().put(id, prop);
    }

    /**
     * Every name field comes from first and last, so Ann and O'Neil, Jr give the display name A.
     * O'Neil, Jr. left_handed is true exactly when a birth date is given, so the two players cover
     * both values and a null date.
     */
    private static fenvetor.data.Player player(int id, String first, String last, LocalDate birth_date) {
        fenvetor.data.Player player = new fenvetor.data.Player();
        player.setId(id);
        player.setFirst_name(first);
        player.setMiddle_name("M");
        player.setLast_name(last);
        player.setFull_name(first + " M " + last);
        player.setName(first + " " + last);
        player.setDisplay_name(first.charAt(0) + ". " + last);
        player.setSuffix("Jr");
        player.setLeft_handed(birth_date != null);
        player.setBirth_date(birth_date);
        fenvetor.data.Player.add(player);
        return player;
    }

    /**
     * Compares every field player() sets with the HDF copy found by the same id.
     */
    private static void assert_player(fenvetor.data.Player expected) {
        Player player = Player.get_player(expected.getId());
        assertEquals(expected.getFirst_name(), player.getFirst_name());
        assertEquals(expected.getMiddle_name(), player.getMiddle_name());
        assertEquals(expected.getLast_name(), player.getLast_name());
        assertEquals(expected.getFull_name(), player.getFull_name());
        assertEquals(expected.getName(), player.getName());
        assertEquals(expected.getDisplay_name(), player.getDisplay_name());
        assertEquals(expected.getSuffix(), player.getSuffix());
        assertEquals(expected.isLeft_handed(), player.isLeft_handed());
        assertEquals(expected.getBirth_date(), player.getBirth_date());
    }

    /**
     * Positions, players, league positions, league players, league teams and their players, each
     * read back in the order the readers look each other up.
     */
    @Test
    void players_and_their_league_positions_teams_and_team_players_read_back_in_both_forms() {
        fenvetor.data.League[] leagues = load_leagues();
        fenvetor.data.Position skip = new fenvetor.data.Position();
        skip.setId(9601);
        skip.setName("Skip");
        skip.setAbbr("SK");
        fenvetor.data.Position.getPositions().put(9601, skip);
        fenvetor.data.Position lead = new fenvetor.data.Position();
        lead.setId(9602);
        // The comma in "Lead, Stone" checks that a field holding the separator reads back whole.
        lead.setName("Lead, Stone");
        lead.setAbbr("LD");
        fenvetor.data.Position.getPositions().put(9602, lead);
        Position.convert_from_hdf(parse(new fenvetor.HDF.create.Positions()));
        assertEquals("Skip", Position.get_position(9601).getName());
        assertEquals("SK", Position.get_position(9601).getAbbr());

        // Ann's last name has an apostrophe and a comma; Bo's first name has double quotes and he
        // has no birth date.
        fenvetor.data.Player ann = player(9701, "Ann", "O'Neil, Jr", LocalDate.of(1990, 4, 5));
        fenvetor.data.Player bo = player(9702, "Bo \"Big\"", "Li", null);
        Player.convert_from_hdf(parse(new fenvetor.HDF.create.Players()));
        assert_player(ann);
        assert_player(bo);
        assertSame(Player.get_player(9701), Player.get_player_by_display_name("A. O'Neil, Jr"));

        // Index i pairs league i with its position, player, player type and team: 0 is Curl One,
        // Skip, Ann, REGULAR and Rocks, and 1 is Lax Two, Lead, Bo, ALERT and Sticks.
        fenvetor.data.League_Position[] positions = {
            new fenvetor.data.League_Position(leagues[0], skip), new fenvetor.data.League_Position(leagues[1], lead) };
        fenvetor.data.League_Player[] league_players = new fenvetor.data.League_Player[2];
        fenvetor.data.League_Team[] teams = { team(9401, leagues[0], "Rocks"), team(9402, leagues[1], "Sticks") };
        for (int i = 0; i < 2; i++) {
            positions[i].setId(9801 + i);
            fenvetor.data.League_Position.getLeague_position_by_ID().put(9801 + i, positions[i]);
            league_players[i] = new fenvetor.data.League_Player();
            league_players[i].setId(9901 + i);
            league_players[i].setLeague(leagues[i]);
            league_players[i].setPlayer(i == 0 ? ann : bo);
            league_players[i].setLeague_player_type(i == 0 ? League_Player_Type.REGULAR : League_Player_Type.ALERT);
            fenvetor.data.League_Player.getLeague_player_by_ID().put(9901 + i, league_players[i]);
        }
        // League positions link to positions and league players link to players, both read above;
        // league teams are reread after them.
        League_Position.convert_from_hdf(parse(new fenvetor.HDF.create.League_Positions()));
        League_Player.convert_from_hdf(parse(new fenvetor.HDF.create.League_Players()));
        League_Team.convert_from_hdf(parse(new fenvetor.HDF.create.League_Teams()));
        League_Position position = League_Position.getLeague_position(9802);
        assertSame(Position.get_position(9602), position.getPosition());
        // Reading a league position or league player also adds it to its HDF league's map for that
        // kind.
        assertSame(position, League.get_league(9202).getLeague_positions().get(9802));
        League_Player league_player = League_Player.getLeague_player(9901);
        assertSame(Player.get_player(9701), league_player.getPlayer());
        assertEquals(League_Player_Type.REGULAR, league_player.getLeague_player_type());
        assertSame(league_player, League.get_league(9201).getLeague_players().get(9901));
        assertEquals(League_Player_Type.ALERT, League_Player.getLeague_player(9902).getLeague_player_type());

        // The first team player sets every field, with a comma in previous_player; the second
        // leaves end date, default position and previous player unset, and these read back as
        // null.
        fenvetor.data.League_Team_Player first = new fenvetor.data.League_Team_Player();
        first.setId(9951);
        first.setLeague_team(teams[0]);
        first.setLeague_player(league_players[0]);
        first.setStart_date(LocalDate.of(2023, 1, 2));
        first.setEnd_date(LocalDate.of(2023, 12, 31));
        first.setDefault_league_position(positions[0]);
        first.setPrevious_player("Old, Guy");
        fenvetor.data.League_Team_Player second = new fenvetor.data.League_Team_Player();
        second.setId(9952);
        second.setLeague_team(teams[1]);
        second.setLeague_player(league_players[1]);
        second.setStart_date(LocalDate.of(2024, 2, 3));
        fenvetor.data.League_Team_Player.getLeague_team_player_by_ID().put(9951, first);
        fenvetor.data.League_Team_Player.getLeague_team_player_by_ID().put(9952, second);
        // Only the first row is also put in its data team's map; team 9401 is the team the team
        // forms below are built for.
        teams[0].getLeague_team_player_by_ID().put(9951, first);
        League_Team_Player.convert_from_hdf(parse(new fenvetor.HDF.create.League_Team_Players()));
        League_Team_Player one = League_Team_Player.getLeague_team_player_by_ID().get(9951);
        assertEquals(LocalDate.of(2023, 1, 2), one.getStart_date());
        assertEquals(LocalDate.of(2023, 12, 31), one.getEnd_date());
        assertEquals("Old, Guy", one.getPrevious_player());
        assertSame(League_Team.getLeague_team(9401), one.getLeague_team());
        assertSame(League_Player.getLeague_player(9901), one.getLeague_player());
        assertSame(League_Position.getLeague_position(9801), one.getDefault_league_position());
        assertSame(one, League_Team.getLeague_team(9401).getLeague_team_player_by_ID().get(9951));
        League_Team_Player two = League_Team_Player.getLeague_team_player_by_ID().get(9952);
        assertEquals(LocalDate.of(2024, 2, 3), two.getStart_date());
        assertNull(two.getEnd_date());
        assertNull(two.getPrevious_player());
        assertNull(two.getDefault_league_position());

        // The team forms add one team's rows to what the registries already hold.
        League_Team_Player.getLeague_team_player_by_ID().remove(9951);
        Player.getPlayers().remove(9701);
        fenvetor.HDF.create.League_Team_Players team_players = new fenvetor.HDF.create.League_Team_Players();
        team_players.process_for_team(9401);
        League_Team_Player.convert_from_hdf(team_players.getHDF_parser(), false, true);
        assertEquals(LocalDate.of(2023, 1, 2), League_Team_Player.getLeague_team_player_by_ID().get(9951).getStart_date());
        assertEquals(LocalDate.of(2023, 12, 31), League_Team_Player.getLeague_team_player_by_ID().get(9951).getEnd_date());
        // The partial read leaves the existing instance of 9952 in place.
        assertSame(two, League_Team_Player.getLeague_team_player_by_ID().get(9952));
        fenvetor.HDF.create.Players team_roster = new fenvetor.HDF.create.Players();
        team_roster.process_for_team(9401);
        Player.convert_from_hdf(team_roster.getHDF_parser(), false, true);
        assert_player(ann);
        assert_player(bo);
        // a full reload without Ann drops her from the name indexes too
        Player.convert_from_hdf(Test_schedule.parse(fenvetor.HDF.create.Players.get_header() + "\n{now{9702,Bo,,Li,,,B. Li,,,}}"));
        assertNull(Player.get_player_by_display_name("A. O'Neil, Jr"));
        // The last-first key is last name, comma, first name, so Li and Bo give "Li, Bo".
        assertNull(Player.get_player_by_last_first("O'Neil, Jr, Ann"));
        assertSame(Player.get_player(9702), Player.get_player_by_last_first("Li, Bo"));
    }

    @Test
    void league_equivalents_read_back_to_their_league_sportsbook_period_and_line_type() {
        fenvetor.data.League[] leagues = load_leagues();
        fenvetor.data.Sportsbook book = sportsbook(9301, "Book A", "http://a.example", false);
        // The names hold a comma and double quotes; the second equivalent has no sportsbook, which
        // reads back as null.
        equivalent("Curl, Pro", leagues[0], book, new fenvetor.data.Period(1, "1st Half", "1H"), Event_Line_Type.SPREAD);
        equivalent("Lax \"Two\"", leagues[1], null, new fenvetor.data.Period(0, "Game", "GM"), Event_Line_Type.ML);
        League_Equivalent.convert_from_hdf(parse(new fenvetor.HDF.create.League_Equivalents()));
        League_Equivalent one = League_Equivalent.getLeague_equivalents_by_name().get("Curl, Pro");
        assertSame(League.get_league(9201), one.getLeague());
        assertSame(Sportsbook.get_sportsbook(9301), one.getSportsbook());
        assertEquals(1, one.getPeriod().getId());
        assertEquals(Event_Line_Type.SPREAD, one.getLine_type());
        // The by-league index maps league 9201 to the same equivalent as the by-name map.
        assertSame(one, League_Equivalent.getLeague_equivalents_by_league().get(9201));
        League_Equivalent two = League_Equivalent.getLeague_equivalents_by_name().get("Lax \"Two\"");
        assertSame(League.get_league(9202), two.getLeague());
        assertNull(two.getSportsbook());
        assertEquals(0, two.getPeriod().getId());
        assertEquals(Event_Line_Type.ML, two.getLine_type());
    }

    private static void equivalent(String name, fenvetor.data.League league, fenvetor.data.Sportsbook sportsbook,
                                   fenvetor.data.Period period, Event_Line_Type line_type) {
        fenvetor.data.League_Equivalent equivalent = new fenvetor.data.League_Equivalent();
        equivalent.setName(name);
        equivalent.setLeague(league);
        equivalent.setSportsbook(sportsbook);
        equivalent.setPeriod(period);
        equivalent.setLine_type(line_type);
        // The equivalent is registered only by name; the by-league index checked in the test is
        // built by the reader.
        fenvetor.data.League_Equivalent.getLeague_equivalents_by_name().put(name, equivalent);
    }

    /** Player_Props_Team and Player_Props_Player are made from a row; this one reads 0 and null. */
    private static final ResultSet EMPTY_ROW = (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(),
            new Class<?>[] { ResultSet.class }, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    /**
     * Builds one event from an id: the event id is id × 10, so 9971 gives 99710, and swap is set
     * for odd ids. The team gets participant id id + 1 and its player id + 2. The player has one
     * line for sportsbook 9301 with total 24.5 and prices -110 and -105.
     */
    private static fenvetor.data.Player_Prop player_prop(int id, String name, LocalDate date) throws Exception {
        fenvetor.data.Player_Prop player_prop = new fenvetor.data.Player_Prop();
        player_prop.setId(id);
        player_prop.setLeague_id(9201);
        player_prop.setEvent_id(id * 10);
        player_prop.setName(name);
        player_prop.setDate(date);
        // The start time is 19:05 UTC on the given day.
        player_prop.setStart_time(date.atTime(19, 5).atOffset(java.time.ZoneOffset.UTC));
        player_prop.setSwap(id % 2 == 1);
        fenvetor.data.Player_Props_Team team = new fenvetor.data.Player_Props_Team(EMPTY_ROW);
        team.setParticipant_id(id + 1);
        team.setName(name + " Home");
        team.setOrdering(1);
        player_prop.get_teams().put(id + 1, team);
        fenvetor.data.Player_Props_Player player = new fenvetor.data.Player_Props_Player(EMPTY_ROW);
        player.setParticipant_id(id + 2);
        player.setName(name + " Player");
        team.get_players().put(id + 2, player);
        fenvetor.data.Player_Prop_Lines line = new fenvetor.data.Player_Prop_Lines();
        line.setSportsbook_id(9301);
        line.setMarket_type_id(7);
        line.setTotal(new BigDecimal("24.5"));
        line.setOver_money(-110);
        line.setUnder_money(-105);
        player.add_line(line);
        return player_prop;
    }

    @Test
    void player_props_read_back_one_event_at_a_time_with_its_teams_players_and_lines_in_the_feed() throws Exception {
        // The builder gets both events keyed by event id but builds only the one passed to
        // process.
        TreeMap<Integer, fenvetor.data.Player_Prop> by_event = new TreeMap<>();
        fenvetor.data.Player_Prop[] events = { player_prop(9971, "Game, One", LocalDate.of(2024, 5, 6)),
                                               player_prop(9972, "Game Two", LocalDate.of(2024, 5, 7)) };
        for (fenvetor.data.Player_Prop event : events)
            by_event.put(event.getEvent_id(), event);
        for (fenvetor.data.Player_Prop event : events) {
            HDFparser parser = parse_event(by_event, event.getEvent_id());
            Player_Prop.convert_from_hdf(parser);
            Player_Prop read = Player_Prop.getPlayer_props().get(event.getId());
            // The registry holds one prop after each read, so reading the second event replaces
            // the first instead of adding to it.
            assertEquals(1, Player_Prop.getPlayer_props().size());
            assertEquals(9201, read.getLeague_id());
            assertEquals(event.getEvent_id(), read.getEvent_id());
            assertEquals(event.getName(), read.getName());
            assertEquals(event.getDate(), read.getDate());
            // isEqual compares instants, so a different offset on the read value would still pass.
            assertTrue(event.getStart_time().isEqual(read.getStart_time()));
            assertEquals(event.isSwap(), read.isSwap());
            // Teams, players and lines are checked through the parser's JSON rather than a
            // registry, following player_props, player_prop, team, player and line and taking the
            // first element of each.
            org.json.JSONObject team = new org.json.JSONObject(parser.create_json().toString())
                .getJSONArray("player_props").getJSONObject(0).getJSONArray("player_prop").getJSONObject(0)
                .getJSONArray("team").getJSONObject(0);
            assertEquals(event.getName() + " Home", team.getString("team_name"));
            org.json.JSONObject player = team.getJSONArray("player").getJSONObject(0);
            assertEquals(event.getName() + " Player", player.getString("player_name"));
            assertEquals("24.5", player.getJSONArray("line").getJSONObject(0).getString("total"));
        }
    }

    /**
     * Like parse, but with the event id passed to process.
     */
    private static HDFparser parse_event(TreeMap<Integer, fenvetor.data.Player_Prop> by_event, int event_id) {
        fenvetor.HDF.create.Player_Props builder = new fenvetor.HDF.create.Player_Props(by_event);
        builder.process(event_id);
        return builder.getHDF_parser();
    }

    /**
     * Keys the message by its start time, a fixed instant plus the given seconds. With no custom
     * text it uses text 9021 and is important and unsent. With custom text its text id is 0 and it
     * is sent and not important, so the two messages cover both sides of each flag.
     */
    private static fenvetor.data.Injury_Message injury_message(int id, long start, String custom_text) {
        fenvetor.data.Injury_Message message = new fenvetor.data.Injury_Message();
        message.setId(id);
        message.setStart_time(OffsetDateTime.parse("2024-03-01T18:00:00Z").plusSeconds(start));
        message.setLeague_id(9201);
        message.setLeague_team_id(9401);
        message.setLeague_team_player_id(9951);
        message.setLeague_position_id(9801);
        message.setInjury_id(9001);
        message.setInjury_status_id(9011);
        message.setInjury_text_id(custom_text == null ? 9021 : 0);
        message.setCustom_text(custom_text);
        message.setImportant(custom_text == null);
        message.setSent(custom_text != null);
        fenvetor.data.Injury_Message.getInjury_messages().put(message.getStart_time(), message);
        return message;
    }

    @Test
    void injuries_statuses_texts_and_messages_read_back() {
        fenvetor.data.Injury[] injuries = new fenvetor.data.Injury[2];
        fenvetor.data.Injury_Status[] statuses = new fenvetor.data.Injury_Status[2];
        // Index 0 gives Knee, Out and a text linked to both that includes the game; index 1 gives
        // Ankle, Doubtful and a text with no injury, which reads back as injury id 0.
        for (int i = 0; i < 2; i++) {
            injuries[i] = new fenvetor.data.Injury();
            injuries[i].setId(9001 + i);
            injuries[i].setName(i == 0 ? "Knee" : "Ankle");
            injuries[i].setMessage_type_id(1 + i);
            fenvetor.data.Injury.getInjuries().put(9001 + i, injuries[i]);
            statuses[i] = new fenvetor.data.Injury_Status();
            statuses[i].setId(9011 + i);
            statuses[i].setStatus(i == 0 ? "Out" : "Doubtful");
            fenvetor.data.Injury_Status.getInjury_statuses().put(9011 + i, statuses[i]);
            fenvetor.data.Injury_Text text = new fenvetor.data.Injury_Text();
            text.setId(9021 + i);
            text.setText(i == 0 ? "is out, hamstring" : "may sit");
            text.setInjury_status(statuses[i]);
            text.setInclude_game_in_message(i == 0);
            text.setInjury(i == 0 ? injuries[0] : null);
            fenvetor.data.Injury_Text.getInjury_texts().put(9021 + i, text);
        }
        Injury.convert_from_hdf(parse(new fenvetor.HDF.create.Injuries()));
        Injury_Status.convert_from_hdf(parse(new fenvetor.HDF.create.Injury_Statuses()));
        Injury_Text.convert_from_hdf(parse(new fenvetor.HDF.create.Injury_Texts()));
        assertEquals("Ankle", Injury.get_injury(9002).getName());
        assertEquals(2, Injury.get_injury(9002).getMessage_type_id());
        assertEquals("Doubtful", Injury_Status.getInjury_statuses().get(9012).getStatus());
        Injury_Text text = Injury_Text.get_injury_text(9021);
        assertEquals("is out, hamstring", text.getText());
        assertEquals(9011, text.getInjury_status_id());
        assertEquals(9001, text.getInjury_id());
        assertTrue(text.isInclude_game_in_message());
        // Texts are also indexed by their text.
        assertSame(text, Injury_Text.getInjury_texts_by_text().get("is out, hamstring"));
        assertFalse(Injury_Text.get_injury_text(9022).isInclude_game_in_message());
        assertEquals(0, Injury_Text.get_injury_text(9022).getInjury_id());

        // The first message ends three days after it starts. The second has no end time, has an
        // event id, and has custom text with quotes, a comma and an apostrophe.
        fenvetor.data.Injury_Message plain = injury_message(9031, 0, null);
        plain.setEnd_time(plain.getStart_time().plusDays(3));
        fenvetor.data.Injury_Message custom = injury_message(9032, 60, "He said \"day, to day\" and it's so");
        custom.setEvent_id(9041);
        Injury_Message.convert_from_hdf(parse(new fenvetor.HDF.create.Injury_Messages()));
        // Messages are looked up by start time, the key of both registries.
        Injury_Message one = Injury_Message.getInjury_messages().get(plain.getStart_time());
        assertEquals(9031, one.getId());
        assertTrue(plain.getEnd_time().isEqual(one.getEnd_time()));
        assertEquals(9401, one.getLeague_team_id());
        assertEquals(9951, one.getLeague_team_player_id());
        assertEquals(9801, one.getLeague_position_id());
        assertEquals(9001, one.getInjury_id());
        assertEquals(9011, one.getInjury_status_id());
        assertEquals(9021, one.getInjury_text_id());
        assertTrue(one.isImportant());
        assertFalse(one.isSent());
        assertNull(one.getCustom_text());
        Injury_Message two = Injury_Message.getInjury_messages().get(custom.getStart_time());
        assertEquals(9032, two.getId());
        assertNull(two.getEnd_time());
        assertEquals(9041, two.getEvent_id());
        assertTrue(two.isSent());
        assertFalse(two.isImportant());
        assertEquals("He said \"day, to day\" and it's so", two.getCustom_text());

        // messages starting in the same second, or with no start time, are all kept in the order read
        Injury_Message.convert_from_hdf(Test_schedule.parse(fenvetor.HDF.create.Injury_Messages.get_header()
            + "\n{now{9033,60,,,,,,,,,,,,}{9034,60,,,,,,,,,,,,}{9035,,,,,,,,,,,,,}{9036,,,,,,,,,,,,,}}"));
        // The two rows with no start time come first, then the two at 60 seconds, and each pair
        // keeps the order read.
        assertEquals("[9035, 9036, 9033, 9034]",
            Injury_Message.getInjury_messages().values().stream().map(Injury_Message::getId).toList().toString());
    }

    @Test
    void messages_and_message_types_read_back() {
        // Message 9051 holds HTML with double quotes and a comma, and 9052 is plain text.
        for (int i = 0; i < 2; i++) {
            fenvetor.data.Message message = new fenvetor.data.Message();
            message.setId(9051 + i);
            message.setType("notice");
            message.setNumber(i);
            message.setHtml(i == 0);
            message.setValue(i == 0 ? "<span class=\"alert\">Rain, delay</span>" : "Back on");
            message.setTimestamp(OffsetDateTime.parse("2024-03-01T10:00:00-08:00").plusMinutes(i));
            fenvetor.data.Message.getMessages().put(9051 + i, message);
            fenvetor.data.Message_Type type = new fenvetor.data.Message_Type();
            type.setId(9061 + i);
            type.setName(i == 0 ? "Weather" : "Lineup");
            fenvetor.data.Message_Type.getMessage_types().put(9061 + i, type);
        }
        Message.convert_from_hdf(parse(new fenvetor.HDF.create.Messages()));
        Message_Type.convert_from_hdf(parse(new fenvetor.HDF.create.Message_Types()));
        assertEquals("<span class=\"alert\">Rain, delay</span>", Message.get_message(9051).getValue());
        // 10:00 at -08:00 is 18:00 UTC, so the timestamp keeps its instant across the feed.
        assertTrue(OffsetDateTime.parse("2024-03-01T18:00:00Z").isEqual(Message.get_message(9051).getTimestamp()));
        assertEquals("Back on", Message.get_message(9052).getValue());
        assertEquals("Weather", Message_Type.get_message_type(9061).getName());
        assertEquals("Lineup", Message_Type.get_message_type(9062).getName());
    }
}
