/*
 * Each public method picks an event name and calls send. send reports type, result and the whole
 * seconds since startTime, a millisecond timestamp, through Analytics.track. reportExisting,
 * reportNew and report are aliases for the existing-login, new-login and real-name reports.
 */
package com.weltenor.sdk.core.stats;

import com.weltenor.sdk.core.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录、注册、实名结果的统计事件，时长从 startTime 算起（秒）。
 */
public class StatsReporter {

    // token 登录
    public static void reportLogin(long startTime, String label, boolean success) {
        // Every event carries the same three property keys, so only the event name tells the
        // reports apart.
        send("sdk_token_login", startTime, label, success);
    }

    // 已有账号登录
    public static void reportExistingLogin(long startTime, String label, boolean success) {
        send("sdk_login", startTime, label, success);
    }

    // 新账号第一次登录
    public static void reportNewLogin(long startTime, String label, boolean success) {
        send("sdk_new_login", startTime, label, success);
    }

    public static void reportRealName(long startTime, String label, boolean success) {
        send("sdk_real_name", startTime, label, success);
    }

    public static void reportRegister(long startTime, String label, boolean success) {
        send("sdk_register", startTime, label, success);
    }

    public static void reportExisting(long startTime, String label, boolean success) {
        reportExistingLogin(startTime, label, success);
    }

    public static void reportNew(long startTime, String label, boolean success) {
        reportNewLogin(startTime, label, success);
    }

    public static void report(long startTime, String label, boolean success) {
        reportRealName(startTime, label, success);
    }

    private static void send(String event, long startTime, String label, boolean success) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("type", label);
        properties.put("result", success ? "success" : "fail");
        // Integer division truncates: a startTime 2,500 ms ago gives 2, and anything under one
        // second gives 0.
        properties.put("time", (int) ((System.currentTimeMillis() - startTime) / 1000));
        Analytics.track(event, properties);
    }
}
