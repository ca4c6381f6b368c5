/*
 * Static readers that pull typed values out of an org.json JSONObject by key, each returning a
 * fixed default when the key is absent. Some catch JSONException for values of the wrong type;
 * others let it propagate.
 */
package fenvetor.HDF;

import fenvetor.DateTimeUtils;
import fenvetor.data.Trinary;
import fenvetor.lines.Event_Line_Type;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJSONdata
{
	//----------------------------------------------------------------
	// helper methods to get information from json object
	//----------------------------------------------------------------

	public static int json_getInt(JSONObject json_object, String item)
	{
		try
		{
			// An absent key and an unreadable value both give 0, so a stored 0 cannot be told
			// apart from missing.
			return json_object.has(item) ?
				json_object.getInt(item)
				: 0;
		}
		catch(JSONException json_ex)
		{
			return 0;
		}

	}
	
	public static Trinary json_getTrinary(JSONObject json_object, String item)
	{
		try
		{
			// Negative values map to UNSET, exactly 1 to TRUE, and any other non-negative number
			// such as 0 or 2 to FALSE.
			return json_object.has(item) ?
				json_object.getInt(item) < 0 ? Trinary.UNSET : json_object.getInt(item) == 1 ? Trinary.TRUE : Trinary.FALSE
				: Trinary.UNSET;
		}
		catch(JSONException json_ex)
		{
			return Trinary.UNSET;
		}
		
	}
	
	public static Double json_getDouble(JSONObject json_object, String item)
	{
		return json_object.has(item) ?
			json_object.getDouble(item)
			: 0.0;
	}

	public static String json_getString(JSONObject json_object, String item)
	{
		return json_object.has(item) ?
			json_object.getString(item)
			: null;
	}

	public static boolean json_getBoolean(JSONObject json_object, String item)
	{
		// True only when the value reads as the integer 1; the length check is on the key, not the
		// value.
		return json_object.has(item) && item.length() > 0?
			json_object.getInt(item) == 1
			: false;
	}
	
	public static LocalDate json_getLocalDate(JSONObject json_object, String item)
	{
		return json_object.has(item) ?
				DateTimeUtils.parse_LocalDate_yyyymmdd(GetJSONdata.json_getString(json_object, item))
			: null;
	}

	public static LocalDate json_getLocalDate_from_epoch(JSONObject json_object, String item)
	{
		return json_object.has(item) && GetJSONdata.json_getString(json_object, item).length() > 0 ?
				LocalDate.ofEpochDay(GetJSONdata.json_getInt(json_object, item))
			: null;
	}

	public static OffsetDateTime json_getTimestamp(JSONObject json_object, String item)
	{
		try
		{
			if (!json_object.has(item))
			{
				return null;
			}
			else
			{
				long value = json_object.getLong(item);

				// Values above Integer.MAX_VALUE are read as epoch milliseconds and smaller ones
				// as epoch seconds, so 2147483648 counts as milliseconds.
				if (value > Integer.MAX_VALUE)
				{
					// it's in milliseconds						
					return OffsetDateTime.ofInstant(Instant.ofEpochMilli(value), ZoneOffset.UTC);				
				}
				else
				{
					return OffsetDateTime.ofInstant(Instant.ofEpochSecond(value), ZoneOffset.UTC);
				}
			}
		}
		catch(JSONException json_ex)
		{
			// Gives OffsetDateTime.MIN rather than null, so callers can tell a bad value from an
			// absent key.
			return OffsetDateTime.MIN;
		}
	}

	public static Event_Line_Type json_getEvent_Line_Type(JSONObject json_object, String item)
	{
		// Used as an ordinal index into values(); an unreadable value becomes 0 and so selects the
		// first constant.
		return json_object.has(item) ?
				Event_Line_Type.values()[GetJSONdata.json_getInt(json_object, item)]
			: null;
	}

	public static BigDecimal json_getBigDecimal(JSONObject json_object, String item)
	{
		return json_object.has(item) ?
				json_object.getBigDecimal(item)
			: null;
	}

	public static BigDecimal json_getBigDecimal_from_string(JSONObject json_object, String item)
	{
		// Parsed through a double, so the BigDecimal takes the double's string form; non-numeric
		// text throws NumberFormatException.
		return json_object.has(item) ?
				BigDecimal.valueOf(Double.parseDouble(GetJSONdata.json_getString(json_object, item)))
			: null;
	}
	
}
