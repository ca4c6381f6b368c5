/*
 * Adds to the Event_Line fields a reference to the Event_Item a line belongs to; the moneyline,
 * spread, team-total and string subclasses build on it.
 */
package fenvetor.lines;

import fenvetor.data.Event_Item;

public class Event_Item_Line extends Event_Line
{
	protected Event_Item event_item;

	public Event_Item_Line()
	{
		super();
	}

	/**
	 * This constructor leaves event_item null.
	 */
	public Event_Item_Line(Event_Line event_line)
	{
		super(event_line);
	}

	public Event_Item_Line(Event_Item event_item, Event_Line event_line)
	{
		super(event_line);
		this.event_item = event_item;
	}

	public Event_Item getEvent_item()
	{
		return event_item;
	}

	public void setEvent_item(Event_Item event_item)
	{
		this.event_item = event_item;
	}
}
