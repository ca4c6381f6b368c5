/*
 * Holds one group of events with its headers, and keeps a static registry of groups keyed by group
 * id. Loading code sets a group's ids, dates and order fields, adds events and headers through the
 * live maps its getters return, and registers the group with add_group.
 * DBS_Group_Header.check_header later sets the group's League and, for some headers, its group
 * type. clear_maps empties the registry, and both toString forms show the header with the lowest
 * key.
 */
package fenvetor.DBS;

import fenvetor.data.Category;
import fenvetor.data.Category_Type;
import fenvetor.data.League;

import java.time.LocalDate;
import java.util.TreeMap;

public class DBS_Group {
    private        int              id;                  //  The group ID for each group in the odds
    private        int              DBS_league_id;       //  This is the main league ID
    private        int              DBS_subleague_id;    //  This is the subleague ID
    /**
     * Not derived from the group's own ids here; DBS_Group_Header.check_header picks it from the
     * header text and the group's league or subleague id.
     */
    private        League           league;
    private        int              display_order;
    private        LocalDate        date;
    private        LocalDate        end_date;
    private        int              ordering;
    private        String           description;
    private        Category         category;            //  The category for the group of events
    /**
     * Stays TEAM unless check_header finds an in-game, write-in, series or grand salami header
     * whose case sets another type.
     */
    private        Category_Type    group_type = Category_Type.TEAM;

    //  The events in the group
    private final TreeMap<Integer, DBS_Event>        events        = new TreeMap<>();

    //  The group header is the header that describes the group of events
    private final TreeMap<Integer,DBS_Group_Header>  group_headers = new TreeMap<>();

    //  This map saves the DBS_group by its group id
    private static final TreeMap<Integer, DBS_Group> group_by_id   = new TreeMap<>();




    @Override public String toString()
    {
        // The header shown is the first value in key order, so with headers under keys 3 and 1 the
        // one under key 1 is printed; with no headers the text null is printed.
        return "DBS_Group:  ID " + id + " League " + DBS_league_id + " Subleague " + DBS_subleague_id + " Date " + date + " Display order " + display_order +
               " header " + (group_headers.size() > 0 ? group_headers.values().toArray()[0] : "null");
    }


    public String toString(DBS_Schedule dbs_schedule)
    {
        // Stays 0, printed as ***, when no DBS4 league is found for DBS_league_id, when that
        // league has no League, or when the League's own sport id is 0.
        int         sport_id           = 0;
        DBS4_League current_dbs_league = DBS4_League.get_DBS4_leagues_by_id().get(DBS_league_id);

        if (current_dbs_league != null)
        {
            League current_league = current_dbs_league.getLeague();

            if (current_league != null)
                sport_id = current_league.getSport_id();
        }

        return "DBS_Group:  ID " + id + " Sport " + (sport_id == 0 ? "***" : sport_id) + " League " + DBS_league_id + " Subleague " + DBS_subleague_id +
               " Date " + date + " Display order " + display_order +
               " header " + (group_headers.size() > 0 ? group_headers.values().toArray()[0] : "null");
    }



    public int getId()
    {
        return id;
    }


    public void setId(int id)
    {
        this.id = id;
    }


    public int getDisplay_order()
    {
        return display_order;
    }


    public void setDisplay_order(int display_order)
    {
        this.display_order = display_order;
    }


    public League getLeague()
    {
        return league;
    }


    public void setLeague(League league)
    {
        this.league = league;
    }


    public int getDBS_league_id()
    {
        return DBS_league_id;
    }


    public void setDBS_league_id(int DBS_league_id)
    {
        this.DBS_league_id = DBS_league_id;
    }


    public int getDBS_subleague_id()
    {
        return DBS_subleague_id;
    }


    public void setDBS_subleague_id(int DBS_subleague_id)
    {
        this.DBS_subleague_id = DBS_subleague_id;
    }


    public LocalDate getDate()
    {
        return date;
    }


    public void setDate(LocalDate date)
    {
        this.date = date;
    }


    public int getOrdering()
    {
        return ordering;
    }


    public void setOrdering(int ordering)
    {
        this.ordering = ordering;
    }


    public String getDescription()
    {
        return description;
    }


    public void setDescription(String description)
    {
        this.description = description;
    }


    public Category getCategory()
    {
        return category;
    }


    public void setCategory(Category category)
    {
        this.category = category;
    }


    /**
     * Returns the field itself, so callers add and remove events directly through it.
     */
    public TreeMap<Integer, DBS_Event> getEvents()
    {
        return events;
    }


    public TreeMap<Integer, DBS_Group_Header> getGroup_headers()
    {
        return group_headers;
    }


    public LocalDate getEnd_date()
    {
        return end_date;
    }


    public void setEnd_date(LocalDate end_date)
    {
        this.end_date = end_date;
    }


    public Category_Type getGroup_type()
    {
        return group_type;
    }


    public void setGroup_type(Category_Type group_type)
    {
        this.group_type = group_type;
    }


    /**
     * Empties the registry only; the groups and their event and header maps are left as they are.
     */
    public static void clear_maps()
    {
        group_by_id.clear();
    }


    public static void add_group(DBS_Group dbs_group)
    {
        // The key is the id at the time of the call, so setId must run first; a later id change
        // does not move the entry, and a second group with the same id replaces the first.
        group_by_id.put(dbs_group.getId(), dbs_group);
    }


    /**
     * Returns the live registry, so changes made through it are seen by every later caller.
     */
    public static TreeMap<Integer, DBS_Group> getGroup_by_id()
    {
        return group_by_id;
    }
}
