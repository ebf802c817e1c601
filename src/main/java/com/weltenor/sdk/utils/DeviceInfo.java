/*
 * Static readers for device identity, display, build and network, plus dp and px conversion.
 * getDeviceUuid is the only one with state: it stores a generated id in preferences so that later
 * calls return the same value. getImei returns "" rather than throwing when it cannot read the
 * value.
 */
package com.weltenor.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import java.io.File;
import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息（设备 id、屏幕、系统、网络）和单位换算。
 */
public class DeviceInfo {

    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * 把 \\uXXXX 转成字符，日志用
     */
    public static String decodeUnicodeEscapes(String text) {
        Matcher matcher = UNICODE_ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        // Copies the text after the last match; with no match, the input comes back unchanged.
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 与插件共用的设备 id（weltenor_plugin_prefs / phone_deviceid），没有时生成一个
     */
    public static String getDeviceUuid(Context context) {
        String deviceId = PreferenceUtil.getString("weltenor_plugin_prefs", context, "phone_deviceid", "");
        // An empty stored value counts as missing. The new id is a random UUID with its dashes
        // removed, 32 hex characters, and it is written back so that later calls return it.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtil.putString("weltenor_plugin_prefs", context, "phone_deviceid", deviceId);
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 没有 READ_PHONE_STATE 权限或取不到时返回 ""
     */
    public static String getImei(Context context) {
        // Checked first so that the telephony call is never made without the permission; any
        // exception from that call also yields "".
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 插件保存的 oaid，可能为 ""
     */
    public static String getOaid(Context context) {
        return SdkPrefs.getOaid(context);
    }

    public static int getDensityDpi() {
        // Resources.getSystem() gives system-wide metrics and needs no Context.
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 如 1080x1920
     */
    public static String getScreenResolution() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * wifi、mobile，无网络时为 none
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the result is none. Any other type than TYPE_WIFI, ethernet
        // included, is reported as mobile.
        if (info == null) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isRooted() {
        // Looks only for an su binary at these two paths.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /**
     * 与今天是否同一天
     */
    public static boolean isSameDay(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        // Compares year and day of year in the default time zone, so the last day of one year and
        // the first day of the next count as different days.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds positive results: 10 dp at density 2.75 is 27.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        // The inverse rounding: 28 px at density 2.75 is about 10.18, which gives 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
