/*
 * Holds a spread and its price for one Event_Item. save_data appends an INSERT statement for the
 * line to the caller's SQL buffer. It then registers an equivalent in-memory Event_Item_Spread
 * with the Schedule under the caller's key, so the buffer and the Schedule receive the same values
 * in one call.
 */
package fenvetor.lines;

import fenvetor.data.Event_Item;
import fenvetor.data.Schedule;
import fenvetor.data.Source;
import fenvetor.data.Sportsbook;

import java.math.BigDecimal;
import java.time.OffsetDateTime;

public class Event_Item_Spread extends Event_Item_Line
{
	protected BigDecimal spread;
	protected int price;
	
	public Event_Item_Spread()
	{
		super();
	}

	public Event_Item_Spread(Event_Item_Line event_item_line)
	{
		super(event_item_line.event_item, event_item_line);
	}

	public Event_Item_Spread(Event_Item_Spread event_item_spread)
	{
		super(event_item_spread.event_item, event_item_spread);
		this.spread = event_item_spread.getSpread();
		this.price = event_item_spread.getPrice();
	}

	@Override
	public String toString()
	{
		// sportsbook must be set because its id is read directly, while a null source prints as
		// null.
		return (
			"Event_Item_Spread: ("+id+
			")("+sportsbook.getId()+
			")("+period+
			")("+timestamp+
			")("+feed_timestamp+
			")("+in_game+
			")("+alt+
			")("+opener+
			")("+(source == null ? "null" : source.getId())+
			")("+spread+
			")("+price+
			")"
		);
	}

	public BigDecimal getSpread()
	{
		return spread;
	}

	public void setSpread(BigDecimal spread)
	{
		this.spread = spread;
	}

	public int getPrice()
	{
		return price;
	}

	public void setPrice(int price)
	{
		this.price = price;
	}

	public static void save_data(
		StringBuilder buffer,
		Schedule schedule,
		Event_Line_Key event_line_key,
		Event_Item event_item,
		Sportsbook sportsbook,
		int period,
		boolean in_game,
		int alt,
		Source source, // optional
		OffsetDateTime timestamp,
		OffsetDateTime feed_timestamp,
		BigDecimal spread,
		int price
	)
	{
		// OffsetDateTime.toString puts a T between the date and the time, and replacing it with a
		// space gives the text quoted in the INSERT. Both timestamps must be non-null.
		String timestamp_string = timestamp.toString().replaceAll("T", " ");
		String feed_timestamp_string = feed_timestamp.toString().replaceAll("T", " ");

		// in_game is written as 1 or 0, and a missing source becomes an unquoted SQL NULL. Only
		// the two timestamps are quoted.
		buffer.append("INSERT INTO Event_Item_Spread (event_item_id, sportsbook_id, period, in_game, alt, source_id, timestamp, feed_timestamp, spread, price)\n")
			.append("VALUES (")
			.append(event_item.getId()).append(",")
			.append(sportsbook.getId()).append(",")
			.append(period).append(",")
			.append(in_game ? 1 : 0).append(",")
			.append(alt).append(",")
			.append((source == null ? "NULL" : source.getId())).append(",'")
			.append(timestamp_string).append("','")
			.append(feed_timestamp_string).append("',")
			.append(spread).append(",")
			.append(price).append(");\n");

		Event_Item_Spread event_item_spread = new Event_Item_Spread();
		// The INSERT lists no id column, and the in-memory copy gets id 0.
		event_item_spread.setId(0);
		event_item_spread.setSportsbook(sportsbook);
		event_item_spread.setPeriod(period);
		event_item_spread.setIn_game(in_game);
		event_item_spread.setAlt(alt);
		event_item_spread.setSource(source);
		event_item_spread.setTimestamp(timestamp);
		event_item_spread.setFeed_timestamp(feed_timestamp);
		event_item_spread.setEvent_item(event_item);
		event_item_spread.setSpread(spread);
		event_item_spread.setPrice(price);
		// The caller's key object is passed as is, whereas Event_Item_String.save_data wraps it in
		// a new Event_Line_Key.
		schedule.put_lines(event_line_key, event_item_spread);
	}
}
