/*
 * Connects a game to the TTAdSdk reward-video ads. init fetches an ad config and reads adAppId
 * from it. It then starts the SDK, keeps a loader in ttAdNative, and tells the game two seconds
 * later on the main thread. loadAd requests an ad through CVideoListener, which stores the loaded
 * ad in the shared rewardVideoAd field. showAd plays whatever that field holds. The order must be
 * init, then a completed load, then show: loading before init ends in the error path, and showing
 * before a load does nothing.
 */
package io.fun.groo.plugin.csjplugin.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import io.fun.groo.plugin.base.abs.WeltenorGame;
import io.fun.groo.plugin.base.abs.WeltenorGameApi;
import io.fun.groo.plugin.base.helper.AppHelper;
import io.fun.groo.plugin.base.helper.Logger;
import io.fun.groo.plugin.base.interfaces.IWeltenorAd;
import io.fun.groo.plugin.base.thread.ThreadExecutorProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class WeltenorAdImpl implements IWeltenorAd {

    /**
     * Assigned only in init's success path and stays null until then.
     */
    private TTAdNative ttAdNative;
    /**
     * Holds the most recently loaded ad, and each load replaces it. Showing the ad does not reset
     * this field.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Made on the first showAd and reused after that, so its activity and slot always come from
     * the latest showAd call.
     */
    private CRewardAdListener cRewardAdListener;

    @Override
    public void init(final Activity activity) {
        WeltenorGameApi.getInstance().loadAdConfig(activity, new WeltenorGameApi.IOnAdApiListener() {
            @Override
            public void adConfigSuccess(final String adConfig) {
                try {
                    JSONObject jsonObject = new JSONObject(adConfig);
                    String adAppId = jsonObject.optString("adAppId");
                    // A missing or empty adAppId only logs and returns. The game then gets neither
                    // onAdInitSuccess nor onAdInitFailed.
                    if (TextUtils.isEmpty(adAppId)) {
                        Logger.i("WeltenorAdFunction", "穿山甲的appid为空");
                        return;
                    }
                    TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                            .appId(adAppId).useTextureView(true)
                            .appName(AppHelper.getAppName(activity)).titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true)
                            .debug(false)
                            .directDownloadNetworkType(4, 3, 5)
                            //允许直接下载的网络状态集合
                            .supportMultiProcess(true)//是否支持多进程，true支持
                            .build();
                    TTAdSdk.init(activity, ttAdConfig);
                    TTAdManager ttAdManager = TTAdSdk.getAdManager();

                    ttAdNative = ttAdManager.createAdNative(activity);
                    // The game is told of success 2000 ms later on the main thread, not at once
                    // after TTAdSdk.init.
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            WeltenorGame.getInstance().onAdInitSuccess(activity, adConfig);
                        }
                    }, 2000L);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void adConfigFail(String errorMsg) {
                // Config fetch failures reach the game with code -1 and the message from the
                // loader.
                WeltenorGame.getInstance().onAdInitFailed(-1, errorMsg, activity);
            }
        });
    }

    @Override
    public void loadAd(Activity activity, String gameSlotId, String slotId) {
        // slotId is the SDK's code id; gameSlotId is the game's own id, and only the game's id is
        // passed back in callbacks.
        AdSlot adSlot = genAdSlot(slotId);
        CVideoListener cVideoListener = new CVideoListener(activity, gameSlotId);
        try {
            //请求广告
            ttAdNative.loadRewardVideoAd(adSlot, cVideoListener);
            // The request is reported only after loadRewardVideoAd returns normally; if it throws
            // (as before init has made the loader), the game gets a load error instead.
            WeltenorGame.getInstance().onAdRequest(activity, gameSlotId, TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
            // Passes false as the last flag, while SDK load errors in CVideoListener pass true.
            WeltenorGame.getInstance().onAdError(-1, "加载失败", activity, gameSlotId, false);
        }

    }

    @Override
    public void showAd(String gameSlotId, final Activity activity) {
        // With no loaded ad, the call returns silently and the game gets no callback.
        if (rewardVideoAd != null) {
            if (cRewardAdListener == null) {
                cRewardAdListener = new CRewardAdListener(activity, gameSlotId);
            } else {
                cRewardAdListener.refresh(activity, gameSlotId);
            }

            // The listener is attached before the show is posted, so playback events go to the
            // current activity and slot.
            rewardVideoAd.setRewardAdInteractionListener(cRewardAdListener);
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    rewardVideoAd.showRewardVideoAd(activity);
                }
            });
        }
    }

    @Override
    public void destroyAd(Activity activity) {

    }

    /**
     * Turns playback events into game callbacks for one activity and game slot pair.
     */
    private class CRewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {

        private CRewardAdListener(Activity activity, String gameSlotId) {
            this.activity = activity;
            this.gameSlotId = gameSlotId;
        }

        private Activity activity;
        private String gameSlotId;

        public void refresh(Activity activity, String gameSlotId) {
            this.activity = activity;
            this.gameSlotId = gameSlotId;
        }

        @Override
        public void onAdShow() {
            WeltenorGame.getInstance().onAdDisplay(activity, gameSlotId);
        }

        @Override
        public void onAdVideoBarClick() {
            WeltenorGame.getInstance().onAdClick(activity, gameSlotId);
        }

        @Override
        public void onAdClose() {
            WeltenorGame.getInstance().onAdClose(activity, gameSlotId);
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {
            // Playback failures use code -1 and the flag false, the same values as the load
            // exception path.
            WeltenorGame.getInstance().onAdError(-1, "播放失败", activity, gameSlotId, false);
        }

        @Override
        public void onRewardVerify(boolean verify, int amount, String name) {
            //开始发放奖励
            if (verify) {
                WeltenorGame.getInstance().onAdCompleted(activity, gameSlotId);
            }
        }

        @Override
        public void onSkippedVideo() {
        }
    }

    /**
     * Handles one load request. Each loadAd makes a new instance bound to that call's activity and
     * game slot.
     */
    private class CVideoListener implements TTAdNative.RewardVideoAdListener {

        private CVideoListener(Activity activity, String gameSlotId) {
            this.activity = activity;
            this.gameSlotId = gameSlotId;
        }

        private Activity activity;
        private String gameSlotId;

        public void refresh(Activity activity, String gameSlotId) {
            this.activity = activity;
            this.gameSlotId = gameSlotId;
        }

        @Override
        public void onError(int code, String message) {
            WeltenorGame.getInstance().onAdError(code, message, activity, gameSlotId, true);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // The ad is stored at once, but the game hears it is ready only on the cache callback
            // below. A showAd in between still plays this ad.
            rewardVideoAd = ttRewardVideoAd;
        }

        @Override
        public void onRewardVideoCached() {
            WeltenorGame.getInstance().onAdReady(activity, gameSlotId);
        }
    }

    /**
     * Each slot asks for one reward named "rewardName" and requests deep-link support and
     * autoplay. The user id is left empty.
     */
    private AdSlot genAdSlot(String slotId) {
        return new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("")//用户id
                .setOrientation(1)//期望视频的播放方向
                .setRewardName("rewardName") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setIsAutoPlay(true)
                .build();
    }
}
