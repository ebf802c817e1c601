/*
 * Draws a view into a bitmap of the view's size and inserts it into the device's media store as an
 * image titled with the type and the current time. A failure only produces a log line.
 */
package com.weltenor.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * 把账号信息弹窗截图保存到相册。
 */
public class ScreenshotUtil {

    /**
     * type 1：游客账号，2：快速注册账号
     */
    public static void takeScreenshot(View decorView, Activity activity, int type) {
        try {
            // A view not yet laid out has width or height 0, and createBitmap then throws; the
            // catch below turns that into a warning.
            Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(bitmap));
            // Gives, for example, weltenor_account_2_<ms now> for type 2.
            String title = "weltenor_account_" + type + "_" + System.currentTimeMillis();
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, title);
        } catch (Exception e) {
            Logger.warn("截图保存失败: " + e);
        }
    }
}
