package com.weltenor.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存账号截图前要检查的存储权限。
 */
public class AccountHelper {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 还没有授予的存储权限
     */
    public static List<String> getMissingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * Same as getMissingPermissions: the callers start WeltenorAssistActivity when this list is
     * not empty, and that activity asks for exactly these permissions.
     */
    public static List<String> getAccounts(Context context) {
        return getMissingPermissions(context);
    }
}
