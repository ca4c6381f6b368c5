/*
 * Turns the betting lines held by a schedule into one HDF text block and stores it with
 * setHDF_data. The block is the header, then an "updated" record holding the current Pacific time
 * and epoch seconds, with one nested record per line written in the header's column order. Lines
 * from a data Schedule are typed by their class and read under the schedule's read lock. Lines
 * from an HDF Schedule carry their type and values directly. Two static helpers write a single
 * line record from separate values and split a comma separated record back into a Line.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.HDF.HDF_utils;
import fenvetor.HDF.Line;
import fenvetor.data.Schedule;
import fenvetor.lines.Event_3_way_ML;
import fenvetor.lines.Event_Item_ML;
import fenvetor.lines.Event_Item_Spread;
import fenvetor.lines.Event_Item_String;
import fenvetor.lines.Event_Item_TT;
import fenvetor.lines.Event_Line_Type;
import fenvetor.lines.Event_Total;

import java.math.BigDecimal;
import java.time.Instant;

/**
 * Builds the "lines" HDF block from either a data Schedule or an HDF Schedule. Each constructor
 * sets only its own field, and process() with no argument reads the one that was set.
 */
public class Lines extends Data
{
	public static final boolean LAST_NUMBER = true;
	
	public static final boolean OPENER = true;

	private Schedule schedule;
	
	/**
	 * When set, this takes priority over schedule in process(), even after update_schedule has
	 * replaced schedule.
	 */
	private fenvetor.HDF.Schedule hdf_schedule;
	
	public Lines(Schedule schedule)
	{
		super("lines");
		
		this.schedule = schedule;
	}
	
	public Lines(fenvetor.HDF.Schedule hdf_schedule)
	{
		super("lines");
		
		this.hdf_schedule = hdf_schedule;
	}
	
	/**
	 * Static so the column list is available without an instance. The sixteen names inside line{}
	 * follow the order in which both process overloads and HDF_line write each record's values.
	 */
	public static StringBuilder get_header()
	{
	    StringBuilder header = new StringBuilder();

        header.append("[lines{updated,updated_seconds,line{event_date,event_number,event_number_extension,sequence,sportsbook_id,period,in_game,alt,last_number,opener,line_timestamp,type,points,moneyline1,moneyline2,string}}]");

	    return header;
	}

	public StringBuilder header()
	{
	    return get_header();
    }

	public void update_schedule(Schedule schedule)
	{
		this.schedule = schedule;
	}

    // ******************************** Process game lines - all sportsbooks ****************************************

    /**
     * process all game lines
     *
     */
	public void process()
	{
		if (hdf_schedule != null)
			process(hdf_schedule);
		else
			process(schedule);
	}

    /**
     * process all game lines
     *
     */
	public void process(Schedule schedule)
	{
		// A sportsbook id of 0 turns off filtering, so every line is written.
		process(schedule, 0);
	}

    /**
     * process all game lines, or only those of one sportsbook when sportsbook_id is not 0
     *
     */
    public void process(Schedule schedule, int sportsbook_id)
    {
        String function = "fenvetor.HDF.create.Lines.process";

        // The header ends with a newline, then "{" opens the updated record. Every line record is
        // appended inside it, and the "}" after the loop closes it.
        StringBuilder hdf = new StringBuilder();

        //
        //  Header
        //
        hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time()).
            append(",").append(Instant.now().getEpochSecond());
        //
        //  Game lines
        //
        schedule.read_lock(function);

        // The read lock is taken before the try, so the finally releases it only once it is held.
        // Exceptions are not caught here, so setHDF_data is skipped and the exception reaches the
        // caller.
        try
        {
            // The key set is walked while holding the schedule's lines sync object as a monitor,
            // in addition to the read lock.
            synchronized(schedule.get_lines_sync())
            {
                for (fenvetor.lines.Event_Line_Key event_line_key :  schedule.getLines().keySet())
                {
                    // Records whose key is flagged as last number are left out of the block.
                    if (event_line_key.isLast_number())
                    {
                        continue;
                    }

                    // A key whose lookup returns null is logged and skipped rather than ending the
                    // run.
                    fenvetor.lines.Event_Line event_line = schedule.get_lines(event_line_key);

                    if (event_line == null)
                    {
                        System.out.println("Lines.process:  *** event_line is NULL *** " + event_line_key);
                        continue;
                    }
                    // A line without a sportsbook is logged with a stack trace and skipped, since
                    // its id fills the sportsbook_id column and drives the filter below.
                    if (event_line.getSportsbook() == null)
                    {
                        System.out.println("Lines.process:  *** event_line sportsbook is NULL *** " + event_line_key);
                        new Exception().printStackTrace();

                        continue;
                    }
                    // Example: with sportsbook_id 5, a line from sportsbook 7 is skipped and one
                    // from sportsbook 5 is written.
                    if ((sportsbook_id != 0) && (sportsbook_id != event_line.getSportsbook().getId()))
                    {
                        continue;
                    }

                    // The first eleven columns are shared by every line. Boolean flags are written
                    // as "1" when true and left empty when false, and the timestamp becomes epoch
                    // seconds.
                    hdf.append("{").append(DateTimeUtils.get_date_string_yyyymmdd(event_line_key.getEvent_date())).append(",");
                    hdf.append(event_line_key.getEvent_number()).append(",");
                    hdf.append(event_line_key.getEvent_number_extension()).append(",");
                    hdf.append(event_line_key.getSequence()).append(",");
                    hdf.append(event_line.getSportsbook().getId()).append(",");
                    hdf.append(event_line.getPeriod()).append(",");
                    hdf.append(event_line.isIn_game()?"1":"").append(",");
                    hdf.append(event_line.getAlt()).append(",");
                    hdf.append(event_line.isLast_number()?"1":"").append(",");
                    hdf.append(event_line.isOpener()?"1":"").append(",");
                    hdf.append(event_line.getTimestamp().toEpochSecond()).append(",");

                    // Each line class fills the type, points, moneyline1 and moneyline2 columns,
                    // writing 0 for any slot the class has no value for. Only the string branch
                    // writes a value after the fourth comma, so for the other classes the string
                    // column is empty. A line of none of these classes gets just the eleven shared
                    // columns before its closing brace.
                    if (event_line instanceof Event_Total)
                    {
                        Event_Total line = (Event_Total) event_line;

                        hdf.append(Event_Line_Type.TOTAL.ordinal()).append(",");
                        // A null total is written as 0, and the over and under prices go into the
                        // two moneyline columns.
                        hdf.append((line.getTotal() == null)?0:line.getTotal()).append(",");
                        hdf.append(line.getOver_money()).append(",");
                        hdf.append(line.getUnder_money()).append(",");
                    }
                    else if (event_line instanceof Event_Item_ML)
                    {
                        Event_Item_ML line = (Event_Item_ML) event_line;

                        // A two-way moneyline has no points, so only moneyline1 carries a value.
                        hdf.append(Event_Line_Type.ML.ordinal()).append(",");
                        hdf.append(0).append(",");
                        hdf.append(line.getMoneyline()).append(",");
                        hdf.append(0).append(",");
                    }
                    else if (event_line instanceof Event_3_way_ML)
                    {
                        Event_3_way_ML line = (Event_3_way_ML) event_line;

                        hdf.append(Event_Line_Type.ML3way.ordinal()).append(",");
                        hdf.append(0).append(",");
                        hdf.append(line.getMoneyline()).append(",");
                        hdf.append(0).append(",");
                    }
                    else if (event_line instanceof Event_Item_Spread)
                    {
                        Event_Item_Spread line = (Event_Item_Spread) event_line;

                        hdf.append(Event_Line_Type.SPREAD.ordinal()).append(",");
                        // A null spread becomes 0, and the price goes into moneyline1.
                        hdf.append((line.getSpread() == null)?0:line.getSpread()).append(",");
                        hdf.append(line.getPrice()).append(",");
                        hdf.append(0).append(",");

                    }
                    else if (event_line instanceof Event_Item_String)
                    {
                        Event_Item_String line = (Event_Item_String) event_line;

                        // The type is STRING_ML when isML() holds and STRING_spread_or_total
                        // otherwise. The integer value goes into moneyline1 and the text into the
                        // string column.
                        hdf.append((line.isML()?Event_Line_Type.STRING_ML:Event_Line_Type.STRING_spread_or_total).ordinal()).append(",");
                        hdf.append(0).append(",");
                        hdf.append(line.getInt_value()).append(",");
                        hdf.append(0).append(",");
                        hdf.append(in_quotes(line.getString()));
                    }
                    else if (event_line instanceof Event_Item_TT)
                    {
                        Event_Item_TT line = (Event_Item_TT) event_line;

                        hdf.append(Event_Line_Type.TT.ordinal()).append(",");
                        // A null team total becomes 0, and the over and under prices fill the two
                        // moneyline columns.
                        hdf.append((line.getTeam_total() == null)?0:line.getTeam_total()).append(",");
                        hdf.append(line.getOver_money()).append(",");
                        hdf.append(line.getUnder_money()).append(",");
                    }
                    hdf.append("}");
                }
            }
        }
        finally
        {
            // Runs even when building a record throws, so the read lock taken above is released.
            schedule.read_unlock(function);
        }


        hdf.append("}");

        this.setHDF_data(hdf);
    }
    /**
     * process all game lines
     *
     */
    public void process(fenvetor.HDF.Schedule hdf_schedule)
    {
        process(hdf_schedule, 0);
    }

    /**
     * process all game lines, or only those of one sportsbook when sportsbook_id is not 0
     *
     */
    public void process(fenvetor.HDF.Schedule schedule, int sportsbook_id)
    {
        String function = "fenvetor.HDF.create.Lines.process";

        StringBuilder hdf = new StringBuilder();

        //
        //  Header
        //
        hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time()).
                append(",").append(Instant.now().getEpochSecond());

        // This overload takes no read lock, only the lines monitor, and it catches every
        // exception. The text appended before the failure, which may end partway through a record,
        // is still closed by the final brace and stored.
        try
        {
            synchronized(schedule.get_lines_sync())
            {
                for (fenvetor.HDF.Event_Line_Key event_line_key :  schedule.getLines().keySet())
                {
                    if (event_line_key.isLast_number())
                    {
                        continue;
                    }

                    fenvetor.HDF.Line event_line = schedule.get_lines(event_line_key);

                    if (event_line == null)
                    {
                        System.out.println("Lines.process:  *** event_line is NULL *** " + event_line_key);
                        continue;
                    }
                    // A sportsbook id of 0 is treated as a missing sportsbook, so such a line is
                    // logged with a stack trace and skipped.
                    if (event_line.getSportsbook_id() == 0)
                    {
                        System.out.println("Lines.process:  *** event_line sportsbook is NULL *** " + event_line_key);
                        new Exception().printStackTrace();

                        continue;
                    }
                    if ((sportsbook_id != 0) && (sportsbook_id != event_line.getSportsbook_id()))
                    {
                        continue;
                    }

                    hdf.append("{").append(DateTimeUtils.get_date_string_yyyymmdd(event_line_key.getDate())).append(",");
                    hdf.append(event_line_key.getEvent_number()).append(",");
                    hdf.append(event_line_key.getEvent_number_extension()).append(",");
                    hdf.append(event_line_key.getSequence()).append(",");
                    hdf.append(event_line.getSportsbook_id()).append(",");
                    hdf.append(event_line.getPeriod_id()).append(",");
                    hdf.append(event_line.isIn_game()?"1":"").append(",");
                    hdf.append(event_line.getAlt()).append(",");
                    hdf.append(event_line.isLast_number()?"1":"").append(",");
                    hdf.append(event_line.isOpener()?"1":"").append(",");
                    hdf.append(event_line.getTimestamp().toEpochSecond()).append(",");

                    // Type, points, both moneylines and the string come straight from the Line,
                    // and null points are written as 0.
                    hdf.append(event_line.getType().ordinal()).append(",");
                    hdf.append((event_line.getPoints() == null)?0:event_line.getPoints()).append(",");
                    hdf.append(event_line.getMoneyline1()).append(",");
                    hdf.append(event_line.getMoneyline2()).append(",");
                    hdf.append(in_quotes(event_line.getString()));

                    hdf.append("}");
                }
            }
        }
        catch (Exception e)
        {
            Debug.print("Exception (" + e + ")");

            e.printStackTrace();
        }


        hdf.append("}");

        this.setHDF_data(hdf);
    }

    /**
     * Writes one line record in the same column order as process, ending with a newline. The
     * event_number_extension, in_game and alt columns are always empty. Null points and moneylines
     * go through HDF_utils.check_null, a null string leaves the string column empty, and the
     * timestamp is written exactly as passed.
     */
    public static StringBuilder HDF_line(String date_time, int rotation_number, int sequence, int sportsbook_id,
                                         int period_id, boolean last_number,
                                         boolean opener, long millis_timestamp, int type, BigDecimal points, Integer moneyline1, Integer moneyline2,
                                         String string)
    {
        StringBuilder line = new StringBuilder();

        line.append("{").append(date_time).append(",");
        line.append(rotation_number).append(",");
        line.append(",");
        line.append(sequence).append(",");
        line.append(sportsbook_id).append(",");
        line.append(period_id).append(",");
        line.append(",");   // in_game
        line.append(",");   // alt
        line.append(last_number?"1":"").append(",");
        line.append(opener?"1":"").append(",");
        line.append(millis_timestamp).append(",");
        line.append(type).append(",");
        line.append(HDF_utils.check_null(points)).append(",");
        line.append(HDF_utils.check_null(moneyline1)).append(",");
        line.append(HDF_utils.check_null(moneyline2)).append(",");
        line.append((string == null)?"":in_quotes(string));

        line.append("}\n");

        return line;
    }

    /**
     * parse a comma separated HDF line into a Line.
     *
     */
    public static Line process_line(StringBuilder data)
    {
        return process_line(data.toString());
    }
    /**
     * parse a comma separated HDF line into a Line - at most 16 values are read.
     *
     */
    public static Line process_line(String data)
    {
        Line line_data = new Line();

        // Example: "a,,b" gives the values "a", "" and "b" at indexes 0, 1 and 2. Every comma
        // splits, including one inside quotes. A trailing comma adds no empty final value, because
        // the loop stops at the end of the data.
        char[] char_array = data.toCharArray();

        int data_length = char_array.length;

        int index, i=0;

        // The inner while stops on a comma or at the end, and the outer increment steps index past
        // that comma. No more than Line.NUMBER_OF_LINE_ITEMS values are set, and empty input
        // returns a Line with none set.
        for (index=0;  (i<Line.NUMBER_OF_LINE_ITEMS) && (index < data_length);  i++, index++)
        {
            StringBuilder value_buffer = new StringBuilder();

            while ((index < data_length) && (char_array[index] != ','))
            {
                value_buffer.append(char_array[index++]);
            }

            line_data.set_value(i, value_buffer);
        }
        return line_data;
    }
	
}
