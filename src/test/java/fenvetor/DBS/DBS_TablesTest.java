/*
 * Inserts two rows into each sport, league, sportsbook, region and DBS table, plus one extra DBS4
 * league. It loads them with the static read_table methods and checks the links between the loaded
 * objects and the keys they are indexed by. The connection opened in the test is closed once after
 * the class.
 */
package fenvetor.DBS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvetor.MSSQL;
import fenvetor.data.League;
import fenvetor.data.Sport;
import fenvetor.data.Sportsbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class DBS_TablesTest {

    @AfterAll
    static void disconnect() throws Exception {
        MSSQL.disconnect();
    }

    @Test
    void read_tables_link_dbs_rows_to_sports_leagues_regions_and_sportsbooks() throws Exception {
        MSSQL.connect("localhost", "1433", "dbs_tables_test", "sa", "");
        MSSQL db = MSSQL.get();
        for (String sql : new String[] {
                "INSERT INTO Sport (id, active, name, abbr, ML, sequence) VALUES (1, 1, 'Football', 'FB', 0, 1), (3, 1, 'Baseball', 'BB', 1, 3)",
                "INSERT INTO League (id, name, sport_id, parent_league_id, main_league_id) VALUES (1, 'NFL', 1, 1, 1), (5, 'MLB', 3, 5, 5)",
                "INSERT INTO Sportsbook (id, active, name, abbr) VALUES (28, 1, 'Opener', 'OP'), (41, 1, 'Lakeside', 'LS')",
                "INSERT INTO Region (id, name, abbr, sequence) VALUES (1, 'North America', 'NA', 1), (2, 'Europe', 'EU', 2)",
                "INSERT INTO DBS_Sport (id, sport_id) VALUES (1, 1), (2, 3)",
                "INSERT INTO DBS4_Sport (id, sport_id) VALUES (11, 1), (12, 3)",
                "INSERT INTO DBS_League (id, dbs_sport_id, league_id, name, abbr, process, save_lines_file) "
                        + "VALUES (1, 1, 1, 'Pro Football', 'NFL', 1, 0), (5, 2, 5, 'Major League Baseball', 'MLB', 0, 1)",
                "INSERT INTO DBS4_League (id, name, league_id) VALUES (1, 'NFL', 1), (5, 'MLB', 5)",
                "INSERT INTO DBS_Region (id, region_id) VALUES (201, 1), (202, 2)",
                "INSERT INTO DBS_Sportsbook (id, active, name, abbr, sportsbook_id) VALUES (283, 0, 'Live', 'LV', 28), (300, 1, 'Lakeside', 'LS', 41)"}) {
            // Every statement must report two rows, and the statement itself is the failure
            // message.
            assertEquals(2, db.executeUpdate(sql), sql);
        }
        // a DBS4 league whose league is not loaded, read before the MLB row
        assertEquals(1, db.executeUpdate("INSERT INTO DBS4_League (id, name, league_id) VALUES (3, 'XFL', 99)"));

        // Sport, League and Sportsbook are read before the DBS tables whose rows point into them,
        // and DBS_Sport is read before DBS_League, whose leagues link to their DBS sport.
        Sport.read_table(db);
        League.read_table(db);
        Sportsbook.read_table(db);
        DBS_Sport.read_table(db);
        DBS4_Sport.read_table(db);
        DBS_League.read_table(db);
        DBS4_League.read_table(db);
        DBS_Region.read_table(db);
        DBS_Sportsbook.read_table(db);

        Sport baseball = Sport.getSports().get(3);
        // DBS sport 2 links through sport_id 3 to baseball, and the DBS4 sports do the same
        // through their own ids 11 and 12.
        assertSame(baseball, DBS_Sport.get_DBS_sports().get(2).getSport());
        assertEquals(2, DBS_Sport.get_DBS_sports().size());
        assertSame(baseball, DBS4_Sport.get_DBS4_sports().get(12).getSport());
        assertSame(Sport.getSports().get(1), DBS4_Sport.get_DBS4_sports().get(11).getSport());

        DBS_League nfl = DBS_League.get_DBS_league(1);
        assertSame(League.getLeagues().get(1), nfl.getLeague());
        assertSame(DBS_Sport.get_DBS_sports().get(1), nfl.getDbs_sport());
        // NFL has process 1 and MLB has 0, so one league is counted to process; MLB still keeps
        // save_lines_file 1.
        assertTrue(nfl.isProcess());
        DBS_League mlb = DBS_League.get_DBS_league(5);
        assertEquals("Major League Baseball", mlb.getName());
        assertFalse(mlb.isProcess());
        assertTrue(mlb.isSave_lines_file());
        assertEquals(1, DBS_League.getNumber_to_process());

        DBS4_League dbs4_mlb = DBS4_League.get_DBS4_leagues_by_id().get(5);
        // The DBS4 row's own id is its DBS id, and the same object is indexed by id 5, name "MLB"
        // and league id 5.
        assertEquals(5, dbs4_mlb.getDBS_id());
        assertSame(League.getLeagues().get(5), dbs4_mlb.getLeague());
        assertSame(dbs4_mlb, DBS4_League.get_DBS4_leagues_by_name().get("MLB"));
        assertSame(dbs4_mlb, DBS4_League.get_DBS4_leagues_by_league_id().get(5));
        // League 99 was never inserted, so XFL loads with a null league but is still indexed by
        // name.
        assertNull(DBS4_League.get_DBS4_leagues_by_name().get("XFL").getLeague());

        DBS_Region europe = DBS_Region.get_DBS_regions().get(202);
        assertEquals("Europe", europe.getName());
        assertEquals(202, europe.getDBS_id());
        // Regions are keyed by DBS id (202) and by region id (2), and the schedule factory hands
        // out that same region map.
        assertSame(europe, DBS_Region.get_regions().get(2));
        assertSame(DBS_Region.get_regions(), DBS_ScheduleFactory.create_schedule().getRegions());

        // inactive 283 is kept for live lines and by sportsbook id, not among the active ones
        assertEquals(1, DBS_Sportsbook.get_DBS_sportsbooks_by_id().size());
        assertEquals("Lakeside", DBS_Sportsbook.get_DBS_sportsbooks_by_id().get(300).getName());
        assertNull(DBS_Sportsbook.get_DBS_sportsbooks_by_id().get(283));
        DBS_Sportsbook live = DBS_Sportsbook.get_DBS_sportsbooks_by_id_for_live().get(283);
        assertSame(live, DBS_Sportsbook.get_DBS_sportsbooks_by_sportsbook_id().get(28));
        assertSame(Sportsbook.getSportsbooks().get(28), live.getSportsbook());
    }
}
