package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the ByteDance AppLog analytics SDK: keeps what it is sent (config, user id, page
 * lifecycle, events) for a caller to read and logs it; nothing leaves the device. Events sent
 * before init are dropped.
 */
public class AppLog {
    public static InitConfig config;
    public static String userUniqueId;
    /** "onResume" and "onPause", in order. */
    public static final List<String> lifecycle = new CopyOnWriteArrayList<>();
    /** Each event as "name {json}". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i("AppLog", "init appId=" + initConfig.getAppId() + " channel=" + initConfig.getChannel());
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onResume(Context context) {
        lifecycle.add("onResume");
    }

    public static void onPause(Context context) {
        lifecycle.add("onPause");
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config == null) {
            Log.i("AppLog", "not initialised, dropped " + event);
            return;
        }
        events.add(event + " " + params);
        Log.i("AppLog", event + " " + params);
    }
}
