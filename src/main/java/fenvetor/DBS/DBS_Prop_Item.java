package fenvetor.DBS;

/**
 * One item of a prop, kept by number in DBS_Schedule.
 */
public class DBS_Prop_Item
{
  private int number;
  private int prop_number;
  
  public DBS_Prop_Item()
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

  public int getProp_number()
  {
    return prop_number;
  }

  public void setProp_number(int prop_number)
  {
    this.prop_number = prop_number;
  }
}
