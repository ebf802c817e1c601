/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier,
 * and inflates a layout found that way. Every other method is an alias that forwards to
 * getResourceId or inflate, so a change to lookup behaviour belongs in those two.
 */
package com.weltenor.sdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 按名字查找资源（不使用 R），并按布局名加载布局。
 */
public class ResourceUtil {

    public static int getResourceId(String name, String type, Context context) {
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(String name, String type, Context context) {
        return getResourceId(name, type, context);
    }

    public static int getIdentifier(String name, String type, Context context) {
        return getResourceId(name, type, context);
    }

    public static View inflate(Context context, String layoutName) {
        // Inflated with a null root, so the layout's root LayoutParams are not applied. An unknown
        // layout name gives id 0, and inflation then fails with Resources.NotFoundException.
        return LayoutInflater.from(context).inflate(getResourceId(layoutName, "layout", context), null);
    }

    public static View inflateLayout(Context context, String layoutName) {
        return inflate(context, layoutName);
    }

    public static View getLayoutView(Context context, String layoutName) {
        return inflate(context, layoutName);
    }

    public static View getLayout(Context context, String layoutName) {
        return inflate(context, layoutName);
    }
}
