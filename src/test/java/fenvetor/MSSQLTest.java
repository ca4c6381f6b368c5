/*
 * Runs against an SQL Server at localhost port 1433 and checks the MSSQL connection pool: the
 * ARITHABORT setting on pooled instances, separate instances from get, updates, queries, identity
 * inserts, prepared statements and table lookups. The pool is static, so disconnect runs once
 * after all tests.
 */
package fenvetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class MSSQLTest {

    @AfterAll
    static void disconnect() throws Exception {
        MSSQL.disconnect();
    }

    @Test
    void pool_from_factory_connects_and_runs_the_sql_jobs() throws Exception {
        // The instance is created before connect, so the assertion below shows that connect also
        // reaches an instance the factory handed out.
        MSSQL db = MSSQLfactory.getMSSQL(2);
        MSSQL.connect("localhost", "1433", "mssql_pool_test", "sa", "");

        // The factory's instance is in the pool, so connect turned ARITHABORT on for it too.
        assertEquals(1, db.check_ARITHABORT());
        db.set_ARITHABORT(false);
        assertEquals(0, db.check_ARITHABORT());
        db.connect();
        assertEquals(1, db.check_ARITHABORT());

        MSSQL first = MSSQL.get();
        MSSQL second = MSSQL.get();
        // Each call to get hands out a different instance, and a fresh one also has ARITHABORT on.
        assertNotSame(first, second);
        assertEquals(1, second.check_ARITHABORT());

        assertEquals(1, first.executeUpdate("INSERT INTO GlobalValues (name1, name2, value) VALUES ('pool', 'a', 'x')"));
        // A failing statement returns -1 instead of throwing.
        assertEquals(-1, first.executeUpdate("INSERT INTO NoSuchTable (a) VALUES (1)"));
        ResultSet rs = second.executeQuery("SELECT value FROM GlobalValues WHERE name1 = 'pool'");
        assertTrue(rs.next());
        assertEquals("x", rs.getString("value"));
        MSSQL.close_rs(rs);

        int id = first.insert_and_get_id("INSERT INTO Location (city, state, country) VALUES ('Reno', 'NV', 'US')");
        rs = first.executeQuery("SELECT id FROM Location WHERE city = 'Reno'");
        assertTrue(rs.next());
        assertEquals(rs.getInt("id"), id);
        MSSQL.close_rs(rs);
        PreparedStatement insert = second.prepare_statement("INSERT INTO Location (city, state, country) VALUES (?, ?, ?)");
        insert.setString(1, "Elko");
        insert.setString(2, "NV");
        insert.setString(3, "US");
        int next_id = second.insert_and_get_id(insert);
        // The test expects identity ids to rise by one between the two inserts.
        assertEquals(id + 1, next_id);
        rs = first.executeQuery("SELECT city FROM Location WHERE id = " + next_id);
        assertTrue(rs.next());
        assertEquals("Elko", rs.getString("city"));
        MSSQL.close_rs(rs);

        assertEquals("GlobalValues", db.table_exists("GlobalValues").get(0));
        // An unknown table gives null, and a known one gives a list that starts with its name.
        assertNull(db.table_exists("NoSuchTable"));
    }
}
