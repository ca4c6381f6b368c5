package fenvetor;

import java.time.OffsetDateTime;

/**
 * Watchdog thread that exits the JVM with status 1 when update() is not called within max_seconds,
 * or when the restart window is reached. It checks once a minute, so detection can lag by up to a
 * minute.
 */
public class Frozen extends Thread {
	public String name;
	public volatile OffsetDateTime last;
	public long max_seconds = 5 * 60;
	public boolean restart = true;
	public String restart_date = null;
	public int restart_hour1 = 0;
	public int restart_hour2 = 0;
	public int restart_minute1 = 0;
	public int restart_minute2 = 0;

	/**
	 * Constructor
	 */
	public Frozen(String name) {
		this.name = name;
		last = OffsetDateTime.now();
	}
	/**
	 * Constructor
	 * 
	 * @param max_seconds	Set the expected maximum time between function calls to be this time.
	 */
	public Frozen(String name, long max_seconds) {
		this.name = name;
		this.max_seconds = max_seconds;
		last = OffsetDateTime.now();
	}
	/**
	 * Set the maximum time to wait between updates.
	 * @param max_seconds	The maximum time before we declare the process has frozen and exit
	 */
	public void set_max_seconds(long max_seconds) {
		this.max_seconds = max_seconds;
	}
	public void update() {
		last = OffsetDateTime.now();
	}
	public void dont_restart() {
		restart = false;
	}
	public void restart_at(String restart_date, int restart_hour1, int restart_hour2, int restart_minute1, int restart_minute2) {
		this.restart_date = restart_date;
		this.restart_hour1 = restart_hour1;
		this.restart_hour2 = restart_hour2;
		this.restart_minute1 = restart_minute1;
		this.restart_minute2 = restart_minute2;
	}
	@Override
	public void run() {
		boolean restart = false;
		for (;;) {
			if (restart)
				System.exit(1);
			OffsetDateTime now = OffsetDateTime.now();
			// Whole-second difference; sub-second parts are ignored.
			long current_diff = (now.toEpochSecond() - last.toEpochSecond());
			String now_string = DateTimeUtils.get_pacific_date_time_string(now);
			Debug.print("(" + name + ") Pacific Time - now (" + now_string + ") last (" + DateTimeUtils.get_pacific_date_time_string(last) + ") current_diff (" + current_diff + ")");
			if (current_diff > max_seconds) {
				Debug.print("(" + name + ") is FROZEN at (" + DateTimeUtils.get_current_pacific_time() + ") current_diff (" + current_diff + ")");
				System.exit(1);
			}

			if (restart_date != null) {
				// Relies on the "yyyy-MM-dd HH:mm:ss" layout from get_pacific_date_time_string.
				String today = now_string.substring(0, 10);
				int hour = Integer.parseInt(now_string.substring(11, 13), 10);
				int minute = Integer.parseInt(now_string.substring(14, 16), 10);
				Debug.print("TODAY (" + today + ") RESTART_DATE (" + restart_date + ") HOUR (" + hour + ") MINUTE (" + minute + ")");
				// Hour and minute ranges are tested separately. Hours 3..4 with minutes 0..10
				// match 3:00-3:10 and 4:00-4:10, but not 3:30.
				if (hour >= restart_hour1 && hour <= restart_hour2 && minute >= restart_minute1 && minute <= restart_minute2) {
					// Lexical comparison works only for yyyy-MM-dd dates. Restart happens only on
					// a day after restart_date, and not after dont_restart().
					if (this.restart && restart_date.compareTo(today) < 0) {
						System.out.println("*** need to restart!! ***");
						SleepFrame.done = true;
						restart = true;
					}
				}
			}			
			// After a restart is flagged, sleep is skipped so the next pass exits at once.
			if (!restart) {
				try {
					sleep(1 * 60000);   // Sleep for a minute
				} catch(InterruptedException e) { }
			}
		}
	}
}
