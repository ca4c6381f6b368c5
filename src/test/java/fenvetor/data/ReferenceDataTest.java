/*
 * Loads reference tables into the static caches of the data classes through each read_table and
 * checks the links between them, the name-mapping classes and the player-prop caches. Each test
 * seeds a database with one insert script through connect, then calls read_table so that a table
 * is read after the tables it links to. Most checks use assertSame to show a link points at the
 * cached object itself, not a copy. Some tables also have HDF counterparts that are read or built
 * from the data caches, and these are checked beside them. The connection is closed once after all
 * tests.
 */
package fenvetor.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvetor.MSSQL;

import java.sql.Statement;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The reference data jobs on the SQL Server stand-in: the read_table caches in the order they
 * need, the feed-name mapping, and the Kibl player props. Each test has a database of its own.
 */
class ReferenceDataTest {

    /**
     * Runs once after the whole class, closing the connection the tests share.
     */
    @AfterAll
    static void disconnect() throws Exception {
        MSSQL.disconnect();
    }

    /**
     * Connects to the named database, runs the whole seed script as one batch through a plain JDBC
     * Statement closed by try-with-resources, and returns the connected instance.
     */
    private static MSSQL connect(String database, String rows) throws Exception {
        MSSQL.connect("localhost", "1433", database, "sa", "");
        MSSQL db = MSSQL.get();
        try (Statement statement = db.getConnection().createStatement()) {
            statement.executeUpdate(rows);
        }
        return db;
    }

    /** Sport, League, Location, Venue, Team and League_Team rows that the jobs share. */
    private static final String LEAGUES = """
            INSERT INTO Sport (id, active, name, abbr, ML, sequence) VALUES
              (1, 1, 'Football', 'FB', 0, 1), (2, 1, 'Basketball', 'BK', 1, 2), (3, 0, 'Cricket', 'CR', 0, 3);
            INSERT INTO League (id, name, fullname, abbr, sport_id, parent_league_id, main_league_id, league_type_id,
                                score_type_id, halftime_minutes, periods, period_length, OT_length) VALUES
              (1, 'NFL', 'National Football League', 'NFL', 1, 1, 1, 1, 1, 12, 4, 15, 10),
              (3, 'NBA', 'National Basketball Association', 'NBA', 2, 3, 3, 1, 1, 15, 4, 12, 5),
              (50, 'IPL', 'Indian Premier League', 'IPL', 3, 50, 50, 1, 2, 0, 2, 0, 0),
              (103, 'NFL In Game', 'NFL In Game', 'NFLIG', 1, 1, 1, 2, 1, 12, 4, 15, 10);
            INSERT INTO Location (id, city, state, state_abbr, country, timezone) VALUES
              (1, 'Boston', 'Massachusetts', 'MA', 'USA', 'America/New_York'),
              (2, 'Toronto', 'Ontario', 'ON', 'CANADA', 'America/Toronto');
            INSERT INTO Venue (id, name, abbr, location_id) VALUES (1, 'Garden', 'TDG', 1), (2, 'Arena', 'SBA', 2);
            INSERT INTO Team (id, name, first_name, nickname, abbr, full_name, location_id, venue_id) VALUES
              (1, 'Boston', 'Boston', 'Celtics', 'BOS', 'Boston Celtics', 1, 1),
              (2, 'Toronto', 'Toronto', 'Raptors', 'TOR', 'Toronto Raptors', 2, 2);
            INSERT INTO League_Team (id, active, league_id, team_id, name, first_name, nickname, abbr, full_name,
                                     temp_name, primary_league_id, location_id, venue_id) VALUES
              (1, 1, 3, 1, 'Boston', 'Boston', 'Celtics', 'BOS', 'Boston Celtics', NULL, 3, 1, 1),
              (2, 0, 3, 2, NULL, 'Toronto', 'Raptors', 'TOR', 'Toronto Raptors', 'Raps', 3, 2, 2);
            """;

    @Test
    void reference_caches_load_in_order_and_join_their_rows() throws Exception {
        // The script adds inactive rows, NULL links and rows the reads should drop; message
        // timestamps are set 22, 25 and 1 hours before the server's current time, so the 24-hour
        // window holds whenever the test runs.
        MSSQL db = connect("reference", LEAGUES + """
                INSERT INTO League_Type (id, name) VALUES (1, 'Game'), (2, 'In Game');
                INSERT INTO Score_Type (id, name, periods) VALUES (1, 'Quarters', 4), (2, 'Halves', 2);
                INSERT INTO Player (id, first_name, middle_name, last_name, full_name, name, display_name, suffix,
                                    left_handed, birth_date) VALUES
                  (1, 'Jay', NULL, 'Tatum', 'Jay Tatum', 'Tatum', 'J. Tatum', NULL, 0, '1998-03-03'),
                  (2, 'Scott', NULL, 'Barnes', 'Scott Barnes', 'Barnes', 'S. Barnes', 'Jr', 1, NULL);
                INSERT INTO League_Player (id, league_id, player_id, league_player_type_id) VALUES (1, 3, 1, 1), (2, 3, 2, 3);
                INSERT INTO Position (id, name, abbr) VALUES (1, 'Pitcher', 'P'), (2, 'Forward', 'F');
                INSERT INTO League_Position (id, league_id, position_id) VALUES (1, 3, 2), (2, 1, 1);
                INSERT INTO League_Team_Player (id, league_team_id, league_player_id, start_date, end_date,
                                                default_league_position_id) VALUES
                  (1, 1, 1, '2024-10-01', NULL, 1), (2, 2, 2, '2024-10-01', '2025-06-30', 1);
                INSERT INTO League_Prop (id, active, league_id, prop) VALUES (1, 1, 3, 'Points'), (2, 0, 1, 'Yards');
                INSERT INTO Source (id, active, name, abbr) VALUES (1, 1, 'Gold', 'GS'), (2, 0, 'Best', 'DB'), (16, 1, 'Kibl', 'KB');
                INSERT INTO Sportsbook (id, active, name, abbr, url, score_in_line_column) VALUES
                  (28, 1, 'Opener', 'OP', 'http://localhost/op', 0), (47, 0, 'Live', 'LV', 'http://localhost/lv', 1);
                INSERT INTO Sportsbook_Live_Feed (sportsbook_id, live) VALUES (28, 0), (47, 1);
                INSERT INTO Odds_Sportsbook (sportsbook_id, sequence, name_to_use, abbr_to_use, url, save_lines_to_db,
                                             restricted) VALUES
                  (47, 2, NULL, 'L', 'u2', 1, 1), (28, 1, 'Opening', NULL, 'u1', 0, 0);
                INSERT INTO Restricted_Sportsbook_Username (sportsbook_id, username_id) VALUES (47, 5), (47, 6), (28, 5);
                INSERT INTO Kibl_Market_Type (id, name, abbr) VALUES (44, 'Player Points', 'PTS'), (46, 'Player Rebounds', 'REB');
                INSERT INTO Injury (id, name, message_type_id) VALUES (87, 'None', 1), (106, 'Rest', 1);
                INSERT INTO Injury_Status (id, status) VALUES (1, 'Out'), (2, 'Questionable');
                INSERT INTO Injury_Text (id, status_id, text, include_game_in_message, include_status_in_message,
                                         injury_id) VALUES
                  (6, 1, 'will start in goal', 1, 0, 106), (12, 2, 'is not listed', 0, 1, 87);
                INSERT INTO Injury_Message (start_time, end_time, league_id, league_team_id, league_team_player_id,
                                            important, league_position_id, injury_id, injury_status_id,
                                            injury_text_id, event_id, sent, custom_text) VALUES
                  ('2024-10-20 10:00:00-07:00', NULL, 3, 1, 1, 0, 1, 106, 1, 6, NULL, 0, NULL),
                  ('2024-10-21 10:00:00-07:00', NULL, 3, 1, 1, 1, 1, 87, 2, 12, 900, 1, 'back'),
                  ('2024-10-19 10:00:00-07:00', '2024-10-20 09:00:00-07:00', 3, 2, 2, 0, 1, 106, 1, 6, NULL, 1, NULL);
                INSERT INTO Message (value, timestamp) VALUES
                  ('10:00 Pacific Time INJURY,3,html,"Out "tonight""', DATEADD(hour, -22, SYSDATETIMEOFFSET())),
                  ('23:00 Pacific Time LINEUP,4,text,"Starting five"', DATEADD(hour, -25, SYSDATETIMEOFFSET())),
                  ('no time given', DATEADD(hour, -1, SYSDATETIMEOFFSET()));
                INSERT INTO Message_Type (id, name) VALUES (1, 'Injury'), (2, 'Lineup');
                INSERT INTO Preset_Message (id, active, value) VALUES (1, 1, 'Game delayed'), (2, 0, 'Old notice');
                INSERT INTO Gracenote_Scores (league_id) VALUES (3), (1);
                INSERT INTO Gracenote_League (league_id, GN_ID) VALUES (3, 'GN-B'), (1, 'GN-A');
                INSERT INTO Talsatia_Exclude_League (league_id, exclude) VALUES (1, 1), (3, 0), (77, 1);
                """);

        // Each read comes after the tables it links to: sport, league type and score type before
        // league; location before venue; venue and team before league team; player before league
        // player; position before league position; league team and league player before league
        // team player.
        Sport.read_table(db);
        League_Type.read_table(db);
        Score_Type.read_table(db);
        League.read_table(db);
        Location.read_table(db);
        Venue.read_table(db);
        Team.read_table(db);
        League_Team.read_table(db);
        Player.read_table(db);
        League_Player.read_table(db);
        Position.read_table(db);
        League_Position.read_table(db);
        League_Team_Player.read_table(db);
        League_Prop.read_table(db);
        // get_HDF_leagues gets the HDF league map before the HDF league props are read; the test
        // later finds those props on HDF league 3.
        League.get_HDF_leagues(fenvetor.HDF.League.getLeagues());
        fenvetor.HDF.League_Prop.read_table(db);
        // Both the data and the HDF source caches are read, and both are expected to hold the same
        // active ids.
        Source.read_table(db);
        fenvetor.HDF.Source.read_table(db);
        Sportsbook.read_table(db);
        Sportsbook_Live_Feed.read_table(db);
        // This read takes the table name as an argument.
        Odds_Sportsbook.read_table(db, "Odds_Sportsbook");
        Restricted_Sportsbook_Username.read_table(db);
        Kibl_Market_Type.read_table(db);
        Injury.read_table(db);
        Injury_Status.read_table(db);
        Injury_Text.read_table(db);
        // Message.read_table gets a date string beside the connection.
        Message.read_table(db, "2024-10-20");
        Message_Type.read_table(db);
        Preset_Message.read_table(db);
        Gracenote_Scores.read_table(db);
        Talsatia_Exclude_League.read_table(db);

        // The inactive sport is left out, and its league joins no sport.
        assertEquals("[1, 2]", Sport.getSports().keySet().toString());
        League nfl = League.get_league(1);
        League nba = League.get_league(3);
        assertSame(nfl, Sport.get_sport(1).getLeagues().get(1));
        // League 103 names league 1 as its parent, so it appears among league 1's subleagues.
        assertSame(League.get_league(103), nfl.getSubleagues().get(103));
        // League 50, whose sport is inactive, is still cached, which makes four leagues.
        assertEquals(4, League.getLeagues().size());
        assertNull(Sport.get_sport(3));
        assertEquals("In Game", League_Type.getLeague_types().get(2).getName());
        assertEquals(2, Score_Type.getScore_types().get(2).getPeriods());
        // get_clone gives a distinct object with the same name.
        League copy = nba.get_clone();
        assertNotSame(nba, copy);
        assertEquals("NBA", copy.getName());

        // The venue is found by name, and get_city_state joins city, state and country with ', '.
        assertEquals("Toronto, Ontario, CANADA", Venue.get_venue("Arena").getLocation().get_city_state());
        assertEquals("Celtics", Team.getTeams().get(1).getNickname());
        // League team 2 is inactive yet is cached and linked from its league.
        League_Team raptors = League_Team.get_league_team_by_ID(2);
        assertSame(nba, raptors.getLeague());
        assertSame(raptors, nba.getLeague_teams().get(2));
        // This row has a NULL name and a temp_name, and getName is expected to give the temp_name.
        assertEquals("Raps", raptors.getName());
        // The HDF copy is expected to keep the location and venue of the league team.
        fenvetor.HDF.League_Team hdf_raptors = raptors.toHDF();
        assertEquals("Toronto", hdf_raptors.getLocation().getCity());
        assertEquals("Arena", hdf_raptors.getVenue().getName());

        // league_player_type_id 3 is expected to come back as ALERT.
        assertEquals(League_Player_Type.ALERT, League_Player.get_league_player_by_full_name("Scott Barnes").getLeague_player_type());
        assertSame(Player.get_player_by_display_name("J. Tatum"), League_Player.get_league_player_by_ID(1).getPlayer());
        // Players are also found by 'last, first', and birth_date comes back as a LocalDate.
        assertEquals(LocalDate.of(1998, 3, 3), Player.get_player_by_last_first("Tatum, Jay").getBirth_date());
        // League position 1 links league 3 to position 2, and the league's map is keyed by the
        // league-position id.
        assertSame(Position.get_position(2), nba.getLeague_positions().get(1).getPosition());
        League_Team_Player barnes = League_Team_Player.getLeague_team_player_by_full_name().get("Scott Barnes");
        assertSame(raptors, barnes.getLeague_team());
        assertSame(barnes, raptors.getLeague_team_player_by_full_name().get("Scott Barnes"));
        // This league team player is cached with its end_date even though its league team is
        // inactive.
        assertEquals(LocalDate.of(2025, 6, 30), barnes.getEnd_date());
        // default_league_position_id 1 resolves to the position named Forward in the HDF copy.
        assertEquals("Forward", barnes.toHDF().getDefault_league_position().getPosition().getName());

        // The active prop sits in league 3's prop map by id; league 1's getProps still holds the
        // inactive prop 2.
        assertSame(League_Prop.getLeague_prop_by_ID().get(1), nba.getLeague_props().get(1));
        assertEquals("Yards", nfl.getProps().get(2));
        assertEquals("Points", fenvetor.HDF.League.get_league(3).getProps().get(1));
        assertSame(fenvetor.HDF.League.get_league(3), fenvetor.HDF.League_Prop.getLeague_prop_by_ID().get(1).getLeague());

        // Source 2 is inactive, so only ids 1 and 16 load.
        assertEquals("[1, 16]", Source.getSources().keySet().toString());
        assertEquals("Kibl", Source.KIBL_source.getName());
        // The static named-source fields are set only for sources that loaded; this one stays
        // null.
        assertNull(Source.DON_BEST_source);
        assertEquals("[1, 16]", fenvetor.HDF.Source.getSources().keySet().toString());
        assertEquals("Gold", fenvetor.HDF.Source.GOLDSHEET_source.getName());

        // Sportsbook 28 is expected as the opener, and inactive sportsbook 47 is still cached.
        assertSame(Sportsbook.get_sportsbook(28), Sportsbook.getOpener_sportsbook());
        assertFalse(Sportsbook.get_sportsbook(47).isActive());
        assertTrue(Sportsbook_Live_Feed.isLive(47));
        assertFalse(Sportsbook_Live_Feed.isLive(28));
        // The cache is keyed both by sequence and by sportsbook id; a NULL name_to_use or
        // abbr_to_use falls back to the sportsbook's own name or abbr.
        Odds_Sportsbook live = Odds_Sportsbook.getSequence_map().get(2);
        assertSame(Sportsbook.get_sportsbook(47), live.getSportsbook());
        assertEquals("Live", live.getName_to_use());
        assertEquals("OP", Odds_Sportsbook.getSportsbook_map().get(28).getAbbr_to_use());
        // Only sportsbook 47 has save_lines_to_db set.
        assertEquals("[47]", Odds_Sportsbook.getSave_lines_to_db_map().toString());
        // exists pairs a sportsbook with a username id from the restricted rows: 47 is listed with
        // 6 and 28 is not.
        assertTrue(Sportsbook.exists(47, 6));
        assertFalse(Sportsbook.exists(28, 6));
        assertEquals("REB", Kibl_Market_Type.getKibl_market_types().get(Kibl_Market_Type.PLAYER_REBOUNDS).getAbbr());

        // The named constants must match the seeded ids; the text links to its injury and status
        // objects by id.
        Injury_Text goal = Injury_Text.get_injury_text(Injury_Text.WILL_START_IN_GOAL);
        assertSame(Injury.get_injury(Injury.REST), goal.getInjury());
        assertSame(Injury_Status.get_injury_status(1), goal.getInjury_status());
        assertEquals("Questionable", Injury_Text.get_injury_text(12).getInjury_status().getStatus());

        // Open messages only, the latest one per player; then all of them.
        Injury_Message.read_table(db);
        // League team player 1 has two open messages and only the later start is kept; player 2's
        // message has ended and is dropped.
        assertEquals(1, Injury_Message.getInjury_messages().size());
        Injury_Message latest = Injury_Message.getInjury_messages().firstEntry().getValue();
        assertEquals("back", latest.getCustom_text());
        assertEquals(900, latest.getEvent_id());
        assertEquals(LocalDate.of(2024, 10, 21), latest.getStart_time().toLocalDate());
        // With true, ended messages are read as well, still one per player, and the first entry is
        // player 2's, the earliest start.
        Injury_Message.read_table(db, true);
        assertEquals(2, Injury_Message.getInjury_messages().size());
        assertEquals(2, Injury_Message.getInjury_messages().firstEntry().getValue().getLeague_team_player_id());
        assertNotNull(Injury_Message.getInjury_messages().firstEntry().getValue().getEnd_time());

        // Only the last 24 hours' message with a Pacific Time header is kept.
        assertEquals(1, Message.getMessages().size());
        Message injury = Message.get_message(1);
        // A header 'INJURY,3,html,"Out "tonight""' gives type INJURY, number 3, html true and the
        // value with its outer quotes stripped and inner quotes kept.
        assertEquals("INJURY", injury.getType());
        assertEquals(3, injury.getNumber());
        assertTrue(injury.isHtml());
        assertEquals("Out \"tonight\"", injury.getValue());
        // Whole hours between the stored time and now come to 22, matching the offset used in the
        // insert.
        assertEquals(22, ChronoUnit.HOURS.between(injury.getTimestamp(), OffsetDateTime.now()));
        assertEquals("Lineup", Message_Type.getMessage_types().get(Message_Type.LINEUP).getName());
        // The inactive preset message is left out.
        assertEquals("[1]", Preset_Message.getPreset_messages().keySet().toString());

        // League ids are expected ascending, while the league list starts with league 1 and ends
        // with league 3, the one linked to GN-B.
        assertEquals("[1, 3]", Gracenote_Scores.getLeague_ids().toString());
        assertEquals("NFL", Gracenote_Scores.getLeagues().first().getLeague_abbr());
        assertEquals("GN-B", Gracenote_Scores.getLeagues().last().getGN_league_id());
        // League 1 is excluded and league 3 is not; the map holds one entry, so neither league 3
        // nor league 77, which has no League row, is in it.
        assertFalse(Talsatia_Exclude_League.use_league(nfl));
        assertTrue(Talsatia_Exclude_League.use_league(nba));
        assertEquals(1, Talsatia_Exclude_League.getLeagues_excluded_map().size());
    }

    @Test
    void rows_that_share_a_key_or_lack_a_link_still_load() throws Exception {
        // Leagues 60 and 70 both name 70 as parent and league 80 names 99, which has no row; venue
        // 3 has neither abbreviation nor location.
        MSSQL db = connect("links", LEAGUES + """
                INSERT INTO League (id, name, fullname, abbr, sport_id, parent_league_id, main_league_id, league_type_id,
                                    score_type_id, halftime_minutes, periods, period_length, OT_length) VALUES
                  (60, 'NBA Summer', 'NBA Summer League', 'NBASL', 2, 70, 70, 1, 1, 15, 4, 12, 5),
                  (70, 'NBA Cup', 'NBA Cup', 'NBAC', 2, 70, 70, 1, 1, 15, 4, 12, 5),
                  (80, 'NBA Exhibition', 'NBA Exhibition', 'NBAX', 2, 99, 99, 1, 1, 15, 4, 12, 5);
                INSERT INTO Venue (id, name, abbr, location_id) VALUES (3, 'Open Field', NULL, NULL);
                INSERT INTO Gracenote_Scores (league_id) VALUES (3), (1), (50), (103);
                INSERT INTO Gracenote_League (league_id, GN_ID) VALUES (3, 'GN-B'), (1, 'GN-A'), (103, 'GN-A');
                """);
        Sport.read_table(db);
        League.read_table(db);
        Location.read_table(db);
        Venue.read_table(db);
        // The read is expected to order leagues by their linked id with a missing one first, then
        // by league id where they share one: 50 has none, 1 and 103 share GN-A, 3 has GN-B.
        Gracenote_Scores.read_table(db);

        // A subleague read before its parent (a higher id) is linked; one whose parent is missing stops nothing.
        assertEquals(7, League.getLeagues().size());
        assertSame(League.get_league(60), League.get_league(70).getSubleagues().get(60));
        // A venue with no location gives an HDF copy whose location is null, without failing.
        assertNull(Venue.get_venue("Open Field").toHDF().getLocation());
        // Leagues without a Gracenote id, or sharing one, each stay.
        assertEquals(List.of(50, 1, 103, 3), Gracenote_Scores.getLeagues().stream().map(Gracenote_Scores::getLeague_id).toList());

        // A venue renamed is found by its new name only.
        try (Statement statement = db.getConnection().createStatement()) {
            statement.executeUpdate("UPDATE Venue SET name = 'Open Park' WHERE id = 3");
        }
        // After the second read the old name is no longer a key, so the name index is rebuilt
        // rather than added to.
        Venue.read_table(db);
        assertNull(Venue.get_venue("Open Field"));
        assertEquals(3, Venue.get_venue("Open Park").getId());
    }

    @Test
    void feed_names_map_onto_records_and_names_not_found_are_saved() throws Exception {
        // Two League_Equivalent names differ only in case, one with a sportsbook and one with a
        // period and line type; one Team_Equivalent row has no league.
        MSSQL db = connect("mapping", LEAGUES + """
                INSERT INTO League_Prop (id, active, league_id, prop) VALUES (1, 1, 3, 'Points'), (2, 1, 1, 'Yards');
                INSERT INTO Source (id, active, name, abbr) VALUES (1, 1, 'Gold', 'GS'), (16, 1, 'Kibl', 'KB');
                INSERT INTO Sportsbook (id, active, name, abbr, url, score_in_line_column) VALUES (47, 1, 'Live', 'LV', NULL, 0);
                INSERT INTO League_Equivalent (name, league_id, sportsbook_id, period_id, line_type_id) VALUES
                  ('Pro Football', 1, 47, NULL, NULL), ('PRO FOOTBALL', 103, NULL, 3, 2), ('Hoops NBA', 3, NULL, NULL, NULL);
                INSERT INTO Sport_Equivalent (name, sport_id) VALUES ('Hoops', 2), ('Gridiron', 1), ('Bat and ball', 3);
                INSERT INTO Unmapped_League_Equivalent (sport_id, name) VALUES (2, 'CUP'), (1, 'Cup'), (3, 'Test Series');
                INSERT INTO Team_Equivalent (league_id, name, team_id, league_team_id, league_prop_id, source_id) VALUES
                  (3, 'Celts', 1, 1, NULL, 16), (3, 'Points', NULL, NULL, 1, 1), (1, 'Pats', NULL, NULL, NULL, NULL),
                  (NULL, 'Nowhere', 1, NULL, NULL, NULL);
                INSERT INTO Player_Equivalent (league_id, player, source_id, event_id, kibl_player) VALUES
                  (3, 'Jay Tatum', 16, 'e1', 'Tatum J'), (3, 'Scott Barnes', 16, 'e2', NULL);
                """);

        // HDF sports and leagues are built from the data caches before the equivalents are read,
        // since equivalents link both data and HDF objects.
        Sport.read_table(db);
        fenvetor.HDF.Sport.convert_from_data();
        League.read_table(db);
        League.get_HDF_leagues(fenvetor.HDF.League.getLeagues());
        Team.read_table(db);
        Location.read_table(db);
        Venue.read_table(db);
        League_Team.read_table(db);
        League_Prop.read_table(db);
        Source.read_table(db);
        Sportsbook.read_table(db);
        League_Equivalent.read_table(db);
        Sport_Equivalent.read_table(db);
        Unmapped_League_Equivalent.read_table(db);
        Team_Equivalent.read_table(db);
        Player_Equivalent.read_table(db);

        // Names differing only in case share one equivalent, which ends with the last row's league.
        League_Equivalent football = League_Equivalent.get_league_equivalents_by_name("pro football");
        assertSame(League.get_league(103), football.getLeague());
        assertSame(fenvetor.HDF.League.get_league(103), football.getHDF_league());
        // Both league ids gather on the shared equivalent as [1, 103]; the sportsbook comes from
        // the first row and the period from the second.
        assertEquals("[1, 103]", football.getLeague_equivalent_list().list.toString());
        assertSame(Sportsbook.get_sportsbook(47), football.getSportsbook());
        assertEquals("1st Quarter", football.getPeriod().getName());
        // Either league id leads back to the same equivalent.
        assertSame(football, League_Equivalent.get_league_equivalents_by_league(1));
        assertSame(football, League_Equivalent.get_league_equivalents_by_league(103));
        // A league with one equivalent also has a list lookup, here holding just that equivalent.
        assertEquals("Hoops NBA", League_Equivalent.get_league_equivalents_list_by_league(3).get(0).getName());

        assertSame(Sport.get_sport(2), Sport_Equivalent.getSport_equivalents_by_name().get("Hoops").getSport());
        assertEquals("Basketball", Sport_Equivalent.getSport_equivalents_by_name().get("Hoops").toHDF().getSport().getName());
        // Sport 3 is inactive and not cached, so this equivalent's sport is null.
        assertNull(Sport_Equivalent.getSport_equivalents_by_name().get("Bat and ball").getSport());
        // 'CUP' and 'Cup' merge into one equivalent whose list holds sports [1, 2] and whose
        // single sport link is sport 2.
        Unmapped_League_Equivalent cup = Unmapped_League_Equivalent.get_unmapped_league_equivalents_by_name("cup");
        assertEquals("[1, 2]", cup.getUnmapped_league_equivalent_list().list.toString());
        assertSame(Sport.get_sport(2), cup.getSport());
        assertSame(fenvetor.HDF.Sport.get_sport(2), cup.getHDF_sport());
        // Likewise there is no HDF sport for the inactive sport 3.
        assertNull(Unmapped_League_Equivalent.get_unmapped_league_equivalents_by_name("Test Series").getHDF_sport());

        // A second read holds only the rows' equivalents, none from the first read
        League_Equivalent.read_table(db);
        Unmapped_League_Equivalent.read_table(db);
        // The by-name list for 'Hoops NBA' has exactly one entry after two reads.
        assertEquals(List.of(League_Equivalent.get_league_equivalents_by_name("Hoops NBA")),
                     League_Equivalent.get_league_equivalents_list_by_name("Hoops NBA"));
        cup = Unmapped_League_Equivalent.get_unmapped_league_equivalents_by_name("cup");
        // Sport 1 maps to the merged equivalent, the same object the name lookup gives.
        assertSame(cup, Unmapped_League_Equivalent.get_unmapped_league_equivalents_by_sport(1));
        assertEquals(List.of(cup), Unmapped_League_Equivalent.get_league_equivalents_list_by_sport(1));

        // Name lookups trim and ignore case: ' celts ' and 'CELTS' both find the 'Celts' row.
        Team_Equivalent celts = Team_Equivalent.getTeam_equivalent_for_league(3).getTeam_equivalents_by_name(" celts ");
        assertSame(Team.getTeams().get(1), celts.getTeam());
        assertSame(League_Team.get_league_team_by_ID(1), celts.getLeague_team());
        assertSame(Source.KIBL_source, celts.getSource());
        assertSame(celts, Team_Equivalent.get_team_equivalent_by_name("CELTS"));
        // A name may map to a league prop instead of a team.
        assertSame(League_Prop.getLeague_prop_by_ID().get(1),
                   Team_Equivalent.getTeam_equivalent_for_league(3).getTeam_equivalents_by_name("points").getLeague_prop());
        // The row with a NULL league_id is not found by name.
        assertNull(Team_Equivalent.get_team_equivalent_by_name("NOWHERE"));
        // Player equivalents are found by league id and player name.
        assertEquals("Tatum J", Player_Equivalent.get(3, "Jay Tatum").getKibl_player());

        // Names not found are queued once, saved, and found by the next read_table.
        Team_Equivalent_For_League nba_names = Team_Equivalent.getTeam_equivalent_for_league(3);
        // The repeated name becomes one row; the name passed with league 1 through league 3's
        // holder is later found under league 1, so the league argument decides where it is stored.
        nba_names.add_not_found(League.get_league(3), "Bost'n");
        nba_names.add_not_found(League.get_league(3), "Bost'n");
        nba_names.add_not_found(League.get_league(1), "N.E.");
        // The source id given here, 16, is stored on the saved rows.
        Team_Equivalent_For_League.save_not_found_set(db, 16);
        Player_Equivalent.add(3, "Jaylen O'Brown", 1, "e3");
        // A name that already has a row keeps its stored event, e1, and adds no row.
        Player_Equivalent.add(3, "Jay Tatum", 1, "e9");
        Player_Equivalent.save(db);
        Team_Equivalent.read_table(db);
        Player_Equivalent.read_table(db);

        Team_Equivalent bostn = Team_Equivalent.getTeam_equivalent_for_league(3).getTeam_equivalents_by_name("bost'n");
        assertSame(League.get_league(3), bostn.getLeague());
        assertSame(Source.KIBL_source, bostn.getSource());
        assertNull(bostn.getTeam());
        assertNotNull(Team_Equivalent.getTeam_equivalent_for_league(1).getTeam_equivalents_by_name("n.e."));
        assertEquals("e3", Player_Equivalent.get(3, "Jaylen O'Brown").getEvent_id());
        assertEquals("e1", Player_Equivalent.get(3, "Jay Tatum").getEvent_id());
        try (Statement statement = db.getConnection().createStatement()) {
            var rs = statement.executeQuery("SELECT COUNT(*) FROM Team_Equivalent");
            rs.next();
            // Four seeded rows plus the two saved names make 6.
            assertEquals(6, rs.getInt(1));
            rs = statement.executeQuery("SELECT COUNT(*) FROM Player_Equivalent");
            rs.next();
            // Two seeded rows plus the one new name make 3, so the repeated name added nothing.
            assertEquals(3, rs.getInt(1));
        }
    }

    @Test
    void kibl_player_props_give_participants_and_latest_lines() throws Exception {
        // Games 10 and 20 have prop events under them by parent_id; game 20 falls on the day
        // before the schedule date taken from GlobalValues.
        MSSQL db = connect("props", """
                INSERT INTO GlobalValues (name1, name2, value) VALUES ('schedule', 'current', '2024-10-20');
                INSERT INTO Kibl_Events (id, league_id, parent_id, date, name, double_header, start_time, event_id, swap) VALUES
                  (10, 3, 0, '2024-10-20', 'Boston at Toronto', 0, '2024-10-20 19:00:00-07:00', 500, 1),
                  (11, 3, 10, '2024-10-20', 'Tatum points', 0, '2024-10-20 19:00:00-07:00', 0, 0),
                  (12, 3, 10, '2024-10-20', 'Barnes rebounds', 0, '2024-10-20 19:00:00-07:00', 0, 0),
                  (20, 3, 0, '2024-10-19', 'Late game', 0, '2024-10-19 23:30:00-07:00', 400, 0),
                  (21, 3, 20, '2024-10-19', 'Late points', 0, '2024-10-19 23:30:00-07:00', 0, 0);
                INSERT INTO Kibl_Participant (id, name, rotation, league_team_id) VALUES
                  (100, 'Boston', 501, 1), (101, 'Toronto', 502, 2), (200, 'Jay Tatum', 0, NULL), (201, 'Scott Barnes', 0, NULL);
                INSERT INTO Kibl_Event_Participant (kibl_event_id, ordering, kibl_side_id, kibl_participant_id,
                                                    parent_participant_id) VALUES
                  (10, 1, 1, 100, NULL), (10, 2, 2, 101, NULL), (11, 1, 1, 200, 100), (12, 1, 2, 201, 101),
                  (20, 1, 1, 100, NULL), (21, 1, 1, 200, 100);
                INSERT INTO Kibl_Events_Prop_Line (kibl_event_id, participant_id, sportsbook_id, market_type_id, total,
                                                   over_money, under_money, timestamp, feed_timestamp) VALUES
                  (11, 200, 47, 44, 26.5, -110, -110, '2024-10-20 10:00:00-07:00', '2024-10-20 09:59:00-07:00'),
                  (11, 200, 47, 44, 27.5, -115, -105, '2024-10-20 12:00:00-07:00', '2024-10-20 11:59:00-07:00'),
                  (11, 200, 28, 44, 26.5, -120, 100, '2024-10-20 09:00:00-07:00', '2024-10-20 09:00:00-07:00'),
                  (12, 201, 47, 46, 8.5, -110, -110, '2024-10-20 11:00:00-07:00', '2024-10-20 11:00:00-07:00'),
                  (21, 200, 47, 44, 30.5, -110, -110, '2024-10-19 20:00:00-07:00', '2024-10-19 20:00:00-07:00');
                """);

        Player_Prop.read_table(db);
        // Lines are read after the props, and the checks below find them on the players that the
        // first read cached.
        Player_Prop_Lines.read_table(db);

        // The event before the schedule date (in Pacific time) is left out, with its players.
        assertEquals("[10]", Player_Prop.getPlayer_props().keySet().toString());
        // The prop game is also found by its event_id, 500.
        Player_Prop game = Player_Prop.getPlayer_props_by_event().get(500);
        assertSame(game, Player_Prop.getPlayer_props().get(10));
        assertTrue(game.isSwap());
        // A 19:00 start at offset -07:00 is 02:00 the next day in UTC, which is how the start time
        // prints.
        assertEquals("2024-10-21T02:00Z", game.getStart_time().toString());
        // Teams are keyed by participant id, and each player sits under the team named by its
        // parent_participant_id.
        assertEquals("[100, 101]", game.get_teams().keySet().toString());
        assertEquals(502, game.get_teams().get(101).getRotation());
        Player_Props_Player tatum = game.get_teams().get(100).get_players().get(200);
        // Player_Props_Player.get looks up by the prop event id, 11, not the participant id, 200.
        assertSame(tatum, Player_Props_Player.get(11));
        assertEquals("Jay Tatum", tatum.getName());
        // The second team holds only participant 201, from prop event 12.
        assertEquals("[201]", game.get_teams().get(101).get_players().keySet().toString());

        // The latest line per participant, sportsbook and market.
        assertEquals(3, Player_Prop_Lines.getPlayer_prop_lines().size());
        // Five line rows give three: prop 11 with sportsbook 47 and market 44 keeps only its later
        // row, and event 21's line leaves with its day-old game.
        assertEquals(2, tatum.get_lines().size());
        Player_Prop_Lines points = tatum.get_lines().get(new Player_Prop_Line_Key(11, 47, Kibl_Market_Type.PLAYER_POINTS));
        // The total prints with two decimals, 27.50, from the later row.
        assertEquals("27.50", points.getTotal().toString());
        assertEquals(-115, points.getOver_money());
        // The parent id is the game event, 10, above prop event 11.
        assertEquals(10, points.getParent_id());
        assertEquals(-120, tatum.get_lines().get(new Player_Prop_Line_Key(11, 28, Kibl_Market_Type.PLAYER_POINTS)).getOver_money());
        assertEquals("8.50", Player_Props_Player.get(12).get_lines().firstEntry().getValue().getTotal().toString());

        fenvetor.HDF.Player_Prop hdf_game = game.toHDF();
        assertEquals("Jay Tatum", hdf_game.get_teams().get(100).get_players().get(200).getName());
        // The HDF copy keeps the same team and player keys.
        assertEquals("[201]", hdf_game.get_teams().get(101).get_players().keySet().toString());

        // The next day's read leaves the day's event out of both maps.
        try (Statement statement = db.getConnection().createStatement()) {
            statement.executeUpdate("UPDATE GlobalValues SET value = '2024-10-21' WHERE name1 = 'schedule' AND name2 = 'current'");
        }
        // With the date moved a day ahead, game 10 is now before it, and both the id map and the
        // event map are expected empty.
        Player_Prop.read_table(db);
        assertTrue(Player_Prop.getPlayer_props().isEmpty());
        assertTrue(Player_Prop.getPlayer_props_by_event().isEmpty());
    }
}
