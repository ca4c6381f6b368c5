/*
 * Records where an event is played, as either a linked Venue object or loose venue and city names.
 * It also holds a neutral flag, an override flag and when the record was made.
 */
package fenvetor.HDF;

import fenvetor.DateTimeUtils;

import java.time.OffsetDateTime;

public class Event_Venue
{
	//------------------------------------------------------------
	//
	// data members
	//
	//------------------------------------------------------------

	private OffsetDateTime timestamp;
	private boolean neutral;	
	private boolean override;
	/**
	 * When set, this takes precedence over venue_name and city_name in toString; the setters do
	 * not clear the name fields.
	 */
	private Venue venue;
	private String venue_name;
	private String city_name;


	//------------------------------------------------------------
	//
	// helpers
	//
	//------------------------------------------------------------

	@Override
	public String toString()
	{
		// With a Venue set, its own toString is printed and the city is left empty. Without one,
		// venue_name and city_name are printed, each null shown as an empty string.
		return 
			"Event_Venue:" 
				+ " timestamp" + " (" + DateTimeUtils.get_date_time_string(timestamp) + ")" 
				+ " neutral" + " (" + neutral + ")" 
				+ " override" + " (" + override + ")" 
				+ " venue" + " (" + (venue == null ? (venue_name == null ? "" : venue_name) : venue) + " city (" + (venue == null ? ( city_name == null ? "" : city_name)  : "") + ")" 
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

	public boolean isNeutral()
	{
		return neutral;
	}

	public void setNeutral(boolean neutral)
	{
		this.neutral = neutral;
	}

	public boolean isOverride()
	{
		return override;
	}

	public void setOverride(boolean override)
	{
		this.override = override;
	}

	public Venue getVenue()
	{
		return venue;
	}

	public void setVenue(Venue venue)
	{
		this.venue = venue;
	}

	public String getVenue_name()
	{
		return venue_name;
	}

	public void setVenue_name(String venue_name)
	{
		this.venue_name = venue_name;
	}

	public String getCity_name()
	{
		return city_name;
	}

	public void setCity_name(String city_name)
	{
		this.city_name = city_name;
	}

}
