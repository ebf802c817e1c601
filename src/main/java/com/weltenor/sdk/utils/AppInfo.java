/*
 * The version getters share getPackageInfo, which returns null when the app's own package cannot
 * be read, so they fall back to "" or 0. installApp and launchApp add FLAG_ACTIVITY_NEW_TASK,
 * which Android requires when an activity is started from a non-Activity Context. copyToClipboard
 * leaves toasts to ToastUtil, and encode leaves hashing to Md5Util. getAge compares an ID number
 * against today's calendar.
 */
package com.weltenor.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * 应用与 SDK 的版本、网络状态、其他应用、剪贴板等小工具。
 */
public class AppInfo {

    /**
     * Flags 0 asks for no extra package details.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用版本名，如 1.0.0
     */
    public static String getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 应用版本号（整数）
     */
    public static int getAppVersionId(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 与 WeltenorSDK.getSdkVersion() 一致
     */
    public static String getSdkVersionCode() {
        // Hard-coded; keep it in step with the 220 returned by getSdkVersionId.
        return "2.2.0";
    }

    public static int getSdkVersionId() {
        return 220;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network counts; no active network gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 打开应用市场的下载页
     */
    public static void installApp(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no app handling market: links, are only logged, and only when
            // Logger is enabled.
            Logger.warn("打开应用市场失败: " + e);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // A package without a launcher entry yields null, and then nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void copyToClipboard(Context context, String text, String toastMsg) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        // The two-argument overload passes null, so it copies without a toast.
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtil.showToast(context, toastMsg);
        }
    }

    public static void copyToClipboard(Context context, String text) {
        copyToClipboard(context, text, null);
    }

    /**
     * 18 位身份证号中出生日期到今天的周岁
     */
    public static String getAge(String idCardNo) {
        // Needs at least 14 characters, with digits at positions 6 to 13 (the year, then MMDD);
        // otherwise substring or parseInt throws.
        int year = Integer.parseInt(idCardNo.substring(6, 10));
        int monthDay = Integer.parseInt(idCardNo.substring(10, 14));
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        // Today's month and day are packed as MMDD to compare with the birth value. Today at 614
        // against a birth value of 615 means the birthday has not come yet this year, so one year
        // comes off.
        if ((today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return String.valueOf(age);
    }

    /**
     * 单向编码（md5），不暴露原文
     */
    public static String encode(String text) {
        // The result is 32 lowercase hex characters.
        return Md5Util.md5(text);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        // Uses the resources' display metrics, not the real display size that ScreenUtil reads.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
