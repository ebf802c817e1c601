/*
 * One static switch gates every method, and it starts off. log and debug write at debug level,
 * info and print at info level, and warn at warn level, all under the WeltenorSDK tag unless log
 * is given its own tag.
 */
package com.weltenor.sdk.utils;

import android.util.Log;

/**
 * SDK 日志，写到 android.util.Log，关闭后什么都不输出。
 */
public class Logger {

    private static final String TAG = "WeltenorSDK";
    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }

    public static void print(String msg) {
        info(msg);
    }
}
