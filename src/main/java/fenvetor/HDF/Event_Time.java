/*
 * Records an event's time along with when the record was made, a TBA flag, an override flag and a
 * source id; toString formats both times through DateTimeUtils.
 */
package fenvetor.HDF;

import fenvetor.DateTimeUtils;

import java.time.OffsetDateTime;

public class Event_Time
{
	//------------------------------------------------------------
	//
	// data members
	//
	//------------------------------------------------------------

	private OffsetDateTime timestamp;
	private OffsetDateTime time;
	/**
	 * Stored independently of time; setting it does not clear or change the time value.
	 */
	private boolean TBA;
	private boolean override;
	private int source_id;

	//------------------------------------------------------------
	//
	// helpers
	//
	//------------------------------------------------------------

	@Override
	public String toString()
	{
		return 
			"Event_Time:" 
				+ " timestamp" + " (" + DateTimeUtils.get_date_time_string(timestamp) + ")" 
				+ " time" + " (" + DateTimeUtils.get_date_time_string(time) + ")" 
				+ " TBA" + " (" + TBA + ")" 
				+ " override" + " (" + override + ")" 
				+ " source_id" + " (" + source_id + ")" 
		;
	}

	public OffsetDateTime getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(OffsetDateTime timestamp)
	{
		this.timestamp = timestamp;
	}

	public OffsetDateTime getTime()
	{
		return time;
	}

	/**
	 * Alias of getTime: both return the same field, and setTime is the only setter for it.
	 */
	public OffsetDateTime getScheduled_time()
	{
		return time;
	}

	public void setTime(OffsetDateTime time)
	{
		this.time = time;
	}

	public boolean isTBA()
	{
		return TBA;
	}

	public void setTBA(boolean TBA)
	{
		this.TBA = TBA;
	}

	public boolean isOverride()
	{
		return override;
	}

	public void setOverride(boolean override)
	{
		this.override = override;
	}

	public int getSource_id()
	{
		return source_id;
	}

	public void setSource_id(int source_id)
	{
		this.source_id = source_id;
	}

}
