/*
 * Lists the line markets with numeric ids and maps either an id or a Screen_Line_Type to a
 * constant.
 */
package fenvetor.lines;

import fenvetor.data.Screen_Line_Type;

public enum Event_Line_Type {
	/*
	 * TOTAL must be the first enum
	 * TT must be the second enum
	 */
	TOTAL(0),
	TT(1),
	SPREAD(2),
	ML(3),
	STRING_spread_or_total(4),
	STRING_ML(5),
	ML3way(6),
	
	/*
	 * OTHER must be the last
	 */
	OTHER(-1);
	
	private int value;
	
	Event_Line_Type(int value) {
		
		this.value = value;
	}
	
	
	public int getValue() {
		
		return value;
	}
	
	
	/**
	 * Each enum constant is a single instance, so setting the value on OTHER changes it for every
	 * part of the program that reads it.
	 */
	public void setValue(int value) {
		
		if (this == OTHER)
			this.value = value;
		else
			throw new UnsupportedOperationException("Cannot set value for this enum constant");
	}
	
	
	static public Event_Line_Type get_line_type(int line_type_id) {
		
		// Indexing values() by id works because constants 0 to 6 are declared in value order;
		// OTHER, declared last, is returned only through the range check.
		if (line_type_id < 0 || line_type_id > 6)
			return OTHER;
		else	
		    return Event_Line_Type.values()[line_type_id];
	}
	
	
	static public Event_Line_Type get_line_type(Screen_Line_Type screen_line_type) {
		
		Event_Line_Type type;
		
		switch(screen_line_type) {
			
			case TOTALS:       type = TOTAL;  break;
			case TEAM_TOTALS:  type = TT;     break;
			case SPREADS:      type = SPREAD; break;
			case MONEYLINES:   type = ML;     break;
			case THREE_WAY:    type = ML3way; break;
			// No screen type maps to the STRING constants or to OTHER; unmapped types give null,
			// and a null argument throws NullPointerException at the switch.
			default:           type = null;
		}
		
	    return type;
	}
}
