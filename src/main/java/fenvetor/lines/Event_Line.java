/*
 * Holds the metadata of one betting line for one sportsbook and period, and supplies static
 * helpers that turn spreads, totals and prices into short HTML display strings and that test
 * whether two lines differ. The instance part is a plain bean with a shallow copy constructor, and
 * Event_Line_Key reads its protected fields directly to build sort keys. The formatters build on
 * each other: get_spread and get_total use get_points_string for the points and then a price
 * formatter (get_spreads_money_string, get_points_or_total_money_string or OddsConverter) for the
 * price. The different_* methods treat a null price and a zero price alike, as no price.
 */
package fenvetor.lines;

import fenvetor.data.Source;
import fenvetor.data.Sportsbook;

import java.math.BigDecimal;
import java.time.OffsetDateTime;

public class Event_Line {
	
	public static final boolean SHOW_PLUS     = true;
	
	public static final boolean GET_OPENERS       = true;
	public static final int     DONT_GET_OPENERS  = -1;
	
	/**
	 * Pass these as show_110 to the three-argument int overload of
	 * get_points_or_total_money_string; true keeps a lone -110 over price visible.
	 */
	public static final boolean SHOW_110      = true;
	public static final boolean DONT_SHOW_110 = false;
	
	public static final int NO_OPENERS = -1;
	
	public static final int OPENER_SPORTSBOOK_COLUMN = 28;
	public static final int OPENER_SPORTSBOOK_SOURCE = 24;
	
	protected int id;
	protected Sportsbook sportsbook;
	protected int period;
	protected OffsetDateTime timestamp;
	protected OffsetDateTime feed_timestamp;
	protected boolean in_game;
	protected int alt;
	protected boolean last_number;
	protected boolean opener;
	protected Source source;
	
	public Event_Line() {
	}
	
	
	/**
	 * Shallow copy: the new line points at the same Sportsbook, Source and timestamp objects as
	 * event_line, and a null argument throws NullPointerException.
	 */
	public Event_Line(Event_Line event_line) {
		
		this.id             = event_line.id;
		this.sportsbook     = event_line.sportsbook;
		this.period  		= event_line.period;
        this.timestamp  	= event_line.timestamp;
		this.feed_timestamp = event_line.feed_timestamp;
		this.in_game        = event_line.in_game;
		this.alt            = event_line.alt;
		this.last_number    = event_line.last_number;
		this.opener         = event_line.opener;
		this.source         = event_line.source;
	}
	
	
	/**
	 * A null sportsbook throws NullPointerException here, while a null source prints as "null".
	 */
	public String toString() {
		
		return "(" + id + ")(" + sportsbook.getId() + ")(" + period + ")(" + timestamp
				+ ")(" + feed_timestamp + ")(" + in_game + ")(" + alt
                + ")(" + last_number + ")(" + opener + ")(" + ((source == null) ? "null" : source.getId()) + ")";
	}
	
	
	public int getId() {
		
		return id;
	}
	
	public void setId(int id) {
		
		this.id = id;
	}
	
	public Sportsbook getSportsbook() {
		
		return sportsbook;
	}


	public void setSportsbook(Sportsbook sportsbook) {
		
		this.sportsbook = sportsbook;
	}
	
	public int getPeriod() {
		
		return period;
	}
	
	
	public void setPeriod(int period) {
		
		this.period = period;
	}
	
	public OffsetDateTime getTimestamp() {
		
		return timestamp;
	}
	
	
	public void setTimestamp(OffsetDateTime timestamp) {
		
		this.timestamp = timestamp;
	}
	
	public OffsetDateTime getFeed_timestamp() {
		
		return feed_timestamp;
	}
	
	
	public void setFeed_timestamp(OffsetDateTime feed_timestamp) {
		
		this.feed_timestamp = feed_timestamp;
	}
	
	public boolean isIn_game() {
		
		return in_game;
	}
	
	
	public void setIn_game(boolean in_game) {
		
		this.in_game = in_game;
	}
	
	public int getAlt() {
		
		return alt;
	}
	
	
	public void setAlt(int alt) {
		
		this.alt = alt;
	}
	
	public boolean isLast_number() {
		
		return last_number;
	}
	
	
	public void setLast_number(boolean last_number) {
		
		this.last_number = last_number;
	}
	
	public boolean isOpener() {
		
		return opener;
	}


	public void setOpener(boolean opener) {
		
		this.opener = opener;
	}
	
	public Source getSource() {
		
		return source;
	}


	public void setSource(Source source) {
		
		this.source = source;
	}
	
	
	/**
	 * Zero prints as the HTML entity &nbsp; and positive values get a leading "+". A null argument
	 * throws when it is unboxed.
	 */
	public static String get_money_string(Integer money) {		
		
		String money_string;
		
		if (money == 0)
			money_string = "&nbsp;";
		else if (money > 0)
			money_string = "+" + money;
		else
			money_string = "" + money;
		
		return money_string;
	}
	
	
	/**
	 * The concatenation sits wholly in the false branch of the ternary, so a nonzero total prints
	 * points then price: 8.5 with over -120 and under -100 gives "8&frac12;o-120". The Integer
	 * prices are unboxed into the int overload, so a null price throws, as does a null total.
	 */
	public static String get_total(BigDecimal total, Integer over_money, Integer under_money) {
		/*
		 * returns "" if the total is zero
		 */
		return (total.doubleValue() == 0) ? "" : get_points_string(total)
		       +	get_points_or_total_money_string(over_money, under_money);
	}
	
	/**
	 * With a non-American odds_format the price goes through OddsConverter, and equal over and
	 * under prices still show as the under price instead of nothing.
	 */
	public static String get_total(BigDecimal total, Integer over_money, Integer under_money, OddsFormat odds_format) {
		/*
		 * returns "" if the total is zero
		 */
		return (total.doubleValue() == 0) ? "" : get_points_string(total)
		       +	get_points_or_total_money_string(over_money, under_money, odds_format);
	}
	
	/**
	 * The ou character sits between points and price, so 8.5, 'o' and -115 give "8&frac12;o-115";
	 * a zero price prints as &nbsp; through get_money_string, and a null price throws.
	 */
	public static String get_total_over_or_under(BigDecimal total, Integer money, char ou) {
		
		return (total.doubleValue() == 0) ? "" : get_points_string(total) + ou + get_money_string(money);
	}
	
	
	public static String get_spread(BigDecimal spread, Integer money) {
		
		return get_spread(spread, money, false);
	}

	public static String get_spread(BigDecimal spread, Integer money, OddsFormat odds_format) {
		
		return get_spread(spread, money, false, odds_format);
	}
	
	
	/**
	 * Returns "" when the price is missing or zero, even if a spread is set. With show_plus, 3.5
	 * at -110 gives "+3&frac12;-10".
	 */
	public static String get_spread(BigDecimal spread, Integer money, boolean show_plus) {
		
		return (spread == null || money == null || money == 0) ? "" :
		        ((show_plus && spread.doubleValue() > 0) ? "+" : "") + get_points_string(spread) + get_spreads_money_string(money);
	}

	
	/**
	 * Unlike the boolean-only overload, the price goes through OddsConverter instead of
	 * get_spreads_money_string, with a space before it in every format but AMERICAN, where points
	 * and price are joined directly.
	 */
	public static String get_spread(BigDecimal spread, Integer money, boolean show_plus, OddsFormat odds_format) {
		
		return (spread == null || money == null || money == 0) ? "" :
		        ((show_plus && spread.doubleValue() > 0) ? "+" : "") + get_points_string(spread)
		         + ((odds_format == OddsFormat.AMERICAN) ? "" : " ") + OddsConverter.convert(money, odds_format);
	}
	
	
	/**
	 * Only quarter fractions are rendered: .25, .5 and .75 appear, any other fraction is dropped,
	 * so 1.1 gives "1", and a whole zero gives "pk".
	 */
	public static String get_points_string(BigDecimal points) {
		
		int int_points;
		int original_value;
		String points_string;
		
		// Working in whole hundredths keeps the fraction test exact, e.g. 2.75 becomes 275 and mod
		// 75.
		int_points = (int)Math.round(points.doubleValue() * 100);
		
		original_value = int_points;
		
		// fractional part in hundredths, independent of sign
		int mod = ((int_points < 0) ? -int_points : int_points) % 100;
		
		// Integer division truncates toward zero, so -250 becomes -2 and -50 becomes 0; that loses
		// the sign of values between -1 and 0, which is why the cases below re-add "-" from
		// original_value.
		int_points /= 100;
		
		switch(mod) {
				
			// -0.25 gives "-0.25" through the original_value test, while -1.25 gives "-1.25" from
			// int_points' own sign.
			case 25:  points_string = (((int_points == 0) && (original_value < 0)) ? "-" : "") + int_points + ".25";
					  break;
						
			// For example, -2.5 gives "-2&frac12;", -0.5 gives "-&frac12;" and 0.5 gives
			// "&frac12;".
			case 50:  points_string = ((int_points == 0) ? ((original_value < 0) ? "-" : "") : int_points) + "&frac12;";
					  break;
						
			case 75:  points_string = (((int_points == 0) && (original_value < 0)) ? "-" : "") + int_points + ".75";
					  break;
						
			// Zero and any fraction other than a quarter land here; -0.1 rounds to -10, truncates
			// to 0 and prints "pk".
			default:  points_string = ((int_points == 0) ? "pk" : int_points) + "";
					  break;
		}
		
		return points_string;
	}

	
	/**
	 * Shortens a spread price to its offset from 100: -105 gives "-05", -120 gives "-20", 105
	 * gives "+05", 150 gives "+50", and -110 gives "-10". Even money prints " ev" with a leading
	 * space to set it off from the points, 200 and up keep the full value with "+", and anything
	 * else, such as -250 or 50, prints unchanged.
	 */
	public static String get_spreads_money_string(int money) {
		
		String spreads_money_string;
		
		if (money == 0)
			spreads_money_string = "";
		else if (money == -110)
			spreads_money_string = "-10";
		else if (money == 100 || money == -100)
			spreads_money_string = " ev"; 
		else if (money < -100 && money > -110)
			spreads_money_string = "-0" + ((money + 100) * -1);
		else if (money <= -110 && money > -200)
			spreads_money_string = "" + (money + 100);
		else if (money > 100 && money < 110)
			spreads_money_string = "+0" + (money - 100);
		else if (money > 100 && money < 200)
			spreads_money_string = "+" + (money - 100);
		else if (money >= 200 )
			spreads_money_string = "+" + money;
		else
			spreads_money_string = "" + money;
		return spreads_money_string;
	}
	
	
	/**
	 * With only an over price, a positive price gets "+" and -110 is hidden; with both prices, the
	 * lower one is shown with its side letter, so over -120 and under -100 give "o-120", and equal
	 * prices show nothing. A zero over price hides everything even when the under price is set.
	 */
	public static String get_points_or_total_money_string(int over_money, int under_money) {
		
		String money_string;
		
		if (over_money == 0)
			money_string = "";
		else if (under_money == 0) {
			if (over_money > 0)
				money_string = "+" + over_money;
			else if (over_money == -110)
				money_string = "";
			else
				money_string = "" + over_money;
		} else if (over_money < under_money)
			money_string = "o" + over_money;
		else if (under_money < over_money)
			money_string = "u" + under_money;
		else  // total over money and under money are equal
			money_string = "";
		
		return money_string;
	}	
	
	
	/**
	 * Same rules as the two-argument version, except that show_110 true prints a lone -110 over
	 * price instead of hiding it.
	 */
	public static String get_points_or_total_money_string(int over_money, int under_money, boolean show_110) {
		
		String money_string;
		
		if (over_money == 0)
			money_string = "";
		else if (under_money == 0) {
			if (over_money > 0)
				money_string = "+" + over_money;
			else if (over_money == -110 && !show_110)
				money_string = "";
			else
				money_string = "" + over_money;
		} else if (over_money < under_money)
			money_string = "o" + over_money;
		else if (under_money < over_money)
			money_string = "u" + under_money;
		else  // total over money and under money are equal
			money_string = "";
		
		return money_string;
	}
	
	
	/**
	 * The AMERICAN branch repeats the two-argument rules; other formats convert the chosen price
	 * through OddsConverter and, lacking an equality case, show equal prices as the under price.
	 */
	public static String get_points_or_total_money_string(int over_money, int under_money, OddsFormat odds_format) {
		
		String money_string;
		
		if (over_money == 0)
			money_string = "";
		else if (odds_format == OddsFormat.AMERICAN) {
			if (under_money == 0) {
				if (over_money > 0)
					money_string = "+" + over_money;
				else if (over_money == -110)
					money_string = "";
				else
					money_string = "" + over_money;
			} else if (over_money < under_money)
				money_string = "o" + over_money;
			else if (under_money < over_money)
				money_string = "u" + under_money;
			else  // total over money and under money are equal
				money_string = "";
		} else if (under_money == 0)
			money_string = OddsConverter.convert(over_money, odds_format);
		else if (over_money < under_money)
			money_string = "o" + OddsConverter.convert(over_money, odds_format);
		else
			money_string = "u" + OddsConverter.convert(under_money, odds_format);
		
		return money_string;
	}
	
	
	/**
	 * Null and zero both mean no price, so (null, 0) is no difference, (0, -110) is one, and two
	 * set prices differ only when unequal.
	 */
	public static boolean different_money(Integer a, Integer b) {
		
		return ((a == null || a == 0) && b != null && b != 0)		
			    || (a != null && a != 0 && (b == null || b == 0))
			    || (a != null && a != 0 && b != null && b != 0 && !a.equals(b));
	}
	
	/**
	 * Comparing double values makes 2.5 and 2.50 the same, though BigDecimal.equals would call
	 * them unequal because of their scale.
	 */
	public static boolean different_points(BigDecimal a, BigDecimal b) {
		
		return (a == null && b != null)
		        || (a != null && b == null)
		        || (a != null && b != null && a.doubleValue() != b.doubleValue());
	}


	public static boolean different_spread(BigDecimal a, Integer am, BigDecimal b, Integer bm) {
        
        // When neither side has a price the spreads count as the same, whatever their points.
        if ((am == null || am == 0) && (bm == null || bm == 0))
            return false;
        
        return different_money(am, bm)
                || (a == null && b != null)
                || (a != null && b == null)
                || (a != null && b != null && a.doubleValue() != b.doubleValue());
    }

	
	/**
	 * Returns false when both over prices are missing or both under prices are missing, so a total
	 * that moved while one side was unpriced on both lines reports no change; otherwise a change
	 * in either price or in the points counts.
	 */
	public static boolean different_total(BigDecimal a, Integer am1, Integer am2, BigDecimal b, Integer bm1, Integer bm2) {
	
		if ((am1 == null || am1 == 0) && (bm1 == null || bm1 == 0))		
			return false;
		
		if ((am2 == null || am2 == 0) && (bm2 == null || bm2 == 0))
			return false;
		
		return different_money(am1, bm1)
			    || different_money(am2, bm2)
			    || (a == null && b != null)
			    || (a != null && b == null)
			    || (a != null && b != null && a.doubleValue() != b.doubleValue());
	}
}
