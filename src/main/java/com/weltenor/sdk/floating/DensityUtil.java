/*
 * Adds 0.5 before truncating, to round: 10 dp at density 1.5 becomes 15 px.
 */
package com.weltenor.sdk.floating;

import android.content.Context;

/**
 * 悬浮球用的 dp 转 px。
 */
class DensityUtil {

    static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
