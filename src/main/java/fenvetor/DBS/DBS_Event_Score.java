package fenvetor.DBS;

/**
 * An event's score, kept by event number in DBS_Schedule.
 */
public class DBS_Event_Score
{
  private int event_number;
  
  public DBS_Event_Score()
  {
    super();
  }

  public int getEvent_number()
  {
    return event_number;
  }

  public void setEvent_number(int event_number)
  {
    this.event_number = event_number;
  }
}
