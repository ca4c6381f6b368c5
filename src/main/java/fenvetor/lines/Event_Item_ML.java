/*
 * Holds a moneyline for one Event_Item. Any Event_Item_Line supplies the item and the line fields,
 * but only the copy constructor also carries over moneyline; otherwise it stays 0.
 */
package fenvetor.lines;

public class Event_Item_ML extends Event_Item_Line
{
	protected int moneyline;

	public Event_Item_ML()
	{
		super();
	}

	public Event_Item_ML(Event_Item_Line event_item_line)
	{
		super(event_item_line.event_item, event_item_line);
	}

	public Event_Item_ML(Event_Item_ML event_item_ML)
	{
		super(event_item_ML.event_item, event_item_ML);
		this.moneyline = event_item_ML.getMoneyline();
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
