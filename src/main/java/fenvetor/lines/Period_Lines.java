/*
 * Groups one period's lines for an event: a single total plus per-team arrays of moneyline,
 * three-way, spread, team-total and string items. Team arrays use index 0 for away and 1 for home,
 * and swap_away_home exchanges those two slots in each array. The two moneyline arrays get one
 * slot beyond the team count. The String constructor also resolves the period from its display
 * name.
 */
package fenvetor.lines;

public class Period_Lines
{
	public fenvetor.data.Period period;
	
	public Event_Item_ML[] event_item_ml;
	public Event_3_way_ML[] event_3_way_ml;
	public Event_Total event_total;	

	//	index 0 = away, 1 = home
	public Event_Item_Spread[] event_item_spread;
	public Event_Item_TT[] event_item_team_total;
	public Event_Item_String[] event_item_string_spread;
	public Event_Item_String[] event_item_string_ML;

	public Period_Lines()
	{
		// Two teams give moneyline arrays of length 3 and the other item arrays of length 2.
		initialize(2);
	}
	
	public Period_Lines(int number_of_items)
	{
		initialize(number_of_items);
	}
	
	/**
	 * The extra moneyline slot at index size starts null, and swap_away_home never moves it.
	 */
	private void initialize(int size)
	{
		event_item_ml = new Event_Item_ML[size + 1];
		event_3_way_ml = new Event_3_way_ML[size + 1];
		event_item_spread = new Event_Item_Spread[size];
		event_item_team_total = new Event_Item_TT[size];
		event_item_string_spread = new Event_Item_String[size];
		event_item_string_ML = new Event_Item_String[size];
	}
	
	//	a good way to construct is to send a string representation of the period
	public Period_Lines(String period_string)
	{
		// Names map to positions in Period.getPeriods(): "Game" is 0 and the halves are 1–2.
		// Quarter, period and set names share 3–5, and only "4th Quarter" reaches 6.
		switch (period_string)
		{
			case "Game":
				period = fenvetor.data.Period.getPeriods().get(0);
				break;
			case "1st Half":
			case "1st 5 Innings":	//	1st 5 Innings for baseball shall use 1st Half period
				period = fenvetor.data.Period.getPeriods().get(1);
				break;
			case "2nd Half":
				period = fenvetor.data.Period.getPeriods().get(2);
				break;
			case "1st Quarter":
			case "1st Period":
			case "1st Set":
				period = fenvetor.data.Period.getPeriods().get(3);
				break;
			case "2nd Quarter":
			case "2nd Period":
			case "2nd Set":
				period = fenvetor.data.Period.getPeriods().get(4);
				break;
			case "3rd Quarter":
			case "3rd Period":
			case "3rd Set":
				period = fenvetor.data.Period.getPeriods().get(5);
				break;
			case "4th Quarter":
				period = fenvetor.data.Period.getPeriods().get(6);
				break;
			default:
				// An unknown name only prints a message; period stays null and the arrays are
				// still created below.
				System.out.println("Period_Lines.constructor:  period_string (" + period_string + ") *** not found ***");
		}
		
		initialize(2);
	}
	
	/**
	 * Needs arrays of length at least 2, which Period_Lines(int) with a size below 2 does not
	 * give. event_total and period are not swapped.
	 */
	public void swap_away_home()
	{
		Event_Item_ML temp_ml = event_item_ml[0];
		event_item_ml[0] = event_item_ml[1];
		event_item_ml[1] = temp_ml;
		
		Event_3_way_ML temp_3_way_ml = event_3_way_ml[0];
		event_3_way_ml[0] = event_3_way_ml[1];
		event_3_way_ml[1] = temp_3_way_ml;

		Event_Item_Spread temp_spread = event_item_spread[0];
		event_item_spread[0] = event_item_spread[1];
		event_item_spread[1] = temp_spread;
		
		Event_Item_TT temp_TT = event_item_team_total[0];
		event_item_team_total[0] = event_item_team_total[1];
		event_item_team_total[1] = temp_TT;

		Event_Item_String temp_string_spread = event_item_string_spread[0];
		event_item_string_spread[0] = event_item_string_spread[1];
		event_item_string_spread[1] = temp_string_spread;
		
		Event_Item_String temp_string_ML = event_item_string_ML[0];
		event_item_string_ML[0] = event_item_string_ML[1];
		event_item_string_ML[1] = temp_string_ML;
	}
}
