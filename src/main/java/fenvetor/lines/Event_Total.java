/*
 * Holds one sportsbook's over/under total for an event, on top of the common line fields it
 * inherits from Event_Line, and turns that total into short display strings. Setting the total
 * through setTotal or the BigDecimal constructor also fills int_total100, a snapped hundredths
 * form. The display methods read int_total100 rather than the BigDecimal, so the two fields must
 * change together. Each display builds the points text, appends "o" or "u", and adds either a
 * shortened American moneyline or the money converted by OddsConverter. save_data writes an SQL
 * insert into a buffer and also places an equal in-memory row into the Schedule.
 */
package fenvetor.lines;

import fenvetor.data.Event;
import fenvetor.data.Schedule;
import fenvetor.data.Source;
import fenvetor.data.Sportsbook;

import java.math.BigDecimal;
import java.time.OffsetDateTime;

public class Event_Total extends Event_Line
{
	/**
	 * Passed as the over flag to display_with_money_string, where true prints "o" and false prints
	 * "u".
	 */
	public static boolean OVER = true;
	public static boolean UNDER = false;
	
	protected Event event;
	protected BigDecimal total; // may be a half (or quarter) point
	protected int int_total100; // total times 100 (i.e. 8.5 = 850)
	/**
	 * American moneyline for each side; a value of 0 makes display_with_money_string return an
	 * empty string.
	 */
	protected int over_money;
	protected int under_money;
	
	public Event_Total()
	{
		total = BigDecimal.ZERO;
	}
	
	public Event_Total(Event_Line event_line)
	{
		super(event_line);
		total = BigDecimal.ZERO;
	}
	
	/**
	 * Copies the already-snapped int_total100 along with total, so the setter and its snapping are
	 * not run again.
	 */
	public Event_Total(Event_Total event_total)
	{
		super(event_total);
		event = event_total.getEvent();
		total = event_total.getTotal();
		int_total100 = event_total.getInt_total100();
		over_money = event_total.getOver_money();
		under_money = event_total.getUnder_money();
	}

	/**
	 * Sets no total: total stays null and int_total100 stays 0 until setTotal is called.
	 */
	public Event_Total(Event event, Event_Line event_line)
	{
		super(event_line);
		this.event = event;
	}
	
	/**
	 * Same copy as the single-argument copy constructor, but it attaches the given event instead
	 * of the source's event.
	 */
	public Event_Total(Event event, Event_Total event_total)
	{
		super(event_total);
		this.event = event;
		total = event_total.getTotal();
		int_total100 = event_total.getInt_total100();
		over_money = event_total.getOver_money();
		under_money = event_total.getUnder_money();
	}

	/**
	 * Runs the total through the snapping setter so int_total100 is ready for display, and unboxes
	 * the Integer moneys into the int fields.
	 */
	public Event_Total(BigDecimal total, Integer over, Integer under)
	{
		this.event = null;
		
		setTotal_private(total);
				
		over_money = over;
		under_money = under;
	}
	
	@Override
	public String toString()
	{
		// Prints the inherited line fields, then the total and both moneys, each in parentheses;
		// only source is checked for null.
		return "(" + id + ")" + "(" + sportsbook.getId() + ")" + "(" + period + ")" + "(" + timestamp + ")" +
			   "(" + feed_timestamp + ")" + "(" + in_game + ")" + "(" + alt + ")" + "(" + opener + ")" +
			   "(" + (source == null ? "null" : source.getId()) + ")" + "(" + total + ")" +
			   "(" + over_money + ")" + "(" + under_money + ")";
	}
	
	public Event getEvent() {
		return event;
	}
	
	public void setEvent(Event event) {
		this.event = event;
	}
	
	public BigDecimal getTotal() {
		return total;
	}
	
	public void setTotal(BigDecimal total) {
		setTotal_private(total);
	}
	
	//	stores the total and snaps near-quarter hundredths to .25, .50 or .75 in int_total100
	private void setTotal_private(BigDecimal total)
	{
		// A null total is stored as zero, so getTotal returns zero rather than null after this
		// setter runs.
		if (total == null)
			total = BigDecimal.ZERO;
		
		this.total = total;
		// Rounds to whole hundredths first; for example 8.45 gives 845.
		int int_points = (int)Math.round(total.doubleValue() * 100);
		// Hundredths of 21–39 become 25, 41–59 become 50 and 61–89 become 75, so 845 becomes 800 +
		// 50 = 850. Boundary values such as 840, and hundredths of 0–20 or 90–99, are kept as they
		// are. A negative total gives a negative remainder, so no branch applies to it.
		int mod = int_points % 100;
		
		if ((mod > 20) && (mod < 40))
			int_points = (int_points / 100) * 100 + 25;
		else if ((mod > 40) && (mod < 60))
			int_points = (int_points / 100) * 100 + 50;
		else if ((mod > 60) && (mod < 90))
			int_points = (int_points / 100) * 100 + 75;
		
		int_total100 = int_points;
	}
	
	//	returns the int form (100 multiplied) of the points
	public int getInt_total100()
	{
		return int_total100;
	}
	
	public int getOver_money() {
		return over_money;
	}
	
	public void setOver_money(int over_money) {
		this.over_money = over_money;
	}
	
	public int getUnder_money() {
		return under_money;
	}
	
	public void setUnder_money(int under_money) {
		this.under_money = under_money;
	}
	
	//	display without money on the end
	public String display_points()
	{
		// Only .25, .50 and .75 show a fraction; any other hundredths show just the whole part. A
		// half shows as the HTML entity, with no leading 0 (0.5 gives "&frac12;").
		int int_part = int_total100/100;
		int fractional_part = int_total100 % 100;
		
		switch (fractional_part)
		{
			case 25:
				return int_part + ".25";
			case 50:
				return ((int_part == 0) ? "" : int_part) + "&frac12;";
			case 75:
				return int_part + ".75";
			default:
				// A whole part of zero shows as "pk" instead of "0".
				return "" + ((int_part == 0) ? "pk" : int_part);
		}
	}
	
	//	display points with the over money on the end
	public String display_over_string()
	{
		return display_with_money_string(over_money, OVER);			
	}

	//	display points with the over money on the end
	public String display_over_string(OddsFormat odds_format)
	{
		return display_with_money_string(over_money, OVER, odds_format);			
	}
	
	//	display points with the under money on the end
	public String display_under_string()
	{
		return display_with_money_string(under_money, UNDER);
	}
	
	//	display points with the under money on the end
	public String display_under_string(OddsFormat odds_format)
	{
		return display_with_money_string(under_money, UNDER, odds_format);
	}
	
	//	display points with the lowest money on the end
	//	if both sides are -110 will just show the points
	public String display_default()
	{
		// Shows the side with the lower, more negative money, and picks under when the two are
		// equal but not both -110. For example, 8.5 with over -120 and under +100 gives
		// "8&frac12;o-20".
		if (over_money == -110 && under_money == -110)
			return display_points();
		else
			if (over_money < under_money)
				return display_with_money_string(over_money, OVER);
			else
				return display_with_money_string(under_money, UNDER);
	}
	
	//	display points with the lowest money on the end
	//	if both sides are -110 will just show the points
	public String display_default(OddsFormat odds_format)
	{
		// Makes the same choice of side as display_default(), but for a non-American format the
		// chosen money goes through OddsConverter.
		if (over_money == -110 && under_money == -110)
			return display_points();
		else
			if (over_money < under_money)
				return display_with_money_string(over_money, OVER, odds_format);
			else
				return display_with_money_string(under_money, UNDER, odds_format);
	}
	
	/**
	 * Builds the points text the same way display_points does, then appends "o" or "u" and a
	 * moneyline with the leading 1 of three-digit prices dropped.
	 */
	public String display_with_money_string(int money, boolean over)
	{
		String display;
		
		if (money == 0)
			return "";
		
		int int_part = int_total100/100;
		int fractional_part = int_total100 % 100;
		String over_under = (over ? "o" : "u");
		
		switch (fractional_part)
		{
			case 25:
				display = int_part + ".25";
				break;
			case 50:
				display = ((int_part == 0) ? "" : int_part) + "&frac12;";
				break;
			case 75:
				display = int_part + ".75";
				break;
			default:
				display = "" + ((int_part == 0) ? "pk" : int_part);
		}
		
		// Traced by range: -105 gives "-05", -150 gives "-50", 100 or -100 gives " ev", 105 gives
		// "+05", 150 gives "+50" and 250 gives "+250". Any other value, such as -250 or something
		// between -99 and 99, reaches the final else and prints unchanged.
		if (money < -100 && money > -110)
			return display + over_under + "-0" + (100 + money) * -1;
		else
			if (money <= -110 && money > -200)
				return display + over_under + (100 + money);
			else
				if ((money == 100) || (money == -100))
					return display + over_under + " ev";
				else
					if (money > 100 && money < 110)
						return display + over_under + "+0" + (money - 100);
					else
						if (money >= 110 && money < 200)
							return display + over_under + "+" + (money - 100);
						else
							if (money >= 200)
								return display + over_under + "+" + money;
							
			else
				return display + over_under + money;
	}
	
	public String display_with_money_string(int money, boolean over, OddsFormat odds_format)
	{
		String display;
		
		// Returns "" for zero money before any format is applied, so OddsConverter never receives
		// 0 from here.
		if (money == 0)
			return "";
		
		int int_part = int_total100/100;
		int fractional_part = int_total100 % 100;
		String over_under = (over ? "o" : "u");
		
		switch (fractional_part)
		{
			case 25:
				display = int_part + ".25";
				break;
			case 50:
				display = ((int_part == 0) ? "" : int_part) + "&frac12;";
				break;
			case 75:
				display = int_part + ".75";
				break;
			default:
				display = "" + ((int_part == 0) ? "pk" : int_part);
		}
		
		// AMERICAN keeps the shorthand of the two-argument version. Every other format passes the
		// full moneyline to OddsConverter.convert; for example DECIMAL with -110 appends "1.91".
		if (odds_format == OddsFormat.AMERICAN)
		{
			if (money < -100 && money > -110)
				return display + over_under + "-0" + (100 + money) * -1;
			else
				if (money <= -110 && money > -200)
					return display + over_under + (100 + money);
				else
					if ((money == 100) || (money == -100))
						return display + over_under + " ev";
					else
						if (money > 100 && money < 110)
							return display + over_under + "+0" + (money - 100);
						else
							if (money >= 110 && money < 200)
								return display + over_under + "+" + (money - 100);
							else
								if (money >= 200)
									return display + over_under + "+" + money;
								
				else
					return display + over_under + money;
		}
		else
			return display + over_under + OddsConverter.convert(money, odds_format);		
	}
	
	/**
	 * Appends one INSERT statement to buffer, with the values joined in as text. It then registers
	 * an Event_Total holding the same values under event_line_key in the schedule.
	 */
	public static void save_data(StringBuilder buffer, Schedule schedule, Event_Line_Key event_line_key,
								 Event event, Sportsbook sportsbook, int period, boolean in_game, int alt,
								 Source source, OffsetDateTime timestamp, OffsetDateTime feed_timestamp,
								 BigDecimal total, int over_money, int under_money)
	{
		// OffsetDateTime.toString puts a 'T' between the date and the time; the replacement turns
		// it into a space, and any offset suffix stays on the text.
		String timestamp_string = timestamp.toString().replaceAll("T", " ");
		String feed_timestamp_string = feed_timestamp.toString().replaceAll("T", " ");
		
		buffer.append("INSERT INTO Event_Total (event_id, sportsbook_id, period, in_game, alt, source_id, timestamp, feed_timestamp, total, over_money, under_money)" + "\n");
		// in_game is written as 1 or 0 and a null source as the NULL keyword. total is written as
		// its exact BigDecimal text, not as the snapped value.
		buffer.append("VALUES (" + event.getId() + "," + sportsbook.getId() + "," + period + "," + (in_game ? 1 : 0) + "," + alt + "," + (source == null ? "NULL" : source.getId()) + ",'" + timestamp_string + "','" + feed_timestamp_string + "'," + total + "," + over_money + "," + under_money + ");\n");
		
		// The in-memory copy gets id 0 and goes through setTotal, so its int_total100 is snapped
		// even though the SQL keeps the raw total.
		Event_Total event_total = new Event_Total();
		event_total.setId(0);
		event_total.setEvent(event);
		event_total.setSportsbook(sportsbook);
		event_total.setPeriod(period);
		event_total.setIn_game(in_game);
		event_total.setAlt(alt);
		event_total.setSource(source);
		event_total.setTimestamp(timestamp);
		event_total.setFeed_timestamp(feed_timestamp);
		event_total.setTotal(total);
		event_total.setOver_money(over_money);
		event_total.setUnder_money(under_money);
	
		schedule.put_lines(event_line_key, event_total);
	}
}
