/*
 * Builds statistics events for SDK startup, login and rewarded-video ads and sends them through
 * DataEventHelper.sendEvent. One shared instance keeps three timestamps, set by onStartApp,
 * onAppLaunch and onStartLogin, which later calls turn into whole-second durations, so each start
 * call must come before its matching report. Daily online time is kept between runs by
 * EventDataHelper as a "timestamp_seconds" string: onExit adds to it and the next onStartApp
 * reports it as game_end.
 */
package io.fun.groo.plugin.base.abs;

import android.content.Context;
import android.text.TextUtils;

import io.fun.groo.plugin.base.helper.AppHelper;
import io.fun.groo.plugin.base.helper.DataEventHelper;
import io.fun.groo.plugin.base.helper.EventDataHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Fungroo游戏数据统计事件
 */
public class WeltenorGameEvent {
    private static WeltenorGameEvent sInstance = new WeltenorGameEvent();

    private WeltenorGameEvent() {

    }

    //初始化开始时间
    private long mStartInitTime;

    //登录开始时间
    private long mStartLoginTime;

    //进入游戏时间
    private long mEnterTime;

    public static WeltenorGameEvent getInstance() {
        return sInstance;
    }

    /**
     * 游戏start的时候 调用
     */
    void onStartApp(Context context) {
        //进入游戏时间
        mEnterTime = System.currentTimeMillis();

        DataEventHelper.sendEvent("app_active");

        // Reports the total saved by the previous onExit, so each run's online time is sent on the
        // following start.
        onInGameDurationReport(context);
    }

    /**
     * 开始初始化时 调用
     */
    void onAppLaunch() {
        mStartInitTime = System.currentTimeMillis();
        Map<String, Object> properties = new HashMap<>();
        // Seconds since onStartApp set mEnterTime; results of 0 or less are sent as 1, so 0.4 s
        // truncates to 0 and is reported as 1.
        int launch = (int) ((System.currentTimeMillis() - mEnterTime) / 1000);
        properties.put("Launch_time", launch <= 0 ? 1 : launch);
        DataEventHelper.sendEvent("app_launch", properties);

    }

    /**
     * 初始化完成 调用
     */
    void onInitComplete(String initType) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Initial_type", initType);
        int initTime = (int) ((System.currentTimeMillis() - mStartInitTime) / 1000);
        // Durations of one second or less are reported as 0: 1.9 s truncates to 1 and becomes 0,
        // while 2.5 s becomes 2.
        properties.put("Initial_time", initTime <= 1 ? 0 : initTime);
        DataEventHelper.sendEvent("sdk_initial", properties);
    }

    /**
     * 开始登录 调用
     */
    void onStartLogin() {
        mStartLoginTime = System.currentTimeMillis();
    }

    /**
     * 登录完成 调用
     */
    public void onLoginComplete(String memberId) {
        String event;
        String durationKey;
        String lastLoginUid = EventDataHelper.getLastLoginUid(WeltenorGame.getInstance().mActivity);
        Map<String, Object> properties = new HashMap<>();

        // A member id that differs from the stored last-login id, or no stored id at all, counts
        // as a registration; only a repeat of the same id counts as a login.
        if (TextUtils.isEmpty(lastLoginUid) || !lastLoginUid.equals(memberId)) {
            //注册
            event = "account_register";
            durationKey = "Register_dura_time";
            properties.put("Register_type", "注册成功");
        } else {
            //登录
            event = "account_login";
            durationKey = "Login_dura_time";
        }

        // Measured from mStartLoginTime, so onStartLogin must run first; the same rule as
        // Initial_time turns one second or less into 0.
        int duration = (int) ((System.currentTimeMillis() - mStartLoginTime) / 1000);
        properties.put(durationKey, duration <= 1 ? 0 : duration);
        DataEventHelper.sendEvent(event, properties);
    }


    /**
     * 退出时记录当天累计在线时长
     */
    public void onExit(Context context) {
        int inGameDuration = (int) ((System.currentTimeMillis() - mEnterTime) / 1000);
        String inGameDurationSp = EventDataHelper.getInGameDuration(context);
        if (!TextUtils.isEmpty(inGameDurationSp)) {
            String[] split = inGameDurationSp.split("_");

            // Only a saved total from the same day is added. Example: a saved "<today>_120" plus a
            // 300-second session gives 420, while a total saved on an earlier day is dropped and
            // 300 is kept.
            if (AppHelper.isToday(Long.valueOf(split[0]))) {
                inGameDuration += Long.valueOf(split[1]);
            }

        }
        EventDataHelper.putInGameDuration(context, inGameDuration);
    }


    /**
     * 游戏在线时长上报
     */
    private void onInGameDurationReport(Context context) {
        String inGameDuration = EventDataHelper.getInGameDuration(context);
        if (TextUtils.isEmpty(inGameDuration)) {
            return;
        }
        String[] split = inGameDuration.split("_");
        long time = Long.valueOf(split[0]);
        long duration = Long.valueOf(split[1]);
        Map<String, Object> properties = new HashMap<>();
        properties.put("Online_time", duration);
        // The date is formatted from the saved timestamp, not the current time, so it names the
        // day the total was recorded.
        properties.put("Online_date", AppHelper.getDate(time));
        properties.put("Exit_type", "返回键退出");

        DataEventHelper.sendEvent("game_end", properties);

    }

    /**
     * 广告请求 调用
     */
    public void onAdRequest(String slotDetails) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Ad_type", "激励视频");
        properties.put("Ad_postion", slotDetails);
        DataEventHelper.sendEvent("gt_ad_request", properties);
    }

    /**
     * 广告准备就绪 调用
     */
    void onAdReady(String slotDetails) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Ad_type", "激励视频");
        properties.put("Ad_position", slotDetails);
        DataEventHelper.sendEvent("gt_ad_send", properties);
    }

    /**
     * 广告点击 调用
     */
    void onAdClick(String slotDetails) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Ad_type", "激励视频");
        properties.put("Ad_position", slotDetails);
        DataEventHelper.sendEvent("gt_ad_button_click", properties);
    }

    /**
     * 广告展示 调用
     */
    void onAdShow(String slotDetails) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Ad_type", "激励视频");
        properties.put("Ad_position", slotDetails);
        properties.put("Result", "成功");
        DataEventHelper.sendEvent("ad_show", properties);
    }

    /**
     * 广告播放后点击 调用
     */
    void onAdShowClick(String slotDetails) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Ad_type", "激励视频");
        properties.put("Ad_position", slotDetails);
        DataEventHelper.sendEvent("ad_show_click", properties);
    }

    /**
     * 广告播放完毕 调用
     */
    void onAdComplete(String slotDetails) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Ad_type", "激励视频");
        properties.put("Ad_position", slotDetails);
        DataEventHelper.sendEvent("ad_show_end", properties);
        // Both events are sent with the same properties map.
        DataEventHelper.sendEvent("ad_reward", properties);
    }
}
