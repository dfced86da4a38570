package axis.anytime.socket;

import axis.custom.data.DataUtils;

import org.json.JSONObject;

/**
 * Stands in for the AnyTime library's helpers: JSON values as text and the push bodies' bytes.
 */
public class AxisAnyTimeFunction
{
    /** The value under strKey as text; "" when absent or null, never null. */
    public static String getJsonString(JSONObject pJson, String strKey)
    {
        Object pValue = (pJson == null) ? null : pJson.opt(strKey);
        if (pValue == null || pValue == JSONObject.NULL)
            return "";
        return pValue.toString();
    }

    /** The text as the push server reads it (MS949). */
    public static byte[] ConvertStringToBytes(String strData)
    {
        return DataUtils.ConvertStringToBytes(strData);
    }
}
