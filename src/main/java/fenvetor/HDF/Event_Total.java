/*
 * Formats a total and its over and under money as short display text such as "8&frac12;o-20".
 * Instance methods work on int_total100, which holds the total in hundredths and is snapped to a
 * quarter point once by initialize in each constructor. The static overloads take a raw BigDecimal
 * and round it to hundredths without that snapping. display_default picks which side to show, and
 * both paths share the same points and money-suffix rules.
 */
package fenvetor.HDF;

import java.math.BigDecimal;

public class Event_Total
{
	/**
	 * Passed as the flag of display_with_money_string: true prints "o", false prints "u".
	 */
	public static boolean OVER = true;
	public static boolean UNDER = false;
	
	protected BigDecimal total;
	protected int int_total100; // the total times 100, so it can be used with integer operations
	protected int over_money;
	protected int under_money;

	//------------------------------------------------------------
	//
	// constructors
	//
	//------------------------------------------------------------

	public Event_Total(
			BigDecimal total,
			int over_money,
			int under_money
			)
	{
		this.total = total;
		this.over_money = over_money;
		this.under_money = under_money;
		initialize();
	}
	
	public Event_Total(Line line)
	{
		this.total = line.getPoints();
		this.over_money = line.getMoneyline1();
		this.under_money = line.getMoneyline2();
		initialize();
	}

	// converts the total to an integer (with some correction) and keeps that as the internal total
	private void initialize()
	{
		// A null total leaves int_total100 at 0, so display_default and display_with_money_string
		// return "" while display_points returns "0".
		if (total == null) return;
		int int_points = (int) Math.round(total.doubleValue() * 100);
		// 8.30 gives 830, mod 30, and snaps to 825. Mods of 20 or below, exactly 40 or 60, or 90
		// and up are kept as they are, so 8.90 stays 890 and displays as "8". Negative totals give
		// a negative mod and are never snapped.
		int mod = int_points % 100;
		
		// the only fractional parts could be 25, 50, and 75
		if (mod > 20 && mod < 40)
		{
			int_points = (int_points/100) * 100 + 25;
		}
		else if (mod > 40 && mod < 60)
		{
			int_points = (int_points/100) * 100 + 50;
		}
		else if (mod > 60 && mod < 90)
		{
			int_points = (int_points/100) * 100 + 75;
		}
		int_total100 = int_points;

	}
	
	/**
	 * For example 850 → "8&frac12;", 50 → "&frac12;" with no leading 0, and 825 → "8.25". Any
	 * other fraction is dropped, so 810 → "8".
	 */
	public String display_points()
	{
		// Division truncates toward zero, so -850 gives int_part -8 and fraction -50, which falls
		// to the default and prints "-8".
		int int_part = int_total100 / 100;
		int fractional_part = int_total100 % 100;

		switch(fractional_part)
		{
		case 25:
			return int_part + ".25";
		case 50:
			return (int_part == 0 ? "" : int_part) + "&frac12;";
		case 75:
			return int_part + ".75";
		default:
			return "" + int_part; 
		}
	}
	
	public static String display_points(
			BigDecimal total
			)
	{
		// No quarter snapping here: 8.30 rounds to 830 and prints "8". total must be non-null.
		int int_total100 = (int) Math.round(total.doubleValue() * 100);
		int int_part = int_total100 / 100;
		int fractional_part = int_total100 % 100;

		switch(fractional_part)
		{
		case 25:
			return int_part + ".25";
		case 50:
			return (int_part == 0 ? "" : int_part) + "&frac12;";
		case 75:
			return int_part + ".75";
		default:
			return "" + int_part; 
		}
	}
	
	public String display_over_string()
	{
		return display_with_money_string(over_money, OVER);
	}

	public String display_under_string()
	{
		return display_with_money_string(under_money, UNDER);
	}
	
	public String display_default()
	{
		// When both sides are -110, only the points are shown. Otherwise the lower money wins, so
		// 8.5 with over -120 and under +100 gives "8&frac12;o-20", and an equal pair such as -115
		// and -115 picks the under.
		if (int_total100 == 0) return "";
		if (over_money == -110 && under_money == -110)
		{
			return display_points();
		}
		if (over_money < under_money)
		{
			return display_with_money_string(over_money, OVER);
		}
		return display_with_money_string(under_money, UNDER);
	}

	public static String display_default(
			BigDecimal total,
			int over_money,
			int under_money
			)
	{
		// Zero is tested on the double value, so 0.00 counts too; total must be non-null. The side
		// choice then matches the instance version but uses the unsnapped static formatters.
		if (total.doubleValue() == 0.0) return "";
		
		if (over_money == -110 && under_money == -110)
		{
			return display_points(total);
		}
		if (over_money < under_money)
		{
			return display_with_money_string(total, over_money, OVER);
		}
		return display_with_money_string(total, under_money, UNDER);
	}

	public String display_with_money_string(
			int money,
			boolean over
			)
	{
		if (int_total100 == 0) return "";
		int int_part = int_total100 / 100;
		int fractional_part = int_total100 % 100;

		String over_under = over ? "o" : "u"; 
		
		String display = "";
		switch(fractional_part)
		{
		case 25:
			display = int_part + ".25";  
			break;
		case 50:
			display = (int_part == 0 ? "" : int_part) + "&frac12;";
			break;
		case 75:
			display = int_part + ".75";
			break;
		default:
			display =  "" + int_part;  
			break;
		}
		// Money suffix examples: -105 → "-05", -120 → "-20", -250 → "-250", ±100 → " pk", 120 →
		// "+20", 250 → "+250". Values between -100 and 100 print raw. So a total of 8.5 with -120
		// over gives "8&frac12;o-20".
		if (money < -100 && money > -110)
		{
			// (money + 100) * -1 turns -105 into 5, and the literal "-0" supplies the sign and the
			// leading zero.
			return display + over_under + "-0" + (money + 100) * -1;
		}
		else if (money <= -110 && money > -200)
		{
			return display + over_under + (money + 100);
		}			
		else if (money <= -200)
		{
			return display + over_under + money;
		}			
		else if (money == 100 || money == -100)
		{
			return display + over_under +  " pk";
		}
		else if (money > 100 && money < 200)
		{
			return display + over_under + "+" + (money - 100);
		}
		else if (money >= 200)
		{
			return display + over_under + "+" + money;
		}
		return display + over_under + money;

	}	

	public static String display_with_money_string(
			BigDecimal total,
			int money,
			boolean over
			)
	{
		// Same suffix rules as the instance method, but the points are only rounded to hundredths,
		// not snapped to quarters.
		int int_total100 = (int) Math.round(total.doubleValue() * 100);
		if (int_total100 == 0) return "";
		int int_part = int_total100 / 100;
		int fractional_part = int_total100 % 100;

		String over_under = over ? "o" : "u"; 
		
		String display = "";
		switch(fractional_part)
		{
		case 25:
			display = int_part + ".25";  
			break;
		case 50:
			display = (int_part == 0 ? "" : int_part) + "&frac12;";
			break;
		case 75:
			display = int_part + ".75";
			break;
		default:
			display =  "" + int_part;  
			break;
		}
		if (money < -100 && money > -110)
		{
			return display + over_under + "-0" + (money + 100) * -1;
		}
		else if (money <= -110 && money > -200)
		{
			return display + over_under + (money + 100);
		}			
		else if (money <= -200)
		{
			return display + over_under + money;
		}			
		else if (money == 100 || money == -100)
		{
			return display + over_under +  " pk";
		}
		else if (money > 100 && money < 200)
		{
			return display + over_under + "+" + (money - 100);
		}
		else if (money >= 200)
		{
			return display + over_under + "+" + money;
		}
		return display + over_under + money;

	}	

}
