/*
 * mark, record and recordTime all overwrite one static timestamp; getMarkedTime returns 0 before
 * the first call.
 */
package com.weltenor.sdk.core.stats;

/**
 * 统计计时：记下页面出现的时刻，StatsReporter 从这个时刻算时长。
 */
public class Clock {

    private static long markedTime;

    public static void mark(long time) {
        markedTime = time;
    }

    public static void record(long time) {
        mark(time);
    }

    public static void recordTime(long time) {
        mark(time);
    }

    /**
     * 返回最近一次记下的时刻（不是当前时间）
     */
    public static long getMarkedTime() {
        return markedTime;
    }
}
