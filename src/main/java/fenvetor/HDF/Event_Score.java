/*
 * Carries one score report for an event. It holds the period, completion and override flags, three
 * status strings each with a timestamp, possession as a three-state value, the source, and an
 * ordered list of Event_Score_Item entries. The item list is created with the object and handed
 * out live by its getter, so callers fill it by adding to the returned list. toString writes the
 * header fields followed by each item's own text.
 */
package fenvetor.HDF;

import fenvetor.DateTimeUtils;
import fenvetor.data.Trinary;

import java.time.OffsetDateTime;
import java.util.ArrayList;

public class Event_Score
{
	//------------------------------------------------------------
	//
	// data members
	//
	//------------------------------------------------------------

	private int id;
	private Event event;  // the event to which this score applies
	private OffsetDateTime timestamp; // when the event score was created
	private boolean event_completed; // whether the event has completed
	private boolean period_completed; // whether the period has completed
	private boolean override; // whether score is an override
	private int period; // the period
	/**
	 * Each status string has a separately set timestamp field of the same number; setting one
	 * never touches the other.
	 */
	private String status1;
	private String status2;
	private String status0;
	private Trinary away_possession; // whether away team has possession
	private Source source; // the source of the score
	private OffsetDateTime status1_timestamp; // status1 timestamp
	private OffsetDateTime status2_timestamp; // status2 timestamp
	private OffsetDateTime status0_timestamp; // status0 timestamp

	// this will contain the score items
	private final ArrayList<Event_Score_Item> event_score_items = new ArrayList<Event_Score_Item>();

	@Override
	public String toString()
	{
		// away_possession must be non-null, since getValue() is called on it unguarded; source is
		// the only field given a null check, and the event reference is not printed.
		StringBuilder buffer = new StringBuilder(
			"Event_Score:" 
			+ " " + "id" + " (" + id + ")"
			+ " " + "timestamp" + " (" + DateTimeUtils.get_date_time_string(timestamp) + ")" 
			+ " " + "event_completed" + " (" + event_completed + ")" 
			+ " " + "period_completed" + " (" + period_completed + ")" 
			+ " " + "override" + " (" + override + ")" 
			+ " " + "period" + " (" + period + ")" 
			+ " " + "status1" + " (" + status1 + ")" 
			+ " " + "status2" + " (" + status2 + ")" 
			+ " " + "status0" + " (" + status0 + ")" 
			+ " " + "away_possession" + " (" + away_possession.getValue() + ")" 
			+ " " + "status1_timestamp" + " (" + DateTimeUtils.get_date_time_string(status1_timestamp) + ")" 
			+ " " + "status2_timestamp" + " (" + DateTimeUtils.get_date_time_string(status2_timestamp) + ")" 
			+ " " + "status0_timestamp" + " (" + DateTimeUtils.get_date_time_string(status0_timestamp) + ")" 
			+ (source == null ? "(No source found)" : "(" + source + ")")
		);

		// Items are appended in list order with no separator between them or after the header.
		// Each item prints only its parent's id, so this loop cannot recurse back into this
		// toString.
		for(Event_Score_Item event_score_item : event_score_items)
		{
			buffer.append(event_score_item.toString());
		}

		return buffer.toString();
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public Event getEvent()
	{
		return event;
	}

	public void setEvent(Event event)
	{
		this.event = event;
	}

	public OffsetDateTime getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(OffsetDateTime timestamp)
	{
		this.timestamp = timestamp;
	}

	public boolean isEvent_completed()
	{
		return event_completed;
	}

	public void setEvent_completed(boolean event_completed)
	{
		this.event_completed = event_completed;
	}

	public boolean isPeriod_completed()
	{
		return period_completed;
	}

	public void setPeriod_completed(boolean period_completed)
	{
		this.period_completed = period_completed;
	}

	public boolean isOverride()
	{
		return override;
	}

	public void setOverride(boolean override)
	{
		this.override = override;
	}

	public int getPeriod()
	{
		return period;
	}

	public void setPeriod(int period)
	{
		this.period = period;
	}

	public String getStatus1()
	{
		return status1;
	}

	public void setStatus1(String status1)
	{
		this.status1 = status1;
	}

	public String getStatus2()
	{
		return status2;
	}

	public void setStatus2(String status2)
	{
		this.status2 = status2;
	}

	public String getStatus0()
	{
		return status0;
	}

	public void setStatus0(String status0)
	{
		this.status0 = status0;
	}

	public Trinary getAway_possession()
	{
		return away_possession;
	}

	/**
	 * Keep this non-null, because toString dereferences it; GetJSONdata yields UNSET rather than
	 * null for a missing value.
	 */
	public void setAway_possession(Trinary away_possession)
	{
		this.away_possession = away_possession;
	}

	public Source getSource()
	{
		return source;
	}

	public void setSource(Source source)
	{
		this.source = source;
	}

	public OffsetDateTime getStatus1_timestamp()
	{
		return status1_timestamp;
	}

	public void setStatus1_timestamp(OffsetDateTime status1_timestamp)
	{
		this.status1_timestamp = status1_timestamp;
	}

	public OffsetDateTime getStatus2_timestamp()
	{
		return status2_timestamp;
	}

	public void setStatus2_timestamp(OffsetDateTime status2_timestamp)
	{
		this.status2_timestamp = status2_timestamp;
	}

	public OffsetDateTime getStatus0_timestamp()
	{
		return status0_timestamp;
	}

	public void setStatus0_timestamp(OffsetDateTime status0_timestamp)
	{
		this.status0_timestamp = status0_timestamp;
	}

	/**
	 * Returns the list itself, not a copy, so adding or removing through it changes this score's
	 * items directly. The final field means the list instance never changes.
	 */
	public ArrayList<Event_Score_Item> getEvent_score_items()
	{
		return event_score_items;
	}

}
