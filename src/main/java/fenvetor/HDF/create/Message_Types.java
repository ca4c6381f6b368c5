/*
 * Builds the message_types HDF block: the header, then an "updated" record holding the current
 * Pacific time and one {id,name} record per registered message type, closed by the final brace and
 * stored with setHDF_data. Names are written without quoting.
 */
package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Message_Type;

public class Message_Types extends Data
{
	public Message_Types()
	{
		super("message_types");
	}

	public static StringBuilder get_header()
	{
		StringBuilder header = new StringBuilder();

		header.append("[message_types{updated,message_type{id,name}}]");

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
		
		for (Message_Type message_type: Message_Type.getMessage_types().values())
		{
			hdf.append("{").append(message_type.getId()).append(",");
			hdf.append(message_type.getName()).append("}");
		}
		
		hdf.append("}");
		
		this.setHDF_data(hdf);
	}
	
}
