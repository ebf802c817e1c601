/*
 * Turns reply text into ResponseData with opt getters: a missing code gives 0 and a missing msg or
 * data gives an empty string. A nested data object comes back as its JSON text. Text that is not a
 * JSON object gives code -1 with empty strings.
 */
package com.weltenor.sdk.net2;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    public static ResponseData parse(String result) {
        ResponseData responseData;
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            String data = jsonObject.optString("data");
            responseData = new ResponseData(code, msg, data);
        } catch (JSONException e) {
            e.printStackTrace();
            responseData = new ResponseData(-1, "", "");
        }
        return responseData;
    }
}
