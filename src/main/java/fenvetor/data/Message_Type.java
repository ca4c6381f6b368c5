/*
 * Loads the Message_Type table into a static map from id to a Message_Type with a name, with
 * lookup by id and conversion to the HDF form. The constants name integer message type ids for
 * code that compares them with getId().
 */
package fenvetor.data;

import fenvetor.Debug;
import fenvetor.MSSQL;

import java.sql.ResultSet;
import java.util.TreeMap;

public class Message_Type
{
	/**
	 * Keyed by id. Unlike the other loaders, read_table does not clear this map.
	 */
	private static final TreeMap<Integer,Message_Type> message_types = new TreeMap<Integer,Message_Type>();

	public final static int INJURY = 1;
	public final static int LINEUP = 2;
	public final static int UMPIRES = 3;
	public final static int NOTICE = 4;
	public final static int REFEREES = 5;
	public final static int PITCHING_CHANGE = 6;
	public final static int REVISED_LINEUP = 7;
	public final static int OFFICIALS = 8;

	int id;
	String name;

	@Override
	public String toString()
	{
		return "Message_Type:  id (" + this.id + ") name (" + this.name + ")";
	} //toString

	//[id]
	//[name]
	public static void read_table(MSSQL db)
	{
		if(Debug.debug) System.out.println("Message_Type.read_table:  Reading table...");

		int records = 0;

		String sql = "SELECT id\n" +
                     "     , name\n" +
					 "  FROM Message_Type\n" +
					 " ORDER BY id";

		try
		{
			ResultSet rs = db.executeQuery(sql);
			if(rs != null)
			{
				// Because the map is not cleared, a row with the same id replaces the old entry,
				// and entries from an earlier load whose ids are not read again remain.
				while(rs.next())
				{
					records++;
					Message_Type message_type = new Message_Type();
					message_type.setId(rs.getInt("id"));
					message_type.setName(rs.getString("name"));

					message_types.put(message_type.getId(), message_type);
				} //while(rs.next())
			} //if(rs != null)

			MSSQL.close_rs(rs);
		}
		catch(Exception e)
		{
			System.out.println("Message_Type.read_table:  " + e);
			e.printStackTrace();
		}

		if(Debug.debug) System.out.println("Message_Type.read_table:  Done reading table...(" + records + ") records");
	} //read_table

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns null for an id that has not been loaded.
	 */
	public static Message_Type get_message_type(int id)
	{
		return message_types.get(id);
	}
	public static TreeMap<Integer, Message_Type> getMessage_types() {
		return message_types;
	}

	/**
	 * Copies only id and name into a new HDF object.
	 */
	public fenvetor.HDF.Message_Type toHDF()
	{
		fenvetor.HDF.Message_Type hdf_message_type = new fenvetor.HDF.Message_Type();

		hdf_message_type.setId(this.id);
		hdf_message_type.setName(this.name);

		return hdf_message_type;
	} //toHDF
} //class Message_Type
