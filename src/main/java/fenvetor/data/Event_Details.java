/*
 * Plain holder for an event, its parent event and a header string, with only getters and setters
 * and no checks; every field starts null.
 */
package fenvetor.data;

public class Event_Details
{
    private Event event;
    private Event parent_event;
    private String header;

    public Event getEvent()
    {
        return event;
    }

    public void setEvent(Event event)
    {
        this.event = event;
    }

    public Event getParent_event()
    {
        return parent_event;
    }

    public void setParent_event(Event parent_event)
    {
        this.parent_event = parent_event;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

}
