/*
 * Routes a host game's Activity lifecycle, login, pay, exit and ad calls into WeltenorGame, and
 * turns the results that come back into calls on registered game and ad listeners. Setup runs in
 * order: initApplication stores the Application and builds the game plugin params, and init starts
 * the game plugin, falling back to manifest meta-data through WeltenorGameApi, then starts ad
 * init. onInitActivitySuccess and onAdInitSuccess set the two flags that the other methods check.
 * Login has two steps: onLoginSuccess sends the channel result to ServerManager on a background
 * thread, and parseLoginMsg turns the server reply into uid and sid. Each listener list is shared
 * between threads and serves as its own lock.
 */
package io.fun.groo.plugin.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;

import io.fun.groo.plugin.base.abs.WeltenorGame;
import io.fun.groo.plugin.base.abs.WeltenorGameApi;
import io.fun.groo.plugin.base.abs.WeltenorGameEvent;
import io.fun.groo.plugin.base.code.ResponseState;
import io.fun.groo.plugin.base.code.ResponseWrapper;
import io.fun.groo.plugin.base.entity.WeltenorGameInfo;
import io.fun.groo.plugin.base.entity.PluginParams;
import io.fun.groo.plugin.base.helper.AppHelper;
import io.fun.groo.plugin.base.helper.ChannelHelper;
import io.fun.groo.plugin.base.helper.EventDataHelper;
import io.fun.groo.plugin.base.helper.Logger;
import io.fun.groo.plugin.base.helper.SDKTools;
import io.fun.groo.plugin.base.helper.ServerManager;
import io.fun.groo.plugin.base.listener.IWeltenorPluginAdListener;
import io.fun.groo.plugin.base.listener.IWeltenorPluginListener;
import io.fun.groo.plugin.base.thread.ThreadExecutorProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide facade over WeltenorGame. It forwards lifecycle calls, gates login, pay and
 * bindPhone on game init, and passes results to registered listeners on the main thread through
 * ThreadExecutorProxy.
 */
public class WeltenorPlugin {

    /**
     * Created eagerly when the class loads, so defaultSdk never returns null and every caller
     * shares the same flags and listener lists.
     */
    private static final WeltenorPlugin sInstance = new WeltenorPlugin();

    /**
     * Each method that touches this list synchronizes on the list itself.
     */
    private final List<IWeltenorPluginListener> weltenorPluginListeners = new ArrayList<>();    // 游戏接口回调集合
    private final List<IWeltenorPluginAdListener> weltenorPluginAdListeners = new ArrayList<>();// 广告接口回调集合
    private Application application;        // Application对象
    /**
     * Only getChannel fills and reuses this cache; exit and parseLoginMsg read
     * SDKTools.getInitParams again each time.
     */
    private String[] initParams;            // 初始化的参数
    private PluginParams gamePluginParams;  // 游戏功能使用的插件列表
    private PluginParams adPluginParams;    // 广告功能使用的插件列表
    /**
     * Set only by onInitActivitySuccess and cleared nowhere in this class, so a later
     * onInitActivityFail does not undo an earlier success.
     */
    private boolean isInitSuccess;          // 游戏功能是否初始化成功
    /**
     * Set by onAdInitSuccess and cleared by onAdInitFailed; while it is false, each init call and
     * onInitActivitySuccess tries initAd again.
     */
    private boolean isInitAdSuccess;        // 广告功能是否初始化成功

    private WeltenorPlugin() {
    }

    public static WeltenorPlugin defaultSdk() {
        return sInstance;
    }

    public Context getApplication() {
        return application;
    }

    public void onCreate(Activity activity) {
        WeltenorGame.getInstance().onCreate(activity);
    }

    public void onResume(Activity activity) {
        WeltenorGame.getInstance().onResume(activity);
    }

    public void onRestart(Activity activity) {
        WeltenorGame.getInstance().onRestart(activity);
    }

    public void onPause(Activity activity) {
        WeltenorGame.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        WeltenorGame.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        WeltenorGame.getInstance().onDestroy(activity);
        // defaultSdk() returns this same instance, so the ad side is torn down together with the
        // game side on every destroy.
        defaultSdk().destroyAd(activity);
    }

    public void onNewIntent(Intent intent) {
        WeltenorGame.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WeltenorGame.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public String getChannel(Activity activity) {
        // Lazily caches the params on the first call; later calls reuse them even when a different
        // Activity is passed.
        if (this.initParams == null) {
            this.initParams = SDKTools.getInitParams(activity);
        }
        // Stays empty when no params are found or their second element is empty, so callers get ""
        // rather than null.
        String channel = "";
        if (this.initParams != null && !TextUtils.isEmpty(initParams[1])) {
            channel = ChannelHelper.getChannelName(this.initParams[1]);
        }
        Logger.i("WeltenorFunction", "WeltenorPlugin getChannel()  channel：" + channel);
        return channel;
    }

    /**
     * Everything up to the main-process check runs in every process; only the main process
     * forwards to WeltenorGame.initApplication.
     */
    public void initApplication(Application application) {
        // Stored before any other step, so the Application is available even when this process is
        // not the main one.
        this.application = application;
        if (this.gamePluginParams == null) {
            this.gamePluginParams = PluginParams.createGame(application);
        }
        // A failure here is logged and swallowed, so startup continues without it.
        try {
            JLibrary.InitEntry(application);
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.e("初始化JLibrary.InitEntry出错:" + exception.getLocalizedMessage());
        }
        // Runs before the main-process check, so every process gets ThreadExecutorProxy
        // initialised, and with it the threading that the listener callbacks use.
        ThreadExecutorProxy.init();
        // Processes other than the main one stop here and never reach the game plugin.
        if (!SDKTools.isMainProcess(application)) {
            return;
        }
        WeltenorGame.getInstance().initApplication(application, this.gamePluginParams.getPlugin());
    }

    public void init(final Activity activity) {
        // Fails fast on a null Activity, before any plugin params are built.
        if (activity == null) {
            throw new NullPointerException("activity为null");
        }
        if (this.gamePluginParams == null) {
            this.gamePluginParams = PluginParams.createGame(activity);
        }
        // A repeat call after a successful init does not restart the game plugin; it only retries
        // ad init if that has not yet succeeded.
        if (this.isInitSuccess) {
            if (!this.isInitAdSuccess) {
                this.initAd(activity);
            }
            return;
        }
        // When this returns true, nothing more happens here: ad init is then left to
        // onInitActivitySuccess or a later init call.
        boolean isInit = WeltenorGame.getInstance().init(activity, this.gamePluginParams.getPlugin());
        if (!isInit) {
            // Fallback path: the manifest meta-data values weltenor_appid and weltenor_appkey are
            // used when the plugin init did not take.
            String appId = AppHelper.getMetaDataStringApplication(activity, "weltenor_appid");
            String appKey = AppHelper.getMetaDataStringApplication(activity, "weltenor_appkey");
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                Logger.i("assets下没有配置文件，xml中的metadata也没有，初始化失败");
                ResponseWrapper wrapper = new ResponseWrapper();
                wrapper.setCode(ResponseState.Sdk.INIT_UNKNOWN_PLUGIN.code);
                wrapper.setMsg(ResponseState.Sdk.INIT_UNKNOWN_PLUGIN.msg);
                // Unlike the other notifications, this one runs the listeners on the calling
                // thread instead of posting them to the main thread.
                synchronized (this.weltenorPluginListeners) {
                    for (IWeltenorPluginListener listener : weltenorPluginListeners) {
                        listener.onPluginInitFail(wrapper.getCode(), wrapper.getMsg());
                    }
                }
            } else {
                Logger.i("assets下没有配置文件，用xml中的metadata值去初始化   appid：" + appId+"   appkey：***");
                // Both outcomes come back through the singleton: success sets the init flag and
                // may start ad init, and failure reports code -1 with the message from the API.
                WeltenorGameApi.getInstance().init(activity, new WeltenorGameApi.IOnInitApiListener() {
                    @Override
                    public void initSuccess(String channelInfo) {
                        WeltenorPlugin.defaultSdk().onInitActivitySuccess(activity);
                    }

                    @Override
                    public void initFail(String message) {
                        WeltenorPlugin.defaultSdk().onInitActivityFail(-1, message);
                    }
                });
            }
            // Runs straight after the fallback has started, whether or not its metadata was found
            // and without waiting for its callback.
            if (!this.isInitAdSuccess) {
                this.initAd(activity);
            }
        }
    }

    public void login(Activity activity){
        // Returns with only a log entry; no listener is told that the login was skipped.
        if(!this.isInitSuccess){
            Logger.i("点击了登录按钮，但是因为没有初始化成功，不会去登录");
            return;
        }
        WeltenorGame.getInstance().login(activity);
    }

    public void pay(Activity activity, WeltenorGameInfo gameInfo) {
        if(!isInitSuccess){
            Logger.i("点击了支付按钮，但是因为没有初始化成功，不会去支付");
            return;
        }
        WeltenorGame.getInstance().pay(activity, gameInfo);
    }

    public void exit(Activity activity) {
        // The exit event always fires first, even before the init check.
        WeltenorGameEvent.getInstance().onExit(activity);
        if(!this.isInitSuccess){
            Logger.i("接入了退出功能，但是因为没有初始化成功，不会去调具体渠道的退出");
            onExit();
            return;
        }
        String[] initParams = SDKTools.getInitParams(activity);
        // An empty first init param means init used the manifest meta-data, so exit is confirmed
        // locally through onExit instead of going to a channel exit.
        if (initParams == null || TextUtils.isEmpty(initParams[0])) {
            Logger.i("接入了退出功能，初始化用的是androidManifest.xml中的参数,不会去调真实渠道的退出方法");
            onExit();
            return;
        }
        WeltenorGame.getInstance().exit(activity);
    }

    public void bindPhone(Activity activity){
        // Without a successful init this does nothing at all, not even a log entry.
        if(isInitSuccess){
            WeltenorGame.getInstance().onBindPhone(activity);
        }
    }

    private void initAd(final Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity为null");
        }
        // Built once and reused by later ad init retries.
        if (this.adPluginParams == null) {
            this.adPluginParams = PluginParams.createAd(activity);
        }
        boolean isInit = WeltenorGame.getInstance().initAd(activity, this.adPluginParams.getAd());
        if (!isInit) {
            // Reported to the ad listeners with an empty slot id, on the calling thread, because
            // no slot is involved in an init failure.
            ResponseWrapper wrapper = new ResponseWrapper();
            wrapper.setCode(ResponseState.Sdk.INIT_UNKNOWN_PLUGIN.code);
            wrapper.setMsg(ResponseState.Sdk.INIT_UNKNOWN_PLUGIN.msg);
            synchronized (this.weltenorPluginAdListeners) {
                for (IWeltenorPluginAdListener adListener : weltenorPluginAdListeners) {
                    if (adListener != null) {
                        adListener.onPluginAdError("", wrapper.getCode(), wrapper.getMsg());
                    }
                }
            }
        }
    }

    private void loadVideoAd(final Activity activity, final String gameSlotId) {
        // Loading is gated on ad init, whereas showVideoAd below forwards with no such check.
        if (!this.isInitAdSuccess) {
            Logger.i("WeltenorAdFunction", "点击了加载视频广告，但是因为没有初始化成功，不会去加载  " + gameSlotId);
            return;
        }
        WeltenorGame.getInstance().loadVideoAd(activity, gameSlotId);
    }

    public void showVideoAd(Activity activity, String gameSlotId) {
        Logger.i("WeltenorAdFunction", "聚合展示广告接口调用  activity：" + (activity != null) + "   gameSlotId：" + gameSlotId);
        // Forwards without checking isInitAdSuccess, so WeltenorGame receives the call even before
        // ad init succeeds.
        WeltenorGame.getInstance().showVideoAd(activity, gameSlotId);
    }

    public void destroyAd(Activity activity) {
        WeltenorGame.getInstance().destroyAd(activity);
    }

    /**
     * 游戏接口回调
     *
     * @param listener 游戏接口回调接口对象
     */
    public void setPluginListener(IWeltenorPluginListener listener) {
        Logger.i("聚合设置网游的回调接口  listener不为空：" + (listener != null));
        synchronized (this.weltenorPluginListeners) {
            // Null listeners and ones already present by equals are ignored, so registering the
            // same object twice notifies it only once.
            if (listener != null && !this.weltenorPluginListeners.contains(listener)) {
                this.weltenorPluginListeners.add(listener);
            }
        }
    }

    /**
     * 广告接口回调
     *
     * @param listener 广告接口回调接口对象
     */
    public void setPluginAdListener(IWeltenorPluginAdListener listener) {
        Logger.i("WeltenorAdFunction", "聚合设置广告的回调接口  listener不为空：" + (listener != null));
        synchronized (this.weltenorPluginAdListeners) {
            if (listener != null && !this.weltenorPluginAdListeners.contains(listener)) {
                this.weltenorPluginAdListeners.add(listener);
            }
        }
    }

    /**
     * 游戏初始化成功以后，会回调这里，再去初始化广告
     */
    public void onInitActivitySuccess(final Activity activity) {
        // The flag is set before ad init starts and before listeners are notified, so login or pay
        // called from onPluginInitSuccess already passes the gate.
        this.isInitSuccess = true;
        Logger.i("WeltenorPlugin  初始化Activity成功了");
        if (!isInitAdSuccess) {
            Logger.i("WeltenorAdFunction", "WeltenorPlugin  去初始化广告");
            initAd(activity);
        }
        synchronized (this.weltenorPluginListeners) {
            // The lock covers only posting the Runnable; the loop itself runs later on the main
            // thread.
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginListener listener : weltenorPluginListeners) {
                        listener.onPluginInitSuccess();
                    }
                }
            });
        }
    }

    /**
     * Only reports to listeners; isInitSuccess keeps whatever value it had.
     */
    public void onInitActivityFail(final int code, final String msg){
        Logger.i("WeltenorPlugin onInitActivityFail()  code："+code+"    msg："+msg);
        synchronized (this.weltenorPluginListeners){
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginListener listener:weltenorPluginListeners){
                        listener.onPluginInitFail(code,msg);
                    }
                }
            });
        }
    }
    
    /**
     * Expects status plus data, where data holds JSON with uid and sid. A non-zero status does
     * nothing. A null or malformed result throws inside the try, and listeners hear
     * onPluginLoginFail.
     */
    public void parseLoginMsg(String loginResult) {
        try {
            JSONObject json = new JSONObject(loginResult);
            // optInt returns 0 when "status" is absent, so a reply without it is handled as a
            // success.
            int status = json.optInt("status");
            if (status == 0) {   //服务器验证成功
                String data = json.optString("data");
                // optString yields "" when "data" is absent, and parsing "" throws, which ends in
                // onLoginFail(-2, ...). A nested object is returned as its JSON text and parses
                // normally.
                JSONObject dataJson = new JSONObject(data);
                final String uid = dataJson.optString("uid");
                Logger.i("聚合服务器验证成功  用户唯一id：" + uid);
                final String sid = dataJson.optString("sid");
                synchronized (this.weltenorPluginListeners) {
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            for (IWeltenorPluginListener listener : weltenorPluginListeners) {
                                // Note the argument order, sid then uid. For example, data
                                // {"uid":"u1","sid":"s1"} gives onPluginLoginSuccess("s1", "u1");
                                // a missing uid or sid arrives as "".
                                listener.onPluginLoginSuccess(sid, uid);
                            }
                        }
                    });
                }
                // An exception from here on is still caught below, so listeners can receive a
                // success followed by onPluginLoginFail.
                WeltenorPluginEvent.getInstance().onLoginEvent(uid);
                WeltenorGameEvent.getInstance().onLoginComplete(uid);
                String[] initParams = SDKTools.getInitParams(this.application);
                // The uid is stored only when init used real plugin params, judged by the same
                // first-element test that exit uses.
                if (initParams != null && !TextUtils.isEmpty(initParams[0])) {
                    EventDataHelper.putLoginUid(this.application, uid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLoginFail(-2, "登录失败  " + e.getLocalizedMessage());
        }
    }
    
    public void onLoginSuccess(final String resultMsg) {
        Logger.i("聚合登录成功,去服务器拿uid " + resultMsg);
        // The server round trip runs off the main thread; parseLoginMsg then posts the listener
        // calls back to the main thread.
        ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                String result = new ServerManager().login(application, resultMsg);
                parseLoginMsg(result);
            }
        });
    }

    public void onLoginFail(final int code, final String msg) {
        Logger.i("聚合登录失败 code："+code+"  msg："+msg);
        synchronized (weltenorPluginListeners) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginListener listener: weltenorPluginListeners) {
                        listener.onPluginLoginFail(code,msg);
                    }
                }
            });
        }
    }

    /**
     * Relays a real-name result to the game listeners on the main thread, passing the birthday
     * string through unchanged.
     */
    private void onAuthenRealName(final String birthday) {
        Logger.i("WeltenorPlugin onAuthenRealName() 实名认证回调接口  birthday："+birthday);
        synchronized (this.weltenorPluginListeners) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginListener listener: weltenorPluginListeners) {
                        listener.onPluginAuthenRealName(birthday);
                    }
                }
            });
        }
    }

    /**
     * Relays the phone-binding state to the game listeners on the main thread.
     */
    private void onBinding(final boolean isBinding) {
        Logger.i("WeltenorPlugin onBinding() 手机绑定回调接口  isBinding："+isBinding);
        synchronized (this.weltenorPluginListeners) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginListener listener: weltenorPluginListeners) {
                        listener.onPluginBinding(isBinding);
                    }
                }
            });
        }
    }

    /**
     * Passes code and msg through unchanged to each game listener on the main thread.
     */
    public void onPayFail(final int code, final String msg) {
        Logger.i("WeltenorPlugin onPayFail() 支付失败  code："+code+"   msg："+msg);
        synchronized (this.weltenorPluginListeners) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginListener listener: weltenorPluginListeners) {
                        listener.onPluginPayFail(code, msg);
                    }
                }
            });
        }
    }

    /**
     * Also called by exit when no channel exit is made, so listeners hear onPluginExit on both
     * paths.
     */
    public void onExit() {
        Logger.i("WeltenorPlugin onExit()");
        synchronized (this.weltenorPluginListeners) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginListener listener: weltenorPluginListeners) {
                        listener.onPluginExit();
                    }
                }
            });
        }
    }

    /**
     * Relays a logout to every game listener on the main thread.
     */
    public void onLogout() {
        Logger.i("WeltenorPlugin onLogout()");
        synchronized (this.weltenorPluginListeners) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginListener listener: weltenorPluginListeners) {
                        listener.onPluginLogout();
                    }
                }
            });
        }
    }

    public void onAdInitSuccess(Activity activity) {
        Logger.i("WeltenorAdFunction", "WeltenorPlugin onAdInitSuccess()");
        synchronized (this.weltenorPluginAdListeners) {
            // Written under the ad listener lock; the activity argument is not used.
            isInitAdSuccess = true;
        }
    }

    public void onAdInitFailed(int code, String message, Activity activity) {
        Logger.i("WeltenorAdFunction", "WeltenorPlugin onAdInitFailed()");
        synchronized (this.weltenorPluginAdListeners) {
            // Clearing the flag blocks loadVideoAd and lets the next init or onInitActivitySuccess
            // call retry initAd.
            isInitAdSuccess = false;
        }
    }

    /**
     * Relays only the slot id; the activity argument is not passed on.
     */
    public void onAdDisplay(Activity activity, final String gameSlotId) {
        Logger.i("WeltenorAdFunction", "WeltenorPlugin onAdDisplay()  gameSlotId："+gameSlotId);
        synchronized (this.weltenorPluginAdListeners) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginAdListener listener: weltenorPluginAdListeners) {
                        if (listener != null) {
                            listener.onPluginAdDisplay(gameSlotId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Relays the close of the given slot to each non-null ad listener on the main thread.
     */
    public void onAdClose(Activity activity, final String gameSlotId) {
        Logger.i("WeltenorAdFunction", "WeltenorPlugin onAdClose()  gameSlotId："+gameSlotId);
        synchronized (this.weltenorPluginAdListeners) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginAdListener listener: weltenorPluginAdListeners) {
                        if (listener != null) {
                            listener.onPluginAdClose(gameSlotId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Relays completion of the given slot to each non-null ad listener on the main thread.
     */
    public void onAdCompleted(Activity activity, final String gameSlotId) {
        Logger.i("WeltenorAdFunction", "WeltenorPlugin onAdCompleted()  gameSlotId："+gameSlotId);
        synchronized (this.weltenorPluginAdListeners) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginAdListener listener: weltenorPluginAdListeners) {
                        if (listener != null) {
                            listener.onPluginAdCompleted(gameSlotId);
                        }
                    }
                }
            });
        }
    }

    /**
     * The parameter order differs from the other ad callbacks: slot id, code and message come
     * first, and the unused activity comes last.
     */
    public void onAdError(final String gameSlotId, final int code, final String message,
                          Activity activity) {
        Logger.i("WeltenorAdFunction", "WeltenorPlugin onAdError()  gameSlotId："+gameSlotId+"   code："+code+"   message："+message);
        synchronized (this.weltenorPluginAdListeners) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (IWeltenorPluginAdListener listener: weltenorPluginAdListeners) {
                        if (listener != null) {
                            listener.onPluginAdError(gameSlotId, code, message);
                        }
                    }
                }
            });
        }
    }
}
