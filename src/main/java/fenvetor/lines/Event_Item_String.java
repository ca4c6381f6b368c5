/*
 * Holds a line whose value arrives as text, with optional decimal, integer and other-text values,
 * flagged as moneyline or spread. save_data does nothing when the text is null. Otherwise it
 * appends a call to the usp_Insert_Event_Item_String stored procedure to the caller's SQL buffer
 * and registers a matching Event_Item_String with the Schedule. The copy constructor carries over
 * all five of the class's own fields.
 */
package fenvetor.lines;

import fenvetor.data.Event_Item;
import fenvetor.data.Schedule;
import fenvetor.data.Source;
import fenvetor.data.Sportsbook;

import java.math.BigDecimal;
import java.time.OffsetDateTime;

public class Event_Item_String extends Event_Item_Line
{
	/**
	 * This is the ML flag value that means moneyline; false means spread.
	 */
	public static final boolean ML_type = true;

	protected String string;
	/**
	 * These are boxed so that null can mean absent, and save_data writes null as an unquoted SQL
	 * NULL.
	 */
	protected BigDecimal decimal_value;
	protected Integer int_value;
	protected String other_value;
	// false is spread, true is money line
	protected boolean ML;

	public Event_Item_String()
	{
		super();
	}

	public Event_Item_String(Event_Item_Line event_item_line)
	{
		super(event_item_line.event_item, event_item_line);
	}

	public Event_Item_String(Event_Item_String event_item_string)
	{
		super(event_item_string.event_item, event_item_string);
		this.string = event_item_string.getString();
		this.ML = event_item_string.isML();
		decimal_value = event_item_string.decimal_value;
		int_value = event_item_string.int_value;
		other_value = event_item_string.other_value;
	}

	public String getString()
	{
		return string;
	}

	public void setString(String string)
	{
		this.string = string;
	}

	public BigDecimal getDecimal_value()
	{
		return decimal_value;
	}

	public void setDecimal_value(BigDecimal decimal_value)
	{
		this.decimal_value = decimal_value;
	}

	public Integer getInt_value()
	{
		return int_value;
	}

	public void setInt_value(Integer int_value)
	{
		this.int_value = int_value;
	}

	public String getOther_value()
	{
		return other_value;
	}

	public void setOther_value(String other_value)
	{
		this.other_value = other_value;
	}

	public boolean isML()
	{
		return ML;
	}

	public void setML(boolean ML)
	{
		this.ML = ML;
	}

	public static void save_data(
		StringBuilder buffer,
		Schedule schedule,
		Event_Line_Key event_line_key,
		Event_Item event_item,
		boolean ML,
		Sportsbook sportsbook,
		int period,
		boolean in_game,
		int alt,
		Source source, // optional
		OffsetDateTime timestamp,
		OffsetDateTime feed_timestamp,
		String string,
		BigDecimal decimal_value,
		Integer int_value,
		String other_value
	)
	{
		if(string == null) // Nothing to save without a string value.
		{
			return;
		}

		// The arguments are positional: item id, ML as 1 or 0, sportsbook id, period, source id or
		// NULL, feed time, text, decimal, integer, other text. in_game, alt and timestamp are not
		// sent and live only on the in-memory object.
		buffer.append("EXEC usp_Insert_Event_Item_String ")
			.append(event_item.getId()).append(",")
			.append(ML ? 1 : 0).append(",")
			.append(sportsbook.getId()).append(",")
			.append(period).append(",")
			.append((source == null ? "NULL" : source.getId())).append(",'")
			.append(feed_timestamp.toInstant().toEpochMilli()).append("','")
			.append(string.replaceAll("'", "''")).append("',")
			.append((decimal_value == null ? "NULL" : ""+decimal_value)).append(",")
			.append((int_value == null ? "NULL" : ""+int_value)).append(",")
			.append((other_value == null ? "NULL" : ("'"+other_value.replaceAll("'", "''"))+"'")).append(";\n");

		Event_Item_String event_item_string = new Event_Item_String();
		event_item_string.setId(0);
		event_item_string.setEvent_item(event_item);
		event_item_string.setML(ML);
		event_item_string.setSportsbook(sportsbook);
		event_item_string.setPeriod(period);
		event_item_string.setIn_game(in_game);
		event_item_string.setAlt(alt);
		event_item_string.setSource(source);
		event_item_string.setTimestamp(timestamp);
		event_item_string.setFeed_timestamp(feed_timestamp);
		event_item_string.setString(string);
		event_item_string.setDecimal_value(decimal_value);
		event_item_string.setInt_value(int_value);
		event_item_string.setOther_value(other_value);

		// A new Event_Line_Key is built from the caller's key instead of passing the caller's own
		// object.
		schedule.put_lines(new Event_Line_Key(event_line_key), event_item_string);
	}
}
