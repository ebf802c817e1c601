/*
 * Both sizes come from Display.getRealMetrics, which gives the full display size without
 * subtracting window decorations, so they can be larger than the app's window.
 */
package com.weltenor.sdk.floating;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕的实际像素宽高，与悬浮窗的坐标一致。
 */
class ScreenUtil {

    static int getScreenWidth(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    static int getScreenHeight(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // A new DisplayMetrics is filled on every call, so the current rotation is reflected.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
