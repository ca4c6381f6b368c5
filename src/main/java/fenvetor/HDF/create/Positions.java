/*
 * Builds the positions HDF block: the header, then an "updated" record with the current Pacific
 * time enclosing one {id,name,abbr} record per known position, stored with setHDF_data. Names and
 * abbreviations are written without quoting, so their text goes in as it is.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Position;

public class Positions extends Data
{
	public Positions()
    {
    	super("positions");
    }
	
	public static StringBuilder get_header()
	{
		StringBuilder header = new StringBuilder();
		
		header.append("[positions{updated,position{id,name,abbr}}]");
		
		return header;
	}
    public StringBuilder header()
    {
	    return get_header();
    }

    public void process()
	{
		StringBuilder hdf = new StringBuilder();
		
		hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());
		
		for (Position position: Position.getPositions().values())
		{
			hdf.append("{").append(position.getId()).append(",");
			hdf.append(position.getName()).append(",");
			hdf.append(position.getAbbr()).append("}");
		}
		
		hdf.append("}");
		
		this.setHDF_data(hdf);
	}
	
}
