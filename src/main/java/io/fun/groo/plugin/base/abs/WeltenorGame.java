/*
 * Routes the game's lifecycle, login and payment calls to a channel plugin, and drives rewarded
 * video ads through an ad plugin while tracking the load state of each configured slot. Slot
 * configuration arrives as JSON in onAdInitSuccess, which rebuilds the slot table and preloads one
 * game slot for each distinct ad-network slot id. The ad plugin's callbacks move each StateAd
 * between INIT, LOADING, CACHED and LOAD_FAILED. loadVideoAd and showVideoAd read that state to
 * decide whether to load, show or queue. Pending shows, retry counts and last-load times sit in
 * maps keyed by game slot id, and most callbacks also report analytics events.
 */
package io.fun.groo.plugin.base.abs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.hio.sdk.HIOSDK;
import com.tencent.bugly.crashreport.CrashReport;

import io.fun.groo.plugin.base.WeltenorPlugin;
import io.fun.groo.plugin.base.WeltenorPluginEvent;
import io.fun.groo.plugin.base.entity.AdConstants;
import io.fun.groo.plugin.base.entity.AdSlot;
import io.fun.groo.plugin.base.entity.WeltenorGameInfo;
import io.fun.groo.plugin.base.entity.PluginParams;
import io.fun.groo.plugin.base.entity.StateAd;
import io.fun.groo.plugin.base.helper.AppHelper;
import io.fun.groo.plugin.base.helper.Logger;
import io.fun.groo.plugin.base.helper.OaidSupport;
import io.fun.groo.plugin.base.helper.RangerLogger;
import io.fun.groo.plugin.base.helper.SDKTools;
import io.fun.groo.plugin.base.helper.ServerManager;
import io.fun.groo.plugin.base.interfaces.IWeltenorAd;
import io.fun.groo.plugin.base.interfaces.IWeltenorGame;
import io.fun.groo.plugin.base.thread.ThreadExecutorProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton facade between the game and two plugins loaded by class name: an IWeltenorGame for
 * lifecycle, account and pay calls, and an IWeltenorAd for video ads. It also keeps per-slot ad
 * state. Game calls are silently skipped while game is null, except login, which falls back to a
 * base login.
 */
public class WeltenorGame extends WeltenorGameBase {

    /**
     * Eagerly created, so getInstance needs no locking and every caller shares the same plugin
     * references and ad state maps.
     */
    private static final WeltenorGame instance = new WeltenorGame();
    /**
     * Overwritten by almost every entry point with the activity passed in, so it holds whichever
     * activity called most recently.
     */
    public Activity mActivity;
    /**
     * Set only by initApplication through reflection; every game-side call checks it for null
     * before delegating.
     */
    private IWeltenorGame game;
    /**
     * Set only by initAd; every ad method checks it for null, so ad calls do nothing until initAd
     * has succeeded.
     */
    private IWeltenorAd ad;
    /**
     * Loaded lazily from SDKTools.getInitParams by whichever of onCreate, onResume, onPause or
     * getAdChannel runs first, then reused. The code reads indexes up to 7, so the array must have
     * at least eight entries.
     */
    private String[] params;
    /**
     * Loaded lazily by getAdChannel, only when the channel from params[1] is empty or "fg".
     */
    private PluginParams pluginParams;
    //缓存从服务端拉取的广告槽
    private Map<String, StateAd> ads = new HashMap<>();
    //需要预加载广告的游戏广告槽列表
    private List<String> mPreLoadAdGameSlot = new ArrayList<>();
    //广告请求重试次数
    private Map<String, Integer> mAdRetryCountMap = new HashMap<>();
    //存放上一次广告加载的时间
    private Map<String, Long> mAdLastLoadTime = new HashMap<>();
    //需要播放广告的游戏插槽
    private Set<String> mPlayVideoGameSlot = new HashSet<>();
    //key为穿山甲的广告位id
    private Map<String, StateAd> mNoRepeatAds = new HashMap<>();

    public static WeltenorGame getInstance() {
        return instance;
    }

    /**
     * Class.forName(...).newInstance() needs a public no-argument constructor. If the class is
     * missing, lacks that constructor or is not an IWeltenorGame, the exception is printed and
     * game keeps its previous value. If that value is null, the plugin's initApplication is
     * skipped.
     */
    @Override
    public void initApplication(Application application, String gameImplClass) {
        try {
            Logger.i("网游渠道的初始化类路径为：" + gameImplClass);
            game = (IWeltenorGame) Class.forName(gameImplClass).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (game == null) {
            Logger.e("网游的渠道类路径为空");
            return;
        }
        game.initApplication(application);
    }

    /**
     * Does not load anything itself; it only succeeds if initApplication already loaded the game
     * plugin. It returns false when that plugin is absent, and mActivity is updated either way.
     */
    @Override
    public boolean init(Activity activity, String gameImplClass) {
        mActivity = activity;
        if (game != null) {
            game.init(activity);
            return true;
        }
        return false;
    }

    /**
     * Loads the ad plugin by reflection in the same way initApplication loads the game plugin. It
     * returns false when the class cannot be loaded or cast, so callers can tell that every ad
     * method will do nothing.
     */
    @Override
    public boolean initAd(Activity activity, String adImplClass) {
        mActivity = activity;
        try {
            Logger.i("WeltenorAdFunction","广告渠道的初始化类路径为：" + adImplClass);
            ad = (IWeltenorAd) Class.forName(adImplClass).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ad == null) {
            Logger.e("WeltenorAdFunction","广告的渠道类路径为空");
            return false;
        }
        ad.init(activity);
        return true;
    }


    @Override
    public void login(Activity activity) {
        // The login-started event fires before any dispatch, so it is recorded even when neither
        // path goes on to log in.
        WeltenorGameEvent.getInstance().onStartLogin();
        Logger.i("WeltenorGame login()  activity不为空：" + (activity != null));
        mActivity = activity;
        // The base login requires both weltenor_appid and weltenor_appkey meta-data. Without them
        // nothing happens, although the login-started event has already been sent.
        if (game != null) {
            game.login(activity);
        } else {
            // Both values are read from the application's manifest meta-data. Only their presence
            // matters here; the key itself is masked in the log.
            String appId = AppHelper.getMetaDataStringApplication(activity, "weltenor_appid");
            String appKey = AppHelper.getMetaDataStringApplication(activity, "weltenor_appkey");
            Logger.i("WeltenorGame login()  没有接入渠道,用母包参数登录 appid：" + appId + "  appkey：" + (TextUtils.isEmpty(appKey) ? "" : "***"));
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                // The server login runs on a background thread, and its response string is handed
                // to the default SDK for parsing.
                ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
                    @Override
                    public void run() {
                        ServerManager gameServer = new ServerManager();
                        String loginMsg = gameServer.onBaseLogin();
                        WeltenorPlugin.defaultSdk().parseLoginMsg(loginMsg);
                    }
                });
            }
        }
    }

    @Override
    public void pay(Activity activity, WeltenorGameInfo information) {
        // The purchase info is logged only when it is not null, but it is forwarded to the plugin
        // as given, including null.
        Logger.i("WeltenorGame pay()  activity不为空：" + (activity != null));
        if (information != null) {
            Logger.i("WeltenorGame pay()  要购买的应用信息为：" + information.toString());
        }
        mActivity = activity;
        if (game != null) {
            game.pay(activity, information);
        }
    }

    @Override
    public void onBindPhone(Activity activity) {
        Logger.i("WeltenorGame onBindPhone()  activity不为空：" + (activity != null));
        mActivity = activity;
        if (game != null) {
            game.onBindPhone(activity);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
        // The init parameters are fetched once and cached; later lifecycle calls and getAdChannel
        // reuse the same array.
        if (params == null) {
            params = SDKTools.getInitParams(activity);
        }
        // HIOSDK starts only when params[3] and params[4] are both non-empty. Otherwise the OAID
        // support check runs on its own.
        if (!TextUtils.isEmpty(params[3]) && !TextUtils.isEmpty(params[4])) {
            HIOSDK.getInstance().init(activity, params[3], params[4], new OaidSupport(activity));
        } else {
            AppHelper.isSupportOaid(activity);
        }
        boolean isDebug = false;
        // Boolean.valueOf is true only for "true", in any letter case, so any other non-empty
        // value leaves Bugly out of debug mode.
        if (!TextUtils.isEmpty(params[7])) {
            isDebug = Boolean.valueOf(params[7]);
        }
        // AppLog starts only when params[5] is non-empty. onResume and onPause repeat this same
        // test, so AppLog lifecycle calls are made only when AppLog was initialised. The user
        // unique id is set to the device id right after init.
        if (!TextUtils.isEmpty(params[5])) {
            InitConfig config = new InitConfig(params[5], activity.getPackageName());
            config.setUriConfig(0);
            config.setLogger(new RangerLogger());
            config.setAutoStart(true);
            config.setEnablePlay(true);
            AppLog.init(activity, config);
            AppLog.setUserUniqueID(AppHelper.getDeviceId(activity));
        }

        if (!TextUtils.isEmpty(params[6])) {
            // params[6] is passed to Bugly as its app id, and the debug flag comes from params[7]
            // above.
            CrashReport.initCrashReport(activity, params[6], isDebug);
        }

        // The app-start event is sent after the analytics SDKs are set up, and the game plugin's
        // onCreate runs last.
        WeltenorGameEvent.getInstance().onStartApp(activity);
        Logger.i("WeltenorFunction","WeltenorGame onCreate()  activity不为空：" + (activity != null));
        if (game != null) {
            game.onCreate(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Unlike onCreate, the game plugin is notified before the init parameters are loaded and
        // before AppLog is resumed.
        mActivity = activity;
        if (game != null) {
            game.onResume(activity);
        }
        if (params == null) {
            params = SDKTools.getInitParams(activity);
        }
        // This mirrors the guard in onCreate, so AppLog.onResume is called only when AppLog.init
        // could have run.
        if (!TextUtils.isEmpty(params[5])) {
            AppLog.onResume(activity);
        }
        Logger.i("WeltenorFunction","WeltenorGame onResume()  activity不为空：" + (activity != null));
    }

    @Override
    public void onRestart(Activity activity) {
        mActivity = activity;
        if (game != null) {
            game.onRestart(activity);
        }
        Logger.i("WeltenorFunction","WeltenorGame onRestart()  activity不为空：" + (activity != null));
    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
        if (game != null) {
            game.onPause(activity);
        }
        if (params == null) {
            params = SDKTools.getInitParams(activity);
        }
        // This uses the same params[5] guard as onResume, keeping AppLog pause and resume paired.
        if (!TextUtils.isEmpty(params[5])) {
            AppLog.onPause(activity);
        }
        Logger.i("WeltenorFunction","WeltenorGame onPause()  activity不为空：" + (activity != null));
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
        if (game != null) {
            game.onStop(activity);
        }
        Logger.i("WeltenorFunction","WeltenorGame onStop()  activity不为空：" + (activity != null));
    }

    @Override
    public void onDestroy(Activity activity) {
        mActivity = activity;
        if (game != null) {
            game.onDestroy(activity);
        }
        Logger.i("WeltenorFunction","WeltenorGame onDestroy()  activity不为空：" + (activity != null));
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (game != null) {
            game.onNewIntent(intent);
        }
        Logger.i("WeltenorFunction","WeltenorGame onNewIntent()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (game != null) {
            game.onActivityResult(requestCode, resultCode, data);
        }
        Logger.i("WeltenorFunction","WeltenorGame onNewIntent()  rquestCode：" + requestCode + "  resultCode：" + resultCode);
    }

    @Override
    public void exit(Activity activity) {
        mActivity = activity;
        if (game != null) {
            game.exit(activity);
        }
        Logger.i("WeltenorFunction","WeltenorGame exit()  activity不为空：" + (activity != null));
    }

    /**
     * Loads only configured slots. It does nothing for CACHED slots and throttles repeat loads.
     * INIT and LOAD_FAILED slots always load at once. Any other state, such as LOADING, is
     * throttled: with a last load 5 s ago the call returns, and at 9 s ago it loads again.
     */
    @Override
    public void loadVideoAd(Activity activity, String gameSlotId) {
        this.mActivity = activity;
        if (ad != null) {
            StateAd stateAd = ads.get(gameSlotId);
            if (stateAd == null) {
                Logger.i("WeltenorAdFunction","loadAd error-->server ad params config error!  " + gameSlotId);
                return;
            }
            if (stateAd.getState() == AdConstants.RewardLoadState.CACHED ) {
                return;
            }
            if(stateAd.getState() != AdConstants.RewardLoadState.INIT &&
                    stateAd.getState() != AdConstants.RewardLoadState.LOAD_FAILED) {
                if ( mAdLastLoadTime.containsKey(gameSlotId)) {
                    long lastLoadTime = mAdLastLoadTime.get(gameSlotId);
                    if (System.currentTimeMillis() - lastLoadTime < 8 * 1000) {
                        Logger.i("WeltenorAdFunction","距离上次加载没超过8秒，不去加载  " + gameSlotId);
                        return;
                    }
                }
            }
            // The timestamp is stored before the request, so the 8-second window starts when the
            // load is asked for, not when it finishes.
            mAdLastLoadTime.put(gameSlotId, System.currentTimeMillis());
            ad.loadAd(activity, gameSlotId, stateAd.getSlot().getPangolinSlotId());
        }
    }

    /**
     * It shows the slot's own cached ad, or a ready ad under the same ad-network slot id from
     * mNoRepeatAds. If neither exists, it marks the slot pending and loads it, and onAdReady later
     * plays any pending slot.
     */
    @Override
    public void showVideoAd(Activity activity, String gameSlotId) {
        Logger.i("WeltenorAdFunction","WeltenorGame  showVideoAd  slotId:" + gameSlotId);
        this.mActivity = activity;
        if (ad != null) {
            StateAd stateAd = ads.get(gameSlotId);
            if (stateAd == null) {
                // An unconfigured slot is still marked pending before returning.
                mPlayVideoGameSlot.add(gameSlotId);
                Logger.e("WeltenorAdFunction","play error-->server ad params config error!");
                return;
            }
            if (stateAd.getState() == AdConstants.RewardLoadState.CACHED) {
                ad.showAd(gameSlotId, activity);
                WeltenorGameEvent.getInstance().onAdClick(getSlotDetails(gameSlotId));
                return;
            } else if (mNoRepeatAds.containsKey(stateAd.getSlot().getPangolinSlotId())) {
                StateAd readyStateAd = mNoRepeatAds.get(stateAd.getSlot().getPangolinSlotId());
                if (readyStateAd != null) {
                    ad.showAd(gameSlotId, activity);
                    WeltenorGameEvent.getInstance().onAdClick(getSlotDetails(gameSlotId));
                    return;
                }
            }
            // The game-side click event is sent only on the first show request while a slot is
            // pending, so repeated taps during loading count once.
            if (!mPlayVideoGameSlot.contains(gameSlotId)) {
                WeltenorGameEvent.getInstance().onAdClick(getSlotDetails(gameSlotId));
            }
            mPlayVideoGameSlot.add(gameSlotId);
            Logger.i("WeltenorAdFunction","把gameSlotid存入到播放列表中："+gameSlotId);
            // This load can itself be skipped by the CACHED check or the 8-second throttle in
            // loadVideoAd, and the slot stays pending until a later ready, display or error
            // callback.
            loadVideoAd(activity, gameSlotId);
        }
    }

    @Override
    public void destroyAd(Activity activity) {
        this.mActivity = activity;
        if (ad != null) {
            ad.destroyAd(activity);
        }
    }
    /**
     * Replaces the slot table from the server JSON. It clears ads and the preload list but not the
     * retry counts, last-load times, pending set or shared ready ads. For slots A(p1), B(p1) and
     * C(p2) all three go into ads, but only A and C are preloaded. A repeated slot_id overwrites
     * the earlier entry. A JSONException stops parsing, and entries already added stay in ads.
     */
    private void preLoadAd(final Activity activity, String data) {
        mActivity = activity;
        try {
            JSONObject jsonObject = new JSONObject(data);
            ads.clear();
            mPreLoadAdGameSlot.clear();
            Set<String> adSet = new HashSet<>();
            int length;
            int i = 0;
            JSONArray slotArray = jsonObject.optJSONArray("slots");
            JSONObject slotJson;
            if (slotArray != null && (length = slotArray.length()) > 0) {
                while (i < length) {
                    slotJson = (JSONObject) slotArray.get(i);
                    AdSlot slot = new AdSlot();
                    slot.setGameSlotId(slotJson.optString("slot_id"));
                    slot.setPangolinSlotId(slotJson.optString("ad_slot_id"));
                    slot.setSlotDetails(slotJson.optString("slot_details"));
                    ads.put(slot.getGameSlotId(), new StateAd(slot));
                    if (!adSet.contains(slot.getPangolinSlotId())) {
                        adSet.add(slot.getPangolinSlotId());
                        mPreLoadAdGameSlot.add(slot.getGameSlotId());
                    }
                    i++;
                }
            }
            //广告预加载
            if (mPreLoadAdGameSlot.size() > 0) {
                // Preload runs on the main thread, as the game's show and load calls do, one second
                // after parsing.
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // The list and states are read when the message fires, a second later.
                        // Slots that have already left INIT by then, for example through a show
                        // request, are not loaded twice.
                        int size = mPreLoadAdGameSlot.size();
                        for (int i = 0; i < size; i++) {
                            String gameSlotId = mPreLoadAdGameSlot.get(i);
                            StateAd stateAd = ads.get(gameSlotId);
                            if (stateAd != null && stateAd.getState() == AdConstants.RewardLoadState.INIT) {
                                loadVideoAd(activity, gameSlotId);
                            }
                        }
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The slots are parsed before the plugin is told that init succeeded, so the table is filled
     * by the time the game can request or show ads.
     */
    public void onAdInitSuccess(Activity activity,String json) {
        preLoadAd(activity,json);
        WeltenorPlugin.defaultSdk().onAdInitSuccess(activity);
    }

    public void onAdInitFailed(int code, String message, Activity activity) {
        WeltenorPlugin.defaultSdk().onAdInitFailed(code, message, activity);
    }

    /**
     * Marking the slot LOADING makes loadVideoAd apply its 8-second throttle until the request
     * ends in a ready, display or error callback. Unknown slot ids still send both request events,
     * with empty slot details.
     */
    public void onAdRequest(Activity activity, String gameSlotId, String sdkVersion) {
        StateAd stateAd = ads.get(gameSlotId);
        if (stateAd != null) {
            stateAd.setState(AdConstants.RewardLoadState.LOADING);
        }
        Logger.i("WeltenorAdFunction","开始加载广告  gameSlotId:" + gameSlotId);
        WeltenorPluginEvent.getInstance().onAdRequest(sdkVersion);
        WeltenorGameEvent.getInstance().onAdRequest(getSlotDetails(gameSlotId));
    }

    /**
     * The ad is recorded under its pangolin slot id for sharing and marked CACHED. A pending show
     * is played at once, but the pending mark is cleared only in onAdDisplay. A load that
     * succeeds ends its failure run, so the next failure gets two retries again.
     */
    public void onAdReady(Activity activity, String gameSlotId) {
        StateAd stateAd = ads.get(gameSlotId);
        if (stateAd != null) {
            mNoRepeatAds.put(stateAd.getSlot().getPangolinSlotId(), stateAd);
            stateAd.setState(AdConstants.RewardLoadState.CACHED);
            clearRetryCount(gameSlotId);
            Logger.i("WeltenorAdFunction","广告加载完成  gameSlotId:" + gameSlotId);
            WeltenorPluginEvent.getInstance().onAdReqSuccessEvent(gameSlotId, getAdChannel(activity));
            WeltenorGameEvent.getInstance().onAdReady(getSlotDetails(gameSlotId));
        }
        if (mPlayVideoGameSlot.contains(gameSlotId)) {
            Logger.i("WeltenorAdFunction","开始播放广告了  " + gameSlotId);
            if (ad != null) {
                ad.showAd(gameSlotId, activity);
            }
        }
    }

    /**
     * Clears the pending mark, removes the shared ready entry for the ad-network slot id and
     * resets the state to INIT. This stops other game slots from showing an ad that has been used,
     * and lets the next loadVideoAd run at once without throttling.
     */
    public void onAdDisplay(Activity activity, String gameSlotId) {
        mPlayVideoGameSlot.remove(gameSlotId);
        StateAd stateAd = ads.get(gameSlotId);
        if (stateAd != null) {
            mNoRepeatAds.remove(stateAd.getSlot().getPangolinSlotId());
            stateAd.setState(AdConstants.RewardLoadState.INIT);
        }
        WeltenorPlugin.defaultSdk().onAdDisplay(activity, gameSlotId);
        WeltenorPluginEvent.getInstance().onAdShowSuccessEvent(gameSlotId, getAdChannel(activity), 0L);
        WeltenorGameEvent.getInstance().onAdShow(getSlotDetails(gameSlotId));
    }

    public void onAdClick(Activity activity, String gameSlotId) {
        WeltenorPluginEvent.getInstance().onAdClickEvent(gameSlotId, getAdChannel(activity));
        WeltenorGameEvent.getInstance().onAdShowClick(getSlotDetails(gameSlotId));
    }

    public void onAdClose(Activity activity, String gameSlotId) {
        WeltenorPlugin.defaultSdk().onAdClose(activity, gameSlotId);
        WeltenorPluginEvent.getInstance().onAdCloseEvent(gameSlotId, getAdChannel(activity));
    }

    /**
     * The slot is reloaded straight after completion. After onAdDisplay has reset it to INIT, that
     * load is neither throttled nor blocked by CACHED.
     */
    public void onAdCompleted(Activity activity, String gameSlotId) {
        WeltenorPlugin.defaultSdk().onAdCompleted(activity, gameSlotId);
        loadVideoAd(activity, gameSlotId);
        WeltenorPluginEvent.getInstance().onAdShowEndEvent(gameSlotId, getAdChannel(activity));
        WeltenorGameEvent.getInstance().onAdComplete(getSlotDetails(gameSlotId));
    }

    /**
     * Setting LOAD_FAILED lets the retry load skip the 8-second throttle. The count goes up before
     * it is checked: failures one and two give counts 1 and 2 and reload, while the third gives 3,
     * clears the count and reports the error. When needRetry is false the count is left unchanged
     * and the error is reported at once. Either way, the pending show is dropped before the plugin
     * is told.
     */
    public synchronized void onAdError(int code, String msg, Activity activity, String gameSlotId, boolean needRetry) {
        StateAd stateAd = ads.get(gameSlotId);
        if (stateAd != null) {
            stateAd.setState(AdConstants.RewardLoadState.LOAD_FAILED);
            mNoRepeatAds.remove(stateAd.getSlot().getPangolinSlotId());
        }
        if (needRetry) {
            Logger.d("WeltenorAdFunction","广告失败，重新加载：" + gameSlotId + "  失败原因：" + msg);
            addRetryCount(gameSlotId);
            if (isCanRetry(gameSlotId)) {
                loadVideoAd(activity, gameSlotId);
                return;
            }
            clearRetryCount(gameSlotId);
        }
        mPlayVideoGameSlot.remove(gameSlotId);
        WeltenorPlugin.defaultSdk().onAdError(gameSlotId, code, msg, activity);
        WeltenorPluginEvent.getInstance().onAdShowFailedEvent(gameSlotId, "" + code, getAdChannel(activity));
    }

    /**
     * With a limit of 3 and the increment done first, this allows two automatic reloads in each
     * run of failures.
     */
    private boolean isCanRetry(String gameSlotId) {
        int gameSlotRetryCount = getGameSlotRetryCount(gameSlotId);
        return gameSlotRetryCount < 3;
    }

    private void clearRetryCount(String gameSlotId) {
        mAdRetryCountMap.remove(gameSlotId);
    }

    /**
     * A slot with no entry, or a null one, counts as zero failures.
     */
    private int getGameSlotRetryCount(String gameSlotId) {
        if (mAdRetryCountMap.containsKey(gameSlotId)) {
            Integer count = mAdRetryCountMap.get(gameSlotId);
            if (count != null) {
                return count;
            }
        }
        return 0;
    }

    private void addRetryCount(String gameSlotId) {
        int count = getGameSlotRetryCount(gameSlotId);
        count++;
        mAdRetryCountMap.put(gameSlotId, count);
    }

    /**
     * Uses params[1] unless it is empty or "fg". In that case "_" plus the ad plugin class name,
     * trimmed of its prefix and suffix, is appended. For example, "fg" with ad class
     * "io.fun.groo.plugin.abc.plugin.ad.WeltenorAdImpl" gives "fg_abc.".
     */
    private String getAdChannel(Activity activity) {
        if (params == null) {
            params = SDKTools.getInitParams(activity);
        }
        String adChannel = params[1];
        if (TextUtils.isEmpty(adChannel) || adChannel.equals("fg")) {
            if (pluginParams == null) {
                pluginParams = SDKTools.initAdPluginParams(activity);
            }
            adChannel += ("_" + pluginParams.getAd().replace("io.fun.groo.plugin.", "")
                    .replace("plugin.ad.WeltenorAdImpl", ""));
        }
        return adChannel;
    }

    /**
     * Returns an empty string for unknown slot ids and for slots without an AdSlot, so event calls
     * made with unconfigured ids still get a non-null detail string.
     */
    public String getSlotDetails(String gameSlotId) {
        if (ads == null) {
            return "";
        }
        StateAd stateAd = ads.get(gameSlotId);
        if (stateAd == null) {
            return "";
        }
        AdSlot slot = stateAd.getSlot();
        if (slot == null) {
            return "";
        }
        return slot.getSlotDetails();
    }

    public void onPaySuccess() {
        Logger.i("支付成功");
    }
}
