/*
 * Records login and logout events for a user by calling the usp_Username_Login stored procedure
 * with a login count, the client's IP address and its user agent. An instance carries the values
 * to send and keeps a connection given at construction. login and logout change the count by one
 * before logging, and logout_everyone closes out each user whose most recent row still shows a
 * nonzero count.
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

public class Username_Login
{
  private int username_id;
  private java.time.OffsetDateTime timestamp;
  private int login;
  private String ip_address;
  private String user_agent;
  private MSSQL db;

  public Username_Login(MSSQL db)
  {
    this.db = db;
  }

  @Override
  public String toString()
  {
    return "Username_Login: username_id (" + username_id + ") timestamp (" + timestamp + ") login (" + login + ") ip_address (" + ip_address + ") user_agent (" + user_agent + ")";
  }

  public int getUsername_id()
  {
    return username_id;
  }

  public void setUsername_id(int username_id)
  {
    this.username_id = username_id;
  }

  public java.time.OffsetDateTime getTimestamp()
  {
    return timestamp;
  }

  public void setTimestamp(java.time.OffsetDateTime timestamp)
  {
    this.timestamp = timestamp;
  }

  public int getLogin()
  {
    return login;
  }

  public void setLogin(int login)
  {
    this.login = login;
  }

  public String getIp_address()
  {
    return ip_address;
  }

  public void setIp_address(String ip_address)
  {
    this.ip_address = ip_address;
  }

  public String getUser_agent()
  {
    return user_agent;
  }

  public void setUser_agent(String user_agent)
  {
    this.user_agent = user_agent;
  }
  
  public void save()
  {
    // Builds the same call as log but sends it through the constructor's connection. A null
    // ip_address is sent as the quoted text null, while a null user_agent becomes SQL NULL.
    String sql
      = "EXEC usp_Username_Login "
      + username_id + "," + login + "," + "'" + String.valueOf(ip_address).replaceAll("'", "''") + "',"
      + (user_agent == null ? "NULL" : "'" + user_agent.replaceAll("'", "''") + "'");
    Debug.printt(sql);
    db.executeUpdate(sql);
  }

  /**
   * The db parameter shadows the field, so the event goes through the passed connection. Example:
   * two login calls and then one logout leave login at 1, and each call sends the count it has
   * just reached.
   */
  public void login(MSSQL db)
  {
    login++;
    log(db, this);
  }

  public void logout(MSSQL db)
  {
    login--;
    log(db, this);
  }

  public static void log(MSSQL db, Username_Login username_login)
  {
    String sql
      = "EXEC usp_Username_Login "
      + username_login.username_id + "," + username_login.login + "," + "'" + String.valueOf(username_login.ip_address).replaceAll("'", "''") + "',"
      + (username_login.user_agent == null ? "NULL" : "'" + username_login.user_agent.replaceAll("'", "''") + "'");
    Debug.printt(sql);
    db.executeUpdate(sql);
  }

  public static void logout_everyone(MSSQL db)
  {
    // For each user, LatestLogins finds the newest timestamp. If the row at that timestamp has a
    // nonzero login, a new row is inserted with login 0 and the server's current time, reusing
    // that row's ip_address and user_agent. Users whose latest row already shows 0 get no new row.
    String query = """
WITH LatestLogins AS (
    SELECT
        username_id,
        MAX(timestamp) AS LatestTimestamp
    FROM dbo.Username_Login
    GROUP BY username_id
),
LatestNonZeroLogins AS (
    SELECT
        ul.username_id,
        ul.timestamp,
        ul.ip_address,
        ul.user_agent
    FROM dbo.Username_Login ul
    INNER JOIN LatestLogins ll
        ON ul.username_id = ll.username_id
        AND ul.timestamp = ll.LatestTimestamp
    WHERE ul.login <> 0 
)
INSERT INTO dbo.Username_Login (username_id, timestamp, login, ip_address, user_agent)
SELECT
    lnz.username_id,
    SYSDATETIMEOFFSET() AS new_timestamp, -- Use current system time for the new record's timestamp
    0 AS login, -- Set login to 0
    lnz.ip_address,
    lnz.user_agent
FROM LatestNonZeroLogins lnz;
""";
    db.executeUpdate(query);
  }
}
