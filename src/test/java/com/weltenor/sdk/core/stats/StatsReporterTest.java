/*
 * Checks that StatsReporter's login events, as AppLog records them, carry the result, the type and
 * the seconds that Clock gives.
 */
package com.weltenor.sdk.core.stats;

import static org.junit.Assert.*;

import com.alranix.game.Harness;
import com.bytedance.applog.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @Test
    public void durationIsMeasuredFromTheLastMark() throws Exception {
        Harness.freshProcess();
        Harness.start();
        // The mark is 60 s back and recordTime is 7 s back, yet both events carry time 7, so the
        // seconds count from the later recordTime; true gives "success" and false gives "fail".
        Clock.mark(System.currentTimeMillis() - 60000);
        Clock.recordTime(System.currentTimeMillis() - 7000);
        StatsReporter.reportLogin(Clock.getMarkedTime(), "手机", true);
        StatsReporter.reportNew(Clock.getMarkedTime(), "游客", false);
        assertTrue(AppLog.events.contains("sdk_token_login {\"result\":\"success\",\"time\":7,\"type\":\"手机\"}"));
        assertTrue(AppLog.events.contains("sdk_new_login {\"result\":\"fail\",\"time\":7,\"type\":\"游客\"}"));
    }
}
