/*
 * Bridges the plugin's IWeltenorGame lifecycle, login, pay and exit calls onto WeltenorSDK, a
 * backend order API and GDTAction event reporting. Startup has two stages: init fetches channel
 * credentials from WeltenorGameApi and then starts WeltenorSDK with them. SDK results come back
 * through MWeltenorListener to WeltenorPlugin.defaultSdk(). Payment first creates an order from
 * the asset config, pulls the order signature out of the reply, and only then calls WeltenorSDK
 * pay. The methods share mActivity, mWeltenorListener (needed by login) and mInitParams, which
 * whichever of initApplication, onResume, gdtRegister or gdtPurchase runs first loads once.
 */
package io.fun.groo.plugin.fungrooplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.api.callback.WeltenorListener;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import io.fun.groo.plugin.base.WeltenorPlugin;
import io.fun.groo.plugin.base.abs.WeltenorGame;
import io.fun.groo.plugin.base.abs.WeltenorGameApi;
import io.fun.groo.plugin.base.entity.WeltenorGameInfo;
import io.fun.groo.plugin.base.helper.AppHelper;
import io.fun.groo.plugin.base.helper.Logger;
import io.fun.groo.plugin.base.helper.SDKTools;
import io.fun.groo.plugin.base.interfaces.IWeltenorGame;
import io.fun.groo.plugin.base.thread.ThreadExecutorProxy;
import io.fun.groo.plugin.fungrooplugin.helper.AssetsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * weltenorSDK具体接口定义
 */
public class WeltenorGameImpl implements IWeltenorGame {

    /**
     * Loaded once and never refreshed. Indexes 8 and 9 must both be non-empty before any GDTAction
     * call is made.
     */
    private String[] mInitParams;

    /**
     * These three are written only by initSuccess from the backend reply, and optString leaves
     * each as an empty string when its key is absent.
     */
    private String weltenorAppId;
    private String weltenorAppKey;
    private String weltenorChannel;
    /**
     * Holds the first Activity passed to any method, and later Activities never replace it.
     * MWeltenorListener reports init success with it and reads the asset config through it.
     */
    private Activity mActivity;

    /**
     * Created by onCreate, or by init if still null. login reads it, so onCreate or init must run
     * first for login results to reach the plugin.
     */
    private MWeltenorListener mWeltenorListener;

    @Override
    public void login(final Activity activity) {
        if (this.mActivity == null) {
            this.mActivity = activity;
        }
        // WeltenorSDK login always runs on the main thread, whichever thread calls login.
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The field is read when the Runnable runs on the main thread, not when login is
                // called.
                WeltenorSDK.getInstance().login(activity, mWeltenorListener);
            }
        });
    }

    @Override
    public void pay(Activity activity, WeltenorGameInfo gameInfo) {
        if (this.mActivity == null) {
            this.mActivity = activity;
        }
        // A null gameInfo ends the call without creating an order or sending any callback.
        if (gameInfo == null) {
            return;
        }
        // 创建订单
        createOrder(activity, gameInfo);
    }

    @Override
    public void onBindPhone(Activity activity) {
        WeltenorSDK.getInstance().onBindPhone(activity);
    }

    /**
     * 调用游戏的创建订单接口，成功后发起支付
     * @param activity
     * @param gameInfo
     */
    private void createOrder(final Activity activity, final WeltenorGameInfo gameInfo) {
        // The asset config is read again on every order. If the file is missing, the channel and
        // appId headers and the key passed below are null.
        RealPluginParam pluginParam = AssetsHelper.initPluginParams(activity);
        Map<String, String> reqBody = new HashMap<>();
        reqBody.put("cpOrderId", gameInfo.getCpOrderId());
        // The int amount becomes its decimal text, so 600 is sent as "600".
        reqBody.put("amount", gameInfo.getAmount() + "");
        reqBody.put("productName", gameInfo.getProductName());
        reqBody.put("productId", gameInfo.getProductId());
        reqBody.put("roleId", gameInfo.getRoleId());
        reqBody.put("roleName", gameInfo.getRoleName());
        reqBody.put("serverId", gameInfo.getServerId());
        reqBody.put("serverName", gameInfo.getServerName());
        reqBody.put("ext", gameInfo.getExt());

        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("channel", pluginParam.getChannel());
        reqHeader.put("orderId", gameInfo.getCpOrderId());
        // Milliseconds since the epoch, taken when the request is built.
        reqHeader.put("time", System.currentTimeMillis() + "");
        reqHeader.put("appId", pluginParam.getFunAppid());
        reqHeader.put("callbackInfo", gameInfo.getExt());

        // The game secret key goes as its own argument, separate from the header and body maps.
        WeltenorGameApi.getInstance().createOrder(activity, reqBody, reqHeader, pluginParam.getGameSKey(), gameInfo, new WeltenorGameApi.IOnGameApiListener() {
            @Override
            public void orderSuccess(String orderStr, WeltenorGameInfo info) {
                String sign;
                try {
                    // data and handleOrder are read as text and parsed again, so each may be a
                    // nested object or JSON held in a string. A missing level yields "", which
                    // fails to parse and lands in the catch.
                    sign = new JSONObject(new JSONObject(new JSONObject(orderStr)
                            .optString("data"))
                            .optString("handleOrder"))
                            .optString("orderSign");
                    info.setOrderSign(sign);
                    Logger.i("创建订单成功");
                    // Pay uses the info returned by the callback, which now carries the extracted
                    // orderSign.
                    WeltenorSDK.getInstance().pay(activity, info.getCpOrderId(), info.getAmount(), info.getProductId(),
                            info.getProductName(), info.getRoleId(), info.getRoleName(), info.getServerId(),
                            info.getServerName(), info.getExt(), info.getOrderSign());
                } catch (Exception e) {
                    // On any parse failure pay is never called and the plugin gets no failure
                    // callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void orderFail(String msg) {
                // An order failure is only logged; no callback reaches the caller.
                Logger.i("创建订单失败  " + msg);
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        if (this.mActivity == null) {
            this.mActivity = activity;
        }
        // Exit goes to the plugin's default SDK, not to WeltenorSDK.
        WeltenorPlugin.defaultSdk().onExit();
    }

    @Override
    public void onCreate(Activity activity) {
        if (this.mActivity == null) {
            this.mActivity = activity;
        }
        // Each onCreate replaces the listener, including one that init created earlier.
        mWeltenorListener = new MWeltenorListener();
        WeltenorSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (this.mActivity == null) {
            this.mActivity = activity;
        }

        if (mInitParams == null) {
            mInitParams = SDKTools.getInitParams(activity);
        }

        // 已填充GDT_AppId和GDT_AppKey
        if (!TextUtils.isEmpty(mInitParams[8]) && !TextUtils.isEmpty(mInitParams[9])) {
            // 广点通数据
            GDTAction.logAction("START_APP");
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (this.mActivity == null) {
            this.mActivity = activity;
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (this.mActivity == null) {
            this.mActivity = activity;
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (this.mActivity == null) {
            this.mActivity = activity;
        }
        WeltenorSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Unlike the other lifecycle methods, onDestroy does not record the activity.
        WeltenorSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void initApplication(Application application) {
        // This initialises WeltenorSDK's own ThreadExecutorProxy, which is separate from the
        // plugin's ThreadExecutorProxy used in login.
        com.weltenor.sdk.common.thread.ThreadExecutorProxy.init();
        // SDK logging follows the plugin's debug flag.
        WeltenorSDK.getInstance().setLogEnable(Logger.isDebug());

        if (mInitParams == null) {
            // Here the params are read through the Application, because no Activity exists yet.
            mInitParams = SDKTools.getInitParams(application);
        }

        // 已填充GDT_AppId和GDT_AppKey
        if (!TextUtils.isEmpty(mInitParams[8]) && !TextUtils.isEmpty(mInitParams[9])) {
            // 广点通数据
            GDTAction.init(application, mInitParams[8], mInitParams[9]);
            GDTAction.setUserUniqueId(AppHelper.getDeviceId(application));
        }
    }

    /**
     * 在初始化时做二次初始化
     * @param activity
     */
    @Override
    public void init(final Activity activity) {
        if (this.mActivity == null) {
            this.mActivity = activity;
        }
        // 从后台获取充值SDK的初始化信息
        WeltenorGameApi.getInstance().init(activity, new WeltenorGameApi.IOnInitApiListener() {
            @Override
            public void initSuccess(String channelInfo) {
                // If channelInfo is not valid JSON, initSDK is skipped and neither success nor
                // failure is reported.
                try {
                    JSONObject json = new JSONObject(channelInfo);
                    weltenorAppId = json.optString("channelAppId");
                    weltenorAppKey = json.optString("channelAppKey");
                    weltenorChannel = json.optString("channelChannel");
                    if (mWeltenorListener == null) {
                        mWeltenorListener = new MWeltenorListener();
                    }
                    Logger.i("开始初始化Fungroo内购sdk");
                    // initSDK takes the key before the id, which is the reverse of the order of
                    // the JSON fields read above.
                    WeltenorSDK.getInstance().initSDK(activity, weltenorAppKey, weltenorAppId, weltenorChannel, mWeltenorListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void initFail(String msg) {
                // A backend init failure is reported with the same -1 code as an SDK init failure.
                WeltenorPlugin.defaultSdk().onInitActivityFail(-1, msg);
            }
        });
    }

    public void gdtRegister() {
        if (mInitParams == null) {
            // Uses WeltenorGame's shared mActivity when no earlier call has filled mInitParams.
            mInitParams = SDKTools.getInitParams(WeltenorGame.getInstance().mActivity);
        }
        // 已填充GDT_AppId和GDT_AppKey
        if (!TextUtils.isEmpty(mInitParams[8]) && !TextUtils.isEmpty(mInitParams[9])) {
            // 广点通数据
            Logger.i("广点通SDK上报  注册事件");
            GDTAction.logAction("REGISTER");
        }
    }

    public void gdtPurchase(String goodsId, String orderId, int money) {
        if (mInitParams == null) {
            mInitParams = SDKTools.getInitParams(WeltenorGame.getInstance().mActivity);
        }
        // 已填充GDT_AppId和GDT_AppKey
        if (!TextUtils.isEmpty(mInitParams[8]) && !TextUtils.isEmpty(mInitParams[9])) {
            // 广点通数据，金额按分上报
            int amount = money * 100;
            Logger.i("广点通SDK上报  支付事件" + "  productId:" + goodsId + "  productName:" + orderId + "  amount:" + amount);
            ActionUtils.onPurchase("default", orderId, goodsId, 1, "default", "¥", amount, true);
        }
    }

    /**
     * Forwards WeltenorSDK callbacks to WeltenorPlugin.defaultSdk(). Init failure uses code -1 and
     * login failure uses -2.
     */
    private class MWeltenorListener implements WeltenorListener {

        @Override
        public void onInitResult(boolean isSuccess) {
            if (isSuccess) {
                // 充值包初始化成功，
                WeltenorPlugin.defaultSdk().onInitActivitySuccess(mActivity);
            } else {
                WeltenorPlugin.defaultSdk().onInitActivityFail(-1, "初始化Activity失败");
            }
        }

        @Override
        public void onLoginSuccess(String sid) {
            // The config is read twice. With channel c1, sid s9 and appId a2 the result is
            // {"channel":"c1","uid":"","data":{"sid":"s9"},"appId":"a2"}. A missing config puts
            // the text null inside the quotes.
            WeltenorPlugin.defaultSdk().onLoginSuccess("{\"channel\":\"" + AssetsHelper.initPluginParams(mActivity).getChannel()
                            + "\",\"uid\":\"\",\"data\":{\"sid\":\"" + sid + "\"},\"appId\":\"" + AssetsHelper.initPluginParams(mActivity).getFunAppid() + "\"}");
        }

        @Override
        public void onLoginFail() {
            WeltenorPlugin.defaultSdk().onLoginFail(-2, "登录失败");
        }

        @Override
        public void onLogoutResult() {
            WeltenorPlugin.defaultSdk().onLogout();
        }

    }

}
