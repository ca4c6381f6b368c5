/*
 * Gathers every kind of line the package models for one event, period, line type and sportsbook.
 * Each side's lines sit in their own three-slot array, indexed by CURRENT_LINE, LAST_LINE or
 * OPENER. Every array starts null, and its setter allocates it at ARRAY_LENGTH on first use, so
 * the arrays come into being independently as lines are stored. A getter returns null both when
 * its array was never allocated and when the slot was never filled, so callers cannot tell those
 * cases apart. Once an array exists, an index outside 0 to 2 throws
 * ArrayIndexOutOfBoundsException.
 */
package fenvetor.lines;

import fenvetor.data.Event;
import fenvetor.data.Period;

public class Event_All_Lines
{
	/**
	 * These are the slot positions used as the index argument of every per-side getter and setter
	 * below.
	 */
	public static final int CURRENT_LINE = 0;
	public static final int LAST_LINE = 1;
	public static final int OPENER = 2;

	/**
	 * This is the size given to each array on its first set. It must stay above OPENER (2), or
	 * storing an opener would throw.
	 */
	public static final int ARRAY_LENGTH = 3;

	private Event event;
	private Period period;
	private Event_Line_Type line_type;
	/**
	 * It is boxed, so it stays null until set, and toString then prints it as null.
	 */
	private Integer sportsbook_id;

	/**
	 * These are the plain moneylines for away, home and draw, one slot each for current, last and
	 * opener.
	 */
	private Event_Item_ML[] away_event_item_ML;
	private Event_Item_ML[] home_event_item_ML;
	private Event_Item_ML[] draw_event_item_ML;
	/**
	 * The three-way moneylines are kept apart from the plain moneyline arrays above, and the two
	 * families are filled and read independently.
	 */
	private Event_3_way_ML[] away_event_3_way_ML;
	private Event_3_way_ML[] home_event_3_way_ML;
	private Event_3_way_ML[] draw_event_3_way_ML;
	/**
	 * Spread, team-total and string lines exist only for away and home; none of them has a draw
	 * array.
	 */
	private Event_Item_Spread[] away_event_item_spread;
	private Event_Item_Spread[] home_event_item_spread;
	private Event_Item_TT[] away_event_item_TT;
	private Event_Item_TT[] home_event_item_TT;
	private Event_Item_String[] away_event_item_string_spread;
	private Event_Item_String[] home_event_item_string_spread;
	private Event_Item_String[] away_event_item_string_ML;
	private Event_Item_String[] home_event_item_string_ML;
	/**
	 * Totals use a single array rather than an away and home pair.
	 */
	private Event_Total[] event_total;

	@Override
	public String toString()
	{
		// This reads only the CURRENT_LINE slot of all fifteen arrays and calls event.getNumber().
		// It throws NullPointerException unless event is set and every array has been allocated by
		// at least one setter call. Empty slots print as null.
		return (
			"Event_All_Lines: away_rot ("+event.getNumber()+") period ("+period+") line_type ("+line_type+") sportsbook_id ("+sportsbook_id+
			")("+away_event_item_ML[CURRENT_LINE]+
			")("+home_event_item_ML[CURRENT_LINE]+
			")("+draw_event_item_ML[CURRENT_LINE]+
			")("+away_event_3_way_ML[CURRENT_LINE]+
			")("+home_event_3_way_ML[CURRENT_LINE]+
			")("+draw_event_3_way_ML[CURRENT_LINE]+
			")("+away_event_item_spread[CURRENT_LINE]+
			")("+home_event_item_spread[CURRENT_LINE]+
			")("+away_event_item_TT[CURRENT_LINE]+
			")("+home_event_item_TT[CURRENT_LINE]+
			")("+away_event_item_string_spread[CURRENT_LINE]+
			")("+home_event_item_string_spread[CURRENT_LINE]+
			")("+away_event_item_string_ML[CURRENT_LINE]+
			")("+home_event_item_string_ML[CURRENT_LINE]+
			")("+event_total[CURRENT_LINE]+
			")"
		);
	}

	public Event getEvent()
	{
		return event;
	}

	public void setEvent(Event event)
	{
		this.event = event;
	}

	public Period getPeriod()
	{
		return period;
	}

	public void setPeriod(Period period)
	{
		this.period = period;
	}

	public Event_Line_Type getLine_type()
	{
		return line_type;
	}

	public void setLine_type(Event_Line_Type line_type)
	{
		this.line_type = line_type;
	}

	public Integer getSportsbook_id()
	{
		return sportsbook_id;
	}

	public void setSportsbook_id(Integer sportsbook_id)
	{
		this.sportsbook_id = sportsbook_id;
	}

	/**
	 * Every getter below repeats this lookup: an array that was never allocated yields null for
	 * any index, even an out-of-range one, instead of throwing.
	 */
	public Event_Total getEvent_total(int index)
	{
		if(event_total == null)
		{
			return null;
		}
		return event_total[index];
	}

	/**
	 * Every setter below repeats this pattern of allocating on the first call and then storing.
	 * For example, setEvent_total(t, OPENER) on a fresh object leaves the array as [null, null,
	 * t], so getEvent_total(CURRENT_LINE) returns null. Passing null empties a slot but keeps the
	 * array allocated.
	 */
	public void setEvent_total(Event_Total event_total, int index)
	{
		if(this.event_total == null)
		{
			this.event_total = new Event_Total[ARRAY_LENGTH];
		}

		this.event_total[index] = event_total;
	}

	public Event_Item_ML getAway_event_item_ML(int index)
	{
		if(away_event_item_ML == null)
		{
			return null;
		}
		return away_event_item_ML[index];
	}

	public Event_Item_ML getHome_event_item_ML(int index)
	{
		if(home_event_item_ML == null)
		{
			return null;
		}
		return home_event_item_ML[index];
	}

	public Event_Item_ML getDraw_event_item_ML(int index)
	{
		if(draw_event_item_ML == null)
		{
			return null;
		}
		return draw_event_item_ML[index];
	}

	public void setAway_event_item_ML(Event_Item_ML away_event_item_ML, int index)
	{
		if(this.away_event_item_ML == null)
		{
			this.away_event_item_ML = new Event_Item_ML[ARRAY_LENGTH];
		}

		this.away_event_item_ML[index] = away_event_item_ML;
	}

	public void setHome_event_item_ML(Event_Item_ML home_event_item_ML, int index)
	{
		if(this.home_event_item_ML == null)
		{
			this.home_event_item_ML = new Event_Item_ML[ARRAY_LENGTH];
		}

		this.home_event_item_ML[index] = home_event_item_ML;
	}

	public void setDraw_event_item_ML(Event_Item_ML draw_event_item_ML, int index)
	{
		if(this.draw_event_item_ML == null)
		{
			this.draw_event_item_ML = new Event_Item_ML[ARRAY_LENGTH];
		}

		this.draw_event_item_ML[index] = draw_event_item_ML;
	}

	/**
	 * These getters read the three-way arrays, which are independent of the Event_Item_ML arrays
	 * returned by the getters above.
	 */
	public Event_3_way_ML getAway_event_3_way_ML(int index)
	{
		if(away_event_3_way_ML == null)
		{
			return null;
		}
		return away_event_3_way_ML[index];
	}

	public Event_3_way_ML getHome_event_3_way_ML(int index)
	{
		if(home_event_3_way_ML == null)
		{
			return null;
		}
		return home_event_3_way_ML[index];
	}

	public Event_3_way_ML getDraw_event_3_way_ML(int index)
	{
		if(draw_event_3_way_ML == null)
		{
			return null;
		}
		return draw_event_3_way_ML[index];
	}

	public void setAway_event_3_way_ML(Event_3_way_ML away_event_3_way_ML, int index)
	{
		if(this.away_event_3_way_ML == null)
		{
			this.away_event_3_way_ML = new Event_3_way_ML[ARRAY_LENGTH];
		}

		this.away_event_3_way_ML[index] = away_event_3_way_ML;
	}

	public void setHome_event_3_way_ML(Event_3_way_ML home_event_3_way_ML, int index)
	{
		if(this.home_event_3_way_ML == null)
		{
			this.home_event_3_way_ML = new Event_3_way_ML[ARRAY_LENGTH];
		}

		this.home_event_3_way_ML[index] = home_event_3_way_ML;
	}

	public void setDraw_event_3_way_ML(Event_3_way_ML draw_event_3_way_ML, int index)
	{
		if(this.draw_event_3_way_ML == null)
		{
			this.draw_event_3_way_ML = new Event_3_way_ML[ARRAY_LENGTH];
		}

		this.draw_event_3_way_ML[index] = draw_event_3_way_ML;
	}

	/**
	 * Spread slots are read and written the same way as the moneyline arrays, but only away and
	 * home exist.
	 */
	public Event_Item_Spread getAway_event_item_spread(int index)
	{
		if(away_event_item_spread == null)
		{
			return null;
		}
		return away_event_item_spread[index];
	}

	public Event_Item_Spread getHome_event_item_spread(int index)
	{
		if(home_event_item_spread == null)
		{
			return null;
		}
		return home_event_item_spread[index];
	}

	public void setAway_event_item_spread(Event_Item_Spread away_event_item_spread, int index)
	{
		if(this.away_event_item_spread == null)
		{
			this.away_event_item_spread = new Event_Item_Spread[ARRAY_LENGTH];
		}

		this.away_event_item_spread[index] = away_event_item_spread;
	}

	public void setHome_event_item_spread(Event_Item_Spread home_event_item_spread, int index)
	{
		if(this.home_event_item_spread == null)
		{
			this.home_event_item_spread = new Event_Item_Spread[ARRAY_LENGTH];
		}

		this.home_event_item_spread[index] = home_event_item_spread;
	}

	public Event_Item_TT getAway_event_item_TT(int index)
	{
		if(away_event_item_TT == null)
		{
			return null;
		}
		return away_event_item_TT[index];
	}

	public Event_Item_TT getHome_event_item_TT(int index)
	{
		if(home_event_item_TT == null)
		{
			return null;
		}
		return home_event_item_TT[index];
	}

	public void setAway_event_item_TT(Event_Item_TT away_event_item_TT, int index)
	{
		if(this.away_event_item_TT == null)
		{
			this.away_event_item_TT = new Event_Item_TT[ARRAY_LENGTH];
		}

		this.away_event_item_TT[index] = away_event_item_TT;
	}

	public void setHome_event_item_TT(Event_Item_TT home_event_item_TT, int index)
	{
		if(this.home_event_item_TT == null)
		{
			this.home_event_item_TT = new Event_Item_TT[ARRAY_LENGTH];
		}

		this.home_event_item_TT[index] = home_event_item_TT;
	}

	/**
	 * These arrays share the Event_Item_String type. One pair is filled through the spread setters
	 * and the other through the ML setters, and nothing here checks the object's ML flag.
	 */
	public Event_Item_String getAway_event_item_string_spread(int index)
	{
		if(away_event_item_string_spread == null)
		{
			return null;
		}
		return away_event_item_string_spread[index];
	}

	public Event_Item_String getHome_event_item_string_spread(int index)
	{
		if(home_event_item_string_spread == null)
		{
			return null;
		}
		return home_event_item_string_spread[index];
	}

	public void setAway_event_item_string_spread(Event_Item_String away_event_item_string_spread, int index)
	{
		if(this.away_event_item_string_spread == null)
		{
			this.away_event_item_string_spread = new Event_Item_String[ARRAY_LENGTH];
		}

		this.away_event_item_string_spread[index] = away_event_item_string_spread;
	}

	public void setHome_event_item_string_spread(Event_Item_String home_event_item_string_spread, int index)
	{
		if(this.home_event_item_string_spread == null)
		{
			this.home_event_item_string_spread = new Event_Item_String[ARRAY_LENGTH];
		}

		this.home_event_item_string_spread[index] = home_event_item_string_spread;
	}

	public Event_Item_String getAway_event_item_string_ML(int index)
	{
		if(away_event_item_string_ML == null)
		{
			return null;
		}
		return away_event_item_string_ML[index];
	}

	public Event_Item_String getHome_event_item_string_ML(int index)
	{
		if(home_event_item_string_ML == null)
		{
			return null;
		}
		return home_event_item_string_ML[index];
	}

	public void setAway_event_item_string_ML(Event_Item_String away_event_item_string_ML, int index)
	{
		if(this.away_event_item_string_ML == null)
		{
			this.away_event_item_string_ML = new Event_Item_String[ARRAY_LENGTH];
		}

		this.away_event_item_string_ML[index] = away_event_item_string_ML;
	}

	public void setHome_event_item_string_ML(Event_Item_String home_event_item_string_ML, int index)
	{
		if(this.home_event_item_string_ML == null)
		{
			this.home_event_item_string_ML = new Event_Item_String[ARRAY_LENGTH];
		}

		this.home_event_item_string_ML[index] = home_event_item_string_ML;
	}
}
