/*
 * Maps integer period ids to named Period objects, each with a full name and a short code, and
 * builds that map lazily on first lookup. getPeriods and get_period each check the volatile
 * initialized flag and then call the synchronized initialize_static, which checks the flag again
 * so the map is filled only once even when threads race.
 */
package fenvetor.data;

import java.util.TreeMap;

public class Period
{
	public static final int GAME      = 0;

	public static final int HALF_1    = 1;
	public static final int HALF_2    = 2;

	public static final int QUARTER_1 = 3;
	public static final int QUARTER_2 = 4;
	public static final int QUARTER_3 = 5;
	public static final int QUARTER_4 = 6;

	/**
	 * These ids reuse the quarter values, so get_period(INNINGS_1ST_5) returns the "1st Quarter"
	 * entry; the PERIOD_ constants behave the same way.
	 */
	public static final int INNINGS_1ST_5 = 3;
	public static final int INNINGS_LAST_4 = 4;

	public static final int PERIOD_1 = 3;
	public static final int PERIOD_2 = 4;
	public static final int PERIOD_3 = 5;

	public static final int SET_5  = 7;
						 
	/**
	 * This id is not put in the map, so get_period(PERIOD_UNKNOWN) returns null.
	 */
	public static final int PERIOD_UNKNOWN = 999;

	public static final int MAX_PERIODS = 8;

	private static TreeMap<Integer, Period> periods;

	private static volatile boolean initialized = false;

	private final int    id;
	private final String name;
	private final String abbr;

	private static synchronized void initialize_static()
	{
		if (initialized)
		{
			return;
		}

		periods = new TreeMap<Integer, Period>();

		periods.put(GAME     , new Period(GAME     , "Game"        , "GM" ));
		periods.put(HALF_1   , new Period(HALF_1   , "1st Half"    , "1H" ));
		periods.put(HALF_2   , new Period(HALF_2   , "2nd Half"    , "2H" ));
		periods.put(QUARTER_1, new Period(QUARTER_1, "1st Quarter" , "1Q" ));
		periods.put(QUARTER_2, new Period(QUARTER_2, "2nd Quarter" , "2Q" ));
		periods.put(QUARTER_3, new Period(QUARTER_3, "3rd Quarter" , "3Q" ));
		periods.put(QUARTER_4, new Period(QUARTER_4, "4th Quarter" , "4Q" ));
		periods.put(SET_5    , new Period(SET_5    , "5th Set"     , "5S" ));

		// The flag is set last, after every put, so a thread that reads true through the volatile
		// flag also sees the filled map.
		initialized = true;
	}

	public Period(int id, String name, String abbr)
	{
		this.id   = id;
		this.name = name;
		this.abbr = abbr;
	}

	@Override
	public String toString()
	{
		return name;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getAbbr()
	{
		return abbr;
	}

	public static TreeMap<Integer, Period> getPeriods()
	{
		if (!initialized)
		{
			initialize_static();
		}

		return periods;
	}

	public static Period get_period(int period_id)
	{
		if (!initialized)
		{
			initialize_static();
		}

		return periods.get(period_id);
	}

}
