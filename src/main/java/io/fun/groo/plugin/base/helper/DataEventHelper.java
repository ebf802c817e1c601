package io.fun.groo.plugin.base.helper;

import com.bytedance.applog.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the game's analytics events to AppLog, which drops them unless data_app_id set it up.
 */
public class DataEventHelper
{
    public static void sendEvent(String event)
    {
        sendEvent(event, new HashMap<String, Object>());
    }

    public static void sendEvent(String event, Map<String, Object> properties)
    {
        AppLog.onEventV3(event, new JSONObject(properties));
    }
}
