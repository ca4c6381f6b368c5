/*
 * Fills an example database in one batch, loads the rows into static tables, then prints three HDF
 * texts and parses each one back into the HDF classes. The steps run in a fixed order: insert,
 * table reads, schedule read, build and print, parse, then print what was read. The connection is
 * static and is closed at the end only when nothing before it threw.
 */
package fenvetor.example;

import fenvetor.HDF.create.Data;
import fenvetor.MSSQL;
import fenvetor.schedule.Schedule_Reader;

/**
 * One short example of a caller: connects to the database (the SQL Server stand-in of stubs/ when
 * run from the README), inserts a day's reference rows and schedule, reads them with read_table and
 * Schedule_Reader.get, prints the Sports, Leagues and Schedule HDF built by HDF/create, then parses
 * that text back with HDFparser and convert_from_hdf and prints what was read.
 */
public class Feed_Example {

    // Fixed example data; no outside value enters this SQL.
    static final String EXAMPLE_ROWS =
            "INSERT INTO Sport (id, active, name, abbr, ML, sequence) VALUES (1401, 1, 'Basketball', 'BKB', 0, 1);\n" +
            "INSERT INTO League (id, name, fullname, abbr, sport_id, parent_league_id, main_league_id, region_id, league_type_id, OLdisplay_id, score_type_id, halftime_minutes, periods, period_length, OT_length)\n" +
            "VALUES (1410, 'Pro League', 'Professional League', 'PL', 1401, 1410, 1410, 0, 1, 0, 0, 15, 4, 12, 5);\n" +
            "SET IDENTITY_INSERT League_Team ON;\n" +
            "INSERT INTO League_Team (id, active, league_id, team_id, name, first_name, nickname, abbr, full_name, temp_name, primary_league_id)\n" +
            "VALUES (1421, 1, 1410, 1421, 'Hawks', 'Harbor', 'Hawks', 'HAR', 'Harbor Hawks', NULL, 1410), (1422, 1, 1410, 1422, 'Owls', 'Valley', 'Owls', 'VAL', 'Valley Owls', NULL, 1410);\n" +
            "SET IDENTITY_INSERT Schedule ON;\n" +
            "INSERT INTO Schedule (id, date, timestamp, activated_timestamp) VALUES (1, '2030-05-01', '2030-04-30 20:00:00+00:00', '2030-04-30 21:00:00+00:00');\n" +
            "INSERT INTO GlobalValues (name1, name2, value) VALUES ('schedule', 'current', '2030-05-01');\n" +
            "SET IDENTITY_INSERT Category ON;\n" +
            "INSERT INTO Category (id, date, end_date, league_id, description, category_type_id, header, sequence) VALUES (1, '2030-05-01', NULL, 1410, 'Game lines', 1, 'PRO LEAGUE', 10);\n" +
            "INSERT INTO Schedule_Category (schedule_id, category_id) VALUES (1, 1);\n" +
            "SET IDENTITY_INSERT Event ON;\n" +
            "INSERT INTO Event (id, date, number, league_id) VALUES (1, '2030-05-01', 501, 1410);\n" +
            "INSERT INTO Category_Event (category_id, event_id) VALUES (1, 1);\n" +
            "INSERT INTO Event_Time (event_id, time) VALUES (1, '2030-05-02 02:00:00+00:00');\n" +
            "SET IDENTITY_INSERT Event_Item ON;\n" +
            "INSERT INTO Event_Item (id, event_id, sequence) VALUES (1, 1, 0), (2, 1, 1);\n" +
            "INSERT INTO Event_Item_League_Team (event_item_id, league_team_id, count, timestamp)\n" +
            "VALUES (1, 1421, 1, '2030-04-30 20:00:00+00:00'), (2, 1422, 1, '2030-04-30 20:00:00+00:00');\n";

    public static void main(String[] args) throws Exception {
        // Opens the static connection (local port 1433, user sa, empty password) that MSSQL.get
        // returns on the next line.
        MSSQL.connect("localhost", "1433", "feed_example", "sa", "");
        MSSQL db = MSSQL.get();
        // One call sends the whole script, and a negative count means failure, reported with
        // MSSQL's static exception text. The IDENTITY_INSERT ON statements let the script set
        // explicit ids.
        if (db.executeUpdate(EXAMPLE_ROWS) < 0) {
            throw new IllegalStateException(MSSQL.getException_string());
        }

        // Sport, league and team tables are read first because the rows chain each team to league
        // 1410 and that league to sport 1401, and the schedule's event uses that league and both
        // teams.
        fenvetor.data.Sport.read_table(db);
        fenvetor.data.League.read_table(db);
        fenvetor.data.League_Team.read_table(db);
        fenvetor.data.Schedule schedule = new fenvetor.data.Schedule();
        // Fills the schedule passed in rather than returning one.
        Schedule_Reader.get(db, schedule);

        Data sports = print(new fenvetor.HDF.create.Sports());
        Data leagues = print(new fenvetor.HDF.create.Leagues());
        Data hdf_schedule = print(new fenvetor.HDF.create.Schedule(schedule));

        // The return values of these two calls are dropped, so what they read is reached only
        // through the static get_sport and get_league lookups below.
        fenvetor.HDF.Sport.convert_from_hdf(sports.getHDF_parser());
        fenvetor.HDF.League.convert_from_hdf(leagues.getHDF_parser());
        fenvetor.HDF.Schedule read = fenvetor.HDF.Schedule.convert_from_hdf(hdf_schedule.getHDF_parser());

        System.out.println("Read back:");
        System.out.println(fenvetor.HDF.Sport.get_sport(1401));
        System.out.println("League: " + fenvetor.HDF.League.get_league(1410));
        System.out.println("Schedule: id (" + read.getId() + ") date (" + read.getDate() + ")");
        // With the inserted rows this prints one category, event 501 and its two items, sequence 0
        // then 1.
        for (fenvetor.HDF.Category category : read.getCategories_by_sequence().values()) {
            System.out.println(category);
            for (fenvetor.HDF.Event event : category.getEvents().values()) {
                System.out.println(event);
                for (fenvetor.HDF.Event_Item event_item : event.getEvent_items().values()) {
                    System.out.println(event_item + " team (" + event_item.getTeam_name() + ")");
                }
            }
        }
        MSSQL.disconnect();
    }

    /**
     * process must run before getHDF_data, and the same builder is returned so its parser can read
     * the text back.
     */
    private static Data print(Data builder) {
        builder.process();
        System.out.println(builder.getHDF_data());
        return builder;
    }
}
