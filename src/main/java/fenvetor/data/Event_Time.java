/*
 * Records an event's time, the time that value was recorded, a TBA flag, the id of the source it
 * came from and an override flag, and converts these into a fenvetor.HDF.Event_Time. The copy
 * constructor duplicates every field, so a caller can keep an earlier state while changing a copy
 * through the setters.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;

import java.time.OffsetDateTime;

public class Event_Time
{
    private
    OffsetDateTime
        time;

    private
    OffsetDateTime
        timestamp;

    private
    boolean
        TBA;

    private
    int
        source_id;

    private
    boolean
        override;

    public Event_Time()
    {
    }

    /**
     * Copies all five fields directly from the argument. The argument must not be null, because
     * reading its fields would then throw NullPointerException.
     */
    public Event_Time(Event_Time event_time)
    {
        time            = event_time.time;
        timestamp       = event_time.timestamp;
        TBA             = event_time.TBA;
        source_id       = event_time.source_id;
        override        = event_time.override;
    }

    /**
     * Both date-times are formatted through DateTimeUtils.get_date_time_string rather than by
     * their default toString.
     */
    public String toString()
    {
        return
            "Event_Time:"
                +
            " timestamp ("
                + DateTimeUtils.get_date_time_string(timestamp)
                + ")"
                +
            " time ("
                +
                    DateTimeUtils.get_date_time_string(time)
                +
                ")"
                +
            " TBA ("
                + TBA + ")"
                +
            " override ("
                + override + ")"
                +
            " source_id ("
                + source_id + ")"
           ;
    }

    public
    OffsetDateTime
    getTime()
    {
        return time;
    }

    public
    void
    setTime(
            OffsetDateTime
               time
           )
    {
        this.time = time;
    }

    /**
     * Returns the same field as getTime, so the two getters give identical results.
     */
    public OffsetDateTime getScheduled_time()
    {
        return time;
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

    public
    boolean
    isTBA()
    {
        return TBA;
    }

    public
    void
    setTBA(
            boolean TBA
          )
    {
        this.TBA = TBA;
    }

    public
    boolean
    isOverride()
    {
        return override;
    }

    public
    void
    setOverride(
            boolean override
           )
    {
        this.override = override;
    }

    public
    int
    getSource_id()
    {
        return source_id;
    }

    public
    void
    setSource_id(
            int
                source_id
           )
    {
        this.source_id = source_id;
    }

    /**
     * Builds a new HDF object that holds the same five values. Later setter calls on this object
     * do not reach it, though the immutable OffsetDateTime values are shared.
     */
    public
    fenvetor.HDF.Event_Time toHDF()
    {
        fenvetor.HDF.Event_Time
            hdf_event_time
                = new fenvetor.HDF.Event_Time();
        hdf_event_time.setTimestamp(timestamp);
        hdf_event_time.setTime(time);
        hdf_event_time.setTBA(TBA);
        hdf_event_time.setOverride(override);
        hdf_event_time.setSource_id(source_id);
        return hdf_event_time;
    }

}
