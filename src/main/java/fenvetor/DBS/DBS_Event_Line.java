/*
 * Adds to the inherited DBS_Line fields a sportsbook, a number, the period and a time stamp. It
 * also adds flags marking the line as latest, last number, opener or closer, and a moneyline flag.
 * The fields are plain and independent: no setter here checks one against another, so a line can,
 * for example, be marked both opener and closer.
 */
package fenvetor.DBS;

import java.time.OffsetDateTime;

public class DBS_Event_Line extends DBS_Line
{
  private int sportsbook_id;
  private int number;
  private DBS_Period period;
  private boolean is_latest;
  private boolean is_last_number;
  private boolean is_opener;
  private boolean is_closer;
  private OffsetDateTime time_stamp;
  /**
   * Set per line; DBS_Event_Team_Line has no such flag and records a display type instead.
   */
  private boolean ML;

  public DBS_Event_Line()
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

  public boolean isML()
  {
    return ML;
  }

  public void setML(boolean ML)
  {
    this.ML = ML;
  }
}
