/*
 * Carries one team's side of an event: its names and ids, the event number it belongs to, score
 * and period, pitcher details, status text, record, a home flag and a final flag. Every member is
 * a plain field with a getter and setter, so an unset int reads as 0, an unset boolean as false
 * and an unset string as null. DBS_Event keeps these in its teams map under a key chosen by the
 * caller, which this class neither stores nor checks.
 */
package fenvetor.DBS;

public class DBS_Event_Team
{
  private int number;
  /**
   * Ties this team to an event by number; nothing here checks that the event exists.
   */
  private int event_number;
  private String name;
  private String city;
  private String nick_name;
  private String abbr;
  private int team_id;
  private int covers_id;
  /**
   * A plain int, so an unset score reads as 0 and cannot be told apart from a real zero, unlike
   * the nullable score in DBS_Event_Team_Score.
   */
  private int score;
  private int period;
  
  /**
   * The pitcher fields are set independently; pitcher_covers_id stays 0 until set, even when
   * pitcher already holds a name.
   */
  private int pitcher_covers_id;
  private String pitcher;
  /**
   * Clock, status, supplemental and record are free text stored as given, and each is null until
   * set.
   */
  private String time_remaining;
  private String status;
  private String supplemental;
  private String record;
  
  private boolean pitcher_left_handed;
  private boolean pitcher_scheduled;
  private boolean home;
  /**
   * A flag of its own, not derived from status or from DBS_GameStatus.
   */
  private boolean is_final;

  public DBS_Event_Team()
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

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getCity()
  {
    return city;
  }

  public void setCity(String city)
  {
    this.city = city;
  }

  public String getNick_name()
  {
    return nick_name;
  }

  public void setNick_name(String nick_name)
  {
    this.nick_name = nick_name;
  }

  public String getAbbr()
  {
    return abbr;
  }

  public void setAbbr(String abbr)
  {
    this.abbr = abbr;
  }

  public int getTeam_id()
  {
    return team_id;
  }

  public void setTeam_id(int team_id)
  {
    this.team_id = team_id;
  }

  public int getCovers_id()
  {
    return covers_id;
  }

  public void setCovers_id(int covers_id)
  {
    this.covers_id = covers_id;
  }

  public int getScore()
  {
    return score;
  }

  public void setScore(int score)
  {
    this.score = score;
  }

  public int getPeriod()
  {
    return period;
  }

  public void setPeriod(int period)
  {
    this.period = period;
  }

  public String getRecord()
  {
    return record;
  }

  public void setRecord(String record)
  {
    this.record = record;
  }

  public boolean isHome()
  {
    return home;
  }

  public void setHome(boolean home)
  {
    this.home = home;
  }

  public int getPitcher_covers_id()
  {
    return pitcher_covers_id;
  }

  public void setPitcher_covers_id(int pitcher_covers_id)
  {
    this.pitcher_covers_id = pitcher_covers_id;
  }

  public String getPitcher()
  {
    return pitcher;
  }

  public void setPitcher(String pitcher)
  {
    this.pitcher = pitcher;
  }

  public String getStatus()
  {
    return status;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public boolean isPitcher_left_handed()
  {
    return pitcher_left_handed;
  }

  public void setPitcher_left_handed(boolean pitcher_left_handed)
  {
    this.pitcher_left_handed = pitcher_left_handed;
  }

  public String getTime_remaining()
  {
    return time_remaining;
  }

  public void setTime_remaining(String time_remaining)
  {
    this.time_remaining = time_remaining;
  }

  public String getSupplemental()
  {
    return supplemental;
  }

  public void setSupplemental(String supplemental)
  {
    this.supplemental = supplemental;
  }

  public boolean isPitcher_scheduled()
  {
    return pitcher_scheduled;
  }

  public void setPitcher_scheduled(boolean pitcher_scheduled)
  {
    this.pitcher_scheduled = pitcher_scheduled;
  }

  public boolean isIs_final()
  {
    return is_final;
  }

  public void setIs_final(boolean is_final)
  {
    this.is_final = is_final;
  }
}
