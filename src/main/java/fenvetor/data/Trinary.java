/*
 * A three-valued flag that maps SQL NULL and missing JSON values to UNSET and writes back to the
 * database as NULL, 1 or 0.
 */
package fenvetor.data;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public enum Trinary
{
    UNSET (-1),
    TRUE  ( 1),
    FALSE ( 0);

    private final byte value;

    private Trinary(int value) { this.value = (byte)value; }
    public byte getValue() { return value; }

    /**
     * getBoolean returns false for both a NULL column and a stored false, so wasNull is what tells
     * them apart. A missing column, or any other SQLException, also gives UNSET.
     */
    public static Trinary getRSvalue(ResultSet rs, String field)
    {
        try
        {
            Boolean local_value;
            local_value = rs.getBoolean(field);
            if (rs.wasNull())
            {
                return UNSET;
            }
            else
            {
                if (local_value == true)
                {
                    return TRUE;
                }
                else
                {
                    return FALSE;
                }
            }
        }
        catch (SQLException e)
        {
            return UNSET;
        }
    }

    /**
     * A missing key or a negative number gives UNSET, exactly 1 gives TRUE, and any other
     * non-negative number gives FALSE, so 2 maps to FALSE. A non-numeric value makes getInt throw,
     * which yields UNSET.
     */
    public static Trinary json_getTrinary(JSONObject json_object, String item)
    {
        try
        {
           return
                json_object.has(item)
                ?
                (
                    json_object.getInt(item) < 0
                    ? Trinary.UNSET
                    : (json_object.getInt(item) == 1 ? Trinary.TRUE : Trinary.FALSE)
                )
                :
                Trinary.UNSET;
        }
        catch (JSONException e)
        {
            return Trinary.UNSET;
        }
    }

    public static String db_value(Trinary trinary)
    {
        return trinary == null || trinary == UNSET ? "NULL" : (trinary == TRUE ? "1" : "0");
    }
}
