/*
 * Holds the fields that identify one event line and orders keys by them, so keys can serve as sort
 * or map keys. Three constructors fill every field: from a fenvetor.lines key (reducing its
 * sportsbook object to an id), from a Line, or from explicit values. Setters can change any field
 * afterward. compareTo walks the fields in a fixed order and returns on the first difference, and
 * toString prints all of them.
 */
package fenvetor.HDF;

import fenvetor.DateTimeUtils;
import fenvetor.lines.Event_Line_Type;

import java.time.LocalDate;

public class Event_Line_Key implements Comparable
{
	//------------------------------------------------------------
	// data members
	//------------------------------------------------------------

	private Event_Line_Type type;
	/**
	 * Compared numerically, second after type, in compareTo.
	 */
	private int sportsbook_id;
	private int period;
	private boolean in_game;
	private int alt;
	private boolean last_number;
	private boolean opener;
	
	/**
	 * Declared with the event identifiers but compared last of all in compareTo, after sequence.
	 */
	private LocalDate date;
	private int event_number;
	private int event_number_extension;
	private int sequence;

	//------------------------------------------------------------
	// constructors
	//------------------------------------------------------------

	public Event_Line_Key()
	{
	}

	/**
	 * Copies a fenvetor.lines key field for field, keeping only the sportsbook's id. The source
	 * key's sportsbook must be non-null.
	 */
	public Event_Line_Key(fenvetor.lines.Event_Line_Key event_line_key)
	{
		this.type = event_line_key.getType();
		// Only the id is kept, so this key holds no reference to the sportsbook object.
		this.sportsbook_id = event_line_key.getSportsbook().getId();
		this.period = event_line_key.getPeriod();
		this.in_game = event_line_key.isIn_game();
		this.alt = event_line_key.getAlt();
		this.last_number = event_line_key.isLast_number();
		this.opener = event_line_key.isOpener();
		this.date = event_line_key.getEvent_date();
		this.event_number = event_line_key.getEvent_number();
		this.event_number_extension = event_line_key.getEvent_number_extension();
		this.sequence = event_line_key.getSequence();
	}

	public Event_Line_Key(
		Line event_line
	)
	{
		this.type = event_line.getType();
		this.sportsbook_id = event_line.getSportsbook_id();
		// Line names this value period_id; it lands in the same period field that compareTo uses.
		this.period = event_line.getPeriod_id();
		this.in_game = event_line.isIn_game();
		this.alt = event_line.getAlt();
		this.last_number = event_line.isLast_number();
		this.opener = event_line.isOpener();
		this.date = event_line.getEvent_date();
		this.event_number = event_line.getEvent_number();
		this.event_number_extension = event_line.getEvent_number_extension();
		this.sequence = event_line.getSequence();
	}

	/**
	 * Parameter order differs from field order: type comes seventh, after the flags, so positional
	 * arguments must be passed with care.
	 */
	public Event_Line_Key
	(
		int sportsbook_id, 
		int period, 
		boolean in_game, 
		int alt,
		boolean last_number, 
		boolean opener,
		Event_Line_Type type,
		LocalDate the_date, 
		int event_number, 
		int event_number_extension, 
		int sequence
	)
	{
		this.type = type;
		this.sportsbook_id = sportsbook_id;
		this.period = period;
		this.in_game = in_game;
		this.alt = alt;
		this.last_number = last_number;
		this.opener = opener;
		this.date = the_date;
		this.event_number = event_number;
		this.event_number_extension = event_number_extension;
		this.sequence = sequence;
	}

	@Override
	public String toString()
	{
		// type.name() needs a non-null type, so a key built with the no-argument constructor and
		// never given a type throws NullPointerException here.
		return "Event: "
			+ "type" + " (" + type.name() + ")"
			+ " " + "sportsbook_id" + " (" + sportsbook_id + ")"
			+ " " + "period" + " (" + period + ")"
			+ " " + "in_game" + " (" + in_game + ")"
			+ " " + "alt" + " (" + alt + ")"
			+ " " + "last_number" + " (" + last_number + ")"
			+ " " + "opener" + " (" + opener + ")"
			+ " " + "date" + " (" + DateTimeUtils.get_date_string(date) + ")"
			+ " " + "event_number" + " (" + event_number + ")"
			+ " " + "event_number_extension" + " (" + event_number_extension + ")"
			+ " " + "sequence" + " (" + sequence + ")"
		;
	}

	//------------------------------------------------------------
	// getters & setters
	//------------------------------------------------------------

	public Event_Line_Type getType()
	{
		return type;
	}

	public void setType(Event_Line_Type type)
	{
		this.type = type;
	}

	public int getSportsbook_id()
	{
		return sportsbook_id;
	}

	public void setSportsbook_id(int sportsbook_id)
	{
		this.sportsbook_id = sportsbook_id;
	}

	public int getPeriod()
	{
		return period;
	}

	public void setPeriod(int period)
	{
		this.period = period;
	}

	public boolean isIn_game()
	{
		return in_game;
	}

	public void setIn_game(boolean in_game)
	{
		this.in_game = in_game;
	}

	public int getAlt()
	{
		return alt;
	}

	public void setAlt(int alt)
	{
		this.alt = alt;
	}

	public boolean isLast_number()
	{
		return last_number;
	}

	public void setLast_number(boolean last_number)
	{
		this.last_number = last_number;
	}

	public boolean isOpener()
	{
		return opener;
	}

	public void setOpener(boolean opener)
	{
		this.opener = opener;
	}

	public LocalDate getDate()
	{
		return date;
	}

	public void setDate(LocalDate date)
	{
		this.date = date;
	}

	public int getEvent_number()
	{
		return event_number;
	}

	public void setEvent_number(int event_number)
	{
		this.event_number = event_number;
	}

	public int getEvent_number_extension()
	{
		return event_number_extension;
	}

	public void setEvent_number_extension(int event_number_extension)
	{
		this.event_number_extension = event_number_extension;
	}

	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	//------------------------------------------------------------
	//
	// comparator
	//
	//------------------------------------------------------------
	@Override
	public int compareTo(Object o)
	{
		// The argument must be an Event_Line_Key, or the cast throws ClassCastException. Priority
		// runs type, sportsbook_id, period, in_game, alt, last_number, opener, event_number,
		// event_number_extension, sequence, then date, and each boolean sorts false before true.
		// For example, two keys equal up to alt, with alt 0 and 2, compare as -1 whatever their
		// dates.
		Event_Line_Key other = (Event_Line_Key) o;
		// Ordering follows the enum's declaration order, not its names; type must be non-null on
		// both keys.
		if (this.type.ordinal() > other.type.ordinal()) return 1;
		if (this.type.ordinal() < other.type.ordinal()) return -1;

		if (this.sportsbook_id > other.sportsbook_id ) return 1;		
		if (this.sportsbook_id < other.sportsbook_id ) return -1;
		
		if (this.period > other.period ) return 1;
		if (this.period < other.period ) return -1;
		if (in_game == true && other.in_game == false) return 1;
		if (in_game == false && other.in_game == true) return -1;
		
		if (this.alt > other.alt) return 1;
		if (this.alt < other.alt) return -1;
		
		if (this.last_number == true && other.last_number == false) return 1;
		if (this.last_number == false && other.last_number == true) return -1;

		if (this.opener == true && other.opener == false) return 1;
		if (this.opener == false && other.opener == true) return -1;
		
		if (this.event_number > other.event_number) return 1;
		if (this.event_number < other.event_number) return -1;
		
		if (this.event_number_extension > other.event_number_extension) return 1;
		if (this.event_number_extension < other.event_number_extension) return -1;
		
		if (this.sequence > other.sequence) return 1;
		if (this.sequence < other.sequence) return -1;
		
		// Reached only when every other field ties, so only keys differing solely in date are
		// decided here; both dates must then be non-null.
		return date.compareTo(other.getDate());
	}
}
