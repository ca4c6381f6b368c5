package fenvetor.HDF.create;

import fenvetor.DateTimeUtils;
import fenvetor.data.Message;

public class Messages extends Data
{
	public Messages()
	{
		super("messages");
	}
	
	public static StringBuilder get_header()
	{
	    StringBuilder header = new StringBuilder();
	    
	    header.append("[messages{updated,message{id,type,number,html,value,timestamp}}]");
	    
	    return header;
	}

    public StringBuilder header() { return get_header(); }

    /**
     * Each record holds the id, type, number, html flag ("1" or empty), the value wrapped in plain
     * double quotes with its inner quotes doubled, and the timestamp as epoch seconds.
     */
    public void process()
	{
		StringBuilder hdf = new StringBuilder();
		
		hdf.append(header()).append("\n{").append(DateTimeUtils.get_current_pacific_time());
		
		for (Message message: Message.getMessages().values())
		{
			hdf.append("{").append(message.getId()).append(",");
			hdf.append(message.getType()).append(",");
			hdf.append(message.getNumber()).append(",");
			hdf.append(message.isHtml()?"1":"").append(",");
			hdf.append("\"").append(message.getValue().replace("\"", "\"\"")).append("\",");
			hdf.append(message.getTimestamp().toEpochSecond()).append("}");
		}
		
		hdf.append("}");
		
		this.setHDF_data(hdf);
	}
}
