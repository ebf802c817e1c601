/*
 * One static timestamp, shared by every caller, gates all clicks.
 */
package com.weltenor.sdk.core.utils;

/**
 * 防止连续快速点击。
 */
public class ClickUtil {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * 距上一次返回 true 已过 1 秒（或第一次调用）时返回 true
     */
    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_INTERVAL) {
            // Only accepted clicks move the window. After a rejected click at 900 ms, the next
            // click is still accepted at 1000 ms.
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
