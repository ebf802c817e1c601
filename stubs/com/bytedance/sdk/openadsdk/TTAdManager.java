package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad network's manager: makes ad loaders.
 */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public String getSDKVersion() {
        return "stand-in-1.0";
    }
}
