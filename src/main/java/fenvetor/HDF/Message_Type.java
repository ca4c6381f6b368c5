package fenvetor.HDF;

import fenvetor.HDF.parser.HDFparser;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static registry of message types keyed by id, rebuilt from HDF data by convert_from_hdf.
 */
public class Message_Type
{
	@Override
	public String toString ()
	{
		return ("Message_Type:  id (" + this.id + ") name (" + this.name + ")");
	}

	/** The static collection holding all the values. */
	private static final TreeMap <Integer, Message_Type> message_types = new TreeMap <Integer, Message_Type> ();

	/** The internal ID. */
	private int id;

	/** The type's value. */
	private String name;

	/**
	 * Return the ID.
	 *
	 * @return the id.
	 */

	public int getId ()
	{
		return this.id;
	}

	/**
	 * Set the ID.
	 *
	 * @param i
	 *            the id.
	 */

	public void setId (int i)
	{
		this.id = i;
	}

	/**
	 * Return the value.
	 *
	 * @return the type.
	 */

	public String getName ()
	{
		return (this.name);
	}

	/**
	 * Set the value.
	 *
	 * @param type
	 *            the type.
	 */

	public void setName (String type)
	{
		this.name = type;
	}

	/**
	 * Return the values of the static collection.
	 *
	 * @return the values collection.
	 */

	public static java.util.Collection <Message_Type> values ()
	{
		synchronized (message_types)
			{
				return message_types.values ();
			}
	}

	/**
	 * Return a type from the static collection.
	 *
	 * @param id
	 *            the type's id.
	 * @return the type.
	 */

	public static Message_Type get_message_type (int id)
	{
		synchronized (message_types)
			{
				return message_types.get (id);
			}
	}

	/**
	 * Return the static collection.
	 *
	 * @return the message types collection.
	 */

	public static TreeMap <Integer, Message_Type> getMessage_types ()
	{
		// Returns the message type map itself without taking the lock.
		return message_types;
	}

	/**
	 * Convert from the HDF data.
	 *
	 * @param hdf_parser
	 *            the HDFparsing object.
	 */

	public static void convert_from_hdf (HDFparser hdf_parser)
	{
		synchronized (message_types)
			{
				// Clearing and refilling under the lock means values and get_message_type callers
				// wait until the rebuild finishes.
				message_types.clear();
				Message_Type local_message_type;

				String json_data = hdf_parser.create_json ().toString ();
				JSONObject json_object = new JSONObject (json_data);
				JSONArray main_message_types_array;
				JSONObject message_types_json;
				JSONArray message_types_array;
				int number_of_message_types;
				JSONObject message_type_json;

				if (HDF_utils.exists(json_object, "message_types"))
				{
					// Only the first element of "message_types" is read; its "message_type" array
					// holds objects with id and name. If either key is absent, the map stays
					// empty.
					main_message_types_array = json_object.getJSONArray("message_types");
					message_types_json = main_message_types_array.getJSONObject (0);
					if (HDF_utils.exists(message_types_json, "message_type"))
					{
						message_types_array = message_types_json.getJSONArray("message_type");
						number_of_message_types = message_types_array.length();
						for (int i = 0; i < number_of_message_types; i++)
						{
							message_type_json = message_types_array.getJSONObject (i);

							local_message_type = new Message_Type ();

							local_message_type.setId (GetJSONdata.json_getInt(message_type_json, "id"));
							local_message_type.setName(GetJSONdata.json_getString(message_type_json, "name"));

							// A duplicate id replaces the earlier entry.
							message_types.put (local_message_type.getId(), local_message_type);
						}
					}
				}
			}
	}
}
