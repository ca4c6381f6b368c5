/*
 * Loads user accounts and their epoch-0 settings from SQL Server into static lookup maps, keyed by
 * id and by upper-cased username, plus a map of settings objects per user id. read_table either
 * reloads every user or loads one user, optionally checked against a password. In the one-user
 * case it fills any setting that user lacks from the 'default' user and then copies those
 * inherited rows into Username_Settings under that user. get_localstorage_data_for later rebuilds
 * one cached user's settings object from the database, so read_table must have loaded that user
 * first.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeMap;

public class Username
{
  /**
   * Filled by read_table; only the all-users load clears it, while a one-user load adds or
   * replaces entries.
   */
  private static final TreeMap<Integer,Username> usernames_by_id = new TreeMap<Integer,Username>();
  /**
   * Keys are upper-cased usernames, so lookups must pass the upper-cased form.
   */
  private static final TreeMap<String,Username> usernames_by_username = new TreeMap<String,Username>();
  /**
   * Holds the same Username_Settings object as each user's settings field and is never cleared
   * here.
   */
  private static final TreeMap<Integer, Username_Settings> all_settings = new TreeMap<Integer, Username_Settings>();
  private int id;
  private String username;
  private String password;
  /**
   * Set together with the all_settings entry by read_table and get_localstorage_data_for.
   */
  private Username_Settings settings;
  private java.time.LocalDate expiration;
  private boolean comp;
  private boolean score_message;
  
	public String toString()
	{
		return "Username:  id (" + id + ") username (" + username + ") password (" + password + ") expiration (" + expiration + ") comp (" + comp + ")";
	}
	
  public static void read_table(MSSQL db)
  {
    Username.read_table(db, null);
  }
  
  public static void read_table(MSSQL db, String username_value)
  {
    read_table(db, username_value, null);
  }
  
  /**
   * Builds one row per user and setting, ordered by user id, and turns each run of rows with the
   * same id into one Username whose settings are filled from those rows. When no row comes back
   * for one user, it falls back to the 'default' user's own record. Errors are printed and
   * swallowed, leaving the maps as far as they were filled.
   */
  public static void read_table(MSSQL db, String username_value, String password_value)
  {
    if (Debug.debug)
      System.out.println("Username.read_table:  Reading table...");
    int records = 0;
    String sql;
    if (username_value == null)
    {
      sql = """
SELECT u.id
     , u.username
     , u.username AS original_username
     , u.password
     , u.expiration
     , u.comp
     , us.[key]
     , us.value
     , smu.username_id AS score_message
  FROM Username AS u
  LEFT OUTER JOIN Username_Settings AS us ON us.username_id = u.id AND us.epoch = 0
  LEFT OUTER JOIN Score_Message_Username AS smu ON smu.username_id = u.id
 ORDER BY u.id, us.[key]
""";
    }
    else
    { // Select the username passed along with its settings, using the default user's value for any setting the requested username does not have.
      // Single quotes are doubled because the name is pasted into the SQL text as a string
      // literal.
      String username_value_for_sql = username_value.replaceAll("'", "''");
      // The same condition goes into both the UserSettings and userID filters, which gives the
      // statement two placeholders when a password is given.
      String password_value_for_sql = password_value == null ? "" : " AND u.password = ?";
      // Rows of the requested user and of 'default' are numbered per key, with the requested
      // user's row first, so rn = 1 keeps the user's own value and takes default's only where the
      // user has none. Identity columns are replaced by the requested user's values, while
      // original_username keeps the real owner of each setting row.
      sql = """
WITH UserSettings AS (
    SELECT u.id
         , u.username
         , u2.password
         , u.expiration
         , u.comp
         , us.[key]
         , us.value
         , smu.username_id AS score_message
         , ROW_NUMBER() OVER (PARTITION BY us.[key] ORDER BY CASE WHEN u.username = '%s' THEN 1 ELSE 2 END) AS rn
    FROM Username AS u
    LEFT OUTER JOIN Username AS u2 ON u2.id = (SELECT id FROM Username WHERE username = '%s')
    LEFT JOIN Username_Settings AS us ON us.username_id = u.id AND us.epoch = 0
    LEFT OUTER JOIN Score_Message_Username AS smu ON smu.username_id = (SELECT id FROM Username WHERE username = '%s')
   WHERE (u.username = '%s'%s)
      OR (u.username = 'default')
), userID AS (SELECT id, username, password, expiration, comp FROM Username AS u WHERE username = '%s'%s)

SELECT (SELECT id FROM userID) AS id
     , (SELECT username FROM userID) AS username
     , us.username AS original_username
     , (SELECT password FROM userID) AS password
     , (SELECT expiration FROM userID) AS expiration
     , (SELECT comp FROM userID) AS comp
     , [key]
     , value
     , (SELECT score_message FROM userId) AS score_message
  FROM UserSettings AS us
 WHERE rn = 1
 ORDER BY id, [key]
""".formatted(username_value_for_sql, username_value_for_sql, username_value_for_sql, username_value_for_sql, password_value_for_sql, username_value_for_sql, password_value_for_sql);
    }
    Debug.print("SQL>>>\n" + sql + "\n<<<");
    try
    {
      PreparedStatement statement = db.prepare_statement(sql);
      // Positions 1 and 2 are the placeholders from the CTE WHERE and from userID, in text order.
      if (username_value != null && password_value != null)
      { // the password goes into both of its conditions as a parameter
        statement.setString(1, password_value);
        statement.setString(2, password_value);
      }
      ResultSet rs = db.executeQuery(statement);
      if (rs != null)
      {
        boolean process = false;
        if (username_value == null)
        {
          usernames_by_id.clear();
          usernames_by_username.clear();
          if (rs.next())
            process = true;
        }
        else
        {
          if (rs.next())
            process = true;
          else
          { // We didn't get any records back, we will try to get default records.
            // This query has no original_username column; it loads the 'default' user under its
            // own id and name.
            sql = """
SELECT u.id
     , u.username
     , u.password
     , u.expiration
     , u.comp
     , us.[key]
     , us.value
     , smu.username_id AS score_message
  FROM Username AS u
  LEFT OUTER JOIN Username_Settings AS us ON us.username_id = u.id AND us.epoch = 0
  LEFT OUTER JOIN Score_Message_Username AS smu ON smu.username_id = u.id
 WHERE u.username = 'default'
 ORDER BY u.id, us.[key]
""";
            Debug.print("SQL>>>\n" + sql + "\n<<<");
            rs = db.executeQuery(sql);
            if (rs.next())
              process = true;
          }
        }
        if (process)
        {
          // Starting at 0 means a row whose id reads as 0 opens no Username. getInt reports 0 for
          // SQL NULL, which happens when the password check leaves userID empty. With
          // user_settings still null, that row's settings are skipped too.
          int old_id = 0;
          Username_Settings user_settings = null;
          ArrayList<String> keys = new ArrayList<String>(); // We need to keep a list of just the new keys.
          do
          {
            records++;
            int username_id = rs.getInt("id");
            String current_key = rs.getString("key");
            // Rows are ordered by id, so each change of id starts a new user and a new settings
            // object.
            if (username_id != old_id)
            {
              old_id = username_id;
              Username username = new Username();
              username.setId(username_id);
              String uppercase_username = rs.getString("username").toUpperCase();
              username.setUsername(uppercase_username);
              java.sql.Date date = rs.getDate("expiration");
              if (date != null)
                username.setExpiration(date.toLocalDate());
              username.setComp(rs.getBoolean("comp"));
              // getBoolean reads SQL NULL as false, so a user with no Score_Message_Username row
              // gets false.
              username.setScore_message(rs.getBoolean("score_message"));
              String current_password = rs.getString("password");
              username.setPassword(current_password);
              usernames_by_id.put(username.getId(), username);
              usernames_by_username.put(username.getUsername(), username);
              user_settings = new Username_Settings();
              username.settings = user_settings;
              all_settings.put(username_id, user_settings);
            }
            if (user_settings != null)
            {
              String original_username = rs.getString("original_username").toUpperCase();
              // A row whose owner differs from the requested user came from 'default'. Example:
              // default has keys A and B and user BOB has only A; rows come back as A owned by BOB
              // and B owned by DEFAULT, so keys becomes [B].
              if (username_value != null && !original_username.equals(rs.getString("username").toUpperCase()))
              { // This logic is only when doing one user to create records for the settings.
                keys.add(current_key);
              }
              String current_value = rs.getString("value");
              user_settings.set_setting(current_key, current_value);
            }
          } while (rs.next());
          if (username_value != null && !keys.isEmpty())
          {
            // Copies default's current epoch-0 values for the collected keys into
            // Username_Settings under the requested user, so later loads find them as the user's
            // own rows.
            String insert_settings_sql = "INSERT INTO Username_Settings (username_id, epoch, [key], value)\nSELECT u.id, 0, us.[key], us.value\nFROM Username u\nJOIN (\n    SELECT [key], value\n      FROM Username_Settings us\n      JOIN Username u_default ON us.username_id = u_default.id\n     WHERE u_default.username = 'default' AND us.epoch = 0\n       AND us.[key] IN (";
            String comma = "";
            for (String key : keys)
            {
              insert_settings_sql += comma + "'" + String.valueOf(key).replaceAll("'", "''") + "'";
              comma = ",";
            }
            insert_settings_sql += ")\n";
            insert_settings_sql += ") AS us\nWHERE u.username = '" + username_value.replaceAll("'", "''") + "'";
            Debug.printt("SQL>>>\n" + insert_settings_sql + "\n<<<");
            db.executeUpdate(insert_settings_sql);
          }
        }
      }
      MSSQL.close_rs(rs);
    }
    catch(Exception e)
    {
      System.out.println("Username.read_table:  " + e);
      e.printStackTrace();
    }
    if (Debug.debug)
      System.out.println("Username.read_table:  Done reading table...(" + records + ") records");
  }

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}
	
	/**
	 * Looks the settings up in all_settings by id, while getSettings returns the field; both point
	 * to the same object after a load.
	 */
	public Username_Settings get_settings()
	{
	  return all_settings.get(id);
	}
	
	/**
	 * settings must already be set by a load or setSettings, or this throws NullPointerException.
	 */
	public void set_settings(String key, String value)
	{
	  settings.set_setting(key, value);
	}

	public Username_Settings getSettings()
	{
		return settings;
	}
	
	public void setSettings(Username_Settings settings)
	{
		this.settings = settings;
	}

	public java.time.LocalDate getExpiration()
	{
		return expiration;
	}
	
	public void setExpiration(java.time.LocalDate expiration)
	{
		this.expiration = expiration;
	}
	
	public boolean isComp()
	{
		return comp;
	}

	public void setComp(boolean comp)
	{
		this.comp = comp;
	}

	public boolean isScore_message()
  {
    return score_message;
  }
  
  public void setScore_message(boolean score_message)
  {
    this.score_message = score_message;
  }

  public static java.util.TreeMap<Integer,Username> get_usernames()
	{
		return usernames_by_id;
	}
	
	public static Username get_by_id(int id)
	{
		return usernames_by_id.get(id);
	}
	
  /**
   * The key must be upper-cased to match what read_table stored.
   */
  public static Username get_by_username(String username)
  {
    return usernames_by_username.get(username);
  }
  
  /**
   * Reads the user's epoch-0 settings, or default's when the user has none, and replaces the
   * cached user's settings with a fresh object holding only those rows. records counts at most one
   * here, not the rows read.
   */
  public static void get_localstorage_data_for(MSSQL db, String username_value)
  {
    if (Debug.debug)
      System.out.println("Username.read_table:  Reading table...");
    int records = 0;
    try
    {
      ResultSet rs = db.executeQuery(get_settings_sql(username_value));
      boolean found = rs != null && rs.next();
      if (found == false)
      { // Try to get the settings for default user.
        MSSQL.close_rs(rs);
        rs = db.executeQuery(get_settings_sql("default"));
        found = rs != null && rs.next();
      }
      if (found)
      {
        records++;
        // The user must already be cached by read_table; a missing entry throws here and is only
        // printed by the catch.
        Username username = usernames_by_username.get(username_value.toUpperCase());
        username.settings = new Username_Settings();
        all_settings.put(username.id, username.settings);
        do
        {
          username.settings.set_setting(rs.getString("key"), rs.getString("value"));
        } while (rs.next());
      }
      MSSQL.close_rs(rs);
    }
    catch(Exception e)
    {
      System.out.println("Username.read_table:  " + e);
      e.printStackTrace();
    }
    if (Debug.debug)
      System.out.println("Username.read_table:  Done reading table...(" + records + ") records");
  }
  
  /**
   * The inner JOIN returns rows only for a user with at least one epoch-0 setting, which is what
   * the caller's fallback to 'default' tests. A null name becomes the text null.
   */
  private static String get_settings_sql(String username_value)
  {
    String sql = """
SELECT u.id
     , u.username
     , us.[key]
     , us.value
  FROM Username AS u
  JOIN Username_Settings AS us ON us.username_id = u.id AND us.epoch=0
 WHERE u.username='""" + String.valueOf(username_value).replaceAll("'", "''") + """
'
 ORDER BY u.id, us.[key]""";
    return sql;
  }
}
