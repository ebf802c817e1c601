package com.alranix.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App package info for the game.
 */
public class AppInfoUtil {
    /**
     * The app's own versionCode, or 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
