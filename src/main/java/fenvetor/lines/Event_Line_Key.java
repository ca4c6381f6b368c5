/*
 * Identifies a line by market type, sportsbook, period, in-game, alt, last-number and opener
 * flags, and the event's date, number, extension and sequence, and gives such keys an order. Keys
 * can start empty, be copied from another key, be built from the fenvetor.HDF key (with the
 * sportsbook looked up by id in Sportsbook.getSportsbooks()), or be built from an Event_Line plus
 * the event fields. compareTo supplies the order that sorted collections use. equals and hashCode
 * remain Object's identity versions, so hash-based collections treat two keys with equal fields as
 * different.
 */
package fenvetor.lines;

import fenvetor.data.Sportsbook;

import java.time.LocalDate;

public class Event_Line_Key implements Comparable {
	
	private Event_Line_Type type;
	private Sportsbook sportsbook;
	private int period;
	private boolean in_game;
	private int alt;
	private boolean last_number;
	private boolean opener;
	private LocalDate event_date;
	private int event_number;
	private int event_number_extension;
	private int sequence;
	
	
	public Event_Line_Key() {
		
	}
	
	
	public Event_Line_Key(Event_Line_Key event_line_key) {
		
		this.type  = event_line_key.type;
        sportsbook = event_line_key.sportsbook;
        period     = event_line_key.period;
        in_game    = event_line_key.in_game;
        alt        = event_line_key.alt;
	    last_number = event_line_key.last_number;
	    opener      = event_line_key.opener;
		event_date = event_line_key.event_date;
		event_number = event_line_key.event_number;
		event_number_extension = event_line_key.event_number_extension;
		sequence = event_line_key.sequence;
	}
	
	
	/**
	 * The sportsbook is not copied but looked up by id in the shared Sportsbook.getSportsbooks(),
	 * so this key holds whatever instance that lookup returns.
	 */
	public Event_Line_Key(fenvetor.HDF.Event_Line_Key event_line_key) {
		
		this.type  = event_line_key.getType();
		sportsbook = Sportsbook.getSportsbooks().get(event_line_key.getSportsbook_id());
        period     = event_line_key.getPeriod();
        in_game    = event_line_key.isIn_game();
        alt        = event_line_key.getAlt();
	    last_number = event_line_key.isLast_number();
	    opener      = event_line_key.isOpener();
		event_date  = event_line_key.getDate();
		event_number = event_line_key.getEvent_number();
		event_number_extension = event_line_key.getEvent_number_extension();
		sequence = event_line_key.getSequence();
	}
	
	
	/**
	 * Line attributes come from event_line's protected fields, readable because both classes share
	 * a package; the event's identity comes from the other arguments.
	 */
	public Event_Line_Key(Event_Line event_line,
			              Event_Line_Type type,
						  LocalDate event_date,
						  int event_number,
						  int event_number_extension,
						  int sequence) {
		
	    this.type  = type;
        sportsbook = event_line.sportsbook;
        period     = event_line.period;
        in_game    = event_line.in_game;
	    alt         = event_line.alt;
	    last_number = event_line.last_number;
	    opener      = event_line.opener;
        this.event_date = event_date;
        this.event_number = event_number;
        this.event_number_extension = event_number_extension;
        this.sequence = sequence;
	}
	
	
	/**
	 * The extension appears only when nonzero, and the sportsbook prints through its own toString.
	 */
	public String toString() {
		
		return "(Event_Line_Key: type"
				+ " (" + type + ")"
                + " sportsbook (" + sportsbook + ")"
                + " period (" + period + ")"
                + " in_game (" + in_game + ")"
	    		+ " alt (" + alt + ")"
	    	    + " last_number (" + last_number + ")"
	    	    + " opener (" + opener + ")"
                + " date (" + event_date + ")"
                + " event_number (" + event_number + ")"
                + ((event_number_extension == 0) ?
                    "" :
                    (" event_number_extension" + " (" + event_number_extension + ")"))
                + " sequence (" + sequence + "))";
	}
	
	
	public Event_Line_Type getType() {
		
		return type;
	}
	
	
	public void setType(Event_Line_Type type) {
		
		this.type = type;
	}
	
	
	public Sportsbook getSportsbook() {
		
		return sportsbook;
	}


	public void setSportsbook(Sportsbook sportsbook) {
		
		this.sportsbook = sportsbook;
	}
	
	
	public int getPeriod() {
		
		return period;
	}
	
	
	public void setPeriod(int period) {
		
		this.period = period;
	}
	
	
	public boolean isIn_game() {
		
		return in_game;
	}


	public void setIn_game(boolean in_game) {
		
		this.in_game = in_game;
	}
	
	
	public int getAlt() {
		
		return alt;
	}
	
	
	public void setAlt(int alt) {
		
		this.alt = alt;
	}


	public boolean isLast_number() {
		
		return last_number;
	}


	public void setLast_number(boolean last_number) {
		
		this.last_number = last_number;
	}
	
	
	public boolean isOpener() {
		
		return opener;
	}


	public void setOpener(boolean opener) {
		
		this.opener = opener;
	}
	
	
	public LocalDate getEvent_date() {
		
		return event_date;
	}


	public void setEvent_date(LocalDate event_date) {
		
		this.event_date = event_date;
	}
	
	
	public int getEvent_number() {
		
		return event_number;
	}


	public void setEvent_number(int event_number) {
		
		this.event_number = event_number;
	}

	
	public int getEvent_number_extension() {
		
		return event_number_extension;
	}


	public void setEvent_number_extension(int event_number_extension) {
		
		this.event_number_extension = event_number_extension;
	}

	
	public int getSequence() {
		
		return sequence;
	}


	public void setSequence(int sequence) {
		
		this.sequence = sequence;
	}
	
	
	/**
	 * Orders by type ordinal, sportsbook id, period, in_game, alt, last_number, opener, event
	 * number, extension and sequence, and only last by event date. False sorts before true for
	 * each flag. A null type throws at once, a null event_date throws once every earlier field
	 * ties, and a non-key argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		
		Event_Line_Key other = (Event_Line_Key)o;
		
		if (type.ordinal() > other.type.ordinal())
			return 1;
	    if (type.ordinal() < other.type.ordinal())
	    	return -1;
		// Sportsbooks compare by getId only, so distinct Sportsbook objects with the same id tie.
		// A null sportsbook sorts after any set one, and two nulls tie.
		if (sportsbook != null && other.sportsbook != null && sportsbook.getId() > other.sportsbook.getId())
			return 1;
		if (sportsbook != null && other.sportsbook != null && sportsbook.getId() < other.sportsbook.getId())
			return -1;
		if (sportsbook == null && other.sportsbook != null)
			return 1;
		if (sportsbook != null && other.sportsbook == null)
			return -1;
		if (period > other.period)
			return 1;
		if (period < other.period)
			return -1;
		if (in_game == true && other.in_game == false)
			return 1;
		if (in_game == false && other.in_game == true)
			return -1;
		if (alt > other.alt)
			return 1;
		if (alt < other.alt)
			return -1;
		if (last_number == true && other.last_number == false)
			return 1;
		if (last_number == false && other.last_number == true)
			return -1;
		if (opener == true && other.opener == false)
			return 1;
		if (opener == false && other.opener == true)
			return -1;
		if (event_number > other.event_number)
			return 1;
		if (event_number < other.event_number)
			return -1;
		if (event_number_extension > other.event_number_extension)
			return 1;
		if (event_number_extension < other.event_number_extension)
			return -1;
		if (sequence > other.sequence)
			return 1;
		if (sequence < other.sequence)
			return -1;
		return event_date.compareTo(other.event_date);
	}
}
