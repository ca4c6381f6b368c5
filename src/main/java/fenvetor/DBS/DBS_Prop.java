package fenvetor.DBS;

/**
 * A prop of an event, kept by number in DBS_Schedule and DBS_Event.
 */
public class DBS_Prop
{
  private int number;
  private int event_number;
  
  public DBS_Prop()
  {
    super();
  }

  public int getNumber()
  {
    return number;
  }

  public void setNumber(int number)
  {
    this.number = number;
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
