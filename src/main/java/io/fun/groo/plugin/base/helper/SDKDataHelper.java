/*
 * Pairs each put with a get over the same file and key constant, so a value written by one is read
 * back by the other.
 */
package io.fun.groo.plugin.base.helper;

import android.content.Context;

/**
 * Keeps the device ID and the OAID as strings in the preference file "weltenor_plugin_prefs".
 */
class SDKDataHelper extends SharePrefController
{
    private static final String WELTENOR_PLUGIN_PREFS = "weltenor_plugin_prefs";

    private static final String FG_PHONE_DEVICEID = "phone_deviceid";
    private static final String FG_PHONE_OAID = "phone_oaid";

    /**
     * 保存机器唯一ID
     */
    static void putDeviceID(Context context, String deviceID)
    {
        putStringData(WELTENOR_PLUGIN_PREFS, context, FG_PHONE_DEVICEID, deviceID);
    }

    /**
     * 查询机器id
     */
    static String getDeviceId(Context context)
    {
        // Gives "" rather than null when no ID was stored; the OAID getter below does the same.
        return getStringData(WELTENOR_PLUGIN_PREFS, context, FG_PHONE_DEVICEID, "");
    }

    /**
     * 保存oaid
     */
    static void putOaid(Context context, String oaid)
    {
        putStringData(WELTENOR_PLUGIN_PREFS, context, FG_PHONE_OAID, oaid);
    }

    /**
     * 查询oaid
     */
    static String getOaid(Context context)
    {
        return getStringData(WELTENOR_PLUGIN_PREFS, context, FG_PHONE_OAID, "");
    }
}
