/*
 * Groups lines for screen display. One lookup converts a numeric id and the other converts an
 * Event_Line_Type.
 */
package fenvetor.data;

import fenvetor.lines.Event_Line_Type;

public enum Screen_Line_Type 
{
    DEFAULT,
    SPREADS,
    MONEYLINES,
    TEAM_TOTALS,
    TOTALS,
    THREE_WAY,
    PROP;

    public static Screen_Line_Type get_line_type(final int line_type_id) {
    	// Looks the id up by ordinal, so 0 gives DEFAULT and 6 gives PROP. Any other value throws
    	// ArrayIndexOutOfBoundsException, and reordering the constants changes the mapping.
    	return values()[line_type_id];
    }

    public static Screen_Line_Type get_line_type(final Event_Line_Type event_line_type) {
    	// Both string line types collapse to DEFAULT. The switch has no default branch, so a new
    	// Event_Line_Type constant needs a case here for this to compile.
    	return switch(event_line_type) {
    		case TOTAL -> TOTALS;
    		case TT -> TEAM_TOTALS;
    		case SPREAD -> SPREADS;
    		case ML -> MONEYLINES;
    		case STRING_spread_or_total, STRING_ML -> DEFAULT;
    		case ML3way -> THREE_WAY;
    		case OTHER -> PROP;
    	};
    }
}
