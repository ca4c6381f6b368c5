/*
 * Holds two maps of Period_Lines keyed by integer, one for current lines and one for openers,
 * indexed by the two constants.
 */
package fenvetor.HDF;

import java.util.TreeMap;

public class Sportsbook_Lines {
    public static final int CURRENT_PERIOD_LINES = 0;
    public static final int OPENER_PERIOD_LINES = 1;
    public TreeMap<Integer, Period_Lines> period_lines[] = new TreeMap[2];
    
    public Sportsbook_Lines() {
        period_lines[CURRENT_PERIOD_LINES] = new TreeMap();
        period_lines[OPENER_PERIOD_LINES] = new TreeMap();
    }
    
}
