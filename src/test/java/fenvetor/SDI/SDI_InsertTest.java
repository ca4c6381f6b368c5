/*
 * Runs the SQL that SDI entity objects produce for a league, conference, division and team with
 * its venue and location, and checks that each row is stored once and linked to its parent. The
 * snippets are joined into one batch that declares the variables they share and ends with a SELECT
 * of those variables. Running the batch twice must give the same ids and a single row in each
 * table.
 */
package fenvetor.SDI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import fenvetor.MSSQL;
import fenvetor.data.League;
import fenvetor.data.Location;
import fenvetor.data.Team;
import fenvetor.data.Venue;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class SDI_InsertTest {

    /**
     * This order is the column order of the final SELECT, and so of the list run returns, which
     * the last assertion follows.
     */
    private static final String[] VARIABLES = {"@sdi_league_id", "@league_id", "@sdi_conference_id", "@sdi_division_id",
            "@location_id", "@venue_id", "@team_id", "@league_team_id", "@sdi_venue_id", "@sdi_team_id"};

    @AfterAll
    static void disconnect() throws Exception {
        MSSQL.disconnect();
    }

    private static List<Integer> run(MSSQL db, StringBuilder inserts) throws Exception {
        // Each run declares the variables again, so the second run gets no values left over from
        // the first and has to find the rows that already exist.
        StringBuilder batch = new StringBuilder("DECLARE @location_tz VARCHAR(50);\n");
        for (String variable : VARIABLES) {
            batch.append("DECLARE ").append(variable).append(" INT;\n");
        }
        batch.append(inserts).append("SELECT ").append(String.join(", ", VARIABLES)).append(";\n");
        ResultSet rs = db.executeQuery(batch.toString());
        assertTrue(rs.next());
        List<Integer> values = new ArrayList<>();
        for (int i = 1; i <= VARIABLES.length; i++) {
            // getInt returns 0 for an SQL NULL, so a variable left unset shows up as 0.
            values.add(rs.getInt(i));
        }
        MSSQL.close_rs(rs);
        return values;
    }

    /**
     * Returns the one integer the query yields, and fails with the SQL as the message if there is
     * no row or more than one.
     */
    private static int single(MSSQL db, String sql) throws Exception {
        ResultSet rs = db.executeQuery(sql);
        assertTrue(rs.next(), sql);
        int value = rs.getInt(1);
        assertTrue(!rs.next(), sql);
        MSSQL.close_rs(rs);
        return value;
    }

    @Test
    void batch_stores_the_league_tree_once_linked_to_parents() throws Exception {
        // Needs an SQL Server at localhost port 1433 with this database.
        MSSQL.connect("localhost", "1433", "sdi_insert_test", "sa", "");
        MSSQL db = MSSQL.get();

        League league = new League();
        league.setId(5);
        SDI_League sdi_league = new SDI_League();
        sdi_league.setSDI_sport_id(2);
        sdi_league.setSDI_id(41);
        sdi_league.setName("Major League Baseball");
        sdi_league.setAbbr("MLB");
        sdi_league.setLeague(league);
        SDI_Conference conference = new SDI_Conference();
        conference.setSDI_id(7);
        conference.setName("Founders' League");
        conference.setAbbr("FL");
        SDI_Division division = new SDI_Division();
        division.setSDI_id(71);
        division.setName("East");
        division.setAlias("E");

        Location location = new Location();
        location.setCity("Baltimore");
        location.setState("MD");
        location.setCountry("USA");
        location.setTimezone("America/New_York");
        Venue venue = new Venue();
        venue.setName("Harbor Park");
        venue.setLocation(location);
        Team team = new Team();
        team.setName("Baltimore");
        team.setFirst_name("Baltimore");
        team.setNickname("Herons");
        team.setAbbr("BAL");
        team.setLocation(location);
        team.setVenue(venue);
        SDI_Venue sdi_venue = new SDI_Venue();
        sdi_venue.setSDI_sport_id(2);
        sdi_venue.setSDI_id(9001);
        sdi_venue.setVenue(venue);
        SDI_Team sdi_team = new SDI_Team();
        sdi_team.setSDI_id(7101);
        sdi_team.setTeam(team);
        sdi_team.setSDI_venue(sdi_venue);

        // The league comes before the conference and division, then the team, so each snippet can
        // use the ids set by the ones before it.
        StringBuilder inserts = new StringBuilder()
                .append(sdi_league.sql_insert())
                .append(conference.sql_insert())
                .append(division.sql_insert())
                .append(sdi_team.sql_insert());
        List<Integer> first = run(db, inserts);
        List<Integer> second = run(db, inserts);
        // Equal lists, together with the counts below, show that the second run matched the first
        // run's rows instead of adding new ones.
        assertEquals(first, second);

        for (String table : new String[] {"SDI_League", "SDI_Conference", "SDI_Division", "SDI_Team", "SDI_Venue", "Team", "Venue", "Location", "League_Team"}) {
            assertEquals(1, single(db, "SELECT COUNT(*) FROM " + table), table);
        }
        int league_row = single(db, "SELECT id FROM SDI_League WHERE SDI_sport_id = 2 AND SDI_id = 41 AND league_id = 5");
        // The doubled quote is the SQL escape for the apostrophe in the conference name.
        int conference_row = single(db, "SELECT id FROM SDI_Conference WHERE name = 'Founders'' League' AND SDI_league_id = " + league_row);
        int division_row = single(db, "SELECT id FROM SDI_Division WHERE SDI_id = 71 AND SDI_conference_id = " + conference_row);
        int team_row = single(db, "SELECT id FROM Team WHERE nickname = 'Herons'");
        int venue_row = single(db, "SELECT venue_id FROM Team WHERE id = " + team_row);
        int sdi_team_row = single(db, "SELECT id FROM SDI_Team WHERE SDI_id = 7101 AND SDI_division_id = " + division_row + " AND team_id = " + team_row);
        int sdi_venue_row = single(db, "SELECT id FROM SDI_Venue WHERE SDI_sport_id = 2 AND SDI_id = 9001 AND venue_id = " + venue_row);
        // Rebuilds the expected variables from the stored rows in VARIABLES order, with 5 as the
        // id set on the League object.
        assertEquals(List.of(league_row, 5, conference_row, division_row,
                single(db, "SELECT location_id FROM Venue WHERE id = " + venue_row), venue_row, team_row,
                single(db, "SELECT id FROM League_Team WHERE league_id = 5 AND team_id = " + team_row),
                sdi_venue_row, sdi_team_row), second);
    }
}
