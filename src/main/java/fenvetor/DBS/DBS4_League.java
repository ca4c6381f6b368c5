/*
 * Loads rows of the DBS4_League table into one object per row and indexes them in three static
 * TreeMaps: by the table's id, by the linked League's id and by name. read_table fills the by-id
 * and by-name maps itself. The by-league-id map is filled as a side effect of setLeague, so any
 * caller that sets a league also changes that shared index. The league lookups only find leagues
 * already present in League.getLeagues() when read_table runs. Each object also carries league
 * settings, flags and a duplicate-free list of subleague numbers, and get_clone makes a shallow
 * copy of it.
 */
package fenvetor.DBS;

import fenvetor.MSSQL;
import fenvetor.data.League;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeMap;

public class DBS4_League implements Cloneable
{
  /**
   * Keyed by DBS_id, which read_table takes from the table's id column; a repeated id replaces the
   * earlier object.
   */
  private static final TreeMap<Integer, DBS4_League> DBS4_leagues_by_id = new TreeMap<>();
  // Indexed by league-id
  private static final TreeMap<Integer, DBS4_League> DBS4_leagues_by_league_id = new TreeMap<>();
  /**
   * Keyed by name, so when two rows share a name the one read later wins, which under ORDER BY id
   * is the higher id. A null key cannot be stored, since a TreeMap with natural ordering throws
   * NullPointerException on it.
   */
  private static final TreeMap<String, DBS4_League> DBS4_leagues_by_name = new TreeMap<>();
  
  /**
   * Not set by read_table, which fills DBS_id instead; the two ids are separate fields.
   */
  private int id;
  private int DBS_id;
  private League league;
  private int DBS4_league_id;
  private int sport_id;
  private int DBS4_sport_id;
  private int region_id;
  private int DBS_region_id;
  private int periods;
  private int time_per_period;
  private int halftime_minutes;
  private String name;
  private String full_name;
  private String abbr;
  private String covers_league;
  private String covers_sport;
  private boolean ML;
  private boolean prop;
  
  /**
   * Subleague numbers in the order they were added; add_to_subleagues keeps them free of
   * duplicates.
   */
  private final ArrayList<Integer> subleagues = new ArrayList<>();
  
  public static final int  NFL = 1;
  public static final int  CFB = 2;
  public static final int  NBA = 3;
  public static final int  CBK = 4;
  public static final int  MLB = 5;
  public static final int  CBB = 6;
  public static final int  NHL = 7;
  public static final int WNBA = 8;
  public static final int SOCCER = 9;
  public static final int BOXING = 10;
  public static final int GOLF = 11;
  public static final int TENNIS = 12;
  public static final int ARENA = 13;
  public static final int AUTO = 14;
  public static final int CHK = 15;
  public static final int WCBK = 17;
  public static final int CFL = 18;
  public static final int HORSES = 19;
  public static final int NL = 20;
  public static final int AL = 21;
  public static final int MLS = 22;
  public static final int EPL = 23;
  public static final int ISAL = 24;
  public static final int SLL = 25;
  public static final int OLY = 26;
  public static final int OLYBK = 27;
  public static final int OLYBB = 28;
  public static final int MPL = 29;
  public static final int GBL = 30;
  public static final int FL1 = 31;
  public static final int HEL = 32;
  public static final int UFL = 33;
  public static final int APL = 34;
  public static final int WSOFT = 35;
  public static final int FIBA = 36;
  public static final int CFBII = 37;
  public static final int BSA = 38;
  public static final int UEFA = 39;
  public static final int EUROPA = 40;
  public static final int RPL = 41;
  public static final int ELB = 42;
  public static final int FA_CUP = 43;
  public static final int WBC = 47;
  public static final int NBASL = 884;
  public static final int BIG3 = 885;
  public static final int WC = 51; // World Cup
  public static final int CWC = 806; // Club World Cup
  public static final int WCQ = 49; // Qualifying for group stage World Cup
  public static final int LMB = 899;
  
  public static final int NIT = 905;
  public static final int CIT = 906;
  public static final int CBI = 907; // Collegiate Basketball Invitation
  public static final int UTAH = 908;
  public static final int SACRAM = 909;
  public static final int VEGAS = 910;
  public static final int FCS = 912;
  public static final int MILB = 914; // Minor League Baseball
  public static final int MILB_INT = 915; // Minor League Baseball - International
  public static final int MILB_PAC = 916; // Minor League Baseball - Pacific Coast
  public static final int TT = 928; // Ping-Pong
  
  public DBS4_League() {
    super();
  }
  
  @Override
  public String toString()
  {
    // Prints "null" for the league id when no League is attached, so it never dereferences a
    // missing league.
    return "DBS4_League: sport-id (" + sport_id +
                      ") id (" + id +
                      ") league-id (" + (league == null ? "null" : league.getId()) +
                      ") DBS-league-id (" + DBS4_league_id +
                      ") region-id (" + region_id +
                      ") name (" + name +
                      ") abbr (" + abbr + ")";
  }
  
  /**
   * Runs one query, builds a new object per row and adds it to the static maps. Nothing is cleared
   * first, so a second call replaces entries whose keys reappear and keeps all the others. Any
   * exception, including one from a row in the middle, is printed and ends the load, leaving the
   * rows read so far in the maps.
   */
  public static void read_table(MSSQL db)
  {
    String sql = "SELECT id, name, league_id\n"
               + "  FROM DBS4_League\n"
               + " ORDER BY id";
    try {
      ResultSet rs = db.executeQuery(sql);
      if (rs != null)
      {
        // ORDER BY id makes later, higher ids win any key clash in the three maps; for example,
        // two rows with league_id 3 leave the one with the higher id under key 3 in the
        // by-league-id map.
        while (rs.next()) {
           int DBS4_id = rs.getInt("id");
           String DBS4_name = rs.getString("name");
           // JDBC getInt returns 0 for a SQL NULL, so a row without a league looks up key 0.
           int league_id = rs.getInt("league_id");
           DBS4_League dbs4_league = new DBS4_League();
           dbs4_league.setDBS_id(DBS4_id);
           dbs4_league.setName(DBS4_name);
           // Must run before the by-id put. An unknown league_id yields a null league, which
           // setLeague stores without a by-league-id entry.
           dbs4_league.setLeague(League.getLeagues().get(league_id));
           DBS4_leagues_by_id.put(DBS4_id, dbs4_league);
           // Uses the name just set; a null name makes this put throw, and the catch below then
           // stops the load.
           DBS4_leagues_by_name.put(dbs4_league.getName(), dbs4_league);
        }
      }
      MSSQL.close_rs(rs);
    }
    catch (Exception e) {
      System.out.println("DBS4_League.read_table:  " + e);
      e.printStackTrace();
    } 
  }
  
  /**
   * Object.clone makes a shallow copy: the copy shares the subleagues list and the League with the
   * original, so add_to_subleagues on either changes both. The copy is not put into any static
   * map.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
  
  /**
   * Wraps clone so callers need not handle CloneNotSupportedException; because the class
   * implements Cloneable, Object.clone does not throw it and the null return is not reached.
   */
  public DBS4_League get_clone()
  {
    try {
      return (DBS4_League)clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
      return null;
    }
  }

  public int getId()
  {
    return id;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public int getDBS_id()
  {
    return DBS_id;
  }

  public void setDBS_id(int dBS_id)
  {
    DBS_id = dBS_id;
  }

  public League getLeague()
  {
    return league;
  }

  /**
   * Also registers this object under the league's id, replacing any earlier holder of that id.
   * Switching leagues leaves the old entry in place. A null league is stored without an entry.
   */
  public void setLeague(League league)
  {
    this.league = league;
    if (league != null)
      DBS4_leagues_by_league_id.put(league.getId(), this);
  }

  public int getDBS4_league_id()
  {
    return DBS4_league_id;
  }

  public void setDBS4_league_id(int dBS4_league_id)
  {
    DBS4_league_id = dBS4_league_id;
  }

  public int getSport_id()
  {
    return sport_id;
  }

  public void setSport_id(int sport_id)
  {
    this.sport_id = sport_id;
  }

  public int getDBS4_sport_id()
  {
    return DBS4_sport_id;
  }

  public void setDBS4_sport_id(int dBS4_sport_id)
  {
    DBS4_sport_id = dBS4_sport_id;
  }

  public int getRegion_id()
  {
    return region_id;
  }

  public void setRegion_id(int region_id)
  {
    this.region_id = region_id;
  }

  public int getDBS_region_id()
  {
    return DBS_region_id;
  }

  public void setDBS_region_id(int dBS_region_id)
  {
    DBS_region_id = dBS_region_id;
  }

  public int getPeriods()
  {
    return periods;
  }

  public void setPeriods(int periods)
  {
    this.periods = periods;
  }

  public int getTime_per_period()
  {
    return time_per_period;
  }

  public void setTime_per_period(int time_per_period)
  {
    this.time_per_period = time_per_period;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getFull_name()
  {
    return full_name;
  }

  public void setFull_name(String full_name)
  {
    this.full_name = full_name;
  }

  public String getAbbr()
  {
    return abbr;
  }

  public void setAbbr(String abbr)
  {
    this.abbr = abbr;
  }

  public String getCovers_league()
  {
    return covers_league;
  }

  public void setCovers_league(String covers_league)
  {
    this.covers_league = covers_league;
  }

  public String getCovers_sport()
  {
    return covers_sport;
  }

  public void setCovers_sport(String covers_sport)
  {
    this.covers_sport = covers_sport;
  }

  public int getHalftime_minutes()
  {
    return halftime_minutes;
  }

  public void setHalftime_minutes(int halftime_minutes)
  {
    this.halftime_minutes = halftime_minutes;
  }

  public boolean isML()
  {
    return ML;
  }

  public void setML(boolean ML)
  {
    this.ML = ML;
  }

  public boolean isProp()
  {
    return prop;
  }

  public void setProp(boolean prop)
  {
    this.prop = prop;
  }
  
  /**
   * Counts distinct subleague numbers, since add_to_subleagues skips repeats.
   */
  public int number_of_subleagues()
  {
    return subleagues.size();
  }

  /**
   * Returns the list itself, not a copy, so additions made through it bypass the duplicate check
   * in add_to_subleagues.
   */
  public ArrayList<Integer> getSubleagues()
  {
    return subleagues;
  }
  
  /**
   * Linear contains check on the boxed value; adding 12 twice leaves a single 12, and it stays in
   * its first position.
   */
  public void add_to_subleagues(int subleague)
  {
    if (!subleagues.contains(subleague))
      subleagues.add(subleague);
  }

  /**
   * Returns the shared static map itself, so any change made through it is seen by every caller.
   */
  public static TreeMap<Integer, DBS4_League> get_DBS4_leagues_by_id()
  {
    return DBS4_leagues_by_id;
  }

  /**
   * Filled only through setLeague, not by a direct put in read_table.
   */
  public static TreeMap<Integer, DBS4_League> get_DBS4_leagues_by_league_id()
  {
    return DBS4_leagues_by_league_id;
  }

  public static TreeMap<String, DBS4_League> get_DBS4_leagues_by_name()
  {
    return DBS4_leagues_by_name;
  }

}
