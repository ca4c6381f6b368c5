/*
 * Holds one schedule's data in memory: integer-keyed maps of leagues, sportsbooks, groups, events,
 * teams, props, prop items, scores and grand salami scores, plus nested line maps. Event lines are
 * found by number, then sportsbook id, then period. Event team lines and prop item lines add a
 * display type level below period. Each line getter walks the levels and returns null at the first
 * one missing, and each setter creates missing levels on the way down. Sports and regions come
 * from the shared static maps in Sport and DBS_Region.
 */
package fenvetor.DBS;

import fenvetor.data.Sport;

import java.util.TreeMap;

public class DBS_Schedule {
    private int id;
    private String date;
    private String time_stamp;
    /**
     * getSports and getRegions return the shared static maps, not these two fields.
     */
    private final TreeMap<Integer, Sport> sports = new TreeMap<>();
    private final TreeMap<Integer, DBS_Region> regions = new TreeMap<>();
    private final TreeMap<Integer, DBS4_League> dbs_leagues = new TreeMap<>();
    private final TreeMap<Integer, DBS_Sportsbook> dbs_sportsbooks = new TreeMap<>();

    private final TreeMap<Integer, DBS_Group> groups_by_ID = new TreeMap<>();
    /**
     * Keyed by display order, so iterating it lists groups in that order; see add_to_groups for
     * duplicate keys.
     */
    private final TreeMap<Integer, DBS_Group> groups_by_order = new TreeMap<>();
    private final TreeMap<Integer, DBS_Event> dbs_events = new TreeMap<>();
    private final TreeMap<Integer, DBS_Event_Team> dbs_event_teams = new TreeMap<>();
    private final TreeMap<Integer, DBS_Prop> dbs_props = new TreeMap<>();
    private final TreeMap<Integer, DBS_Prop_Item> dbs_prop_items = new TreeMap<>();
    private final TreeMap<Integer, DBS_Event_Score> event_score = new TreeMap<>();
    private final TreeMap<Integer, DBS_Event_Team_Score> event_team_score = new TreeMap<>();
    //  number / sportsbook / period / line
    private final TreeMap<Integer, TreeMap<Integer, TreeMap<DBS_Period, DBS_Event_Line>>> event_lines = new TreeMap<>();
    //  event_team_number / sportsbook / period / display_type / line
    private final TreeMap<Integer, TreeMap<Integer, TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Event_Team_Line>>>> event_team_lines = new TreeMap<>();
    // prop item number / sportsbook / period / display_type / line
    private final TreeMap<Integer, TreeMap<Integer, TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Prop_Item_Line>>>> prop_item_lines = new TreeMap<>();
    private final TreeMap<Integer, Integer> grand_salami_away_score = new TreeMap<>();
    private final TreeMap<Integer, Integer> grand_salami_home_score = new TreeMap<>();

    //--------------------------------------------------------------------------
    //  METHODS
    //--------------------------------------------------------------------------
    public void initialize() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public TreeMap<Integer, Sport> getSports() {
        // Returns the map shared through Sport, so every schedule sees the same sports.
        return Sport.getSports();
    }

    public TreeMap<Integer, DBS_Region> getRegions() {
        // Returns DBS_Region's static map keyed by region id, which DBS_Region.read_table fills.
        return DBS_Region.get_regions();
    }

    public TreeMap<Integer, DBS4_League> getDBS_leagues() {
        return dbs_leagues;
    }

    public TreeMap<Integer, DBS_Sportsbook> getDBS_sportsbooks() {
        return dbs_sportsbooks;
    }

    public TreeMap<Integer, DBS_Group> getGroups_by_ID() {
        return groups_by_ID;
    }

    public TreeMap<Integer, DBS_Group> getGroups_by_order() {
        return groups_by_order;
    }

    public TreeMap<Integer, DBS_Event> getDBS_events() {
        return dbs_events;
    }

    public TreeMap<Integer, DBS_Event_Team> getDBS_event_teams() {
        return dbs_event_teams;
    }

    public TreeMap<Integer, DBS_Prop> getDBS_props() {
        return dbs_props;
    }

    public TreeMap<Integer, DBS_Prop_Item> getDBS_prop_items() {
        return dbs_prop_items;
    }

    /**
     * Returns the live nested map, so changes made through it bypass setEvent_line.
     */
    public TreeMap<Integer, TreeMap<Integer, TreeMap<DBS_Period, DBS_Event_Line>>> getEvent_lines() {
        return event_lines;
    }

    public TreeMap<Integer, TreeMap<Integer, TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Event_Team_Line>>>> getEvent_team_lines() {
        return event_team_lines;
    }

    public TreeMap<Integer, TreeMap<Integer, TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Prop_Item_Line>>>> getProp_item_lines() {
        return prop_item_lines;
    }

    public TreeMap<Integer, DBS_Event_Team_Score> getEvent_team_score() {
        return event_team_score;
    }

    public TreeMap<Integer, DBS_Event_Score> getEvent_score() {
        return event_score;
    }

    public TreeMap<Integer, Integer> getGrand_salami_away_score() {
        return grand_salami_away_score;
    }

    public TreeMap<Integer, Integer> getGrand_salami_home_score() {
        return grand_salami_home_score;
    }

    public void add_to_groups(DBS_Group dbs_group) {
        // Both maps hold the same object. If two groups share a display order, groups_by_order
        // keeps only the later one while groups_by_ID keeps both; the reverse holds for equal ids.
        groups_by_ID.put(dbs_group.getId(), dbs_group);
        groups_by_order.put(dbs_group.getDisplay_order(), dbs_group);
    }

    /**
     * Returns null when the number or sportsbook level is missing, and TreeMap.get gives null for
     * an absent period, so asking for FIRST_HALF on a number with only GAME lines gives null.
     */
    public DBS_Event_Line getEvent_line(int number, int sportsbook_id, DBS_Period period) {
        TreeMap<DBS_Period, DBS_Event_Line> period_map;
        TreeMap<Integer, TreeMap<DBS_Period, DBS_Event_Line>> sportsbook_map = event_lines.get(number);
        if (sportsbook_map == null) {
            return null;
        }
        period_map = sportsbook_map.get(sportsbook_id);
        if (period_map == null) {
            return null;
        } else {
            return period_map.get(period);
        }
    }

    /**
     * Missing number and sportsbook maps are created and stored before the put; an existing line
     * at the same three keys is replaced.
     */
    public void setEvent_line(int number, int sportsbook_id, DBS_Period period, DBS_Event_Line event_line) {
        TreeMap<DBS_Period, DBS_Event_Line> period_map;
        TreeMap<Integer, TreeMap<DBS_Period, DBS_Event_Line>> sportsbook_map = this.event_lines.get(number);

        if (sportsbook_map == null) {
            sportsbook_map = new TreeMap<>();
            this.event_lines.put(number, sportsbook_map);
        }
        period_map = sportsbook_map.get(sportsbook_id);
        if (period_map == null) {
            period_map = new TreeMap<>();
            sportsbook_map.put(sportsbook_id, period_map);
        }
        // A null period throws NullPointerException, since a TreeMap with natural ordering cannot
        // compare a null key.
        period_map.put(period, event_line);
    }

    /**
     * Same walk as getEvent_line, with a display type level below period.
     */
    public DBS_Event_Team_Line getEvent_team_line(int number, int sportsbook_id, DBS_Period period, DBS_Display_Type display_type) {
        TreeMap<DBS_Display_Type, DBS_Event_Team_Line> display_type_map;
        TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Event_Team_Line>> period_map;
        TreeMap<Integer, TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Event_Team_Line>>> sportsbook_map = this.event_team_lines.get(number);
        if (sportsbook_map == null) {
            return null;
        }
        period_map = sportsbook_map.get(sportsbook_id);
        if (period_map == null) {
            return null;
        }
        display_type_map = period_map.get(period);
        if (display_type_map == null) {
            return null;
        }
        return display_type_map.get(display_type);
    }
    /**
     * Creates up to three missing levels, so the first line for a new number builds the
     * sportsbook, period and display type maps in that order.
     */
    public void setEvent_team_line(int number, int sportsbook_id, DBS_Period period, DBS_Display_Type display_type, DBS_Event_Team_Line event_team_line) {
        TreeMap<DBS_Display_Type, DBS_Event_Team_Line> display_type_map;
        TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Event_Team_Line>> period_map;
        TreeMap<Integer, TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Event_Team_Line>>> sportsbook_map = this.event_team_lines.get(number);
        if (sportsbook_map == null) {
            sportsbook_map = new TreeMap<>();
            this.event_team_lines.put(number, sportsbook_map);
        }
        period_map = sportsbook_map.get(sportsbook_id);
        if (period_map == null) {
            period_map = new TreeMap<>();
            sportsbook_map.put(sportsbook_id, period_map);
        }
        display_type_map = period_map.get(period);
        if (display_type_map == null) {
            display_type_map = new TreeMap<>();
            period_map.put(period, display_type_map);
        }
        display_type_map.put(display_type, event_team_line);
    }

    /**
     * Mirrors getEvent_team_line for prop item lines keyed by prop item number.
     */
    public DBS_Prop_Item_Line getProp_item_line(int number, int sportsbook_id, DBS_Period period, DBS_Display_Type display_type) {
        TreeMap<DBS_Display_Type, DBS_Prop_Item_Line> display_type_map;
        TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Prop_Item_Line>> period_map;
        TreeMap<Integer, TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Prop_Item_Line>>> sportsbook_map = this.prop_item_lines.get(number);
        if (sportsbook_map == null) {
            return null;
        }
        period_map = sportsbook_map.get(sportsbook_id);
        if (period_map == null) {
            return null;
        }
        display_type_map = period_map.get(period);
        if (display_type_map == null) {
            return null;
        }
        return display_type_map.get(display_type);
    }
    /**
     * Mirrors setEvent_team_line; as there, a null period throws from the TreeMap put.
     */
    public void setProp_item_line(int number, int sportsbook_id, DBS_Period period, DBS_Display_Type display_type, DBS_Prop_Item_Line prop_item_line) {
        TreeMap<DBS_Display_Type, DBS_Prop_Item_Line> display_type_map;
        TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Prop_Item_Line>> period_map;
        TreeMap<Integer, TreeMap<DBS_Period, TreeMap<DBS_Display_Type, DBS_Prop_Item_Line>>> sportsbook_map = this.prop_item_lines.get(number);
        if (sportsbook_map == null) {
            sportsbook_map = new TreeMap<>();
            this.prop_item_lines.put(number, sportsbook_map);
        }
        period_map = sportsbook_map.get(sportsbook_id);
        if (period_map == null) {
            period_map = new TreeMap<>();
            sportsbook_map.put(sportsbook_id, period_map);
        }
        display_type_map = period_map.get(period);
        if (display_type_map == null) {
            display_type_map = new TreeMap<>();
            period_map.put(period, display_type_map);
        }
        display_type_map.put(display_type, prop_item_line);
    }
}
