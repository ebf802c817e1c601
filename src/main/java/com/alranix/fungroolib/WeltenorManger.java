/*
 * Connects the game to the Weltenor plugin SDK through the WeltenorInterface hooks. initActivity
 * must run first: it stores the activity that each later SDK call receives and installs the two
 * listeners before starting init. Game requests flow out as SDK calls for login, pay, reward
 * video, analytics events and lifecycle. SDK results flow back through the anonymous listeners,
 * which turn them into UnitySendMessage calls. The init and reInit flags, shared between OnLogin
 * and the init-success callback, let a login asked for too early run after init succeeds, and
 * placeId carries the last requested ad slot into the ad callbacks.
 */
package com.alranix.fungroolib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.alranix.cinterface.WeltenorInterface;
import com.alranix.common.AppMacros;
import com.alranix.service.UnitySendMessage;
import com.alranix.util.AppInfoUtil;

import io.fun.groo.plugin.base.WeltenorPlugin;
import io.fun.groo.plugin.base.WeltenorPluginEvent;
import io.fun.groo.plugin.base.entity.WeltenorGameInfo;
import io.fun.groo.plugin.base.entity.LoginType;
import io.fun.groo.plugin.base.listener.IWeltenorPluginAdListener;
import io.fun.groo.plugin.base.listener.IWeltenorPluginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game to the Weltenor SDK: forwards lifecycle calls and game events to it and reports
 * SDK results back through UnitySendMessage.
 */
public class WeltenorManger extends WeltenorInterface {

    /**
     * Instance created by getInstance; instances built with the public constructor are not stored
     * here and are not registered as the delegate.
     */
    private static WeltenorManger m_funInstance = null;
    /**
     * Null until initActivity runs, and passed as is to every SDK call that takes an activity, so
     * lifecycle and game calls made before initActivity hand the SDK a null.
     */
    private Activity m_activity;
    private final String TAG = "Weltenor";
    /**
     * Gates only the private Log helper; the Log.e calls in OnLogin, OnPay and OnEvent are always
     * written.
     */
    private boolean showLog = true;
    /**
     * Set true by onPluginInitSuccess and never reset to false; OnLogin reads it.
     */
    private boolean init = false;
    /**
     * Set by OnLogin when it is called before init succeeds, and cleared by the next init success,
     * which then calls OnLogin.
     */
    private boolean reInit = false;
    /**
     * Slot id from the latest ShowRewardAd; each ad callback reports this value rather than the
     * gameSlotId the SDK passes, so overlapping ad requests all report the newest id.
     */
    private String placeId;

    public WeltenorManger (){

    }

    /**
     * Lazy singleton; on first creation it also registers itself as the WeltenorInterface delegate,
     * so getDelegate returns this instance.
     */
    public static WeltenorManger getInstance() {
        if (m_funInstance == null) {
            m_funInstance = new WeltenorManger();
            // setDelegate writes the static field in WeltenorInterface, so
            // WeltenorInterface.getDelegate() now returns this singleton.
            m_funInstance.setDelegate(m_funInstance);
        }
        return m_funInstance;
    }

    @Override
    public void initApplication(Application application) {
        WeltenorPlugin.defaultSdk().initApplication(application);
    }

    @Override
    public void initActivity(Activity activity){
        // The activity is stored before the listeners are registered and init is called, so the
        // init-success callback, including its deferred OnLogin, finds it set.
        m_activity = activity;
        WeltenorPlugin.defaultSdk().setPluginListener(pluginListener);
        WeltenorPlugin.defaultSdk().setPluginAdListener(adListener);
        WeltenorPlugin.defaultSdk().onCreate(m_activity);
        WeltenorPlugin.defaultSdk().init(m_activity);
    }

    @Override
    public void OnLogin() {
        // Before the SDK reports init success, login is deferred: init is started again and reInit
        // makes the next success callback call OnLogin once.
        if(!init){
            // If init failed, onPluginInitFail leaves init false, so each later OnLogin retries
            // init here.
            Log.e(TAG, "SDK初始化失败,无法登陆!");
            WeltenorPlugin.defaultSdk().init(m_activity);
            reInit = true;
            return;
        }
        WeltenorPlugin.defaultSdk().login(m_activity);
    }

    @Override
    public void OnPay(String strData) {
        Log.e(TAG,"支付开始 data："  + strData);
        // When strData cannot be parsed, PayInfo keeps null and 0 fields, and the order is still
        // sent to the SDK with those values.
        PayInfo payInfo = new PayInfo(strData);
        WeltenorGameInfo gameInfo = new WeltenorGameInfo();
        gameInfo.setCpOrderId(payInfo.cpOrderId);
        gameInfo.setExt(payInfo.ext);
        gameInfo.setAmount(payInfo.amount);
        gameInfo.setUid(payInfo.uid);
        gameInfo.setServerId(payInfo.serverId);
        gameInfo.setServerName(payInfo.serverName);
        gameInfo.setRoleId(payInfo.roleId);
        gameInfo.setRoleName(payInfo.roleName);
        gameInfo.setProductId(payInfo.productId);
        gameInfo.setProductName(payInfo.productName);
        gameInfo.setProductDesc(payInfo.productDesc);
        gameInfo.setOrderSign(payInfo.orderSign);

        Log.e(TAG,"支付Info cpOrderId："  + gameInfo.getCpOrderId());
        Log.e(TAG,"支付Info ext："  + gameInfo.getExt());
        Log.e(TAG,"支付Info amount："  + gameInfo.getAmount());
        Log.e(TAG,"支付Info uid："  + gameInfo.getUid());
        Log.e(TAG,"支付Info serverId："  + gameInfo.getServerId());
        Log.e(TAG,"支付Info serverName："  + gameInfo.getServerName());
        Log.e(TAG,"支付Info roleId："  + gameInfo.getRoleId());
        Log.e(TAG,"支付Info roleName："  + gameInfo.getRoleName());
        Log.e(TAG,"支付Info productId："  + gameInfo.getProductId());
        Log.e(TAG,"支付Info productName："  + gameInfo.getProductName());
        Log.e(TAG,"支付Info productDesc："  + gameInfo.getProductDesc());
        Log.e(TAG,"支付Info orderSign："  + gameInfo.getOrderSign());

        WeltenorPlugin.defaultSdk().pay(m_activity,gameInfo);
    }

    @Override
    public void ShowRewardAd(String placeId, String extData){
        // Stored before the SDK call so that callbacks fired during showVideoAd already see this
        // slot id.
        this.placeId = placeId;
        WeltenorPlugin.defaultSdk().showVideoAd(m_activity,placeId);
    }

    @Override
    public void onResume() {
        WeltenorPlugin.defaultSdk().onResume(m_activity);
    }
    @Override
    public void onRestart() {
        WeltenorPlugin.defaultSdk().onRestart(m_activity);
    }
    @Override
    public void onNewIntent(Intent intent) {
        WeltenorPlugin.defaultSdk().onNewIntent(intent);
    }
    @Override
    public void onPause() {
        WeltenorPlugin.defaultSdk().onPause(m_activity);
    }
    @Override
    public void onStop() {
        WeltenorPlugin.defaultSdk().onStop(m_activity);
    }
    @Override
    public void onDestroy() {
        WeltenorPlugin.defaultSdk().onDestroy(m_activity);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WeltenorPlugin.defaultSdk().onActivityResult(requestCode,resultCode,data);
    }
    @Override
    public void onBackPressed() {
        // Back press is passed to the SDK as exit; the activity finishes and the process exits
        // only in the SDK's onPluginExit callback.
        WeltenorPlugin.defaultSdk().exit(m_activity);
    }

    @Override
    public void OnEvent(String eventName, String eventData){
        Log.e("WeltenorManger OnEvent",eventName);
        // Unrecognised event names match no case and are dropped without a log beyond the one
        // above.
        switch (eventName){
            case "CreateRoleStart":
                WeltenorPluginEvent.getInstance().onCreateRoleStartEvent();
                break;
            case "CreateRoleEnd":
                try {
                    // org.json getString and getInt throw JSONException on a missing key or an
                    // unconvertible value, so any missing field skips the SDK call and only logs.
                    JSONObject obj = new JSONObject(eventData);

                    String userId = obj.getString("userId");
                    String serverId = obj.getString("serverId");
                    String occupation = obj.getString("occupation");
                    String roleId = obj.getString("roleId");

                    WeltenorPluginEvent.getInstance().onCreateRoleEndEvent(userId,serverId,occupation,roleId);
                } catch (JSONException e) {
                    Log.e("WeltenorManger OnEvent", "解析CreateRoleEnd json出错");
                }
                break;
            case "RoleLoginStart":
                WeltenorPluginEvent.getInstance().onRoleLoginStartEvent();
                break;
            case "RoleLoginEnd":
                try {
                    JSONObject obj = new JSONObject(eventData);
                    int type = obj.getInt("type");

                    // Only 1 means a click login; any other value, such as 0 or 2, is reported as
                    // AUTO.
                    if(type == 1){
                        WeltenorPluginEvent.getInstance().onRoleLoginEndEvent(LoginType.CLICK);
                    }else {
                        WeltenorPluginEvent.getInstance().onRoleLoginEndEvent(LoginType.AUTO);
                    }
                } catch (JSONException e) {
                    Log.e("WeltenorManger OnEvent", "解析RoleLoginEnd json出错");
                }
                break;
            case "ServerChooseStart":
                WeltenorPluginEvent.getInstance().onServerChooseStartEvent();
                break;
            case "ServerChooseEnd":
                try {
                    JSONObject obj = new JSONObject(eventData);
                    String serverId = obj.getString("serverId");

                    WeltenorPluginEvent.getInstance().onServerChooseEndEvent(serverId);
                } catch (JSONException e) {
                    Log.e("WeltenorManger OnEvent", "解析ServerChooseEnd json出错");
                }
                break;
            case "KeyBehavior":
                try {
                    JSONObject obj = new JSONObject(eventData);
                    String userId = obj.getString("userId");
                    String serverId = obj.getString("serverId");

                    WeltenorPluginEvent.getInstance().onKeyBehaviorEvent(userId,serverId);
                } catch (JSONException e) {
                    Log.e("WeltenorManger OnEvent", "解析UserPay json出错");
                }
                break;
            case "UserPay":
                try {
                    JSONObject obj = new JSONObject(eventData);
                    String userId = obj.getString("userId");
                    String serverId = obj.getString("serverId");
                    String cpOrderId = obj.getString("cpOrderId");
                    // getInt converts numeric strings too, so "amount":"30" yields 30.
                    int amount = obj.getInt("amount");
                    String productId = obj.getString("productId");
                    String productName = obj.getString("productName");

                    WeltenorPluginEvent.getInstance().onUserPayEvent(userId,serverId,cpOrderId,amount,productId,productName);
                } catch (JSONException e) {
                    Log.e("WeltenorManger OnEvent", "解析UserPay json出错");
                }
                break;
            case "UpdateLevel":
                try {
                    JSONObject obj = new JSONObject(eventData);
                    int level = obj.getInt("level");
                    WeltenorPluginEvent.getInstance().onUpdateLevelEvent(level);
                } catch (JSONException e) {
                    Log.e("WeltenorManger OnEvent", "解析UpdateLevel json出错");
                }
                break;
            case "ShowBindPhone":
                // Needs no eventData; the result comes back through onPluginBinding.
                WeltenorPlugin.defaultSdk().bindPhone(m_activity);
                break;
        }
    }

    @Override
    public String getChannel() {
        String channelName  = WeltenorPlugin.defaultSdk().getChannel(m_activity);
        Log("渠道名: " + channelName);

        // An empty channel from the SDK becomes "default", so callers never receive an empty name.
        if(channelName.isEmpty()){
            channelName = "default";
        }

        return channelName;
    }

    private void Log(String msg) {
        if(!showLog){
            return;
        }
        Log.i(TAG, msg);
    }

    //广告事件回调
    IWeltenorPluginAdListener adListener = new IWeltenorPluginAdListener() {
        @Override
        public void onPluginAdDisplay(String gameSlotId) {
            Log("广告展示 gameSlotId:"+gameSlotId);
            // Display sends two messages: a reward message with CALL_AD_SHOW and a status message
            // with CALL_START, both tagged with the stored placeId.
            UnitySendMessage.OnVideoAdReward(AppMacros.AT_RewardVideo,AppMacros.CALL_AD_SHOW,placeId,"","","");
            UnitySendMessage.AdStatusListen(AppMacros.AT_RewardVideo,AppMacros.CALL_START,placeId,"","","");
        }

        @Override
        public void onPluginAdClose(String gameSlotId) {
            Log("广告关闭 gameSlotId:"+gameSlotId);
            // Close and error send only the status message, so the game's reward handler is told
            // only about display and completion.
            UnitySendMessage.AdStatusListen(AppMacros.AT_RewardVideo,AppMacros.CALL_CLOSE,placeId,"","","");
        }

        @Override
        public void onPluginAdError(String gameSlotId, int code, String msg) {
            Log("广告出错 gameSlotId:"+gameSlotId+".code:"+code+".msg:"+msg);
            UnitySendMessage.AdStatusListen(AppMacros.AT_RewardVideo,AppMacros.CALL_ERROR,placeId,"","","");
        }

        @Override
        public void onPluginAdCompleted(String gameSlotId) {
            Log("广告完成 gameSlotId:"+gameSlotId);
            // Completion sends CALL_SUCCESS on both the reward and the status channel.
            UnitySendMessage.OnVideoAdReward(AppMacros.AT_RewardVideo,AppMacros.CALL_SUCCESS,placeId,"","","");
            UnitySendMessage.AdStatusListen(AppMacros.AT_RewardVideo,AppMacros.CALL_SUCCESS,placeId,"","","");
        }
    };

    //SDK事件回调
    IWeltenorPluginListener pluginListener = new IWeltenorPluginListener() {

        //初始化接口成功
        @Override
        public void onPluginInitSuccess() {
            Log("初始化接口成功");
            // Set before the reInit check, so the OnLogin call below passes its init test and goes
            // on to login instead of looping back into init.
            init = true;
            if(reInit){
                reInit = false;
                Log("重新初始化接口成功");
                OnLogin();
            }
        }
        //初始化接口失败
        @Override
        public void onPluginInitFail(int code, String msg) {
            Log("初始化接口失败 code:"+code+".msg:"+msg);
        }

        //登录成功
        @Override
        public void onPluginLoginSuccess(String stoken, String uid) {
            Log("登录成功");

            // A null or empty token gets the same empty LoginData as a failed login, so the game
            // cannot tell the two cases apart.
            if(stoken == null || stoken.equals("")){
                UnitySendMessage.LoginData("");
            }else{
                try {
                    JSONObject obj = new JSONObject();

                    // Example: uid "42" with token "abc" yields
                    // {"mUid":"42","mSid":"abc","mVersionCode":...}, where the version code comes
                    // from m_activity.
                    obj.put("mUid", uid);
                    obj.put("mSid", stoken);
                    obj.put("mVersionCode", AppInfoUtil.getVersionCode(m_activity));

                    UnitySendMessage.LoginData(obj.toString());
                }catch (JSONException e) {
                    UnitySendMessage.LoginData("");
                    e.fillInStackTrace();
                }
            }
        }
        //登录失败
        @Override
        public void onPluginLoginFail(int code, String msg) {
            Log("登录失败 code:"+code+".msg:"+msg);
            UnitySendMessage.LoginData("");
        }

        //支付失败
        @Override
        public void onPluginPayFail(int code, String msg) {
            Log("支付失败 code:"+code+".msg:"+msg);
            // The numeric code is sent as its decimal text, e.g. -1 becomes "-1"; a successful
            // payment sends nothing from this listener.
            UnitySendMessage.PaymentReturnData(code+"");
        }

        //退出游戏
        @Override
        public void onPluginExit() {
            Log("退出游戏");

            // The activity is finished first and then the process is ended with status 0, so no
            // code after this call runs.
            m_activity.finish();
            System.exit(0);
        }
        //登出游戏
        @Override
        public void onPluginLogout() {
            Log("登出游戏");
            UnitySendMessage.ChangeAccount("");
        }
        //实名认证登记通知
        @Override
        public void onPluginAuthenRealName(String ageStatus) {
        }
        //绑定通知
        @Override
        public void onPluginBinding(boolean bindingStatus) {
            if(bindingStatus == true){
                // "1" means bound and the empty string means not bound.
                UnitySendMessage.BindMobilePhone("1");
            }else{
                UnitySendMessage.BindMobilePhone("");
            }
        }
    };

    /**
     * Inner class holding the parsed pay request fields, which OnPay copies into a
     * WeltenorGameInfo one by one.
     */
    class PayInfo{
        public PayInfo(String strData){
            try {
                // Fields are read in the order below, and a JSONException stops the reading at the
                // first missing key. Earlier fields keep their values and later ones stay null, or
                // 0 for amount. For example, a missing "productId" leaves cpOrderId and
                // productName set and all the rest unset.
                JSONObject obj = new JSONObject(strData);

                cpOrderId = obj.getString("cpOrderId");
                productName = obj.getString("productName");
                productId = obj.getString("productId");
                productDesc = obj.getString("productDesc");
                uid = obj.getString("uid");
                roleId = obj.getString("roleId");
                roleName = obj.getString("roleName");
                serverId = obj.getString("serverId");
                serverName = obj.getString("serverName");
                ext = obj.getString("ext");
                amount = obj.getInt("amount");
                orderSign = obj.getString("orderSign");
            } catch (JSONException e) {
                Log.e("WeltenorManger", "解析pay json出错");
            }
        }
        public PayInfo(String cpOrderId,String productName,String productId,String productDesc,String uid,String roleId,String roleName,String serverId,String serverName,String ext,int amount,String orderSign){
            this.cpOrderId = cpOrderId;
            this.productName = productName;
            this.productId = productId;
            this.productDesc = productDesc;
            this.uid = uid;
            this.roleId = roleId;
            this.roleName = roleName;
            this.serverId = serverId;
            this.serverName = serverName;
            this.ext = ext;
            this.amount = amount;
            this.orderSign = orderSign;
        }
        public String cpOrderId;
        public String productName;
        public String productId;
        public String productDesc;
        public String uid;
        public String roleId;
        public String roleName;
        public String serverId;
        public String serverName;
        public String ext;
        public int amount;
        public String orderSign;
    }
}
