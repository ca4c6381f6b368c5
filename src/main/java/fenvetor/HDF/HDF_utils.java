/*
 * Null-tolerant helpers: a JSON key check that treats a JSON null as absent, and text conversions
 * that turn null numbers into empty strings.
 */
package fenvetor.HDF;

import java.math.BigDecimal;

import org.json.JSONObject;

public class HDF_utils
{
	public static boolean exists(JSONObject json_object, String key)
	{
		if (json_object == null) return false;
		return json_object.has(key) && !json_object.isNull(key); 
	}

	public static String check_null(Integer value)
	{
		if (value == null) return "";
		return "" + value;
	}

	public static String check_null(BigDecimal value)
	{
		if (value == null) return "";
		return "" + value;
	}

}
