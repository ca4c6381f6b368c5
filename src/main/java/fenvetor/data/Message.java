/*
 * Loads Message rows stamped within the 24 hours before the database server's current time, newest
 * first. It parses each value after a "Pacific Time" marker into a type, a number, an html flag
 * and quoted text, and caches only the rows that parse, keyed by id. The cache is cleared on each
 * load that returns a result set.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.MSSQL;
import fenvetor.Utils;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.TreeMap;

public class Message
{
	private static final TreeMap<Integer,Message> messages = new TreeMap<Integer,Message>();

	int id;
	String type;
	int number;
	boolean html;
	String value;
	OffsetDateTime timestamp;

	@Override
	public String toString()
	{
		return "Message:  id (" + this.id + ") value (" + this.value + ") timestamp + (" + DateTimeUtils.get_date_time_string(this.timestamp) + ")";
	} //toString

	public static void read_table(MSSQL db, String date)
	{
		if(Debug.debug) System.out.println("Message.read_table:  Reading table...");

		int records = 0;

		String sql = "SELECT id\n" +
                     "     , value\n" +
                     "     , timestamp\n" +
					 "  FROM Message\n" +
					 " WHERE timestamp BETWEEN DATEADD(hour, -24, SYSDATETIMEOFFSET()) AND SYSDATETIMEOFFSET()\n" +
					 " ORDER BY timestamp DESC";

		Debug.print(sql);
		ResultSet rs = null;
		try
		{
			rs = db.executeQuery(sql);
			if(rs != null)
			{
				messages.clear();

				while(rs.next())
				{
					records++;
					Message message = new Message();
					message.setId(rs.getInt("id"));

					String local_message = rs.getString("value");
					String search_string = "Pacific Time";
					int index = local_message.indexOf(search_string);
					// The marker must appear after the first character. If it is missing or at
					// position 0, the row is skipped and not cached, but it still counts toward
					// records.
					if(index > 0)
					{
						// Skips the marker and the one character after it. Then type, number and
						// the html field are split on commas. For "... Pacific
						// Time,X,2,html,\"hi\"" this gives type X, number 2, html true and value
						// hi.
						local_message = local_message.substring(index + search_string.length() + 1);

						index = local_message.indexOf(",");
						message.setType(local_message.substring(0, index));
						local_message = local_message.substring(index + 1);

						index = local_message.indexOf(",");
						message.setNumber((Utils.parse_int(local_message.substring(0, index))));
						local_message = local_message.substring(index + 1);

						index = local_message.indexOf(",");
						// The flag is true only when the field is exactly "html".
						message.setHtml(local_message.substring(0, index).equals("html"));
						local_message = local_message.substring(index + 1);

						// The value is everything between the first and the last double quote, so
						// any quotes inside it are kept.
						index = local_message.indexOf("\"");
						int last_index = local_message.lastIndexOf('"');
						local_message = local_message.substring(index + 1, last_index);
						message.setValue(local_message);

						Timestamp rs_timestamp = rs.getTimestamp("timestamp");
						// The stored instant is given a UTC offset, whatever offset the database
						// used.
						message.setTimestamp(OffsetDateTime.ofInstant(rs_timestamp.toInstant(), ZoneOffset.UTC));

						messages.put(message.getId(), message);
					} //if(index > 0)
				} //while(rs.next())
			} //if(rs != null)

			MSSQL.close_rs(rs);
		}
		catch(Exception e)
		{
			System.out.println("Message.read_table:  " + e);
			e.printStackTrace();
			// On any failure, including a badly formed row, the result set is closed here.
			// Messages parsed before the failure stay in the map.
			MSSQL.close_rs_after_failure(rs);
		}

		if(Debug.debug) System.out.println("Message.read_table:  Done reading table...(" + records + ") records");
	} //read_table

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public boolean isHtml() {
		return html;
	}
	public void setHtml(boolean html) {
		this.html = html;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public OffsetDateTime getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(OffsetDateTime timestamp) {
		this.timestamp = timestamp;
	}
	public static Message get_message(int id)
	{
		return messages.get(id);
	}
	public static TreeMap<Integer, Message> getMessages() {
		return messages;
	}
} //class Message
