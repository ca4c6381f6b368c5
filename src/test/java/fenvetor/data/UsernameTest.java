/*
 * Tests how user accounts are loaded from a SQL Server database. `users()` fills the `Username`,
 * `Username_Settings` and `Score_Message_Username` tables in the database named by each test. Each
 * test then reads users into `Username`'s static lookup, finds them by upper-case name and checks
 * their fields. Settings are compared as key-sorted maps built by `settings()`, and stored rows as
 * flat text built by `rows()`.
 */
package fenvetor.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import fenvetor.MSSQL;

class UsernameTest {

    /** A default user with settings, bob and amy with some of their own, cal with none. */
    private static MSSQL users(String database) throws Exception {
        // Each test connects to its own database name, and the ids written below assume the users
        // start at id 1.
        MSSQL.connect("localhost", "1433", database, "sa", "");
        MSSQL db = MSSQL.get();
        // The settings and score-message rows point at users by id, so this insert comes first:
        // default, bob, amy and cal take ids 1 to 4 in that order.
        db.executeUpdate("INSERT INTO Username (username, password, expiration, comp) VALUES"
                + " ('default', 'x', NULL, 0), ('bob', 'pw-b', '2031-05-01', 1), ('amy', 'pw-a', NULL, 0), ('cal', 'pw-c', NULL, 0)");
        // The default user's `zoom` row is at epoch 1, and both tests expect default's settings
        // without `zoom`: only `odds`, `sound` and `theme` are loaded.
        db.executeUpdate("INSERT INTO Username_Settings (username_id, epoch, [key], value) VALUES"
                + " (1, 0, 'odds', 'american'), (1, 0, 'sound', 'on'), (1, 0, 'theme', 'dark'), (1, 1, 'zoom', 'old'),"
                + " (2, 0, 'theme', 'light'), (3, 0, 'odds', 'decimal'), (3, 0, 'zoom', '120')");
        // Only bob (id 2) gets a row here, which the first test reads back through
        // `isScore_message()`.
        db.executeUpdate("INSERT INTO Score_Message_Username (username_id) VALUES (2)");
        return db;
    }

    /**
     * A `TreeMap` sorts the keys, so `toString` gives a fixed order to compare against, such as
     * "{odds=american, sound=on, theme=dark}".
     */
    private static TreeMap<String, String> settings(Username_Settings settings) {
        TreeMap<String, String> map = new TreeMap<>();
        for (String key : settings.keys()) map.put(key, settings.get_setting(key));
        return map;
    }

    /**
     * Joins the columns of each row with commas and ends each row with a semicolon, as in
     * "odds,american;sound,on;". A SQL NULL appends as "null", and no rows give "".
     */
    private static String rows(MSSQL db, String sql) throws Exception {
        StringBuilder rows = new StringBuilder();
        ResultSet rs = db.executeQuery(sql);
        while (rs.next()) {
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) rows.append(i > 1 ? "," : "").append(rs.getString(i));
            rows.append(";");
        }
        MSSQL.close_rs(rs);
        return rows.toString();
    }

    @Test
    void read_table_loads_every_user_with_its_own_settings() throws Exception {
        MSSQL db = users("users_all");
        // With no user named, all four rows are loaded.
        Username.read_table(db);
        assertEquals(4, Username.get_usernames().size());
        // The row was stored as 'bob', yet the upper-case name finds it.
        Username bob = Username.get_by_username("BOB");
        assertEquals("{theme=light}", settings(bob.getSettings()).toString());
        assertEquals(java.time.LocalDate.of(2031, 5, 1), bob.getExpiration());
        assertTrue(bob.isComp() && bob.isScore_message());
        // Default's epoch-1 `zoom` row is not among its settings.
        assertEquals("{odds=american, sound=on, theme=dark}", settings(Username.get_by_username("DEFAULT").get_settings()).toString());
        assertEquals("{odds=decimal, zoom=120}", settings(Username.get_by_username("AMY").get_settings()).toString());
        assertEquals("{}", settings(Username.get_by_username("CAL").get_settings()).toString());
        // cal has no stored settings, so the default user's are read for it
        Username.get_localstorage_data_for(db, "cal");
        assertEquals("{odds=american, sound=on, theme=dark}", settings(Username.get_by_username("CAL").get_settings()).toString());
    }

    @Test
    void one_user_signs_in_gets_the_default_keys_it_lacks_and_its_hdf() throws Exception {
        MSSQL db = users("users_one");
        // A name with its matching password loads only that user.
        Username.read_table(db, "bob", "pw-b");
        Username bob = Username.get_by_username("BOB");
        // Bob keeps his own `theme=light`, and gets `odds` and `sound` from the default user but
        // not the epoch-1 `zoom`.
        assertEquals("{odds=american, sound=on, theme=light}", settings(bob.getSettings()).toString());
        // The keys taken from the default are also written to bob's rows in the database.
        assertEquals("odds,american;sound,on;theme,light;",
                rows(db, "SELECT [key], value FROM Username_Settings WHERE username_id = 2 ORDER BY [key]"));

        // The stored row is changed directly, so the new value reaches bob's in-memory settings
        // only through the re-read on the next line.
        db.executeUpdate("UPDATE Username_Settings SET value = 'off' WHERE username_id = 2 AND [key] = 'sound'");
        Username.get_localstorage_data_for(db, "bob");
        assertEquals("{odds=american, sound=off, theme=light}", settings(bob.get_settings()).toString());
        fenvetor.HDF.create.Username_Settings hdf = new fenvetor.HDF.create.Username_Settings(bob.get_settings());
        hdf.process();
        // The pattern wants a header line, then a body whose `.+` skips its leading fields and
        // ends with each pair in key order. On a mismatch the actual text is the failure message.
        assertTrue(hdf.getHDF_data().toString().matches("(?s)\\[settings\\{updated,setting\\{key,value}}]\n\\{.+\\{odds,american}\\{sound,off}\\{theme,light}}"),
                hdf.getHDF_data().toString());

        // a wrong password, and a user nobody has: neither is loaded, nothing is copied
        db.executeUpdate("INSERT INTO Username (username, password, expiration, comp) VALUES ('dee_i5', 'pw-d', NULL, 0)");
        // dee_i5 is the fifth user inserted, so its id is 5, which the settings check below uses.
        Username.read_table(db, "dee_i5", "wrong");
        Username.read_table(db, "zed_i5", null);
        assertNull(Username.get_by_username("DEE_I5"));
        assertNull(Username.get_by_username("ZED_I5"));
        assertEquals("", rows(db, "SELECT [key] FROM Username_Settings WHERE username_id = 5"));
    }

    @Test
    void logins_and_logouts_leave_their_rows_and_list_restricted_reads_the_users() throws Exception {
        MSSQL db = users("users_login");
        Username_Login bob = new Username_Login(db);
        bob.setUsername_id(2);
        bob.setIp_address("10.0.0.2");
        bob.setUser_agent("Bob's browser");
        // Bob's expected rows are login 1 from `login`, then login 0 from `logout`, then another
        // login 0 from `save`.
        bob.login(db);
        Thread.sleep(5);
        bob.logout(db);
        Thread.sleep(5);
        bob.save();
        Username_Login amy = new Username_Login(db);
        amy.setUsername_id(3);
        amy.setIp_address("10.0.0.3");
        amy.setLogin(2);
        // `log` writes amy's row with the login value 2 as set, and her unset user agent reads
        // back as "null".
        Username_Login.log(db, amy);
        Thread.sleep(5);
        // This adds a login 0 row for amy only, since bob's last row is already login 0.
        Username_Login.logout_everyone(db);
        assertEquals("2,1,10.0.0.2,Bob's browser;2,0,10.0.0.2,Bob's browser;2,0,10.0.0.2,Bob's browser;"
                + "3,2,10.0.0.3,null;3,0,10.0.0.3,null;",
                rows(db, "SELECT username_id, login, ip_address, user_agent FROM Username_Login ORDER BY id"));

        // This is the fifth user in this database, hence the id 5 checked at the end.
        db.executeUpdate("INSERT INTO Username (username, password, expiration, comp) VALUES ('eve_i5', 'pw-e', NULL, 0)");
        db.executeUpdate("INSERT INTO Sportsbook (id, active, name, abbr, url, score_in_line_column) VALUES (905, 1, 'Book i5', 'BI5', NULL, 0)");
        db.executeUpdate("INSERT INTO Restricted_Sportsbook_Username (sportsbook_id, username_id) VALUES (905, 3)");
        Sportsbook.read_table(db);
        Restricted_Sportsbook_Username.read_table(db);
        // Output is captured so the printed list can be checked, and the `finally` restores
        // `System.out` even if the listing throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Sportsbook.list_restricted(db);
        } finally {
            System.setOut(out);
        }
        // `\R` matches any line break, so the book's name must be printed on a line before the one
        // holding "Username_id 3".
        assertTrue(printed.toString().matches("(?s).*Book i5\\R.*Username_id 3\\R.*"), printed.toString());
        // No `Username.read_table` call runs in this test, so one of the reads above loaded eve.
        assertEquals(5, Username.get_by_username("EVE_I5").getId());
    }
}
