/*
 * Holds one side's three-way moneyline, together with its owning Event and a sequence number, on
 * top of the Event_Line fields. The copy constructors take the line fields through Event_Line and
 * then copy sequence and moneyline. One keeps the source's Event and the other swaps in the given
 * one.
 */
package fenvetor.lines;

import fenvetor.data.Event;

public class Event_3_way_ML extends Event_Line
{
	protected Event event;
	protected int sequence;

	protected int moneyline;

	public Event_3_way_ML()
	{
		super();
	}

	/**
	 * Only the Event_Line fields are taken here, so event stays null and sequence and moneyline
	 * stay 0.
	 */
	public Event_3_way_ML(Event_Line event_line)
	{
		super(event_line);
	}

	public Event_3_way_ML(Event event, Event_Line event_line)
	{
		super(event_line);
		this.event = event;
	}

	public Event_3_way_ML(Event_3_way_ML event_3_way_ML)
	{
		super(event_3_way_ML);
		this.event = event_3_way_ML.getEvent();
		this.sequence = event_3_way_ML.getSequence();
		this.moneyline = event_3_way_ML.getMoneyline();
	}

	public Event_3_way_ML(Event event, Event_3_way_ML event_3_way_ML)
	{
		super(event_3_way_ML);
		this.event = event;
		this.sequence = event_3_way_ML.getSequence();
		this.moneyline = event_3_way_ML.getMoneyline();
	}

	public Event getEvent()
	{
		return event;
	}

	public void setEvent(Event event)
	{
		this.event = event;
	}

	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	public int getMoneyline()
	{
		return moneyline;
	}

	public void setMoneyline(int moneyline)
	{
		this.moneyline = moneyline;
	}
}
