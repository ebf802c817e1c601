package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the GDT ad-attribution SDK: keeps the ids and the actions it is sent for a caller to
 * read and logs them; nothing leaves the device.
 */
public class GDTAction {
    public static String actionSetId;
    public static String secretKey;
    public static String userUniqueId;
    /** Each action as "type" or "type {details}". */
    public static final List<String> actions = new CopyOnWriteArrayList<>();

    public static void init(Context context, String setId, String key) {
        actionSetId = setId;
        secretKey = key;
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    public static void logAction(String type) {
        actions.add(type);
        Log.i("GDTAction", type);
    }
}
