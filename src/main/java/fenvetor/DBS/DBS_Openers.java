/*
 * Holds three integer-keyed, ordered collections of opening lines: one for event lines, one for
 * event team lines and one for prop item lines.
 */
package fenvetor.DBS;

import java.util.TreeMap;

public class DBS_Openers {

    //--------------------------------------------------------------------------
    //  DATA
    //--------------------------------------------------------------------------
    TreeMap<Integer, DBS_Event_Line> event_lines = new TreeMap<>();
    TreeMap<Integer, DBS_Event_Team_Line> event_team_lines = new TreeMap<>();
    TreeMap<Integer, DBS_Prop_Item_Line> prop_item_lines = new TreeMap<>();
}
