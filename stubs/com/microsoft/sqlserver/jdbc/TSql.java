/*
 * Stand-in for SQL Server (Microsoft's mssql-jdbc driver), used by the tests and the README's runs:
 * the T-SQL translator behind SQLServerDriver. It runs one connection's batches on H2 (MSSQLServer
 * mode), doing itself only what the project sends and H2 lacks: batches of several statements,
 * DECLARE / SET / SELECT @v = ..., IF [NOT] EXISTS / IF @v IS NULL with BEGIN ... END and ELSE,
 * EXEC of the procedures that schema.sql defines, SET ARITHABORT with SESSIONPROPERTY, @@Identity,
 * SCOPE_IDENTITY() before any INSERT of the batch or procedure,
 * SYSDATETIMEOFFSET(), SWITCHOFFSET, CONVERT(DATE, ...) at the value's own offset, DATETIMEOFFSET,
 * dbo. names, the case of WITH's names and WITH ... INSERT.
 * Everything else is passed to H2 as written.
 *
 * schema.sql is split at GO lines and before every line that starts (in column 0) with CREATE.
 * A "CREATE PROCEDURE name @p TYPE [= default], ... AS body" part is kept and run by EXEC with its
 * parameters bound (positional or @p = value); every other part runs as a batch.
 */
package com.microsoft.sqlserver.jdbc;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class TSql {

    /** An H2 database and the procedures that its schema.sql defined. */
    static final class Database {
        final String url;
        final Map<String, Procedure> procedures = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Database(String url) {
            this.url = url;
        }
    }

    final Connection h2;
    private final Database database;
    /** SET ARITHABORT ON|OFF of this connection, read back by SESSIONPROPERTY('ARITHABORT'). */
    private boolean arithabort = false;

    TSql(Connection h2, Database database) {
        this.h2 = h2;
        this.database = database;
    }

    // ---------------------------------------------------------------- the JDBC side

    ResultSet execute_query(String sql, Map<Integer, Object> parameters) throws SQLException {
        Outcome outcome = run(sql, parameters);
        if (outcome.result == null) {
            throw new SQLException("The statement did not return a result set.");
        }
        return outcome.result;
    }

    int execute_update(String sql, Map<Integer, Object> parameters) throws SQLException {
        Outcome outcome = run(sql, parameters);
        if (outcome.result != null) {
            outcome.result.getStatement().close();
            throw new SQLException("A result set was generated for update.");
        }
        return Math.max(outcome.count, 0);
    }

    /** The first result set and the first row count that a batch produced. */
    private static final class Outcome {
        /**
         * Later result sets and counts of a batch are dropped and their statements closed, whereas
         * the real driver hands each one out in turn through getMoreResults.
         */
        ResultSet result;
        int count = -1;
    }

    private Outcome run(String sql, Map<Integer, Object> parameters) throws SQLException {
        Outcome outcome = new Outcome();
        try {
            execute(new Parser(tokenize(sql, parameters)).batch(), new Scope(), outcome);
        }
        catch (SQLException | RuntimeException e) {
            if (outcome.result != null) {
                outcome.result.getStatement().close();
            }
            throw e;
        }
        return outcome;
    }

    void load_schema(String schema) throws SQLException {
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        for (String line : schema.split("\r?\n")) {
            boolean go = line.trim().equalsIgnoreCase("GO");
            if (go || line.regionMatches(true, 0, "CREATE ", 0, 7)) {
                parts.add(part.toString());
                part.setLength(0);
            }
            if (!go) {
                part.append(line).append('\n');
            }
        }
        parts.add(part.toString());
        for (String text : parts) {
            List<Token> tokens = tokenize(text, null);
            int i = tokens.size() > 2 && tokens.get(1).is("OR") ? 3 : 1;
            if (tokens.size() > i + 1 && tokens.get(0).is("CREATE") && (tokens.get(i).is("PROC") || tokens.get(i).is("PROCEDURE"))) {
                Procedure procedure = procedure(tokens.subList(i + 1, tokens.size()));
                database.procedures.put(procedure.name, procedure);
            }
            else {
                Outcome outcome = run(text, null);
                if (outcome.result != null) {
                    outcome.result.getStatement().close();
                }
            }
        }
    }

    // ---------------------------------------------------------------- tokens

    enum Kind { WORD, VARIABLE, SYSTEM_VARIABLE, STRING, NUMBER, QUOTED, SYMBOL, LITERAL }

    /** One token; space tells whether white space or a comment came before it. */
    record Token(Kind kind, String text, boolean space) {
        boolean is(String word) {
            return text.equalsIgnoreCase(word) && (kind == Kind.WORD || kind == Kind.SYMBOL);
        }
    }

    /** A prepared statement's values replace its ? marks as literals. */
    static List<Token> tokenize(String sql, Map<Integer, Object> parameters) throws SQLException {
        List<Token> tokens = new ArrayList<>();
        int n = sql.length();
        int i = 0;
        int parameter = 0;
        boolean space = false;
        while (i < n) {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
                space = true;
                continue;
            }
            if (sql.startsWith("--", i)) {
                i = sql.indexOf('\n', i);
                i = i < 0 ? n : i;
                space = true;
                continue;
            }
            if (sql.startsWith("/*", i)) {
                i = sql.indexOf("*/", i);
                i = i < 0 ? n : i + 2;
                space = true;
                continue;
            }
            Kind kind;
            if ((c == 'N' || c == 'n') && i + 1 < n && sql.charAt(i + 1) == '\'') {
                start = ++i;    // N'...' is an ordinary string to H2
                c = '\'';
            }
            if (c == '\'') {
                i++;
                while (i < n && (sql.charAt(i) != '\'' || (i + 1 < n && sql.charAt(i + 1) == '\''))) {
                    i += sql.charAt(i) == '\'' ? 2 : 1;
                }
                i++;
                kind = Kind.STRING;
            }
            else if (c == '[' || c == '"') {
                i = sql.indexOf(c == '[' ? ']' : '"', i + 1) + 1;
                if (i == 0) {
                    throw new SQLException("Unclosed quotation mark: " + sql.substring(start));
                }
                kind = Kind.QUOTED;
            }
            else if (c == '@') {
                kind = i + 1 < n && sql.charAt(i + 1) == '@' ? Kind.SYSTEM_VARIABLE : Kind.VARIABLE;
                i += kind == Kind.SYSTEM_VARIABLE ? 2 : 1;
                while (i < n && word_char(sql.charAt(i))) {
                    i++;
                }
            }
            else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))) {
                while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
                    i++;
                }
                if (i + 1 < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E')
                        && (Character.isDigit(sql.charAt(i + 1)) || sql.charAt(i + 1) == '-' || sql.charAt(i + 1) == '+')) {
                    i += 2;
                    while (i < n && Character.isDigit(sql.charAt(i))) {
                        i++;
                    }
                }
                kind = Kind.NUMBER;
            }
            else if (Character.isLetter(c) || c == '_' || c == '#') {
                while (i < n && word_char(sql.charAt(i))) {
                    i++;
                }
                kind = Kind.WORD;
            }
            else {
                i += i + 1 < n && Set.of("<=", ">=", "<>", "!=", "!<", "!>", "||").contains(sql.substring(i, i + 2)) ? 2 : 1;
                kind = Kind.SYMBOL;
            }
            String text = sql.substring(start, i);
            // Values are spliced into the SQL text as literals, whereas the real driver sends them
            // to the server as typed parameters kept apart from the text.
            if (parameters != null && text.equals("?")) {
                if (!parameters.containsKey(++parameter)) {
                    throw new SQLException("The value is not set for the parameter number " + parameter + ".");
                }
                tokens.add(new Token(Kind.LITERAL, literal(parameters.get(parameter)), space));
            }
            else {
                tokens.add(new Token(kind, text, space));
            }
            space = false;
        }
        return tokens;
    }

    private static boolean word_char(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '$';
    }

    private static final DateTimeFormatter OFFSET_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSSSSSxxx");

    /** A Java value as an H2 literal. */
    static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Boolean b) {
            return b ? "TRUE" : "FALSE";
        }
        if (value instanceof BigDecimal d) {
            return d.toPlainString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof java.sql.Date || value instanceof LocalDate) {
            return "DATE '" + value + "'";
        }
        if (value instanceof java.sql.Time) {
            return "TIME '" + value + "'";
        }
        if (value instanceof java.sql.Timestamp || value instanceof LocalDateTime) {
            return "TIMESTAMP '" + value.toString().replace('T', ' ') + "'";
        }
        if (value instanceof OffsetDateTime t) {
            return "TIMESTAMP WITH TIME ZONE '" + t.format(OFFSET_TIME) + "'";
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }

    // ---------------------------------------------------------------- statements

    sealed interface Stmt permits Block, If, Declare, SetVariable, SetOption, Exec, Return, Sql {}
    record Block(List<Stmt> body) implements Stmt {}
    record If(List<Token> condition, Stmt then, Stmt otherwise) implements Stmt {}
    record Declare(List<List<Token>> variables) implements Stmt {}
    record SetVariable(String name, List<Token> expression) implements Stmt {}
    record SetOption(List<Token> tokens) implements Stmt {}
    record Exec(String procedure, List<List<Token>> arguments) implements Stmt {}
    record Return() implements Stmt {}
    record Sql(List<Token> tokens) implements Stmt {}

    record Parameter(String name, String type, List<Token> default_value) {}
    record Procedure(String name, List<Parameter> parameters, Block body) {}

    /** Words that start a statement, so they end the one before (unless it goes on, see collect). */
    private static final Set<String> STARTS = Set.of("SELECT", "INSERT", "UPDATE", "DELETE", "MERGE", "WITH", "SET",
            "DECLARE", "IF", "ELSE", "BEGIN", "END", "EXEC", "EXECUTE", "RETURN", "PRINT", "CREATE", "DROP", "ALTER",
            "TRUNCATE", "WHILE");

    /** Splits a token list into statements, telling where each ends by the rules of T-SQL. */
    private static final class Parser {
        private final List<Token> tokens;
        private int i = 0;

        Parser(List<Token> tokens) {
            this.tokens = tokens;
        }

        Block batch() throws SQLException {
            List<Stmt> body = new ArrayList<>();
            while (skip_semicolons()) {
                body.add(statement());
            }
            return new Block(body);
        }

        private boolean skip_semicolons() {
            while (i < tokens.size() && tokens.get(i).is(";")) {
                i++;
            }
            return i < tokens.size();
        }

        private Stmt statement() throws SQLException {
            Token first = tokens.get(i);
            String word = first.kind() == Kind.WORD ? first.text().toUpperCase() : "";
            switch (word) {
                case "BEGIN": {
                    i++;
                    List<Stmt> body = new ArrayList<>();
                    while (skip_semicolons() && !tokens.get(i).is("END")) {
                        body.add(statement());
                    }
                    if (i >= tokens.size()) {
                        throw new SQLException("Incorrect syntax: BEGIN without END");
                    }
                    i++;
                    return new Block(body);
                }
                case "IF": {
                    i++;
                    List<Token> condition = collect(null);
                    skip_semicolons();
                    Stmt then = statement();
                    Stmt otherwise = null;
                    if (skip_semicolons() && tokens.get(i).is("ELSE")) {
                        i++;
                        skip_semicolons();
                        otherwise = statement();
                    }
                    return new If(condition, then, otherwise);
                }
                case "DECLARE": {
                    List<Token> declare = collect(word);
                    return new Declare(split(declare, 1, declare.size()));
                }
                case "SET": {
                    List<Token> set = collect(word);
                    if (set.size() > 2 && set.get(1).kind() == Kind.VARIABLE && set.get(2).is("=")) {
                        return new SetVariable(set.get(1).text(), set.subList(3, set.size()));
                    }
                    return new SetOption(set);
                }
                case "EXEC":
                case "EXECUTE": {
                    List<Token> exec = collect(word);
                    int k = 1;
                    if (exec.size() > 3 && exec.get(1).is("dbo") && exec.get(2).is(".")) {
                        k = 3;
                    }
                    if (exec.size() <= k) {
                        throw new SQLException("Incorrect syntax near 'EXEC'.");
                    }
                    return new Exec(exec.get(k).text(), split(exec, k + 1, exec.size()));
                }
                case "RETURN":
                    // Any value after RETURN is read and dropped, so a procedure here gives its
                    // caller no return status.
                    collect(word);
                    return new Return();
                case "ELSE":
                case "END":
                    throw new SQLException("Incorrect syntax near '" + first.text() + "'.");
                default:
                    // WHILE ends the statement before it but has no case above. A loop therefore
                    // lands here and goes to H2 as one plain statement instead of being run
                    // repeatedly as in SQL Server.
                    return new Sql(collect(word));
            }
        }

        /**
         * The tokens of one statement that starts with verb, up to a ";" or the next statement's
         * first word at nesting depth 0. Going on: the SELECT of INSERT ... SELECT, after
         * UNION and of CREATE VIEW ... AS SELECT, the SET of UPDATE, the statement after WITH's common table expressions, and the
         * ELSE / END of CASE. With verb null (the condition of IF) every statement word ends it.
         */
        private List<Token> collect(String verb) {
            List<Token> out = new ArrayList<>();
            boolean condition = verb == null;
            if (!condition) {
                verb = verb.equals("WITH") ? null : verb;
                out.add(tokens.get(i++));
            }
            boolean source_seen = false;
            boolean set_seen = false;
            int depth = 0;
            int cases = 0;
            for (; i < tokens.size(); i++) {
                Token token = tokens.get(i);
                String word = token.kind() == Kind.WORD ? token.text().toUpperCase() : "";
                if (depth == 0 && cases == 0) {
                    if (token.is(";") && !condition) {
                        i++;
                        break;
                    }
                    if (STARTS.contains(word)) {
                        Token previous = out.isEmpty() ? token : out.get(out.size() - 1);
                        boolean goes_on;
                        if (condition) {
                            goes_on = false;
                        }
                        else if (word.equals("WITH")) {
                            goes_on = true;     // a table hint
                        }
                        else if (verb == null) {
                            goes_on = Set.of("SELECT", "INSERT", "UPDATE", "DELETE", "MERGE").contains(word);
                            verb = word;
                        }
                        else if (word.equals("SELECT")) {
                            goes_on = (verb.equals("INSERT") && !source_seen) || previous.is("UNION")
                                    || previous.is("ALL") || previous.is("EXCEPT") || previous.is("INTERSECT")
                                    || (verb.equals("CREATE") && previous.is("AS"));
                            source_seen = true;
                        }
                        else if (word.equals("SET")) {
                            goes_on = verb.equals("UPDATE") && !set_seen;
                            set_seen = true;
                        }
                        else {
                            goes_on = false;
                        }
                        if (!goes_on) {
                            break;
                        }
                    }
                    source_seen |= word.equals("VALUES");
                }
                depth += token.is("(") ? 1 : token.is(")") ? -1 : 0;
                cases += word.equals("CASE") ? 1 : word.equals("END") && cases > 0 ? -1 : 0;
                out.add(token);
            }
            return out;
        }
    }

    /** tokens[from, to) split at the commas of nesting depth 0. */
    static List<List<Token>> split(List<Token> tokens, int from, int to) {
        List<List<Token>> parts = new ArrayList<>();
        int depth = 0;
        int start = from;
        for (int k = from; k < to; k++) {
            Token token = tokens.get(k);
            depth += token.is("(") ? 1 : token.is(")") ? -1 : 0;
            if (depth == 0 && token.is(",")) {
                parts.add(tokens.subList(start, k));
                start = k + 1;
            }
        }
        if (start < to) {
            parts.add(tokens.subList(start, to));
        }
        return parts;
    }

    /** "[dbo.]name [(] @p TYPE [= default] [OUTPUT], ... [)] AS body" after CREATE PROCEDURE. */
    private Procedure procedure(List<Token> tokens) throws SQLException {
        int k = tokens.size() > 2 && tokens.get(0).is("dbo") && tokens.get(1).is(".") ? 2 : 0;
        String name = tokens.get(k++).text();
        int as = k;
        int depth = 0;
        while (as < tokens.size() && !(depth == 0 && tokens.get(as).is("AS") && tokens.get(as - 1).kind() != Kind.VARIABLE)) {
            depth += tokens.get(as).is("(") ? 1 : tokens.get(as).is(")") ? -1 : 0;
            as++;
        }
        if (as == tokens.size()) {
            throw new SQLException("CREATE PROCEDURE " + name + ": AS not found");
        }
        int end = as;
        if (end > k && tokens.get(k).is("(") && tokens.get(end - 1).is(")")) {
            k++;
            end--;
        }
        List<Parameter> parameters = new ArrayList<>();
        for (List<Token> part : split(tokens, k, end)) {
            int equals = 1;
            while (equals < part.size() && !part.get(equals).is("=")) {
                equals++;
            }
            int stop = part.size();
            // OUTPUT, OUT and READONLY are dropped, so an output parameter acts as an input only.
            // call never copies its final value back to the caller, unlike SQL Server.
            while (stop > 1 && (part.get(stop - 1).is("OUTPUT") || part.get(stop - 1).is("OUT") || part.get(stop - 1).is("READONLY"))) {
                stop--;
            }
            String type = render(part.subList(1, Math.min(equals, stop)), null);
            List<Token> default_value = equals < stop ? part.subList(equals + 1, stop) : null;
            parameters.add(new Parameter(part.get(0).text(), type, default_value));
        }
        return new Procedure(name, parameters, new Parser(tokens.subList(as + 1, tokens.size())).batch());
    }

    // ---------------------------------------------------------------- running

    /** The variables of a batch or of one procedure call. */
    private static final class Scope {
        final Map<String, Variable> variables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        boolean returned = false;
        /** SCOPE_IDENTITY() is NULL, as in SQL Server, until an INSERT has run in this scope. */
        boolean inserted = false;
    }

    private static final class Variable {
        final String type;
        Object value;

        Variable(String type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    private void execute(Stmt stmt, Scope scope, Outcome outcome) throws SQLException {
        if (stmt instanceof Block block) {
            for (Stmt s : block.body()) {
                if (scope.returned) {
                    break;
                }
                execute(s, scope, outcome);
            }
        }
        else if (stmt instanceof If s) {
            Object truth = value("SELECT CASE WHEN " + render(s.condition(), scope) + " THEN 1 ELSE 0 END");
            Stmt branch = ((Number) truth).intValue() == 1 ? s.then() : s.otherwise();
            if (branch != null) {
                execute(branch, scope, outcome);
            }
        }
        else if (stmt instanceof Declare s) {
            for (List<Token> part : s.variables()) {
                int equals = 1;
                while (equals < part.size() && !part.get(equals).is("=")) {
                    equals++;
                }
                int stop = equals;
                int from = part.size() > 1 && part.get(1).is("AS") ? 2 : 1;
                String type = render(part.subList(from, stop), scope);
                Object value = equals == part.size() ? null : cast(part.subList(equals + 1, part.size()), type, scope);
                scope.variables.put(part.get(0).text(), new Variable(type, value));
            }
        }
        else if (stmt instanceof SetVariable s) {
            Variable variable = variable(s.name(), scope);
            variable.value = cast(s.expression(), variable.type, scope);
        }
        else if (stmt instanceof SetOption s) {
            if (s.tokens().size() == 3 && s.tokens().get(1).is("ARITHABORT")) {
                arithabort = s.tokens().get(2).is("ON");
            }
            // other options (NOCOUNT, ANSI_NULLS, ...) change nothing here
        }
        else if (stmt instanceof Exec s) {
            call(s, scope, outcome);
        }
        else if (stmt instanceof Return) {
            scope.returned = true;
        }
        else if (stmt instanceof Sql s) {
            sql(s.tokens(), scope, outcome);
        }
    }

    private void call(Exec exec, Scope caller, Outcome outcome) throws SQLException {
        Procedure procedure = database.procedures.get(exec.procedure());
        if (procedure == null) {
            throw new SQLException("Could not find stored procedure '" + exec.procedure() + "'.");
        }
        if (exec.arguments().size() > procedure.parameters().size()) {
            throw new SQLException("Procedure or function " + procedure.name() + " has too many arguments specified.");
        }
        Map<String, List<Token>> named = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (List<Token> argument : exec.arguments()) {
            if (argument.size() > 1 && argument.get(0).kind() == Kind.VARIABLE && argument.get(1).is("=")) {
                named.put(argument.get(0).text(), argument.subList(2, argument.size()));
            }
        }
        Scope scope = new Scope();
        for (int k = 0; k < procedure.parameters().size(); k++) {
            Parameter parameter = procedure.parameters().get(k);
            List<Token> argument = named.get(parameter.name());
            // Positional arguments are bound only when no argument is named. In a call that mixes
            // them, the positional ones are left unbound and fall back to defaults or fail. A
            // named argument that matches no parameter is ignored silently, where SQL Server
            // rejects it.
            if (argument == null && named.isEmpty() && k < exec.arguments().size()) {
                argument = exec.arguments().get(k);
            }
            if (argument == null && parameter.default_value() == null) {
                throw new SQLException("Procedure or function '" + procedure.name() + "' expects parameter '"
                        + parameter.name() + "', which was not supplied.");
            }
            Object value = cast(argument != null ? argument : parameter.default_value(), parameter.type(), caller);
            scope.variables.put(parameter.name(), new Variable(parameter.type(), value));
        }
        execute(procedure.body(), scope, outcome);
    }

    /** A plain statement, or SELECT @a = x, @b = y ... which sets the variables from its last row. */
    private void sql(List<Token> tokens, Scope scope, Outcome outcome) throws SQLException {
        int k = 1;
        if (tokens.size() > 2 && tokens.get(1).is("TOP")) {     // TOP n or TOP (n)
            k = 3;
            while (tokens.get(2).is("(") && k < tokens.size() && !tokens.get(k - 1).is(")")) {
                k++;
            }
        }
        if (tokens.get(0).is("SELECT") && tokens.size() > k + 1 && tokens.get(k).kind() == Kind.VARIABLE && tokens.get(k + 1).is("=")) {
            int from = k;
            int depth = 0;
            while (k < tokens.size() && !(depth == 0 && Set.of("FROM", "WHERE", "GROUP", "HAVING", "ORDER", "UNION")
                    .contains(tokens.get(k).text().toUpperCase()) && tokens.get(k).kind() == Kind.WORD)) {
                depth += tokens.get(k).is("(") ? 1 : tokens.get(k).is(")") ? -1 : 0;
                k++;
            }
            List<Variable> targets = new ArrayList<>();
            StringBuilder select = new StringBuilder(render(tokens.subList(0, from), scope));
            String comma = " ";
            for (List<Token> item : split(tokens, from, k)) {
                if (item.size() < 3 || item.get(0).kind() != Kind.VARIABLE || !item.get(1).is("=")) {
                    throw new SQLException("A SELECT statement that assigns a value to a variable must not be combined with data-retrieval operations.");
                }
                Variable variable = variable(item.get(0).text(), scope);
                targets.add(variable);
                select.append(comma).append("CAST((").append(render(item.subList(2, item.size()), scope))
                      .append(") AS ").append(variable.type).append(')');
                comma = ", ";
            }
            select.append(' ').append(render(tokens.subList(k, tokens.size()), scope));
            try (Statement statement = h2.createStatement(); ResultSet rs = statement.executeQuery(select.toString())) {
                while (rs.next()) {
                    for (int c = 0; c < targets.size(); c++) {
                        targets.get(c).value = rs.getObject(c + 1);
                    }
                }
            }
            return;
        }
        String text = render(tokens, scope);
        // H2 takes "WITH ... INSERT INTO t (c) SELECT ..." only as "INSERT INTO t (c) WITH ... SELECT ...".
        int insert = -1;
        int depth = 0;
        for (int w = 1; w < tokens.size() && tokens.get(0).is("WITH"); w++) {
            depth += tokens.get(w).is("(") ? 1 : tokens.get(w).is(")") ? -1 : 0;
            if (depth == 0 && tokens.get(w).is("INSERT")) {
                insert = w;
            }
            else if (depth == 0 && insert > 0 && tokens.get(w).is("SELECT")) {
                List<Token> with = new ArrayList<>(tokens.subList(0, insert));
                with.addAll(tokens.subList(w, tokens.size()));
                text = render(tokens.subList(insert, w), scope) + " " + render(with, scope);
                break;
            }
        }
        scope.inserted |= tokens.get(0).is("INSERT") || insert > 0;
        Statement statement = h2.createStatement();
        if (statement.execute(text)) {
            if (outcome.result == null) {
                outcome.result = statement.getResultSet();
                return;
            }
        }
        else if (outcome.count < 0 && !Set.of("CREATE", "DROP", "ALTER").contains(tokens.get(0).text().toUpperCase())) {
            outcome.count = statement.getUpdateCount();
        }
        statement.close();
    }

    private Object cast(List<Token> expression, String type, Scope scope) throws SQLException {
        return value("SELECT CAST((" + render(expression, scope) + ") AS " + type + ")");
    }

    private Object value(String select) throws SQLException {
        try (Statement statement = h2.createStatement(); ResultSet rs = statement.executeQuery(select)) {
            rs.next();
            return rs.getObject(1);
        }
    }

    private static Variable variable(String name, Scope scope) throws SQLException {
        Variable variable = scope == null ? null : scope.variables.get(name);
        if (variable == null) {
            throw new SQLException("Must declare the scalar variable \"" + name + "\".");
        }
        return variable;
    }

    /** The H2 text of some tokens: variables as literals, and the T-SQL that H2 lacks turned into H2's. */
    private String render(List<Token> tokens, Scope scope) throws SQLException {
        // H2 matches the names of WITH's common table expressions case-sensitively, T-SQL does not.
        Map<String, String> with_names = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        int depth = 0;
        for (int k = 1; k + 1 < tokens.size() && tokens.get(0).is("WITH"); k++) {
            depth += tokens.get(k).is("(") ? 1 : tokens.get(k).is(")") ? -1 : 0;
            if (depth == 0 && (k == 1 || tokens.get(k - 1).is(",")) && tokens.get(k).kind() == Kind.WORD) {
                with_names.put(tokens.get(k).text(), tokens.get(k).text());
            }
        }
        StringBuilder out = new StringBuilder();
        boolean space = false;
        for (int k = 0; k < tokens.size(); k++) {
            Token token = tokens.get(k);
            space |= token.space();
            String text = token.kind() == Kind.WORD ? with_names.getOrDefault(token.text(), token.text()) : token.text();
            String next = k + 1 < tokens.size() ? tokens.get(k + 1).text() : "";
            if (token.kind() == Kind.VARIABLE) {
                text = literal(variable(text, scope).value);
            }
            else if (token.kind() == Kind.SYSTEM_VARIABLE) {
                // Only @@IDENTITY is accepted, and it becomes SCOPE_IDENTITY(). It therefore
                // misses identities made outside the current scope, for example by triggers, which
                // SQL Server's @@IDENTITY would report.
                if (!text.equalsIgnoreCase("@@IDENTITY")) {
                    throw new SQLException("SQL Server stand-in: " + text + " is not supported");
                }
                text = "SCOPE_IDENTITY()";
            }
            else if (token.is("SCOPE_IDENTITY") && next.equals("(") && scope != null && !scope.inserted) {
                text = "NULL";
                k += 2;
            }
            else if (token.is("SYSDATETIMEOFFSET") && next.equals("(")) {
                text = "CURRENT_TIMESTAMP";
                k += 2;
            }
            else if (token.is("SESSIONPROPERTY") && next.equals("(") && k + 3 < tokens.size()) {
                // Any property other than ARITHABORT yields NULL here, whereas SQL Server reports
                // its other session options too.
                text = tokens.get(k + 2).text().equalsIgnoreCase("'ARITHABORT'") ? (arithabort ? "1" : "0") : "NULL";
                k += 3;
            }
            else if (token.is("SWITCHOFFSET") && next.equals("(")) {
                int end = k + 1;
                for (int level = 0; end == k + 1 || level > 0; end++) {
                    level += tokens.get(end).is("(") ? 1 : tokens.get(end).is(")") ? -1 : 0;
                }
                List<List<Token>> arguments = split(tokens, k + 2, end - 1);
                text = "((" + render(arguments.get(0), scope) + ") AT TIME ZONE " + render(arguments.get(1), scope) + ")";
                k = end - 1;
            }
            else if (token.is("CONVERT") && next.equals("(") && k + 3 < tokens.size() && tokens.get(k + 2).is("DATE")
                    && tokens.get(k + 3).is(",")) {
                // H2 takes a DATETIMEOFFSET's date in the session's time zone, T-SQL at its own offset.
                int end = k + 1;
                for (int level = 0; end == k + 1 || level > 0; end++) {
                    level += tokens.get(end).is("(") ? 1 : tokens.get(end).is(")") ? -1 : 0;
                }
                List<List<Token>> arguments = split(tokens, k + 2, end - 1);
                text = "CAST(FORMATDATETIME(CAST((" + render(arguments.get(1), scope)
                        + ") AS TIMESTAMP WITH TIME ZONE), 'yyyy-MM-dd') AS DATE)";
                k = end - 1;
            }
            else if (token.is("dbo") && next.equals(".")) {
                k++;
                continue;       // the name that follows takes dbo's place
            }
            else if (token.is("DATETIMEOFFSET")) {
                text = "TIMESTAMP WITH TIME ZONE";
                if (next.equals("(") && k + 3 < tokens.size()) {
                    text = "TIMESTAMP(" + tokens.get(k + 2).text() + ") WITH TIME ZONE";
                    k += 3;
                }
            }
            if (space && out.length() > 0) {
                out.append(' ');
            }
            out.append(text);
            space = false;
        }
        return out.toString();
    }
}
