/*
 * Writes a flat HDF block of player prop lines, one record per map value in the TreeMap's key
 * order, under an "updated" record holding the current Pacific time. process() reads the map given
 * to the constructor. The overload that takes a map argument writes that map without replacing the
 * field.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.Debug;
import fenvetor.data.Player_Prop_Line_Key;

import java.util.TreeMap;

public class Player_Prop_Lines extends Data
{
	/**
	 * Starts as an empty map and is replaced by the constructor argument.
	 */
	protected TreeMap<Player_Prop_Line_Key, fenvetor.data.Player_Prop_Lines> player_prop_lines = new TreeMap();
	
	public Player_Prop_Lines(TreeMap<Player_Prop_Line_Key, fenvetor.data.Player_Prop_Lines> player_prop_lines)
    {
    	super("player_prop_lines");
    	
    	this.player_prop_lines = player_prop_lines;
    }

	public static StringBuilder get_header()
	{
	    StringBuilder header = new StringBuilder();
	    
	    header.append("[player_prop_lines{updated,line{player_prop_id,sportsbook_id,market_type_id,total,over_money,under_money,timestamp,feed_timestamp}}]");
	    
	    return header;
	}
	public StringBuilder header()
	{
	    return get_header();
    }
	
	public void process()
	{
		process(player_prop_lines);
	}
	
	public void process(TreeMap<Player_Prop_Line_Key, fenvetor.data.Player_Prop_Lines> player_prop_lines)
	{
		StringBuilder hdf = new StringBuilder();

		// Any exception is printed and swallowed. The text built so far, which may stop partway
		// through a record, is still closed with "}\n" and stored.
		try
		{
			// Line records follow the time inside the "updated" record, which the final "}" closes.
			hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());
			
			for (fenvetor.data.Player_Prop_Lines player_prop_line: player_prop_lines.values())
			{
				hdf.append("{").append(player_prop_line.getPlayer_prop_id()).append(",");
				hdf.append(player_prop_line.getSportsbook_id()).append(",");
				hdf.append(player_prop_line.getMarket_type_id()).append(",");
				hdf.append(player_prop_line.getTotal()).append(",");
				hdf.append(player_prop_line.getOver_money()).append(",");
				hdf.append(player_prop_line.getUnder_money()).append(",");
				hdf.append(player_prop_line.getTimestamp()).append(",");
				hdf.append(player_prop_line.getFeed_timestamp()).append("}");
			}
		}
		catch (Exception e)
		{
			Debug.print("Exception (" + e + ")");
			
			e.printStackTrace();
		}
		
		hdf.append("}\n");
		
		this.setHDF_data(hdf);
	}
}
