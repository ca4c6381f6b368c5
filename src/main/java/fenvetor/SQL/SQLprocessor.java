/*
 * Runs queued SQL statements on a background thread against one MSSQL connection. add wraps a
 * statement with its creation time and queues it, and run drains the queue every 250 ms, executing
 * each statement and recording its stamp as the last processed time. wait_for blocks a caller
 * until that recorded time reaches a given stamp, so add followed by wait_for waits until the
 * statement has run. close asks the loop to stop once the queue is empty.
 */
package fenvetor.SQL;

import fenvetor.Debug;
import fenvetor.MSSQL;
import fenvetor.SleepFrame;
import fenvetor.socket.SocketQueue;

import java.time.OffsetDateTime;

public class SQLprocessor extends Thread
{
	private final MSSQL db;
	private final SocketQueue queue;
	private boolean done = false;
	private boolean loop_finished = false;
	/**
	 * Stamp of the newest statement executed without error; it starts at construction time, so a
	 * wait on any earlier stamp returns at once.
	 */
	private OffsetDateTime last_time_processed = OffsetDateTime.now();

	public SQLprocessor(MSSQL db)
	{
		this.db = db;
		queue = new SocketQueue();
	}

	public OffsetDateTime add(StringBuilder sql)
	{
		SQLdata sql_data = new SQLdata(sql);
		queue.add(sql_data);
		return sql_data.getTime();
	}

	public void add(SQLdata sql)
	{
		queue.add(sql);
	}

	@Override
	public void run()
	{
		SQLdata sql;

		while (done == false || queue.available())
		{
			sql = null;

			try
			{
				while (queue.available())
				{
					sql = (SQLdata) queue.get();
					db.executeUpdate(sql.getSql().toString());
					// Only a successful executeUpdate advances the stamp; after a failure it moves
					// on only when a later statement succeeds, so a wait_for on the failed
					// statement's stamp keeps waiting until then.
					last_time_processed = sql.getTime();
				}
				sleep(250);
			}
			catch (Exception e)
			{
				Debug.print("Exception (" + e + ") sql>>>\n" + sql + "\n<<<");
				e.printStackTrace();
			}
		}

		loop_finished = true;
	}

	public OffsetDateTime getLast_time_processed()
	{
		return last_time_processed;
	}

	public void wait_for(OffsetDateTime wait_for_time)
	{
		if (wait_for_time == null)
		{
			Debug.print("Not waiting because time is null");
			return;
		}

		Debug.print("waiting for (" + wait_for_time + ") current processed (" + last_time_processed + ") check ("
				+ wait_for_time.isAfter(last_time_processed) + ")");

		// Equal stamps end the wait, since isAfter is false for them.
		while (wait_for_time.isAfter(last_time_processed))
		{
			Debug.print("still waiting for (" + wait_for_time + ") check (" + wait_for_time.isBefore(last_time_processed)
					+ ")");

			SleepFrame.sleep(100);
		}

		Debug.print("done waiting for (" + wait_for_time + ") current processed (" + last_time_processed + ") check ("
				+ wait_for_time.isAfter(last_time_processed) + ")");
	}

	/**
	 * Sets the stop flag and waits for run to leave its loop, so a drain and sleep already in
	 * progress finish first, and statements still queued then are run. An interrupt ends the wait
	 * early without notice.
	 */
	public void close()
	{
		done = true;

		try
		{
			while (loop_finished == false)
			{
				sleep(100);
			}

			Debug.print("finished!");
		}
		catch (InterruptedException e)
		{
		}
	}
}
