/*
 * Holds one scored entry that belongs to an Event_Score, with a sequence number, a score and
 * addendum as text, and a timestamp, and converts itself into a fenvetor.HDF.Event_Score_Item.
 * Values are filled through the setters, and toString and toHDF only read them. toHDF needs the
 * caller to pass the HDF parent, because this object's own event_score link is not converted.
 */
package fenvetor.data;

import java.time.OffsetDateTime;

public class Event_Score_Item
{
    private
    int
        id;

    /**
     * Parent score. It may be null, and toString then prints "(No event-score)" instead of calling
     * getId on it.
     */
    private
    Event_Score
        event_score;

    private
    int
        sequence;

    private
    String
        score;

    private
    String
        addendum;

    private
    OffsetDateTime
        timestamp;

    public String toString()
    {
        return "Event_Score_Item:"
                        +
                    "  id (" + id + ")"
                        +
                    (event_score == null ? "(No event-score)" : " (" + event_score.getId() + ")")
                        +
                    " sequence (" + sequence + ")"
                        +
                    " score (" + score + ")"
                        +
                    " addendum (" + addendum + ")"
                        +
                    " timestamp (" + timestamp + ")"
                        ;
    }
    
    public
    int
    getId()
    {
        return id;
    }

    public
    void
    setId(
            int
                id
         )
    {
        this.id = id;
    }

    public
    Event_Score
    getEvent_score()
    {
        return event_score;
    }

    public
    void
    setEvent_score(
            Event_Score
                event_score
                  )
    {
        this.event_score = event_score;
    }

    public
    int
    getSequence()
    {
        return sequence;
    }

    public
    void
    setSequence(
            int
                sequence
               )
    {
        this.sequence = sequence;
    }

    public
    String
    getScore()
    {
        return score;
    }

    public
    void
    setScore(
            String
                score
            )
    {
        this.score = score;
    }

    public
    String
    getAddendum()
    {
        return addendum;
    }

    public
    void
    setAddendum(
            String
                addendum
               )
    {
        this.addendum = addendum;
    }

    public
    OffsetDateTime
    getTimestamp()
    {
        return timestamp;
    }

    public
    void
    setTimestamp(
            OffsetDateTime
                timestamp
                )
    {
        this.timestamp = timestamp;
    }

    /**
     * The parent argument is stored exactly as given, and this object's event_score field is not
     * consulted, so items converted with the same argument all share that one HDF parent.
     */
    public
    fenvetor.HDF.Event_Score_Item
    toHDF(
            fenvetor.HDF.Event_Score event_score
         )
    {
        fenvetor.HDF.Event_Score_Item
            hdf_score_item
                = new fenvetor.HDF.Event_Score_Item();
        hdf_score_item.setId(id);
        hdf_score_item.setEvent_score(event_score);
        hdf_score_item.setSequence(sequence);
        hdf_score_item.setScore(score);
        hdf_score_item.setAddendum(addendum);
        // The same String and OffsetDateTime references are passed on. Both types are immutable,
        // so neither object can change the other's values through them.
        hdf_score_item.setTimestamp(timestamp);
        return hdf_score_item;
    }
}
