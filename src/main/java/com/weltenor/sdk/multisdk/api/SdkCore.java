/*
 * Sends lifecycle analytics events: game start, the SDK init result with elapsed seconds, and game
 * end with both the session length and the play time accumulated for the day. gameStartTime is the
 * shared state: reportGameStart sets it, the other two reports read it, and reportGameEnd resets
 * it to 0.
 */
package com.weltenor.sdk.multisdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.weltenor.sdk.core.analytics.Analytics;
import com.weltenor.sdk.utils.DeviceInfo;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import java.util.HashMap;
import java.util.Map;

public abstract class SdkCore implements WeltenorSDKInterfaces {

    private long gameStartTime;


    void reportGameStart() {
        gameStartTime = System.currentTimeMillis();
        Analytics.track("game_start");
    }

    void reportInitResult(boolean success) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("initial_type", success ? "success" : "fail");
        // For example, a start at 10000 ms and a call at 12500 ms gives 2 s; any result of 0 or
        // less is reported as 1.
        int time = (int) ((System.currentTimeMillis() - gameStartTime) / 1000);
        properties.put("initial_time", time <= 0 ? 1 : time);
        Analytics.track("sdk_initial", properties);
    }

    void reportGameEnd(Context context) {
        long value = System.currentTimeMillis() - gameStartTime;
        int seconds = (int) (value / 1000);
        Map<String, Object> properties = new HashMap<>();
        properties.put("Online_time", toOnlineSeconds(seconds));
        Analytics.track("game_end", properties);

        // add the time already played today
        String inGameTime = SdkPrefs.getInGameTime(context);
        // The stored value has the form "<timestamp>_<millis>". If its timestamp falls on today,
        // the stored total is added; for example 600000 stored plus a 300000 ms session gives 900
        // s. Otherwise the total starts again from this session.
        if (!TextUtils.isEmpty(inGameTime)) {
            String[] split = inGameTime.split("_");
            if (DeviceInfo.isSameDay(Long.valueOf(split[0]))) {
                value += Long.valueOf(split[1]);
                seconds = (int) (value / 1000);
            }
        }
        // Saves the new total together with the current time, so the next session can tell whether
        // it is still the same day.
        SdkPrefs.setInGameTime(context, value);

        int realSecond = toOnlineSeconds(seconds);
        Map<String, Object> timeProperties = new HashMap<>();
        timeProperties.put("app_time", realSecond);
        Analytics.track("game_time", timeProperties);
        // Reset so that a repeated end report without a new start measures from 0.
        gameStartTime = 0;
    }

    private int toOnlineSeconds(int seconds) {
        return seconds;
    }
}
