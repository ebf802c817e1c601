package io.fun.groo.plugin.base.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * App and device information sent with every server request and to the analytics SDKs.
 */
public class AppHelper
{
    /**
     * The application meta-data value as text, or "" when it is absent.
     */
    public static String getMetaDataStringApplication(Context context, String key)
    {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // get + toString, because getString gives null for a value that aapt stored as a number.
            if (bundle != null && bundle.get(key) != null) {
                return bundle.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Without the MSA SDK no OAID can be fetched here, so this is true only when one is stored.
     */
    public static boolean isSupportOaid(Context context)
    {
        return !TextUtils.isEmpty(getOAID(context));
    }

    public static String getOAID(Context context)
    {
        return SDKDataHelper.getOaid(context);
    }

    /**
     * A random id made once and kept in the plugin prefs, which the SDK side reads too.
     */
    public static String getDeviceId(Context context)
    {
        String deviceId = SDKDataHelper.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SDKDataHelper.putDeviceID(context, deviceId);
        }
        return deviceId;
    }

    public static boolean isToday(long time)
    {
        return getDate(time).equals(getDate(System.currentTimeMillis()));
    }

    public static String getDate(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String getVersionName(Context context)
    {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * "" when the phone-state permission is missing or the device gives no id.
     */
    public static String getIMEI(Context context)
    {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getDpi()
    {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static String getDeviceBrand()
    {
        return Build.BRAND;
    }

    public static String getDeviceVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getMetrics()
    {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getDeviceManufacturer()
    {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel()
    {
        return Build.MODEL;
    }

    /**
     * The active network's type name, e.g. "WIFI" or "MOBILE", or "NONE".
     */
    public static String getNetType(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static boolean isDeviceRooted()
    {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getAppName(Context context)
    {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
