/*
 * Thin wrapper that parses a string into an org.json JSONObject, throwing JSONException when the
 * text is not a valid JSON object.
 */
package com.mobile.vehicle.cleaning.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectUtil {
    public static JSONObject createJSONObject(String result) throws JSONException {
        return new JSONObject(result);
    }
}
