/*
 * Keeps per-period away and home scores for one event and syncs them with the
 * Event_Item_Line_Score table. insert_line_score_into_database gets the last known linescore for
 * the event from the static cache, loading it through usp_Line_Score when the cache has none. It
 * then upserts only the periods whose score is new or has changed, and caches the new linescore
 * once anything was written. line_score_correction turns a linescore and its event into a braced
 * text record. The record holds team names, period counts, corrected totals, status codes and one
 * group per period, after the header from line_score_correction_web_header.
 */
package fenvetor.HDF;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.MSSQL;
import fenvetor.Utils;
import fenvetor.data.PeriodScore;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.TreeMap;

public class Linescore
{
	/**
	 * Last known linescore per event id. get_linescore_from_database fills it on a miss, and the
	 * insert path replaces the entry whenever it writes a period, so the next call diffs against
	 * that newer object.
	 */
	public static TreeMap <Integer, Linescore> linescores = new TreeMap <Integer, Linescore> ();

	private Event event;
	/**
	 * Maps period number to score; a period with no entry means no score is known, which differs
	 * from a score of zero.
	 */
	private TreeMap<Integer,Integer> away_line_score = new TreeMap<Integer,Integer> ();
	private TreeMap<Integer,Integer> home_line_score = new TreeMap<Integer,Integer> ();

	public Event get_event ()
	{
		return this.event;
	}

	public void set_event (Event event)
	{
		this.event = event;
	}

	public void setAwayLineScore (TreeMap<Integer, Integer> away_line_score)
	{
		this.away_line_score = away_line_score;
	}

	public void setHomeLineScore (TreeMap<Integer, Integer> home_line_score)
	{
		this.home_line_score = home_line_score;
	}

	/**
	 * put replaces any score already held for the same period.
	 */
	public void addToAwayLineScore (int period, String current_away_line_score)
	{
		this.away_line_score.put (period, Utils.parse_int (current_away_line_score));
	}

	public void addToAwayLineScore (int period, int current_away_line_score)
	{
		this.away_line_score.put (period, current_away_line_score);
	}

	public void addToHomeLineScore (int period, String current_home_line_score)
	{
		this.home_line_score.put (period, Utils.parse_int (current_home_line_score));
	}

	public void addToHomeLineScore (int period, int current_home_line_score)
	{
		this.home_line_score.put (period, current_home_line_score);
	}

	public TreeMap<Integer,Integer> getAwayLineScore ()
	{
		return this.away_line_score;
	}

	public TreeMap<Integer,Integer> getHomeLineScore ()
	{
		return this.home_line_score;
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------------------

	public static void insert_line_score_into_database (MSSQL db, int source_id, Linescore new_linescore, boolean swap)
	{
		insert_line_score_into_database (db, source_id, new_linescore.get_event (), new_linescore, swap);
	}

	/**
	 * Event item 0 is taken as the away side and item 1 as the home side, so the event must carry
	 * at least two items in that order.
	 */
	public static void insert_line_score_into_database (MSSQL db, int source_id, Event hdf_event, Linescore new_linescore, boolean swap)
	{
		Linescore old_linescore;
		boolean linescore_changed;
		int away_event_item_id;
		int home_event_item_id;

		if (hdf_event == null) {  Debug.print ("hdf_event is null");  return;  }
		if (new_linescore == null) {  Debug.print ("new_linescore is null");  return;  }

		new_linescore.set_event (hdf_event);
		away_event_item_id = (hdf_event.getEvent_items ().get (0)).getId ();
		home_event_item_id = (hdf_event.getEvent_items ().get (1)).getId ();
		old_linescore = Linescore.linescores.get (hdf_event.getId ());
		new_linescore.set_event (hdf_event);
		linescore_changed = false;

		// The cache entry is only missing the first time an event is seen; the database load also
		// stores its result in the cache.
		if (old_linescore == null)
			old_linescore = get_linescore_from_database (old_linescore, hdf_event, source_id, db);

		// linescore_changed always starts false here; the callee sets it once it writes a period.
		insert_linescore_into_database (new_linescore, old_linescore, swap, home_event_item_id, away_event_item_id, linescore_changed, source_id, db, hdf_event);
	}

	public static void insert_linescore_into_database (Linescore new_linescore, Linescore old_linescore, boolean swap, int home_event_item_id, int away_event_item_id, boolean linescore_changed, int source_id, MSSQL db, Event hdf_event)
	{
		Integer current_period;
		Integer current_away_score;
		Integer current_home_score;
		Integer current_old_away_linescore;
		Integer current_old_home_linescore;
		int event_item_id;
		String sql;

		// Only periods present in the away map are walked, so a home score for a period with no
		// away entry is never written.
		for (Iterator period_itr = new_linescore.away_line_score.keySet ().iterator (); period_itr.hasNext ();)
		{
			current_period = (Integer) period_itr.next ();
			current_away_score = new_linescore.away_line_score.get (current_period);
			current_home_score = new_linescore.home_line_score.get (current_period);

			// old_linescore is never null at this point, because the database load always returns
			// a new object, possibly empty.
			current_old_away_linescore = old_linescore.getAwayLineScore ().get (current_period);
			current_old_home_linescore = old_linescore.getHomeLineScore ().get (current_period);

			// A score is written when it is present and either unknown before or different.
			// Example: if the old away score for period 3 is 7, a new 7 is skipped, and a new 9 or
			// a first-time 7 is upserted.
			if (current_away_score != null)
				if ((current_old_away_linescore == null) || (current_old_away_linescore.intValue () != current_away_score.intValue ()))
				{
					// With swap set, the away score is stored under the home event item, and the
					// home score below goes under the away item.
					event_item_id = (swap ? home_event_item_id : away_event_item_id);
					linescore_changed = true;
					// Upsert keyed by event item, period and source: the existing row is updated,
					// or a new row is inserted.
					sql = "IF EXISTS (SELECT event_item_id FROM Event_Item_Line_Score WHERE event_item_id = " + event_item_id
							+ " AND period = " + current_period + " AND source_id = " + source_id + ")"
							+ "\nBEGIN"
							+ "\n    UPDATE Event_Item_Line_Score"
							+ "\n    SET score = " + current_away_score
							+ "\n    WHERE event_item_id = " + event_item_id
							+ " AND period = " + current_period
							+ " AND source_id = " + source_id
							+ "\nEND"
							+ "\nELSE"
							+ "\nBEGIN"
							+ "\n    INSERT INTO Event_Item_Line_Score (event_item_id, period, source_id, score)"
							+ "\n    VALUES (" + event_item_id + ", " + current_period + ", " + source_id + ", " + current_away_score + ")"
							+ "\nEND;";
					db.executeUpdate (sql);
					Debug.print (sql);
				}

			if (current_home_score != null)
				if ((current_old_home_linescore == null) || (current_old_home_linescore.intValue () != current_home_score.intValue ()))
				{
					event_item_id = (swap ? away_event_item_id : home_event_item_id);
					linescore_changed = true;
					sql = "IF EXISTS (SELECT event_item_id FROM Event_Item_Line_Score WHERE event_item_id = " + event_item_id
							+ " AND period = " + current_period + " AND source_id = " + source_id + ")"
							+ "\nBEGIN"
							+ "\n    UPDATE Event_Item_Line_Score"
							+ "\n    SET score = " + current_home_score
							+ "\n    WHERE event_item_id = " + event_item_id
							+ " AND period = " + current_period
							+ " AND source_id = " + source_id
							+ "\nEND"
							+ "\nELSE"
							+ "\nBEGIN"
							+ "\n    INSERT INTO Event_Item_Line_Score (event_item_id, period, source_id, score)"
							+ "\n    VALUES (" + event_item_id + ", " + current_period + ", " + source_id + ", " + current_home_score + ")"
							+ "\nEND;";
					db.executeUpdate (sql);
					Debug.print (sql);
				}

			// The flag is never reset inside the loop, so once any period is written the new
			// linescore is cached on this and every later pass.
			if (linescore_changed)
				Linescore.linescores.put (hdf_event.getId (), new_linescore);
		}
	}

	/**
	 * The incoming linescore argument is not read; a fresh object is built and returned. If the
	 * query throws, the error is logged, and an empty linescore is still cached and returned.
	 */
	public static Linescore get_linescore_from_database (Linescore linescore, Event hdf_event, int source_id, MSSQL db)
	{
		String sql;

		linescore = new Linescore ();
		linescore.set_event (hdf_event);

		sql = "EXEC usp_Line_Score @EventDate = '" + hdf_event.getDate () + "', @EventNumber = " + hdf_event.getNumber () + ", @Source = " + source_id;
		try
		{
			ResultSet rs = db.executeQuery (sql);
			get_linescore_from_rs (rs, linescore);
		}
		catch (Exception e)
		{
			Debug.print (":  " + e);
			e.printStackTrace();
		}

		Linescore.linescores.put (hdf_event.getId (), linescore);

		return (linescore);
	}

	/**
	 * A NULL away_score or home_score column leaves that period out of the map instead of storing
	 * zero; a null result set adds nothing.
	 */
	public static void get_linescore_from_rs (ResultSet rs, Linescore linescore)
		throws SQLException
	{
		int period;
		int current_away_score;
		int current_home_score;

		if (rs != null)
			while (rs.next ())
			{
				period = rs.getInt ("event_item_score_period");

				current_away_score = rs.getInt ("away_score");
				if (!rs.wasNull ())
					linescore.addToAwayLineScore (period, current_away_score);

				current_home_score = rs.getInt ("home_score");
				if (!rs.wasNull ())
					linescore.addToHomeLineScore (period, current_home_score);
			}
	}

	/**
	 * Dashes are stripped from the event date, so a yyyy-MM-dd value becomes yyyyMMdd. The
	 * corrected totals are passed through as given and are not derived from the period scores.
	 */
	public static StringBuilder line_score_correction (Linescore new_linescore, Event event, int corrected_away_score, int corrected_home_score)
	{
		/** Builds the correction from the period linescores, the away score, the home score and the 3 event status codes. */

		String param_event_date = (event.getDate ()).toString ().replaceAll ("-", "");
		int param_event_number = event.getNumber ();
		String away_team = get_team_name (event, 0);
		String home_team = get_team_name (event, 1);
		int min_periods = event.getLeague ().getPeriods ();
		// This is a count of entries, not the highest period number. With away scores for periods
		// 3 to 6 and home scores for 3 to 5, the result is 4.
		int max_periods = Math.max (new_linescore.getAwayLineScore ().values ().size (), new_linescore.getHomeLineScore ().values ().size ());
		String status0 = event.getEvent_score ().getStatus0 ();
		String status1 = event.getEvent_score ().getStatus1 ();
		String status2 = event.getEvent_score ().getStatus2 ();
		TreeMap <Integer, PeriodScore> line_scores = new TreeMap <Integer, PeriodScore> ();
		int away_score;
		int home_score;
		Integer period;
		PeriodScore period_score;

		for (Iterator iter = new_linescore.getAwayLineScore ().keySet ().iterator (); iter.hasNext ();)
		{
			period = (Integer) iter.next ();
			away_score = new_linescore.getAwayLineScore ().get (period);
			// A missing home score becomes 0 only so that PeriodScore can be built; the output
			// loop prints it as empty.
			home_score = new_linescore.getHomeLineScore ().getOrDefault (period, 0);
			period_score = new PeriodScore (period.intValue (), away_score, home_score);
			line_scores.put (period, period_score);
		}

		// The record opens with "{" after the header, and the final "}" after the loop closes it
		// around the period groups. For example, period 3 with away 7 and no home score adds
		// "{3,7,}" on its own line.
		StringBuilder response = new StringBuilder (Linescore.line_score_correction_web_header ())
		.append ("\n{")
		.append (DateTimeUtils.get_current_pacific_time ()).append (",")
		.append (param_event_date).append (",")
		.append (param_event_number).append (",")
		.append (away_team).append (",")
		.append (home_team).append (",")
		.append (min_periods).append (",")
		.append (max_periods).append (",")
		.append (corrected_away_score).append (",")
		.append (corrected_home_score).append (",")
		.append (status0 == null ? "" : status0).append (",")
		.append (status1 == null ? "" : status1).append (",")
		.append (status2 == null ? "" : status2);

		// TreeMap values come out in ascending period order. A period with no home score leaves
		// its home field empty.
		for (Iterator iter = line_scores.values ().iterator (); iter.hasNext ();)
		{
			period_score = (PeriodScore) iter.next ();

			response.append ("\n{").append (period_score.period).append (",")
			.append (period_score.away_score).append (",")
			.append (new_linescore.getHomeLineScore ().containsKey (period_score.period) ? period_score.home_score + "" : "").append ("}");
		}

		response.append ("}");
		return (response);
	}

	/**
	 * Sequence 0 gives the away team and 1 the home team. The temp name is used when the name is
	 * null or empty, and an empty string is returned if any link in the chain is null.
	 */
	public static String get_team_name (Event event, int sequence)
	{
		Event_Item event_item = event.getEvent_items ().get (sequence);
		Event_Item_League_Team event_item_league_team;
		League_Team league_team;

		if (event_item != null)
		{
			event_item_league_team = event_item.getEvent_item_league_team ();
			if (event_item_league_team != null)
			{
				league_team = event_item_league_team.getLeague_team ();

				if (league_team != null)
				{
					if (league_team.getName () != null && league_team.getName ().length () > 0)
						return (league_team.getName ());
					else
						return (league_team.getTemp_name ());
				}
			}
		}

		return ("");
	}

	/**
	 * The field order here matches the append order in line_score_correction, including the nested
	 * per-period group.
	 */
	public static StringBuilder line_score_correction_web_header ()
	{
		StringBuilder header = new StringBuilder ();

		header.append ("[line_score_correction")
		.append ("{")
		.append ("updated,date,number,away_team,home_team,min_periods,total_periods,away_last_score,home_last_score,status0,status1,status2")
		.append (",")
		.append ("periods{period,away_score,home_score}")
		.append ("}")
		.append ("]");

		return (header);
	}
}
