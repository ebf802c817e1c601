/*
 * Stores two strings in its own shared-preferences file through the inherited SharePrefController
 * helpers: the uid of the last login and a timestamped duration record. Both reads return "" when
 * nothing has been stored yet.
 */
package io.fun.groo.plugin.base.helper;

import android.content.Context;

/**
 * Keeps the last logged-in uid and the day's in-game seconds, stored as "<time ms>_<seconds>".
 */
public class EventDataHelper extends SharePrefController
{
    private static final String EVENT_PREFS = "weltenor_plugin_event_prefs";

    private static final String LAST_LOGIN_UID = "last_login_uid";
    private static final String IN_GAME_DURATION = "in_game_duration";

    public static void putLoginUid(Context context, String uid)
    {
        putStringData(EVENT_PREFS, context, LAST_LOGIN_UID, uid);
    }

    public static String getLastLoginUid(Context context)
    {
        return getStringData(EVENT_PREFS, context, LAST_LOGIN_UID, "");
    }

    public static void putInGameDuration(Context context, int seconds)
    {
        // Each write replaces the previous record, and the prefix is the time of the write. For
        // example, saving 90 seconds stores "<ms now>_90".
        putStringData(EVENT_PREFS, context, IN_GAME_DURATION, System.currentTimeMillis() + "_" + seconds);
    }

    public static String getInGameDuration(Context context)
    {
        return getStringData(EVENT_PREFS, context, IN_GAME_DURATION, "");
    }
}
