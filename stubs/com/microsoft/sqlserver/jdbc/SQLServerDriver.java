/*
 * Stand-in for SQL Server (Microsoft's mssql-jdbc driver), used by the tests and the README's runs.
 * It is registered under the real driver's class name for jdbc:sqlserver: URLs and hands the SQL
 * work to an in-memory H2 database in MSSQLServer mode, one per databaseName, shared by every
 * connection in the JVM and created on its first connection from the classpath resource
 * schema.sql. T-SQL that H2 lacks is translated by TSql. A real deployment puts mssql-jdbc on the
 * classpath instead of this folder.
 */
package com.microsoft.sqlserver.jdbc;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Logger;

public class SQLServerDriver implements Driver {

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        }
        catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** One H2 database per databaseName (lower case), with the procedures read from schema.sql. */
    private static final Map<String, TSql.Database> databases = new HashMap<>();

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:sqlserver:");
    }

    /** jdbc:sqlserver://host:port;databaseName=...;user=...;password=... */
    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Only databaseName is read from the URL; host, port, user, password and the info
        // properties are ignored. Every connection opens the in-memory H2 database as sa, whereas
        // the real driver logs in to the server that the URL names.
        Map<String, String> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String[] parts = url.split(";");
        for (int i = 1; i < parts.length; i++) {
            int equals = parts[i].indexOf('=');
            if (equals > 0) {
                properties.put(parts[i].substring(0, equals).trim(), parts[i].substring(equals + 1).trim());
            }
        }
        String name = properties.getOrDefault("databaseName", "master");
        TSql.Database database = database(name);
        Connection h2 = DriverManager.getConnection(database.url, "sa", "");
        return connection(new TSql(h2, database));
    }

    private static TSql.Database database(String name) throws SQLException {
        synchronized (databases) {
            TSql.Database database = databases.get(name.toLowerCase());
            if (database == null) {
                database = new TSql.Database("jdbc:h2:mem:" + name
                        + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"
                        + ";IGNORECASE=TRUE;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE,KEY");
                try (Connection h2 = DriverManager.getConnection(database.url, "sa", "")) {
                    new TSql(h2, database).load_schema(schema());
                }
                databases.put(name.toLowerCase(), database);
            }
            return database;
        }
    }

    private static String schema() throws SQLException {
        try (InputStream in = SQLServerDriver.class.getResourceAsStream("/schema.sql")) {
            if (in == null) {
                throw new SQLException("schema.sql not found on the classpath");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (java.io.IOException e) {
            throw new SQLException(e);
        }
    }

    /** Connection: createStatement, prepareStatement, getMetaData, close, isClosed. */
    private static Connection connection(TSql session) {
        // Only these five Connection methods work, and createStatement and prepareStatement only
        // in their one-argument-free or single-SQL forms. Any other call throws
        // SQLFeatureNotSupportedException, where the real driver implements the whole interface.
        return proxy(Connection.class, session, (method, args) -> {
            switch (method.getName()) {
                case "createStatement":
                    if (args == null) {
                        return statement(session, null);
                    }
                    break;
                case "prepareStatement":
                    if (args.length == 1) {
                        return statement(session, (String) args[0]);
                    }
                    break;
                case "getMetaData":
                    return session.h2.getMetaData();
                case "close":
                    session.h2.close();
                    return null;
                case "isClosed":
                    return session.h2.isClosed();
            }
            return unsupported(method);
        });
    }

    /**
     * Statement (sql == null) or PreparedStatement: executeQuery, executeUpdate, close, and the
     * set...(index, value) / setNull / clearParameters members of a prepared statement, whose
     * values go into the SQL in place of its ? marks.
     */
    private static Statement statement(TSql session, String prepared_sql) {
        Map<Integer, Object> parameters = new HashMap<>();
        Class<? extends Statement> type = prepared_sql == null ? Statement.class : PreparedStatement.class;
        return proxy(type, "TSql statement", (method, args) -> {
            String name = method.getName();
            int count = args == null ? 0 : args.length;
            if (name.equals("executeQuery") || name.equals("executeUpdate")) {
                String sql = prepared_sql == null ? (String) args[0] : prepared_sql;
                if (count != (prepared_sql == null ? 1 : 0)) {
                    return unsupported(method);
                }
                Map<Integer, Object> values = prepared_sql == null ? null : parameters;
                return name.equals("executeQuery") ? session.execute_query(sql, values)
                                                   : session.execute_update(sql, values);
            }
            // close does nothing in this stub, so a result set handed out by this statement is not
            // closed with it, unlike in the real driver.
            if (name.equals("close")) {
                return null;
            }
            if (prepared_sql != null && name.equals("clearParameters")) {
                parameters.clear();
                return null;
            }
            if (prepared_sql != null && name.startsWith("set") && count >= 2 && args[0] instanceof Integer) {
                parameters.put((Integer) args[0], name.equals("setNull") ? null : args[1]);
                return null;
            }
            return unsupported(method);
        });
    }

    private interface Handler {
        Object call(Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Object self, Handler handler) {
        InvocationHandler invocation = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return type.getSimpleName() + " over " + self;
                }
            }
            try {
                return handler.call(method, args);
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return (T) Proxy.newProxyInstance(SQLServerDriver.class.getClassLoader(), new Class<?>[] {type}, invocation);
    }

    private static Object unsupported(Method method) throws SQLException {
        throw new SQLFeatureNotSupportedException("SQL Server stand-in: " + method.getDeclaringClass().getSimpleName()
                + "." + method.getName() + " is not supported");
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        // This stub describes no connection properties and reports version 0.0, unlike the real
        // driver.
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 0;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
