/*
 * Converts American moneylines to and from other odds notations; the decimal, Hong Kong, European,
 * fractional and UK methods go through decimal odds as a common step. Each numeric method has a
 * String twin. Most twins format to two decimals; the fractional and UK ones give "n/d" text. The
 * decimal, fractional, Indonesian, Malay and probability strings return "" for a moneyline of 0,
 * while the Hong Kong and European ones do not. convert picks one string method per OddsFormat and
 * is what Event_Total calls for non-American display. main prints sample conversions for three
 * decimal prices.
 */
package fenvetor.lines;

public class OddsConverter
{
    public static void main(String[] args)
	{
		// 3.00 and 2.20 are at least 2.0, so they convert to +200 and +120.
		double[] decimal_odds_examples = {1.67, 3.00, 2.20}; // for testing purposes
	
		for (double odds: decimal_odds_examples)
		{
			int american = OddsConverter.decimalToAmerican(odds);
			System.out.println("Decimal Odds: " + odds + ", American Odds: " + american);
		
			double implied_probability = OddsConverter.americanToImpliedProbability(american);
			System.out.println("American Odds: " + american + ", Implied Probability: " + implied_probability);

			System.out.println("Implied Probability: " + implied_probability + ", American Odds: " + OddsConverter.impliedProbabilityToAmerican(implied_probability));
		}
	}
	
    /**
     * +150 gives 2.5 and -110 gives 100/110 + 1 = 1.909...; 0 maps to 1.0, which means no profit.
     */
    public static double americanToDecimal(int american_odds)
	{
		double decimal_odds;
		
		if (american_odds > 0)
		    decimal_odds = (double) american_odds / 100 + 1;
		else if (american_odds < 0)
			decimal_odds = 100.0 / Math.abs((double) american_odds) + 1;
		else
			decimal_odds = 1.0;
		
		return decimal_odds;
	}
	
	/**
	 * Same arithmetic as americanToDecimal. "%.2f" rounds to two places in the default locale, so
	 * -110 gives "1.91".
	 */
	public static String americanToDecimalString(int american_odds)
	{
		if (american_odds == 0)
			return "";	
	
		double decimal_odds;
		
		if (american_odds > 0)
		    decimal_odds = (double) american_odds / 100 + 1;
		else if (american_odds < 0)
			decimal_odds = 100.0 / Math.abs((double) american_odds) + 1;
		else
			decimal_odds = 1;

		return String.format("%.2f", decimal_odds);
	}
	
    /**
     * The int cast truncates toward zero. 2.5 gives +150 and 1.5 gives -100/0.5 = -200; any price
     * at or below 1.0 gives 0.
     */
    public static int decimalToAmerican(double decimal_odds)
	{
		int american_odds;
		
		if (decimal_odds >= 2.0)
		    american_odds = (int) ((decimal_odds - 1) * 100);
		else if (decimal_odds > 1.0 && decimal_odds < 2.0)
			american_odds = (int)(-100 / (decimal_odds - 1));
		else
			american_odds = 0;
		
		return american_odds;
	}
	
    /**
     * Searches denominators 1 to 10000 for one that makes the profit nearly whole; -110 gives
     * 10/11, +150 gives 3/2 and +200 gives 2/1. If none is found, the denominator stays 1.
     */
    public static String americanToFractional(int american_odds)
	{
		if (american_odds == 0)
			return "";
		
		double decimal_odds = americanToDecimal(american_odds);
		double numerator = decimal_odds - 1;
		double denominator = 1;
		double tolerance = 0.000001;
		
		for (int i = 1; i <= 10000; i++)
		{
			double temp = numerator * i;
			
			if (Math.abs(Math.round(temp) - temp) < tolerance)
			{
				denominator = i;
				break;
			}
		}
		
		// When no denominator matched, the profit is rounded to a whole number over 1.
		return ((int)Math.round(numerator * denominator)) + "/" + ((int)denominator);
	}
	
    /**
     * Expects "n/d", parsed as doubles: "3/2" gives decimal 2.5 and then +150. A string with no
     * "/" fails at parts[1] with ArrayIndexOutOfBoundsException.
     */
    public static int fractionalToAmerican(String fractional_odds)
	{
		String[] parts = fractional_odds.split("/");
		double numerator = Double.parseDouble(parts[0]);
		double denominator = Double.parseDouble(parts[1]);
		double decimal_odds = (numerator / denominator) + 1;
		
		return decimalToAmerican(decimal_odds);
	}
	
	/**
	 * Hong Kong odds are decimal odds minus the stake. +150 gives 1.5 and -200 gives 0.5, while 0
	 * gives 0.0 through the 1.0 decimal.
	 */
	public static double americanToHongKong(int american_odds)
	{
		double decimal_odds = americanToDecimal(american_odds);
		return decimal_odds - 1;
	}
	
    public static String americanToHongKongString(int american_odds)
	{
		double decimal_odds = americanToDecimal(american_odds);
		return String.format("%.2f", decimal_odds - 1);
	}
	
	/**
	 * Adds the stake back and reuses decimalToAmerican, so 0.5 gives -200.
	 */
	public static int hongKongToAmerican(double hong_kong_odds)
	{
		double decimal_odds = hong_kong_odds + 1;
		return decimalToAmerican(decimal_odds);
	}
	
	/**
	 * A positive line is divided by 100, so +150 gives 1.5. A negative line gives -100 divided by
	 * the line, which is positive: -200 gives 0.5.
	 */
	public static double americanToIndonesian(int american_odds)
	{
		if (american_odds > 0)
		    return (double) american_odds / 100;
		else
			return -100.0 / american_odds;
	}

    public static String americanToIndonesianString(int american_odds)
	{
		if (american_odds == 0)
			return "";
		
		if (american_odds > 0)
		    return String.format("%.2f", (double) american_odds / 100);
		else
			return String.format("%.2f", (double) -100 / american_odds);
	}
	
	/**
	 * Splits at 1.0, the reverse of americanToIndonesian: 1.5 gives +150 and 0.5 gives -100/0.5 =
	 * -200.
	 */
	public static int indonesianToAmerican(double indonesian_odds)
	{
		if (indonesian_odds >= 1.0)
		    return (int) (indonesian_odds * 100);
		else
			return (int) (-100 / indonesian_odds);
	}
	
	/**
	 * A positive line gives 100/line, so +200 gives 0.5. A negative line gives its size over 100,
	 * so -110 gives 1.1.
	 */
	public static double americanToMalay(int american_odds)
	{
		if (american_odds > 0)
		    return 100 / (double) american_odds;
		else
			return -1.0 * ((double) american_odds / 100);
	}
	
    public static String americanToMalayString(int american_odds)
	{
		if (american_odds == 0)
			return "";
		
		if (american_odds > 0)
		    return String.format("%.2f", 100 / (double) american_odds);
		else
			return String.format("%.2f", -1.0 * ((double) american_odds / 100));
	}
	
	/**
	 * Splits at 1.0, the reverse of americanToMalay: 2.0 gives -200 and 0.5 gives +200.
	 */
	public static int malayToAmerican(double malay_odds)
	{
		if (malay_odds >= 1.0)
		    return (int) (-100 * malay_odds);
		else
			return (int) (100 / malay_odds);
	}
	
	//	European odds ARE DECIMAL odds
	public static double americanToEuropean(int american_odds)
	{
		return americanToDecimal(american_odds);
	}
	
    public static String americanToEuropeanString(int american_odds)
	{
		return String.format("%.2f", americanToDecimal(american_odds));
	}
	
	public static int europeanToAmerican(double european_odds)
	{
		return decimalToAmerican(european_odds);
	}
	
	//	UK odds ARE FRACTIONAL odds
	public static String americanToUK(int american_odds)
	{
		return americanToFractional(american_odds);
	}
	
	public static int UKToAmerican(String uk_odds)
	{
		return fractionalToAmerican(uk_odds);
	}
	
	/**
	 * Returns a percentage from 0 to 100, not a fraction. +150 gives 100/250*100 = 40 and -150
	 * gives 150/250*100 = 60.
	 */
	public static double americanToImpliedProbability(int american_odds)
	{
		double implied_probability;
		
		if (american_odds > 0)
			implied_probability = (100.0 / (american_odds + 100)) * 100;
		else
			implied_probability = (Math.abs((double) american_odds) / (Math.abs((double) american_odds) + 100)) * 100;

		return implied_probability;
	}

    public static String americanToImpliedProbabilityString(int american_odds)
	{
		if (american_odds == 0)
			return "";
		
		double implied_probability;
		
		if (american_odds > 0)
			implied_probability = (100.0 / (american_odds + 100)) * 100;
		else
			implied_probability = (Math.abs((double) american_odds) / (Math.abs((double) american_odds) + 100)) * 100;

		return String.format("%.2f", implied_probability);
	}
	
	/**
	 * Takes a percentage; at 50 or above the line is negative. 60 gives -6000/40 = -150 and 40
	 * gives 6000/40 = +150, and the cast truncates any fraction.
	 */
	public static int impliedProbabilityToAmerican(double implied_probability)
	{
		int american_odds;
		
		if (implied_probability >= 50.0)
			american_odds = (int)((-100.0 * implied_probability) / (100.0 - implied_probability));
		else
			american_odds = (int)((100.0 * (100.0 - implied_probability)) / implied_probability);
		
		return american_odds;
	}
	
	/**
	 * EUROPEAN gives the same output as DECIMAL and UK the same as FRACTIONAL. AMERICAN and any
	 * unmatched value use Event_Line.get_money_string.
	 */
	public static String convert(int moneyline, OddsFormat odds_format)
	{
		switch (odds_format)
		{
			case AMERICAN:
				return Event_Line.get_money_string(moneyline);
			case DECIMAL:
				return americanToDecimalString(moneyline);
			case FRACTIONAL:
				return americanToFractional(moneyline);
			case HONGKONG:
				return americanToHongKongString(moneyline);
			case INDONESIAN:
				return americanToIndonesianString(moneyline);
			case MALAY:
				return americanToMalayString(moneyline);
			case EUROPEAN:
				return americanToEuropeanString(moneyline);
			case UK:
				return americanToUK(moneyline);
			case PROBABILITY:
				return americanToImpliedProbabilityString(moneyline);
			default:
				return Event_Line.get_money_string(moneyline);
		}
	}
}
