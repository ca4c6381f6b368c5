package fenvetor.HDF;

import fenvetor.DateTimeUtils;
import fenvetor.HDF.parser.HDFparser;

import java.time.OffsetDateTime;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static registry of messages keyed by id, rebuilt from HDF data by convert_from_hdf.
 */
public class Message
{
	@Override
	public String toString ()
	{
		return ("Message:  id (" + this.id + ") value (" + this.value + ") timestamp (" + DateTimeUtils.get_date_time_string (this.timestamp) + ")");
	}

	/** The static collection holding all the values. */
	private static final TreeMap <Integer, Message> messages = new TreeMap <Integer, Message> ();

	/** The internal ID. */
	private int id;

	/** The actual value. */
	private String value;

	/** The message's timestamp. */
	private OffsetDateTime timestamp;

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
	 * @return the value.
	 */

	public String getValue ()
	{
		return (this.value);
	}

	/**
	 * Set the value.
	 *
	 * @param message
	 *            the value.
	 */

	public void setValue (String message)
	{
		this.value = message;
	}

	/**
	 * Return the timestamp.
	 *
	 * @return the timestamp.
	 */

	public OffsetDateTime getTimestamp ()
	{
		return this.timestamp;
	}

	/**
	 * Set the timestamp.
	 *
	 * @param timestamp
	 *            the timestamp.
	 */

	public void setTimestamp (OffsetDateTime timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
	 * Return the values of the static collection.
	 *
	 * @return the values collection.
	 */

	public static java.util.Collection <Message> values ()
	{
		// Returns a copy taken under the lock, so the caller's later iteration does not meet a
		// reload.
		synchronized (messages)
			{
				return new java.util.ArrayList <Message> (messages.values ());
			}
	}

	/**
	 * Return a message from the static collection.
	 *
	 * @param id
	 *            the message's id.
	 * @return the message.
	 */

	public static Message get_message (int id)
	{
		synchronized (messages)
			{
				return messages.get (id);
			}
	}

	/**
	 * Return the static collection.
	 *
	 * @return the messages collection.
	 */

	public static TreeMap <Integer, Message> getMessages ()
	{
		// Returns the map itself without taking the lock.
		return messages;
	}

	/**
	 * Convert from the HDF data.
	 *
	 * @param hdf_parser
	 *            the HDFparsing object.
	 */

	public static void convert_from_hdf (HDFparser hdf_parser)
	{
		// Clearing and refilling under the lock means values and get_message callers wait until
		// the rebuild finishes.
		synchronized (messages)
			{
				messages.clear();
				Message local_message;

				String json_data = hdf_parser.create_json ().toString ();
				JSONObject json_object = new JSONObject (json_data);
				JSONArray main_messages_array;
				JSONObject messages_json;
				JSONArray messages_array;
				int number_of_messages;
				JSONObject message_json;

				if (HDF_utils.exists(json_object, "messages"))
				{
					main_messages_array = json_object.getJSONArray("messages");
					// Only the first element of "messages" is read; its "message" array holds
					// objects with id, value and timestamp. If either key is absent, the map stays
					// empty.
					messages_json = main_messages_array.getJSONObject (0);
					if (HDF_utils.exists(messages_json, "message"))
					{
						messages_array = messages_json.getJSONArray("message");
						number_of_messages = messages_array.length();
						for (int i = 0; i < number_of_messages; i++)
						{
							message_json = messages_array.getJSONObject (i);

							local_message = new Message ();

							local_message.setId (GetJSONdata.json_getInt(message_json, "id"));
							local_message.setValue(GetJSONdata.json_getString(message_json, "value"));
							local_message.setTimestamp(GetJSONdata.json_getTimestamp(message_json, "timestamp"));

							// A duplicate id replaces the earlier entry.
							messages.put (local_message.getId(), local_message);
						}
					}
				}
			}
	}
}
