/*
 * Describes where an event is held: either a linked Venue or, lacking one, a free-text venue name
 * and city, plus neutral and override flags and the time the record was made. Instances can be
 * copied, printed, and converted into fenvetor.HDF.Event_Venue, with the linked Venue converted
 * through its own toHDF.
 */
package fenvetor.data;

import fenvetor.DateTimeUtils;

import java.time.OffsetDateTime;

public class Event_Venue
{
    private
    OffsetDateTime
        timestamp;

    private
    boolean
        neutral;

    private
    boolean
        override;

    /**
     * When set, this is printed by toString in place of venue_name and city_name.
     */
    private
    Venue
        venue;

    private
    String
        venue_name;

    private
    String
        city_name;

    public
    Event_Venue()
    {
    }

    /**
     * A null original yields an empty instance, with null references and false flags, rather than
     * an exception.
     */
    public
    Event_Venue(Event_Venue original_event_venue)
    {
        if (original_event_venue == null)
        {
            return;
        }
        timestamp =         original_event_venue.timestamp;
        neutral =           original_event_venue.neutral;
        override =          original_event_venue.override;
        // The Venue reference is shared, not copied, so a change made through either object's
        // Venue is seen by both.
        venue =             original_event_venue.venue;
        venue_name =        original_event_venue.venue_name;
        city_name =         original_event_venue.city_name;
    }

    public String toString()
    {
        // With a Venue, the Venue is printed and the city part is left empty. Without one,
        // venue_name and city_name are printed, and a null shows as an empty string. For example,
        // with venue null, venue_name "Arena" and city_name null, the output has Arena as the
        // venue and nothing for the city.
        return "Event_Venue:"
                        +
                    " timestamp ("
                        + DateTimeUtils.get_date_time_string(timestamp)
                        + ")"
                        +
                    " neutral ("
                        + neutral
                        + ")"
                        +
                    " override ("
                        + override
                        + ")"
                        +
                    " venue ("
                        + (venue == null ? (venue_name == null ? "" : venue_name) : venue)
                        + " city ("
                        + (venue == null ? (city_name == null ? "" : city_name) : "")
                        + ")"
                        ;
    }

    public
    OffsetDateTime
    getTimestamp()
    {
        return timestamp;
    }

    public
    void
    setTimestamp(OffsetDateTime timestamp)
    {
        this.timestamp = timestamp;
    }

    public
    boolean
    isNeutral()
    {
        return neutral;
    }

    public
    void
    setNeutral(boolean neutral)
    {
        this.neutral = neutral;
    }

    public
    boolean
    isOverride()
    {
        return override;
    }

    public
    void
    setOverride(boolean override)
    {
        this.override = override;
    }

    public
    Venue
    getVenue()
    {
        return venue;
    }

    public
    void
    setVenue(Venue venue)
    {
        this.venue = venue;
    }

    public
    String
    getVenue_name()
    {
        return venue_name;
    }

    public
    void
    setVenue_name(String venue_name)
    {
        this.venue_name = venue_name;
    }

    public
    String
    getCity_name()
    {
        return city_name;
    }

    public
    void
    setCity_name(String city_name)
    {
        this.city_name = city_name;
    }

    public
    fenvetor.HDF.Event_Venue
    toHDF()
    {
        fenvetor.HDF.Event_Venue
            hdf_event_venue
                = new fenvetor.HDF.Event_Venue();
        hdf_event_venue.setTimestamp(timestamp);
        hdf_event_venue.setNeutral(neutral);
        hdf_event_venue.setOverride(override);
        // A null Venue stays null instead of calling toHDF on it, so venue_name and city_name
        // alone carry the location in that case.
        hdf_event_venue.setVenue(venue == null ? null : venue.toHDF());
        hdf_event_venue.setVenue_name(venue_name);
        hdf_event_venue.setCity_name(city_name);
        return hdf_event_venue;
    }
    
}
