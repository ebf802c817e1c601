package com.weltenor.sdk.core.config;

/**
 * SDK 运行时开关。
 */
public class SdkConfig {

    /**
     * 玩家把悬浮球拖到删除区后为 true，onDestroy 时复位
     */
    public static boolean floatingHidden;
}
