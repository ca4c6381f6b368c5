package fenvetor;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;

/**
 * Pool of database connections held in static state. Each instance owns one JDBC connection and
 * its own lock. The connection string, the connected flag and the last update error are shared by
 * the whole class.
 */
public class MSSQL {
    
    private static final Object pool_sync = new Object();
    private final Object sync = new Object(); // Individual database connection lock

    /**
     * Entries are handed out in turn by get(). Once connected, they are named "DB1", "DB2", ... in
     * pool order.
     */
    private static final ArrayList<MSSQL> pool = new ArrayList<>();
    
    private static boolean initialized = false;
    /**
     * Next slot get() hands out. It wraps to 0 once it reaches the pool size.
     */
    private static int pool_index = 0;
    private static boolean connected = false;
    private Connection connection = null;
    private static String connection_string;
    private static String exception_string;
    private String name;
    
    private PreparedStatement get_identity = null;
    
    private LocalDate connect_time = null;

    
    /**
     * Adds this instance as the only pool entry, but only when the pool is empty. Otherwise the
     * pool is unchanged and this instance stays outside it. Either way the class is marked
     * initialized.
     */
    protected void initialize() {
        synchronized(pool_sync) {
            if (pool.isEmpty()) {
                pool.add(this);
            }
            initialized = true;
        }
    }
    
    
    /**
     * Grows the pool to max unconnected entries and never shrinks it. A max at or below the
     * current size only sets the initialized flag.
     */
    public static void initialize(int max) {
        synchronized(pool_sync) {
            for (int i = pool.size(); i < max; i++) {
                pool.add(new MSSQL());
            }
            initialized = true;
        }
    }
    
    
    /**
     * When the class is already connected, each new entry connects before it is added. A failed
     * connect throws before the add, so the pool keeps the entries added so far. Growing from 2 to
     * 4 adds "DB3" and "DB4".
     */
    public static void increase_pool_size(int new_max) throws SQLException {
        for (int i = pool.size(); i < new_max; i++) {
            MSSQL item = new MSSQL();
            if (connected) {
                item.name = "DB" + (i + 1);
                item.connect();
            }
            pool.add(item);
        }
    }

        
    /**
     * Round-robin over the pool: with three entries, successive calls return slots 0, 1, 2, 0, and
     * so on. On an empty pool, pool.get(0) throws.
     */
    public static MSSQL get() {
        MSSQL db;
        synchronized(pool_sync) {
            if (pool_index >= pool.size()) {
                pool_index = 0;
            }
            db = pool.get(pool_index++);
        }
        return db;
    }
   
    
    /**
     * Grows the pool so index is valid. For example, get(4) on a two-entry pool adds slots 2 to 4,
     * giving five entries. Returns null if connecting a new entry fails.
     */
    public static MSSQL get(int index) {
        try {
            MSSQL mssql;
            synchronized(pool_sync) {
                if (index >= pool.size()) {
                    increase_pool_size(index + 1);
                }
                mssql = pool.get(index);
            }
            return mssql;
        }
        catch (SQLException e) {
            System.out.println("MSSQL.get:  " + e);
            if (Debug.MSSQL) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    
    public static void connect(String host, String port, String database_name,
                                                String user, String password, boolean debug) throws SQLException {
        // Set first so SQL logging during the ARITHABORT check in connect() follows this flag.
        Debug.MSSQL = debug;
        
        // Without a prior initialize(max), the pool holds a single connection.
        if (pool.isEmpty()) {
            initialize(1);
        }
        
        connection_string = "jdbc:sqlserver://" + host + ":" + port
               + ";databaseName=" + database_name
               + ";user=" + user
               + ";password=" + password;

        connect_with_connection_string();
    }
    
    
    private static void connect_with_connection_string() throws SQLException {
        try {
            // Loading the class registers the driver with DriverManager. A missing driver is only
            // printed, so the getConnection calls below then fail with SQLException.
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        }
        catch (ClassNotFoundException e) {
            System.out.println("MSSQL.connect:  " + e);
            e.printStackTrace();
        }
        
        // connected becomes true only after every entry has connected. A failure part way leaves
        // the earlier entries open and connected false.
        for (int i = 0; i < pool.size(); i++) {
            MSSQL item = pool.get(i);
            item.name = "DB" + (i + 1);
            item.connect();
        }
        connected = true;
    }
    
    
    public static void connect(String host, String port, String database_name, String user, String password)
                                                                                            throws Exception {
        connect(host, port, database_name, user, password, false);
    }
        
    // Connect this instance to SQL server using the shared connection string
    public void connect() throws SQLException {
        connection = DriverManager.getConnection(connection_string);
        // Records the date only, not the time of day.
        connect_time = LocalDate.now();

        // Make sure ARITHABORT is on for this connection
        int arithabort_value = check_ARITHABORT();
        // check_ARITHABORT returns -1 when its query fails, so only an explicit 0 triggers the
        // SET. A 1 or -1 leaves the session as it is.
        if (arithabort_value == 0) {
            set_ARITHABORT(true);
        }
    }
    
    
    /**
     * Closes every pooled connection and empties the pool. A later connect(...) therefore starts
     * from a single-entry pool unless initialize(max) runs first. An exception while closing stops
     * the loop before the pool is cleared.
     */
    public static void disconnect() throws Exception {
        synchronized(pool_sync) {
            connected = false;
            for (int i = 0; i < pool.size(); i++) {
                pool.get(i).connection.close();
            }
            pool.clear();
        }
    }
    
    
    /**
     *  Create a prepared statement for the given SQL.
     *   
     *  A prepared statement object is an object that represents a precompiled SQL statement.
     * <br>
     * This object can then be used to execute this statement multiple times.
     * 
     */
    public PreparedStatement prepare_statement(String sql) throws Exception {
        if (Debug.MSSQL) {
            System.out.printf("MSSQL.get_prepared_statement: SQL>>>\n%s\n<<<\n", sql);
        }
        // Each call compiles a new statement, and the caller is responsible for closing it.
        return connection.prepareStatement(sql);
    }


    public ResultSet executeQuery(StringBuilder sql) throws Exception {
        return executeQuery(sql.toString());
    } // End of executeQuery(StringBuilder)
    
    
    /**
     *  If an exception is thrown and the closed connection message is found in the
     *  exception, exit the JVM by calling System.exit(1); otherwise rethrow the exception.
     */
    public ResultSet executeQuery(String sql) throws Exception {
        if (Debug.MSSQL) {
            System.out.printf("MSSQL.get_result: SQL>>>\n%s\n<<<\n", sql);
        }

        boolean processed = false;
        while (!processed) {
            try {
                // The Statement stays open behind the ResultSet; close_rs closes both.
                Statement statement = connection.createStatement();
                return statement.executeQuery(sql);
            }
            catch (Exception e) {
                Debug.printt("***** Unable to execute query (" + sql + ")");
                e.printStackTrace();
                if (Utils.exception_string(e).contains("The connection is closed")) {
                    System.exit(1);
                }
                else {
                    throw e;
                }
            }
        }
        return null;
    } // End of executeQuery(String)
    
    
    /** Execute a query, printing any exception with the caller's name and returning null */
    public ResultSet executeQuery(String from_function, String sql) {
        try {
            Statement statement = connection.createStatement();
            return statement.executeQuery(sql);
        }
        catch (Exception e) {
            System.out.println(from_function + ":  Exception " + e);
            e.printStackTrace();
        }
        return null;
    }
    
    
    /** Execute a prepared SQL statement */
    public ResultSet executeQuery(PreparedStatement sql) throws Exception {
        return sql.executeQuery();
    }
    
    
    /**
     * Executes the given SQL statement, which may be an INSERT, UPDATE, or DELETE 
     * statement or an SQL statement that returns nothing, such as an SQL DDL statement.
     * <br>
     * Will not throw an Exception
     * 
     * @param sql must be an SQL INSERT, UPDATE or DELETE statement or an SQL statement that returns nothing.
     * @return either the row count for INSERT, UPDATE or DELETE statements, 0 for SQL statements that return nothing,
     *         or -1 on error
     */
    public int executeUpdate(StringBuilder sql) {
        return executeUpdate(sql.toString(), false);
    } // End of executeUpdate(StringBuilder)
    
    
    /**
     * Executes the given SQL statement, which may be an INSERT, UPDATE, or DELETE 
     * statement or an SQL statement that returns nothing, such as an SQL DDL statement.
     * <br>
     * Will not throw an Exception
     * 
     * @param sql must be an SQL INSERT, UPDATE or DELETE statement or an SQL statement that returns nothing.
     * @return either the row count for INSERT, UPDATE or DELETE statements, 0 for SQL statements that return nothing,
     *         or -1 on error
     */
    public int executeUpdate(String sql) {
        return executeUpdate(sql, false);
    } // End of executeUpdate(String)
    
    
    /**
     * Executes the given SQL statement, which may be an INSERT, UPDATE, or DELETE 
     * statement or an SQL statement that returns nothing, such as an SQL DDL statement.
     * <br>
     * Will not throw an Exception
     * 
     * @param sql must be an SQL INSERT, UPDATE or DELETE statement or an SQL statement that returns nothing.
     * @return either the row count for INSERT, UPDATE or DELETE statements, 0 for SQL statements that return nothing,
     *         or -1 on error
     */
    public int executeUpdate(String sql, boolean debug) {
        try {
            if (Debug.MSSQL) {
                System.out.printf("MSSQL.update: SQL>>>\n%s\n<<<\n", sql);
            }

            // Stays 0 only if createStatement returned null.
            int value = 0;
            Statement statement = connection.createStatement();
            if (statement != null) {
                value = statement.executeUpdate(sql);
                statement.close();
            }
            return value;
        }
        catch (Exception e) {
            // Kept class-wide for getException_string. A later successful update does not clear
            // it.
            exception_string = Utils.exception_string(e);
            // With Debug.MSSQL on, the failing SQL is printed. The debug argument only matters
            // when that flag is off.
            if (Debug.MSSQL) {
                System.out.printf("MSSQL.update: SQL>>>\n%s\n<<<\n", sql);
            }
            else if (debug) {
                System.out.printf("MSSQL.update: **************************** ERROR ****************************\n");
            }
        }
        return -1;
    } // End of executeUpdate(String, boolean)

    
    /**
     * Executes the given prepared SQL statement, which may be an INSERT, UPDATE, or DELETE 
     * statement or an SQL statement that returns nothing, such as an SQL DDL statement.
     * 
     * @param sql must be an SQL INSERT, UPDATE or DELETE statement or an SQL statement that returns nothing.
     * @return either the row count for INSERT, UPDATE or DELETE statements, or 0 for SQL statements that return nothing
     */
    public int executeUpdate(PreparedStatement sql) throws Exception {
        return sql.executeUpdate();
    }
    
    
    /** Insert with an SQL INSERT query and get an ID in return */
    public int insert_and_get_id(String sql) throws Exception {
        if (Debug.MSSQL) {
            System.out.print("MSSQL.insert_and_get_id:  ");
        }
        // The -1 error result counts as no rows, so both failure and zero rows return 0.
        int updated_rows = executeUpdate(sql);
        if (Debug.MSSQL) {
            System.out.println("updated_rows " + updated_rows);
        }
        if (updated_rows > 0) {
            // The insert ran as its own batch, so SCOPE_IDENTITY() would be NULL here; @@Identity
            // is the session's last identity value.
            ResultSet rs = executeQuery("SELECT @@Identity AS id");
            if (rs == null) {
                return 0;
            }
            rs.next();
            int id = rs.getInt("id");
            close_rs(rs);
            return id;
        }
        return 0;
    }
    
    
    /** Insert with an already-prepared SQL INSERT query and get an ID in return */
    public int insert_and_get_id(PreparedStatement sql) throws Exception {
        int updated_rows = executeUpdate(sql);
        if (Debug.MSSQL) {
            System.out.println("updated_rows " + updated_rows);
        }
        if (updated_rows > 0) {
            // Prepared once per instance and reused on this connection. @@Identity reports the
            // last identity value generated in this session, including values produced by
            // triggers.
            if (get_identity == null) {
                get_identity = prepare_statement("SELECT @@Identity AS id");
            }
            ResultSet rs = executeQuery(get_identity);
            if (rs == null) {
                return 0;
            }
            rs.next();
            int id = rs.getInt("id");
            rs.close();
            return id;
        }
        return 0;
    }
    
    
    /**
     * Check if a table exists.
     * @param table_name The string name of the table to search for in this database 
     * @return null if the table is not found, else a list containing the names of all tables matching the table name
     * @throws SQLException if an error occurs while getting meta data
     */
    public ArrayList<String> table_exists(String table_name) throws SQLException {
        DatabaseMetaData meta = connection.getMetaData();
        // table_name is a JDBC name pattern, so "_" matches any one character and "%" any run.
        // Returns null, not an empty list, when nothing matches.
        ResultSet rs = meta.getTables(null, null, table_name, new String[] {"TABLE"});
        ArrayList<String> tables = null;
        if (rs.next()) {
            // Create tables to return
            tables = new ArrayList<>();
            do {
                tables.add(rs.getString("TABLE_NAME"));
            } while (rs.next());
        }
        return tables;
    } // End of table_exists(String)
    
    
    public static void setDebug(boolean debug) {
        Debug.MSSQL = debug;
    }
    
    
    public void setConnection(Connection aConnection) {
        this.connection = aConnection;
    }
 
    
    /**
     * Sanitizes the user name
     * @param username
     * @return "sa" if username is empty or null,
     *          else a sanitized version of username.
     *          All spaces, percents, pounds, dots, ampersands and dashes are replaced with an underscore,
     *          and an "x" is prepended if it starts with a digit
     */
    public static String fix_username(String username) {
        if (username == null || username.length() == 0) {
            return "sa";
        }
        // "&amp;" is replaced before "&", so "a&amp;b" becomes "a_b" rather than "a_amp;b". Each
        // replacement leaves at least one character, so charAt(0) below is always in range.
        // Example: "3 rd.user" becomes "3_rd_user", then "x3_rd_user".
        username = username.replaceAll(" ", "_")
                           .replaceAll("\\%", "_")
                           .replaceAll("\\#", "_")
                           .replaceAll("\\.", "_")
                           .replaceAll("\\&amp;", "_")
                           .replaceAll("\\&", "_")
                           .replaceAll("\\-", "_");
        if (Character.isDigit(username.charAt(0))) {
            return "x" + username;
        }
        else {
            return username;
        }
    } // End of fix_username(String)
    
    
    /**
     * Also closes the Statement that produced rs. Do not use it on results from a
     * PreparedStatement that will be executed again, such as get_identity.
     */
    public static void close_rs(ResultSet rs) throws SQLException {
        if (rs != null) {
            rs.getStatement().close();
            rs.close();
        }
    }
    
    
    /**
     * close_rs for a read that has already failed: a failure to close is printed, not thrown.
     */
    public static void close_rs_after_failure(ResultSet rs) {
        try {
            close_rs(rs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    
    public void setName(String name) {
        this.name = name;
    }
    
    
    /**
     * Reports the class-wide flag, not anything about this instance.
     */
    public boolean isInitialized() {
        return initialized;
    }
    

    public Connection getConnection() {
        return connection;
    }
    
    
    public Object getSync() {
        return sync;
    }
    
    
    public String getName() {
        return this.name;
    }
    
    
    public LocalDate getConnectTime() {
        return this.connect_time;
    }
    
    
    /**
     * Returns the session's ARITHABORT setting as 0 or 1, or -1 if the query or the read fails.
     */
    public int check_ARITHABORT() {
        try {
            ResultSet rs = executeQuery("SELECT CONVERT(INT, SESSIONPROPERTY('ARITHABORT'))");
            rs.next();
            int value = rs.getInt(1);
            Debug.print(String.format("SESSIONPROPERTY('ARITHABORT') is %d", value));
            close_rs(rs);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    /**
     * The result of the SET is not checked. The return value only says whether the setting could
     * be read back afterwards.
     */
    public boolean set_ARITHABORT(boolean on) {
        String sql = "SET ARITHABORT " + (on ? "ON" : "OFF");
        System.out.println(sql);
        executeUpdate(sql);

        try {
            ResultSet rs = executeQuery("SELECT CONVERT(INT, SESSIONPROPERTY('ARITHABORT'))");
            rs.next();
            Debug.print("SESSIONPROPERTY('ARITHABORT') is now " + rs.getInt(1));
            close_rs(rs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * @return the exception_string
     */
    public static String getException_string() {
        return exception_string;
    }


    /**
     * @param string the string to alter
     * @return "NULL" if string is null, else the string in single quotes with embedded single quotes doubled
     */
    public static String nullable_string(String string) {
        // Example: O'Brien becomes 'O''Brien'.
        return string == null ? "NULL" : "'" + string.replaceAll("'", "''") + "'";
    } // End of nullable_string(String)


} // End of class MSSQL
