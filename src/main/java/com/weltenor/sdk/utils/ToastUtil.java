/*
 * Shows short toasts. The auth variant maps a type code to a fixed message and shows nothing for
 * any other code.
 */
package com.weltenor.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出短提示。
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * type 0：实名认证成功
     */
    public static void showAuthToast(Context context, int type) {
        if (type == 0) {
            showToast(context, "实名认证成功");
        }
    }
}
