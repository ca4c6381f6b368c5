/*
 * Holds a team total with its over and under prices for one Event_Item. save_data appends an
 * INSERT into the Event_TT table to the caller's SQL buffer and registers an equal in-memory
 * Event_Item_TT with the Schedule under the caller's key. The statement matches
 * Event_Item_Spread.save_data column for column, except for the three total fields. The copy
 * constructor copies the line fields through Event_Line and then the three totals.
 */
package fenvetor.lines;

import fenvetor.data.Event_Item;
import fenvetor.data.Schedule;
import fenvetor.data.Source;
import fenvetor.data.Sportsbook;

import java.math.BigDecimal;
import java.time.OffsetDateTime;

public class Event_Item_TT extends Event_Item_Line
{
	protected BigDecimal team_total;
	protected int over_money;
	protected int under_money;

	public Event_Item_TT()
	{
		super();
	}

	public Event_Item_TT(Event_Item_Line event_item_line)
	{
		super(event_item_line.event_item, event_item_line);
	}

	public Event_Item_TT(Event_Item_TT event_item_TT)
	{
		super(event_item_TT.event_item, event_item_TT);
		this.team_total = event_item_TT.getTeam_total();
		this.over_money = event_item_TT.getOver_money();
		this.under_money = event_item_TT.getUnder_money();
	}

	public BigDecimal getTeam_total()
	{
		return team_total;
	}

	public void setTeam_total(BigDecimal team_total)
	{
		this.team_total = team_total;
	}

	public int getOver_money()
	{
		return over_money;
	}

	public void setOver_money(int over_money)
	{
		this.over_money = over_money;
	}

	public int getUnder_money()
	{
		return under_money;
	}

	public void setUnder_money(int under_money)
	{
		this.under_money = under_money;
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
		BigDecimal team_total,
		int over_money,
		int under_money
	)
	{
		// The T between date and time becomes a space in both quoted timestamps, and each
		// timestamp must be non-null.
		String timestamp_string = timestamp.toString().replaceAll("T", " ");
		String feed_timestamp_string = feed_timestamp.toString().replaceAll("T", " ");

		// in_game is written as 1 or 0, and a missing source becomes an unquoted NULL. team_total
		// is appended in BigDecimal's string form, and the two prices as plain ints.
		buffer.append("INSERT INTO Event_TT (event_item_id, sportsbook_id, period, in_game, alt, source_id, timestamp, feed_timestamp, team_total, over_money, under_money)\n")
			.append("VALUES (")
			.append(event_item.getId()).append(",")
			.append(sportsbook.getId()).append(",")
			.append(period).append(",")
			.append(in_game ? 1 : 0).append(",")
			.append(alt).append(",")
			.append((source == null ? "NULL" : source.getId())).append(",'")
			.append(timestamp_string).append("','")
			.append(feed_timestamp_string).append("',")
			.append(team_total).append(",")
			.append(over_money).append(",")
			.append(under_money).append(");\n");

		Event_Item_TT event_team_total = new Event_Item_TT();
		// The INSERT sets no id, so the in-memory copy starts with id 0 before it is handed to the
		// Schedule.
		event_team_total.setId(0);
		event_team_total.setEvent_item(event_item);
		event_team_total.setSportsbook(sportsbook);
		event_team_total.setPeriod(period);
		event_team_total.setIn_game(in_game);
		event_team_total.setAlt(alt);
		event_team_total.setSource(source);
		event_team_total.setTimestamp(timestamp);
		event_team_total.setFeed_timestamp(feed_timestamp);
		event_team_total.setTeam_total(team_total);
		event_team_total.setOver_money(over_money);
		event_team_total.setUnder_money(under_money);
		// Unlike Event_Item_String.save_data, this passes the caller's key object itself.
		schedule.put_lines(event_line_key, event_team_total);
	}
}
