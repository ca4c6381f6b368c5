package fenvetor.HDF;

import java.util.TreeMap;

/**
 * The Period class wraps an HDF Period.
 */

public class Period
{
	/** The game period = 0 (integer). */

	public static final int GAME = 0;

	/** The first half period = 1 (integer). */

	public static final int HALF_1 = 1;

	/** The second half period = 2 (integer). */

	public static final int HALF_2 = 2;

	/** The first quarter period = 3 (integer). */

	public static final int QUARTER_1 = 3;

	/** The second quarter period = 4 (integer). */

	public static final int QUARTER_2 = 4;

	/** The third quarter period = 5 (integer). */

	public static final int QUARTER_3 = 5;

	/** The fourth quarter period = 6 (integer). */

	public static final int QUARTER_4 = 6;

	/** The first set of innings period = 3 (integer). */

	public static final int INNINGS_1ST_5 = 3;

	/** The last set of innings period = 4 (integer). */

	public static final int INNINGS_LAST_4 = 4;

	/** The first period = 3 (integer). */

	public static final int PERIOD_1 = 3;

	/** The second period = 4 (integer). */

	public static final int PERIOD_2 = 4;

	/** The third period = 5 (integer). */

	public static final int PERIOD_3 = 5;

	/** The fifth set = 7 (integer). */

	public static final int SET_5 = 7;

	/** The unknown period = 999 (integer). */

	public static final int PERIOD_UNKNOWN = 999;

	/** The maximum number of valid periods 0 thru 7. */

	public static final int MAX_PERIODS = 8;

	/** The map of periods. */

	private static TreeMap <Integer, Period> periods;

	/** Has the static period list been initialized? */

	private static volatile boolean initialized = false;

	/** The period's ID. */

	private final int id;

	/** The period's name. */

	private final String name;

	/** The period's abbreviation. */

	private final String abbr;

	//-----------------------------------------------------------------------------
	//Methods
	//-----------------------------------------------------------------------------

	/**
	 * Initialize all the static components
	 */

	private static synchronized void initialize_static ()
	{
		// Repeat calls return at once, so the map is built only once.
		if (Period.initialized) return;

		Period.periods = new TreeMap <Integer, Period> ();
		Period.periods.put (Period.GAME,      new Period (Period.GAME, "Game", "GM"));
		Period.periods.put (Period.HALF_1,    new Period (Period.HALF_1, "1st Half", "1H"));
		Period.periods.put (Period.HALF_2,    new Period (Period.HALF_2, "2nd Half", "2H"));
		// Ids 3 to 5 are shared by the QUARTER, PERIOD and INNINGS constants, but the map holds
		// only quarter names, so get_period(PERIOD_1) and get_period(INNINGS_1ST_5) both return
		// "1st Quarter".
		Period.periods.put (Period.QUARTER_1, new Period (Period.QUARTER_1, "1st Quarter", "1Q"));
		Period.periods.put (Period.QUARTER_2, new Period (Period.QUARTER_2, "2nd Quarter", "2Q"));
		Period.periods.put (Period.QUARTER_3, new Period (Period.QUARTER_3, "3rd Quarter", "3Q"));
		Period.periods.put (Period.QUARTER_4, new Period (Period.QUARTER_4, "4th Quarter", "4Q"));
		// No entry exists for PERIOD_UNKNOWN (999), so lookups of it return null.
		Period.periods.put (Period.SET_5,     new Period (Period.SET_5, "5th Set", "5S"));
		// The flag is set only after every entry is in the map.
		Period.initialized = true;
	}

	/**
	 * Construct an Period object.
	 *
	 * @param id
	 *            the period.
	 * @param name
	 *            the period name.
	 * @param abbr
	 *            the period abbreviation.
	 */

	public Period (int id, String name, String abbr)
	{
		this.id = id;
		this.name = name;
		this.abbr = abbr;
	}

	/**
	 * Return a string for this period.
	 *
	 * @return string.
	 */

	@Override public String toString () { return this.name; }

	/**
	 * Get the period ID.
	 *
	 * @return the value.
	 */

	public int getId () { return this.id; }

	/**
	 * Get the name.
	 *
	 * @return the name.
	 */

	public String getName () { return this.name; }

	/**
	 * Get the abbreviation.
	 *
	 * @return the abbreviation.
	 */

	public String getAbbr () { return this.abbr; }

	/**
	 * Get the period map.
	 *
	 * @return the period map.
	 */

	public static TreeMap <Integer, Period> getPeriods ()
	{
		if (!Period.initialized)
			Period.initialize_static ();
		return (Period.periods);
	}

	/**
	 * Get the period object.
	 *
	 * @return the period object.
	 * @param period_id
	 *            the period ID to get the object for.
	 */

	public static Period get_period (int period_id)
	{
		if (!Period.initialized)
			Period.initialize_static ();
		// Returns null for any id not in the map, such as 999.
		return (Period.periods.get (period_id));
	}
}
