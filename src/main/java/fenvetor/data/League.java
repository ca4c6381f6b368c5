/*
 * Loads every row of the League table into one static map keyed by id, and links each league to
 * its Sport and to its parent league's subleague map. read_table must run after Sport's map of
 * sports is filled: a league whose sport_id finds no Sport is still stored, but it is never linked
 * to a sport or a parent. check_subleagues reads the first header of an incoming DBS group and,
 * testing flags in a fixed order, sets the event's league to a specific sub-league. Each league
 * also has a per-game list of distinct subleagues, reset for all leagues by
 * clear_existing_subleagues and filled by add_to_subleagues. toHDF and get_HDF_leagues copy the
 * scalar fields into the HDF form.
 */
package fenvetor.data;

import fenvetor.DBS.DBS_Event;
import fenvetor.DBS.DBS_Group;
import fenvetor.DBS.DBS_Group_Header;
import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

/**
 * Leagues sort by name through the raw Comparable. Cloneable lets get_clone use Object.clone,
 * which copies field references, so a clone shares its final maps and list with the original.
 */
public class League implements Comparable, Cloneable
    {       
    /**
     * The single static registry of loaded leagues, keyed by table id and ordered by id.
     * read_table empties and refills it, and getLeagues, values and get_league all expose this
     * same instance.
     */
    private static final TreeMap<Integer, League>   leagues                     = new TreeMap<>();
    /**
     * Static map keyed by integer id, exposed through getLeague_players_by_ID. No method of this
     * class fills or clears it.
     */
    private static final TreeMap<Integer, League_Player> league_player_by_ID    = new TreeMap<>();

    private int     id;
    private String  name;
    private String  fullname;
    private String  abbr;
    private int     sport_id;
    /**
     * read_table treats a row whose parent_league_id equals its own id as a top-level league. Any
     * other value is looked up as the id of the parent league.
     */
    private int     parent_league_id;
    private int     main_league_id;
    private int     region_id;
    private int     league_type_id;
    /**
     * Read from the table, copied by toHDF, and left out of toString.
     */
    private int     OLdisplay_id;
    private int     score_type_id;
    private int     halftime_minutes;
    private int     periods;
    private int     period_length;
    private int     OT_length;
    
    /**
     * Not read from the table, so it stays false unless setTalsatia_exclude is called.
     */
    private boolean talsatia_exclude;
        
    /**
     * Children of this league keyed by child id. read_table fills it only for children whose sport
     * resolved and whose parent id is present in the same read.
     */
    private final TreeMap<Integer, League>              subleagues              = new TreeMap<>();
    /**
     * This map and the five below are only exposed through getters. Nothing in this class puts
     * entries into them.
     */
    private final TreeMap<Integer, League_Team>         league_teams            = new TreeMap<>();
    private final TreeMap<Integer, League_Position>     league_positions        = new TreeMap<>();
    private final TreeMap<Integer, Position>            positions               = new TreeMap<>();
    private final TreeMap<Integer, Team>                teams                   = new TreeMap<>();
    private final TreeMap<Integer, League_Prop>         league_props            = new TreeMap<>();
    private final TreeMap<Integer, String>              props                   = new TreeMap<>();
    
    //Used to determine which of the subleagues are used for a given game
    private final ArrayList<League>                     subleague_exists        = new ArrayList<>();
    
    /**
     * These ids are table ids. check_subleagues and get_series_league use them as keys into
     * leagues, so each must match an id column value to resolve to a League.
     */
    public static final int NFL                                 = 1;
    public static final int NFL_IN_GAME                         = 103;
    public static final int NFL_WRITE_IN_GAME                   = 104;
    public static final int NFL_PROPS                           = 215;
    public static final int NFL_FUTURES                         = 297;
    public static final int NFL_PRESEASON                       = 323;
    public static final int UFL                                 = 307;
    public static final int AUSTRALIAN_FOOTBALL                 = 102;
    public static final int CFB                                 = 2;
    public static final int CFB_IN_GAME                         = 105;
    public static final int CFB_WRITE_IN_GAME                   = 106;
    public static final int CFB_EXTRA_GAME                      = 107;
    public static final int CFB_EXTRA_WRITE_IN_GAME             = 108;
    public static final int CFB_PROPS                           = 216;
    public static final int FCS                                 = 92;
    public static final int FCS_IN_GAME                         = 150;
    public static final int FCS_WRITE_IN_GAME                   = 151;
    public static final int FCS_EXTRA_GAME                      = 152;
    public static final int FCS_EXTRA_WRITE_IN_GAME             = 153;
    public static final int NBA                                 = 3;            
    public static final int NBA_IN_GAME                         = 109;
    public static final int NBA_WRITE_IN_GAME                   = 110;
    public static final int NBA_SERIES                          = 111;
    public static final int NBA_SUMMER_LEAGUE                   = 73;
    public static final int NBA_PRESEASON                       = 355;
    public static final int CBK                                 = 4;
    public static final int CBK_IN_GAME                         = 112;
    public static final int CBK_WRITE_IN_GAME                   = 113;
    public static final int CBK_EXTRA_GAME                      = 114;                          
    public static final int CBK_EXTRA_WRITE_IN_GAME             = 115;
    public static final int CBK_NIT                             = 85;
    public static final int MLB                                 = 5;
    public static final int MLB_NL                              = 19;
    public static final int MLB_AL                              = 20;
    public static final int MLB_INTERLEAGUE                     = 116;
    public static final int MLB_IN_GAME                         = 117;
    public static final int MLB_WRITE_IN_GAME                   = 118;
    public static final int MLB_SERIES                          = 119;
    public static final int MLB_GRAND_SALAMI                    = 120;
    public static final int CBB                                 = 6;
    public static final int CBB_WRITE_IN_GAME                   = 121;
    public static final int MEXICO_LMB                          = 80;
    public static final int WORLD_BASEBALL_CLASSIC              = 298;
    public static final int WBC_IN_GAME                         = 299;
    public static final int CARIBBEAN_SERIES_BASEBALL           = 284;
    public static final int NHL                                 = 7;
    public static final int NHL_IN_GAME                         = 122;
    public static final int NHL_WRITE_IN_GAME                   = 123;
    public static final int NHL_SERIES                          = 124;
    public static final int NHL_GRAND_SALAMI                    = 125;
    public static final int NHL_PRESEASON                       = 354;                 
    public static final int CHK                                 = 15;
    public static final int MILB                                = 94;   
    public static final int MILB_IN_GAME                        = 289;
    public static final int MILB_INTERNATIONAL                  = 95;
    public static final int MILB_INT_IN_GAME                    = 130;
    public static final int MILB_PACIFIC                        = 96;
    public static final int MILB_PAC_IN_GAME                    = 131;
    public static final int WNBA                                = 8;
    public static final int WNBA_IN_GAME                        = 126;
    public static final int WNBA_WRITE_IN_GAME                  = 127;
    public static final int WNBA_SERIES                         = 304;
    public static final int WCBK                                = 16;
    public static final int CFL                                 = 17;
    public static final int CFL_IN_GAME                         = 128;
    public static final int CFL_WRITE_IN_GAME                   = 129;
    public static final int SOCCER                              = 9;
    public static final int SOCCER_EPL                          = 245;
    public static final int SOCCER_EPL_IN_GAME                  = 288;    
    public static final int SOCCER_CONCACAF_CHAMPIONS_LEAGUE    = 48;
    public static final int SOCCER_LEAGUE_CUP                   = 302;    
    public static final int FIGHTING                            = 10;
    public static final int FIGHTING_UFC                        = 132;
    public static final int FIGHTING_BOXING                     = 133;
    public static final int FIGHTING_PFL                        = 134;
    public static final int FIGHTING_WRESTLING                  = 182;
    public static final int FIGHTING_OTHER                      = 135;
    public static final int GOLF                                = 11;
    public static final int GOLF_PGA                            = 136;
    public static final int GOLF_EUROPEAN                       = 137;
    public static final int GOLF_OTHER                          = 138;
    public static final int TENNIS                              = 12;
    public static final int TENNIS_MENS                         = 97;
    public static final int TENNIS_WOMENS                       = 98;
    public static final int TENNIS_OTHER                        = 139;
    public static final int AUTO                                = 14;
    public static final int AUTO_NASCAR                         = 140;
    public static final int AUTO_XFINITY                        = 141;
    public static final int AUTO_INDYCAR                        = 142;
    public static final int AUTO_FORMULA_1                      = 143;
    public static final int AUTO_TRUCKS                         = 287;
    public static final int AUTO_NHRA                           = 322;
    public static final int AUTO_OTHER                          = 144;
    public static final int HORSES                              = 19;
    public static final int HORSES_KENTUCKY_DERBY               = 145;
    public static final int HORSES_PREAKNESS                    = 146;
    public static final int HORSES_BELMONT                      = 147;
    public static final int HORSES_BREEDERS_CUP                 = 148;
    public static final int HORSES_OTHER                        = 149;
                    
    
    /**
     * Every field keeps its Java default (0, null or false) until a setter runs. read_table sets
     * the fifteen table columns right after construction.
     */
    public League() {}
    
    @Override
    public String toString()
        {
        // Lists the table fields except OLdisplay_id, and leaves out talsatia_exclude and all
        // maps. A null name or abbr prints as "null".
        return "League: id (" + id + ") name (" + name + ") fullname (" + fullname + ") abbr (" + abbr + ")"
                + " sport_id (" + sport_id + ") parent_league_id (" + parent_league_id + ")"
                + " main_league_id (" + main_league_id + ") region_id (" + region_id + ") league_type_id (" + league_type_id + ")"
                + " score_type_id (" + score_type_id + ")"
                + " halftime_minutes (" + halftime_minutes + ") periods (" + periods + ")"
                + " period_length (" + period_length + ") OT_length (" + OT_length + ")"
               ;
        }
    
    /**
     * Builds the registry from the League table in one pass, then runs a second pass over the
     * deferred children. If executeQuery returns null, the registry keeps its old contents. Any
     * exception is printed and swallowed, which can leave the registry partly refilled with no
     * signal to the caller. Each row makes a new League, so the subleague maps of earlier objects
     * are not reused.
     */
    public static void read_table(MSSQL db)
        {
        if (Debug.debug) System.out.println("League.read_table:  Reading table...");
               
        int records = 0;
        
        // ORDER BY id means a parent with a lower id is already in the registry when its child is
        // read, so most children link in the first pass.
        String sql = "SELECT id\n"
                   + "     , name\n"
                   + "     , fullname\n"
                   + "     , abbr\n"
                   + "     , sport_id\n"
                   + "     , parent_league_id\n"
                   + "     , main_league_id\n"
                   + "     , region_id\n"
                   + "     , league_type_id\n"
                   + "     , OLdisplay_id\n"
                   + "     , score_type_id\n"
                   + "     , halftime_minutes\n"
                   + "     , periods\n"
                   + "     , period_length\n"
                   + "     , OT_length\n"
                   + "  FROM League\n"
                   + " ORDER BY id"
                   ;
        
        try
            {            
            // The result set is checked for null below before any row is read.
            ResultSet rs = db.executeQuery(sql);

            if (rs != null)
                {
                // The clear happens only after the query has returned a result, so a null result
                // leaves the previous leagues in place.
                leagues.clear();
                
                // Subleagues read before their parent, which has a higher id, are linked after the loop.
                ArrayList<League> later_subleagues = new ArrayList<>();
                
                // records counts every row read, including rows whose sport is not found.
                while (rs.next())
                    {
                    ++records;
                    
                    League league = new League();
                    
                    league.setId                  ( rs.getInt    ( "id"                  ) );
                    league.setName                ( rs.getString ( "name"                ) );
                    league.setFullname            ( rs.getString ( "fullname"            ) );
                    league.setAbbr                ( rs.getString ( "abbr"                ) );
                    league.setSport_id            ( rs.getInt    ( "sport_id"            ) );
                    league.setParent_league_id    ( rs.getInt    ( "parent_league_id"    ) );
                    league.setMain_league_id      ( rs.getInt    ( "main_league_id"      ) );
                    league.setRegion_id           ( rs.getInt    ( "region_id"           ) );
                    league.setLeague_type_id      ( rs.getInt    ( "league_type_id"      ) );
                    league.setOLdisplay_id        ( rs.getInt    ( "OLdisplay_id"        ) );
                    league.setScore_type_id       ( rs.getInt    ( "score_type_id"       ) );
                    league.setHalftime_minutes    ( rs.getInt    ( "halftime_minutes"    ) );
                    league.setPeriods             ( rs.getInt    ( "periods"             ) );
                    league.setPeriod_length       ( rs.getInt    ( "period_length"       ) );
                    league.setOT_length           ( rs.getInt    ( "OT_length"           ) );
                                      
                    // The league is stored before its sport is checked, so get_league finds it
                    // even when it is never linked.
                    leagues.put(league.getId(), league);
                    
                    // The lookup depends on Sport's map being filled already. An unknown sport_id
                    // returns null and skips both linking steps for this row.
                    Sport sport = Sport.getSports().get(league.getSport_id());
                    
                    if (sport != null)
                        {
                        // The sport receives every league of that sport, main leagues and
                        // subleagues alike.
                        sport.add_to_leagues(league);
                        
                        // A self-referencing row such as NFL (id 1, parent 1) is a main league and
                        // is not added to any subleague map.
                        if (league.getId() != league.getParent_league_id())
                            {
                            //Not a main league; add to parent league
                            League parent_league = leagues.get(league.getParent_league_id());

                            // A child such as id 103 with parent 1 finds its parent at once
                            // because 1 was read first. A row with id 50 and parent 60 is
                            // deferred, because 60 is not yet in the registry.
                            if (parent_league != null)
                                parent_league.subleagues.put(league.getId(), league);
                            else
                                later_subleagues.add(league);
                            
                            }                        
                        }
                    
                    
                    }//while (rs.next())
                
                // A parent absent from the table leaves its subleague unlinked.
                for (League league : later_subleagues)
                    {
                    // Every row has been read by now, so only parents missing from the table fail
                    // here. For example, the deferred id 50 joins league 60's subleagues at this
                    // point.
                    League parent_league = leagues.get(league.getParent_league_id());
                    
                    if (parent_league != null)
                        parent_league.subleagues.put(league.getId(), league);
                    }
                                
                }
            
            // Reached only when no exception was thrown. It runs after both passes whether or not
            // any rows were returned.
            MSSQL.close_rs(rs);
            }
        catch (Exception e)
            {
            // The error is only logged. Callers cannot tell a failed read from a table that has no
            // rows.
            System.out.println("League.read_table:  " + e);
            e.printStackTrace();
            }

        // The count covers every row read before any failure, including rows whose sport was not
        // found.
        if (Debug.debug) System.out.println("League.read_table:  Done reading table...(" + records + ") records");        
       
        }
    
    /**
     * Returns a shallow copy that shares the original's subleagues, teams, props and
     * subleague_exists containers, so changes to those through the clone also change the original.
     * It returns null only if clone throws, and because this class is Cloneable, Object.clone does
     * not throw CloneNotSupportedException.
     */
    public League get_clone()
        {
        try
            {
            return (League) this.clone();
            }
        catch (Exception e)
            {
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

    public String getName()
        {
        return name;
        }

    public void setName(String name)
        {
        this.name = name;
        }

    public String getFullname()
        {
        return fullname;
        }

    public void setFullname(String full_name)
        {
        this.fullname = full_name;
        }

    public String getAbbr()
        {
        return abbr;
        }

    public void setAbbr(String abbr)
        {
        this.abbr = abbr;
        }

    public int getSport_id()
        {
        return sport_id;
        }

    public void setSport_id(int sport_id)
        {
        this.sport_id = sport_id;
        }

    public int getParent_league_id()
        {
        return parent_league_id;
        }

    public void setParent_league_id(int parent_league_id)
        {
        this.parent_league_id = parent_league_id;
        }

    public int getMain_league_id()
        {
        return main_league_id;
        }

    public void setMain_league_id(int main_league_id)
        {
        this.main_league_id = main_league_id;
        }

    public int getRegion_id()
        {
        return region_id;
        }

    public void setRegion_id(int region_id)
        {
        this.region_id = region_id;
        }

    public int getLeague_type_id()
        {
        return league_type_id;
        }

    public void setLeague_type_id(int league_type_id)
        {
        this.league_type_id = league_type_id;
        }

    public int getOLdisplay_id()
        {
        return OLdisplay_id;
        }

    public void setOLdisplay_id(int OLdisplay_id)
        {
        this.OLdisplay_id = OLdisplay_id;
        }

    public int getScore_type_id()
        {
        return score_type_id;
        }

    public void setScore_type_id(int score_type_id)
        {
        this.score_type_id = score_type_id;
        }

    public int getHalftime_minutes()
        {
        return halftime_minutes;
        }

    public void setHalftime_minutes(int halftime_minutes)
        {
        this.halftime_minutes = halftime_minutes;
        }

    public int getPeriods()
        {
        return periods;
        }

    public void setPeriods(int periods)
        {
        this.periods = periods;
        }

    public int getPeriod_length()
        {
        return period_length;
        }

    public void setPeriod_length(int period_length)
        {
        this.period_length = period_length;
        }

    public int getOT_length()
        {
        return OT_length;
        }

    public void setOT_length(int OT_length)
        {
        this.OT_length = OT_length;
        }

    /**
     * Returns the live registry rather than a copy, so a caller's put or remove changes what every
     * other lookup in this class sees.
     */
    public static TreeMap<Integer, League> getLeagues()
        {
        return leagues;
        }

    /**
     * Returns the live static map itself.
     */
    public static TreeMap<Integer, League_Player> getLeague_players_by_ID()
        {
        return league_player_by_ID;
        }

    /**
     * The live child map. Changes made through it change the league tree that read_table built.
     */
    public TreeMap<Integer, League> getSubleagues()
        {
        return subleagues;
        }

    /**
     * The live per-game list. Callers that add directly bypass the duplicate check in
     * add_to_subleagues.
     */
    public ArrayList<League> getSubleague_exists()
        {
        return subleague_exists;
        }

    public TreeMap<Integer, League_Team> getLeague_teams()
        {
        return league_teams;
        }

    public TreeMap<Integer, League_Position> getLeague_positions()
        {
        return league_positions;
        }

    public TreeMap<Integer, Position> getPositions()
        {
        return positions;
        }

    public TreeMap<Integer, Team> getTeams()
        {
        return teams;
        }

    public TreeMap<Integer, League_Prop> getLeague_props()
        {
        return league_props;
        }

    public TreeMap<Integer, String> getProps()
        {
        return props;
        }
    
    /**
     * Resets the per-game list on every league in the registry. Run it first, so that later calls
     * to number_of_existing_subleagues count only subleagues added afterwards.
     */
    public static void clear_existing_subleagues()
        {
        for (League league : leagues.values())
            league.subleague_exists.clear();    
        }
    
    /**
     * contains relies on equals, which League does not override, so duplicates are matched by
     * identity. Adding the same object twice keeps one entry, but a clone from get_clone counts as
     * a different subleague.
     */
    public void add_to_subleagues(League subleague)
        {
        if (!subleague_exists.contains(subleague))
            subleague_exists.add(subleague);
        }
    
    /**
     * Counts the distinct subleagues added since the last clear. It is 0 right after
     * clear_existing_subleagues.
     */
    public int number_of_existing_subleagues()
        {
        return subleague_exists.size();
        }

    public boolean isTalsatia_exclude()
        {
        return talsatia_exclude;
        }

    public void setTalsatia_exclude(boolean talsatia_exclude)
        {
        this.talsatia_exclude = talsatia_exclude;
        }
             
    /**
     * The test ignores case and matches anywhere in the name. For example, "NBA Series Price"
     * upper-cases to "NBA SERIES PRICE" and returns true, while "NBA Series" returns false. name
     * must be non-null, or toUpperCase throws NullPointerException.
     */
    public boolean isSeries_price()
        {
        return name.toUpperCase().contains("SERIES PRICE");               
        }
    
    /**
     * Returns the registry's live values view in ascending id order. The lock on leagues is held
     * only while the view is fetched, not while the caller iterates it.
     */
    public static Collection<League> values()
        {
        synchronized(leagues)
            {
            return leagues.values();
            }
        }
    
    /**
     * Returns null when the id was not loaded by the last read_table.
     */
    public static League get_league(int id)
        {
        return leagues.get(id);        
        }
    
    /**
     * Swaps the four main league ids (NBA, MLB, NHL and WNBA) for their series leagues and leaves
     * every other id unchanged before the lookup. For example, 5 (MLB) becomes 119 and 2 (CFB)
     * stays 2. The result is null if the chosen id is not in the registry.
     */
    public static League get_series_league(int id)
        {
        int league_id = id;
        
        switch (id)
            {
            case League.NBA:
            league_id = League.NBA_SERIES;
            break;
            
            case League.MLB:
            league_id = League.MLB_SERIES;
            break;
            
            case League.NHL:
            league_id = League.NHL_SERIES;
            break;
            
            case League.WNBA:
            league_id = League.WNBA_SERIES;
            break;
            
            default:
            break;                            
            }
        
        return League.getLeagues().get(league_id);        
        }

    /**
     * Sets dbs_event's league from the group's DBS league id and its first header. When the group
     * has no headers, or its league id has no case below, the event is left unchanged. Within each
     * case the flags are tested in order and the first true flag wins. The final else is the
     * fallback league. If the chosen id is not in the registry, getLeagues().get returns null and
     * that null is passed to setLeague.
     */
    public static void check_subleagues(DBS_Group dbs_group, DBS_Event dbs_event)
        {
        //Assign proper subleague
        Collection<DBS_Group_Header> values = dbs_group.getGroup_headers().values();

        if (!values.isEmpty())
            {
            //Should only be one value...
            DBS_Group_Header group_header = values.iterator().next();

            // The case labels are DBS league ids. Each one has the same value as the main league
            // constant named in its comment (for example, 1 equals NFL and 95 equals
            // MILB_INTERNATIONAL).
            switch(dbs_group.getDBS_league_id())
                {
                case 1://NFL
                    // The in-game flag is tested before the write-in flag, so a header with both
                    // set goes to NFL_IN_GAME.
                    if (group_header.isIn_game())
                        dbs_event.setLeague(getLeagues().get(League.NFL_IN_GAME));
                    else
                        if (group_header.isWrite_in_game())
                            dbs_event.setLeague(getLeagues().get(League.NFL_WRITE_IN_GAME));
                        else
                            dbs_event.setLeague(getLeagues().get(League.NFL)); 
                break;

                case 2://CFB
                    // The extra write-in flag is tested before the extra-games flag. A header with
                    // both set, and with neither in-game nor write-in set, goes to
                    // CFB_EXTRA_WRITE_IN_GAME.
                    if (group_header.isIn_game())
                        dbs_event.setLeague(getLeagues().get(League.CFB_IN_GAME));
                    else
                        if (group_header.isWrite_in_game())
                            dbs_event.setLeague(getLeagues().get(League.CFB_WRITE_IN_GAME));
                        else
                            if (group_header.isExtra_write_in_games())
                                dbs_event.setLeague(getLeagues().get(League.CFB_EXTRA_WRITE_IN_GAME));
                            else
                                if (group_header.isExtra_games())
                                    dbs_event.setLeague(getLeagues().get(League.CFB_EXTRA_GAME));
                                else
                                    dbs_event.setLeague(getLeagues().get(League.CFB));                       
                break;

                case 3://NBA
                    // The series flag is tested only after in-game and write-in, so an in-game
                    // series header goes to NBA_IN_GAME.
                    if (group_header.isIn_game())
                        dbs_event.setLeague(getLeagues().get(League.NBA_IN_GAME));
                    else
                        if (group_header.isWrite_in_game())
                            dbs_event.setLeague(getLeagues().get(League.NBA_WRITE_IN_GAME));
                        else
                            if (group_header.isSeries())
                                dbs_event.setLeague(getLeagues().get(League.NBA_SERIES));
                            else
                                dbs_event.setLeague(getLeagues().get(League.NBA));      
                break;

                // The same order as CFB: in-game, write-in, extra write-in, extra games, then
                // plain CBK.
                case 4://CBK
                    if (group_header.isIn_game())
                        dbs_event.setLeague(getLeagues().get(League.CBK_IN_GAME));
                    else
                        if (group_header.isWrite_in_game())
                            dbs_event.setLeague(getLeagues().get(League.CBK_WRITE_IN_GAME));
                        else
                            if (group_header.isExtra_write_in_games())
                                dbs_event.setLeague(getLeagues().get(League.CBK_EXTRA_WRITE_IN_GAME));
                            else
                                if (group_header.isExtra_games())
                                    dbs_event.setLeague(getLeagues().get(League.CBK_EXTRA_GAME));
                                else
                                    dbs_event.setLeague(getLeagues().get(League.CBK));                                                                               
                break;

                case 5://MLB
                    // The interleague flag wins over every other flag. Unlike football and
                    // basketball, write-in is tested last, so an in-game header that is also
                    // write-in goes to MLB_IN_GAME.
                    if (group_header.isMLB_interleague())
                        dbs_event.setLeague(getLeagues().get(League.MLB_INTERLEAGUE));
                    else
                        if (group_header.isIn_game())
                            dbs_event.setLeague(getLeagues().get(League.MLB_IN_GAME));
                        else
                            if (group_header.isSeries())
                                dbs_event.setLeague(getLeagues().get(League.MLB_SERIES));
                            else
                                if (group_header.isGrand_salami())
                                    dbs_event.setLeague(getLeagues().get(League.MLB_GRAND_SALAMI));
                                else
                                    if (group_header.isWrite_in_game())
                                        dbs_event.setLeague(getLeagues().get(League.MLB_WRITE_IN_GAME));
                                    else
                                        dbs_event.setLeague(getLeagues().get(League.MLB));   
                break;

                case 6://CBB
                    // Only the write-in flag is tested. An in-game header here falls back to CBB.
                    if (group_header.isWrite_in_game())
                        dbs_event.setLeague(getLeagues().get(League.CBB_WRITE_IN_GAME));
                    else
                        dbs_event.setLeague(getLeagues().get(League.CBB));     
                break;

                case 7://NHL
                    // The NHL order is in-game, series, grand salami, then write-in, the same as
                    // MLB apart from the interleague test.
                    if (group_header.isIn_game())
                        dbs_event.setLeague(getLeagues().get(League.NHL_IN_GAME));
                    else
                        if (group_header.isSeries())
                            dbs_event.setLeague(getLeagues().get(League.NHL_SERIES));
                        else
                            if (group_header.isGrand_salami())
                                dbs_event.setLeague(getLeagues().get(League.NHL_GRAND_SALAMI));
                            else
                                if (group_header.isWrite_in_game())
                                    dbs_event.setLeague(getLeagues().get(League.NHL_WRITE_IN_GAME));
                                else
                                    dbs_event.setLeague(getLeagues().get(League.NHL)); 
                break;

                case 8://WNBA
                    // Only in-game and write-in are tested. WNBA_SERIES is not a target here.
                    if (group_header.isIn_game())
                        dbs_event.setLeague(getLeagues().get(League.WNBA_IN_GAME));
                    else
                        if (group_header.isWrite_in_game())
                            dbs_event.setLeague(getLeagues().get(League.WNBA_WRITE_IN_GAME));
                        else
                            dbs_event.setLeague(getLeagues().get(League.WNBA)); 
                break;

                case 10://Fighting
                    // UFC is tested before boxing and PFL. FIGHTING_WRESTLING is never chosen
                    // here, so wrestling headers fall back to FIGHTING_OTHER.
                    if (group_header.isUFC())
                        dbs_event.setLeague(getLeagues().get(League.FIGHTING_UFC));
                    else
                        if (group_header.isBoxing())
                            dbs_event.setLeague(getLeagues().get(League.FIGHTING_BOXING));
                        else
                            if (group_header.isPFL())
                                dbs_event.setLeague(getLeagues().get(League.FIGHTING_PFL));
                            else
                                dbs_event.setLeague(getLeagues().get(League.FIGHTING_OTHER)); 
                break;

                case 11://Golf
                    // PGA is tested before European. All other golf headers go to GOLF_OTHER.
                    if (group_header.isPGA())
                        dbs_event.setLeague(getLeagues().get(League.GOLF_PGA));
                    else
                        if (group_header.isEuropean())
                            dbs_event.setLeague(getLeagues().get(League.GOLF_EUROPEAN));
                        else
                             dbs_event.setLeague(getLeagues().get(League.GOLF_OTHER)); 
                break;

                case 12://Tennis
                    // The women's flag is tested first, so a header flagged both women's and men's
                    // goes to TENNIS_WOMENS.
                    if (group_header.isWomens())
                        dbs_event.setLeague(getLeagues().get(League.TENNIS_WOMENS));
                    else
                        if (group_header.isMens())
                            dbs_event.setLeague(getLeagues().get(League.TENNIS_MENS));
                        else
                        dbs_event.setLeague(getLeagues().get(League.TENNIS_OTHER)); 
                break;

                case 14://Auto
                    // Only NASCAR, IndyCar and Formula 1 have tests. Xfinity, trucks and NHRA
                    // headers fall back to AUTO_OTHER.
                    if (group_header.isNascar())
                        dbs_event.setLeague(getLeagues().get(League.AUTO_NASCAR));
                    else
                        if (group_header.isIndycar())
                            dbs_event.setLeague(getLeagues().get(League.AUTO_INDYCAR));
                        else
                            if (group_header.isFormula_1())
                                dbs_event.setLeague(getLeagues().get(League.AUTO_FORMULA_1));
                            else
                                dbs_event.setLeague(getLeagues().get(League.AUTO_OTHER));
                break;

                case 17://CFL
                    // The same two-flag order as WNBA: in-game, then write-in.
                    if (group_header.isIn_game())
                        dbs_event.setLeague(getLeagues().get(League.CFL_IN_GAME));
                    else
                        if (group_header.isWrite_in_game())
                            dbs_event.setLeague(getLeagues().get(League.CFL_WRITE_IN_GAME));
                        else
                            dbs_event.setLeague(getLeagues().get(League.CFL));
                break;

                case 19://Horse Racing
                    // The four named races are tested in the order shown, and any other race goes
                    // to HORSES_OTHER.
                    if (group_header.isKentucky_derby())
                        dbs_event.setLeague(getLeagues().get(League.HORSES_KENTUCKY_DERBY));
                    else if (group_header.isPreakness())
                        dbs_event.setLeague(getLeagues().get(League.HORSES_PREAKNESS));
                    else if (group_header.isBelmont())
                        dbs_event.setLeague(getLeagues().get(League.HORSES_BELMONT));
                    else if (group_header.isBreeders_cup())
                        dbs_event.setLeague(getLeagues().get(League.HORSES_BREEDERS_CUP));
                    else
                        dbs_event.setLeague(getLeagues().get(League.HORSES_OTHER));
                break;

                case 95://Milb International
                    // Only the in-game flag is tested for this league.
                    if (group_header.isIn_game())
                        dbs_event.setLeague(getLeagues().get(League.MILB_INT_IN_GAME));
                    else
                        dbs_event.setLeague(getLeagues().get(League.MILB_INTERNATIONAL));
                break;

                case 96://Milb Pacific
                    // Only the in-game flag is tested, as for the International league.
                    if (group_header.isIn_game())
                        dbs_event.setLeague(getLeagues().get(League.MILB_PAC_IN_GAME));
                    else
                        dbs_event.setLeague(getLeagues().get(League.MILB_PACIFIC));
                break;

                case 245://Soccer EPL
                    // Only the write-in flag is tested. A header with only the in-game flag set
                    // falls back to SOCCER_EPL.
                    if (group_header.isWrite_in_game())
                        dbs_event.setLeague(getLeagues().get(League.SOCCER_EPL_IN_GAME));
                    else
                        dbs_event.setLeague(getLeagues().get(League.SOCCER_EPL));
                break;

                }//switch(dbs_league_id)
            }
        }
    
    /**
     * Builds the HDF form of this league from its fields. The HDF league's talsatia_exclude is
     * always set to false.
     */
    public fenvetor.HDF.League toHDF()
        {
        // A new HDF object is built on each call, so changes to it do not affect this league.
        fenvetor.HDF.League hdf_league = new fenvetor.HDF.League();
        
        // Only scalar fields are copied. The subleague, team, position and prop maps are not
        // carried into the HDF form.
        hdf_league.setId(id);
        hdf_league.setName(name);
        hdf_league.setFullname(fullname);
        hdf_league.setAbbr(abbr);
        hdf_league.setSport_id(sport_id);
        hdf_league.setParent_league_id(parent_league_id);
        hdf_league.setMain_league_id(main_league_id);
        hdf_league.setRegion_id(region_id);
        hdf_league.setLeague_type_id(league_type_id);
        hdf_league.setOLdisplay_id(OLdisplay_id);
        hdf_league.setScore_type_id(score_type_id);
        hdf_league.setHalftime_minutes(halftime_minutes);
        hdf_league.setPeriods(periods);
        hdf_league.setTalsatia_exclude(false);                        
                
        return hdf_league;
        }
    
    
    /**
     * Puts an HDF copy of each loaded league into the caller's map, keyed by id. Existing entries
     * with the same id are replaced, and other entries are kept. With an empty registry, nothing
     * is added.
     */
    public static void get_HDF_leagues(TreeMap<Integer, fenvetor.HDF.League> hdf_leagues)
        {
        for (League league : leagues.values())
            {
            hdf_leagues.put(league.getId(), league.toHDF());
            }
        
        }

    /**
     * Orders by name alone. Two distinct leagues with equal names compare as 0, so a sorted set
     * keyed by this order would keep only one of them.
     */
    @Override
    public int compareTo(Object o) {
        // A non-League argument throws ClassCastException here, and a null name on either side
        // throws NullPointerException in the comparison below.
        League other = (League)o;
        return name.compareTo(other.name);
    }
    }
