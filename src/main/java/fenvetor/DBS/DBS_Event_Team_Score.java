/*
 * Records a team's score snapshot for an event: the score, a period score, supplemental text, a
 * possession flag and a time stamp kept as text. The fields are plain, and none is checked against
 * another.
 */
package fenvetor.DBS;

public class DBS_Event_Team_Score
{
  private int number;
  /**
   * Boxed so it can be null when there is no score yet; unboxing a null into an int throws
   * NullPointerException.
   */
  private Integer score;
  private String supplemental;
  private int period_score;
  private int event_number;
  private boolean possession;
  /**
   * Kept as a String, not an OffsetDateTime as in the line classes, so nothing here parses it or
   * orders by time.
   */
  private String time_stamp;
  
  public DBS_Event_Team_Score()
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

  public Integer getScore()
  {
    return score;
  }

  public void setScore(Integer score)
  {
    this.score = score;
  }

  public String getSupplemental()
  {
    return supplemental;
  }

  public void setSupplemental(String supplemental)
  {
    this.supplemental = supplemental;
  }

  public int getPeriod_score()
  {
    return period_score;
  }

  public void setPeriod_score(int period_score)
  {
    this.period_score = period_score;
  }

  public int getEvent_number()
  {
    return event_number;
  }

  public void setEvent_number(int event_number)
  {
    this.event_number = event_number;
  }

  public boolean isPossession()
  {
    return possession;
  }

  public void setPossession(boolean possession)
  {
    this.possession = possession;
  }

  public String getTime_stamp()
  {
    return time_stamp;
  }

  public void setTime_stamp(String time_stamp)
  {
    this.time_stamp = time_stamp;
  }
}
