/*
 * Each accessor passes its file name and key to PreferenceUtil's static helpers, so the rest of
 * the SDK shares state through these keys: the init data that pay() reads, the game token that
 * doPay checks and logout and MessageStore clear, and the login history. Two setters also change
 * the tourist flag, so that flag follows whichever of the account and tourist-account setters ran
 * last. setInGameTime stores a timestamp pair that SdkCore parses to add up daily play time.
 */
package com.weltenor.sdk.multisdk.prefs;

import android.content.Context;

import com.weltenor.sdk.utils.PreferenceUtil;

/**
 * Static accessors over two preference files, "weltenor_prefs" and "weltenor_plugin_prefs". Getters
 * return "" for unset strings, false for the tourist flag and 1 for the login type.
 */
public class SdkPrefs extends PreferenceUtil {

    public static void setAppId(Context context, String appId) {
        putString("weltenor_prefs", context, "appid", appId);
    }

    public static void setAppKey(Context context, String appKey) {
        putString("weltenor_prefs", context, "appkey", appKey);
    }

    public static void setDeviceId(Context context, String deviceId) {
        putString("weltenor_prefs", context, "new_phone_deviceid", deviceId);
    }

    public static void setOaid(Context context, String oaid) {
        // The OAID is stored in the plugin file, not weltenor_prefs, so it must be read back from
        // that file, as getOaid does.
        putString("weltenor_plugin_prefs", context, "phone_oaid", oaid);
    }

    /**
     * Holds the init response JSON; pay() reads its "verify" flag from here, and an unset value
     * makes that parse fail.
     */
    public static void setInitSuccessData(Context context, String successJson) {
        putString("weltenor_prefs", context, "fg_init_success_data", successJson);
    }

    /**
     * "" means logged out: doPay refuses payment and MessageStore and logout write "" to end the
     * session.
     */
    public static void setGameUserToken(Context context, String token) {
        putString("weltenor_prefs", context, "fg_game_user_token", token);
    }

    /**
     * Marks the last login as a non-tourist before saving the account, so isLastLoginTourist then
     * returns false.
     */
    public static void setLastLoginAccount(Context context, String account) {
        setLastLoginTourist(context, false);
        putString("weltenor_prefs", context, "user_last_login_account", account);
    }

    public static void setCchId(Context context, String cchId) {
        putString("weltenor_prefs", context, "cchid", cchId);
    }

    /**
     * Read back by the login dialog after logout or token expiry; unset reads as 1.
     */
    public static void setLastLoginType(Context context, int loginType) {
        putInt("weltenor_prefs", context, "user_last_login_type", loginType);
    }

    /**
     * Sets the tourist flag to true; the plain account key keeps its old value.
     */
    public static void setLastLoginAccountTourist(Context context, String accountTourist) {
        setLastLoginTourist(context, true);
        putString("weltenor_prefs", context, "user_last_login_account_tourist", accountTourist);
    }

    public static void setLastLoginTourist(Context context, boolean isTourist) {
        putBoolean("weltenor_prefs", context, "user_last_login_is_tourist", isTourist);
    }

    public static boolean isLastLoginTourist(Context context) {
        return getBoolean("weltenor_prefs", context, "user_last_login_is_tourist", false);
    }

    public static String getOaid(Context context) {
        return getString("weltenor_plugin_prefs", context, "phone_oaid", "");
    }

    public static String getAppId(Context context) {
        return getString("weltenor_prefs", context, "appid", "");
    }

    public static String getAppKey(Context context) {
        return getString("weltenor_prefs", context, "appkey", "");
    }

    public static String getDeviceId(Context context) {
        return getString("weltenor_prefs", context, "new_phone_deviceid", "");
    }

    public static String getCchId(Context context) {
        return getString("weltenor_prefs", context, "cchid", "");
    }

    public static String getLastLoginAccount(Context context) {
        return getString("weltenor_prefs", context, "user_last_login_account", "");
    }

    public static String getLastLoginAccountTourist(Context context) {
        return getString("weltenor_prefs", context, "user_last_login_account_tourist", "");
    }

    public static int getLastLoginType(Context context) {
        return getInt("weltenor_prefs", context, "user_last_login_type", 1);
    }

    public static String getGameUserToken(Context context) {
        return getString("weltenor_prefs", context, "fg_game_user_token", "");
    }

    public static String getInitSuccessData(Context context) {
        return getString("weltenor_prefs", context, "fg_init_success_data", "");
    }

    /**
     * Stores "<now millis>_<sumTime>", for example "5000_900000"; SdkCore splits on "_" and uses
     * the first part to test for the same day.
     */
    public static void setInGameTime(Context context, long sumTime) {
        putString("weltenor_prefs", context, "user_in_game_time", System.currentTimeMillis() + "_" + sumTime);
    }

    public static String getInGameTime(Context context) {
        return getString("weltenor_prefs", context, "user_in_game_time", "");
    }
}
