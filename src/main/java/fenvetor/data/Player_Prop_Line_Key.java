/*
 * An immutable composite key made of event, sportsbook and market type ids. compareTo orders by
 * those three ids in that order, so the key can be used in a TreeMap.
 */
package fenvetor.data;

public class Player_Prop_Line_Key implements Comparable
{
	private final int kibl_event_id;
	private final int sportsbook_id;
	private final int market_type_id;

	public Player_Prop_Line_Key(int kibl_event_id, int sportsbook_id, int market_type_id)
	{
		this.kibl_event_id   = kibl_event_id;
		this.sportsbook_id   = sportsbook_id;
		this.market_type_id  = market_type_id;
	}

	/**
	 * For example, (10, 2, 5) sorts before (10, 3, 1): once the event ids tie, the sportsbook id
	 * decides.
	 */
	@Override
	public int compareTo(Object o)
	{
		Player_Prop_Line_Key other = (Player_Prop_Line_Key)o;

		if (kibl_event_id < other.kibl_event_id)
		{
			return -1;
		}
		else if (kibl_event_id > other.kibl_event_id)
		{
			return 1;
		}
		else if (sportsbook_id < other.sportsbook_id)
		{
			return -1;
		}
		else if (sportsbook_id > other.sportsbook_id)
		{
			return 1;
		}
		else if (market_type_id < other.market_type_id)
		{
			return -1;
		}
		else if (market_type_id > other.market_type_id)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

}
