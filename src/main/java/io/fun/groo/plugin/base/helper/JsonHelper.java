/*
 * Converts a string map to JSON text, and parses a flat JSON object back into a string map.
 */
package io.fun.groo.plugin.base.helper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map to JSON text and back; values come back as strings, as the signing code expects.
 */
public class JsonHelper
{
    public static String getJsonFromMap(Map<String, String> map)
    {
        return new JSONObject(map).toString();
    }

    public static HashMap<String, String> toHashMap(String json)
    {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers, booleans and nested objects into their text form. For
                // example, {"a":1} gives a → "1".
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Malformed text throws in the JSONObject constructor before any key is read. The
            // result is then an empty map, not null.
            e.printStackTrace();
        }
        return map;
    }
}
