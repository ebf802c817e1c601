package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad network's loader: a load answers on the main thread with a playable reward
 * video, or with an error when the SDK has no app id, the slot has no code id, or the network has
 * no ad to fill (noFill).
 */
public class TTAdNative {
    /** Set to make every load fail as the network having no ad. */
    public static boolean noFill;
    /** The code id of every load asked for, in order. */
    public static final List<String> loads = new CopyOnWriteArrayList<>();

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        loads.add(adSlot.getCodeId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.config == null || TextUtils.isEmpty(TTAdSdk.config.getAppId())) {
                    listener.onError(40000, "sdk not initialised");
                } else if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(40006, "empty code id");
                } else if (noFill) {
                    listener.onError(20001, "no ad to fill");
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
