/*
 * Holds one team's line from a sportsbook for a given event number and period, extending DBS_Line
 * with a display type, a time stamp and latest, last-number, opener and closer flags. A
 * moneyline's money has no field of its own: getMoney and setMoney route it through the inherited
 * over_money, and setMoney also zeroes under_money.
 */
package fenvetor.DBS;

import java.time.OffsetDateTime;

public class DBS_Event_Team_Line extends DBS_Line
{
  private int sportsbook_id;
  private int event_number;
  private int number;
  private DBS_Period period;
  /**
   * Null until set; no default display type is assumed.
   */
  private DBS_Display_Type display_type;
  private boolean is_latest;
  private boolean is_last_number;
  private boolean is_opener;
  private boolean is_closer;
  private OffsetDateTime time_stamp;
  // NOTE: 'money' is in 'over_money'

  public DBS_Event_Team_Line()
  {
    super();
  }

  public int getSportsbook_id()
  {
    return sportsbook_id;
  }

  public void setSportsbook_id(int sportsbook_id)
  {
    this.sportsbook_id = sportsbook_id;
  }

  public int getEvent_number()
  {
    return event_number;
  }

  public void setEvent_number(int event_number)
  {
    this.event_number = event_number;
  }

  public int getNumber()
  {
    return number;
  }

  public void setNumber(int number)
  {
    this.number = number;
  }

  public DBS_Period getPeriod()
  {
    return period;
  }

  public void setPeriod(DBS_Period period)
  {
    this.period = period;
  }

  /**
   * The money of a moneyline is tracked in over_money.
   */
  public int getMoney()
  {
    // Reads the field directly, so a value placed with setOver_money is also returned here.
    return over_money;
  }
  
  /**
   * The money of a moneyline is tracked in over_money;
   * under_money is cleared.
   */
  public void setMoney(int money)
  {
    // Example: setMoney(-150) passes -150 to setOver_money and 0 to setUnder_money, after which
    // getMoney returns whatever over_money then holds.
    setOver_money(money);
    setUnder_money(0);
  }

  public boolean isIs_latest()
  {
    return is_latest;
  }

  public void setIs_latest(boolean is_latest)
  {
    this.is_latest = is_latest;
  }

  public boolean isIs_last_number()
  {
    return is_last_number;
  }

  public void setIs_last_number(boolean is_last_number)
  {
    this.is_last_number = is_last_number;
  }

  public boolean isIs_opener()
  {
    return is_opener;
  }

  public void setIs_opener(boolean is_opener)
  {
    this.is_opener = is_opener;
  }

  public boolean isIs_closer()
  {
    return is_closer;
  }

  public void setIs_closer(boolean is_closer)
  {
    this.is_closer = is_closer;
  }

  public OffsetDateTime getTime_stamp()
  {
    return time_stamp;
  }

  public void setTime_stamp(OffsetDateTime time_stamp)
  {
    this.time_stamp = time_stamp;
  }

  public DBS_Display_Type getDisplay_type()
  {
    return display_type;
  }

  public void setDisplay_type(DBS_Display_Type display_type)
  {
    this.display_type = display_type;
  }
}
