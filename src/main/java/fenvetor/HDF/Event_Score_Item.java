/*
 * Holds one scoring entry of an Event_Score: its order number, score text, addendum and creation
 * time, plus a back reference to the owning score.
 */
package fenvetor.HDF;

import java.time.OffsetDateTime;

public class Event_Score_Item
{
	private int id;
	private Event_Score event_score;  // the event score to which this score item applies
	private int sequence; // used to show order of scoring
	private String score; // the score "102-93"
	private String addendum; // some parenthetical stuff like "1FG, 1FT"
	private OffsetDateTime timestamp; // when the item was created

	@Override
	public String toString()
	{
		// Printing only the parent's id keeps this from recursing, since Event_Score.toString
		// prints each of its items. The timestamp uses OffsetDateTime's own text rather than
		// DateTimeUtils, and a missing parent prints a placeholder.
		return 
			"Event_Score_Item: " 
				+ " id" + " (" + id + ")" 
				+ (event_score == null ? "(No event-score)" : " (" + event_score.getId() + ")")
				+ " sequence" + " (" + sequence + ")" 
				+ " score" + " (" + score + ")" 
				+ " addendum" + " (" + addendum + ")" 
				+ " timestamp" + " (" + this.timestamp + ")"
		;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public Event_Score getEvent_score()
	{
		return event_score;
	}

	public void setEvent_score(Event_Score event_score)
	{
		this.event_score = event_score;
	}

	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	public String getScore()
	{
		return score;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public String getAddendum()
	{
		return addendum;
	}

	public void setAddendum(String addendum)
	{
		this.addendum = addendum;
	}

	
	public OffsetDateTime getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(OffsetDateTime timestamp) {
		this.timestamp = timestamp;
	}

}
