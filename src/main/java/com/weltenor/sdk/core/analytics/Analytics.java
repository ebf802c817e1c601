/*
 * Each call builds a fresh JSONObject: an empty one for the one-argument track, otherwise one
 * filled from the properties map.
 */
package com.weltenor.sdk.core.analytics;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.Map;

/**
 * 游戏埋点，交给 AppLog.onEventV3 上报。
 */
public class Analytics {

    public static void track(String event) {
        AppLog.onEventV3(event, new JSONObject());
    }

    public static void track(String event, Map<String, Object> properties) {
        AppLog.onEventV3(event, new JSONObject(properties));
    }
}
