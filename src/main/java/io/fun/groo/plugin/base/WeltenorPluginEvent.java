/*
 * Turns game and ad milestones into analytics reports by filling key/value maps and passing them
 * to HIOEventHelper, GameEventHelper or DataEventHelper. All callers share one instance, so values
 * stored by one call are read by later calls. Every ad report carries the SDK version that
 * onAdRequest stored last. Server choice, role registration and role login are timed in start/end
 * pairs: the start method stores a timestamp, and the end method reports the elapsed whole
 * seconds. Role registration has no public end method; onCreateRoleEndEvent closes it, so
 * onCreateRoleStartEvent should be called before it.
 */
package io.fun.groo.plugin.base;

import io.fun.groo.plugin.base.entity.LoginType;
import io.fun.groo.plugin.base.helper.DataEventHelper;
import io.fun.groo.plugin.base.helper.GameEventHelper;
import io.fun.groo.plugin.base.helper.HIOEventHelper;

import java.util.HashMap;
import java.util.Map;

public class WeltenorPluginEvent
{
    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * instance.
     */
    private static WeltenorPluginEvent instance = new WeltenorPluginEvent();
    /**
     * Stays empty until onAdRequest runs, and every ad report sends whatever value is here.
     */
    private String mSdkVersion = "";
    /**
     * The three start times are set only by their start methods; if an end method runs first, the
     * value is still 0, so the elapsed time counts from the epoch.
     */
    private long mStartRegisterRoleTime;
    private long mStartChooseServerTime;
    private long mRoleLoginTime;

    public static WeltenorPluginEvent getInstance()
    {
        return instance;
    }

    private WeltenorPluginEvent()
    {

    }

    public void onLoginEvent(String userId)
    {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        HIOEventHelper.onEvent("USER_LOGIN", hashMap);
    }

    /**
     * Sends CREATE_ROLE, then the game-role event, then the role_register duration, which uses
     * registerType and the time stored by onCreateRoleStartEvent.
     */
    public void onCreateRoleEndEvent(String userId, String serverId, String registerType, String gameRole) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("server_id", serverId);
        HIOEventHelper.onEvent("CREATE_ROLE", hashMap);
        //GameEvent
        GameEventHelper.onEventCreateGameRole(gameRole);
        //RegisterType
        onRoleRegisterEndEvent(registerType);
    }

    public void onKeyBehaviorEvent(String userId, String serverId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("server_id", serverId);
        HIOEventHelper.onEvent("KEY_BEHAVIOR", hashMap);
    }

    public void onUserPayEvent(String userId, String serverId, String orderId, int priceCent, String purchaseProductId, String purchaseProductName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("server_id", serverId);
        hashMap.put("order_no", orderId);
        // Integer division drops the remainder, so 1999 cents gives 19 and 99 cents gives 0; that
        // rounded value goes to both the pay report and the purchase event.
        int money = priceCent / 100;
        hashMap.put("pay_amount", money);
        HIOEventHelper.onEvent("USER_PAY", hashMap);
        //GameEvent
        GameEventHelper.onEventPurchase(purchaseProductId, purchaseProductName, money);
    }


    /**
     * Sends nothing and only stores the version string used by the later ad reports.
     */
    public void onAdRequest(String versionName) {
        this.mSdkVersion = versionName;
    }

    public void onAdReqFailedEvent(String adSlotId, String errCode, String channelName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ad_position_id", adSlotId);
        hashMap.put("ad_fail_code", errCode);
        hashMap.put("ad_channel", channelName);
        hashMap.put("ad_sdk_version", mSdkVersion);
        HIOEventHelper.onEvent("AD_REQ_FAILED", hashMap);
    }
    public void onAdReqSuccessEvent(String adSlotId, String channelName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ad_position_id", adSlotId);
        hashMap.put("ad_channel", channelName);
        hashMap.put("ad_sdk_version", mSdkVersion);
        HIOEventHelper.onEvent("AD_REQ_SUCCESS", hashMap);
    }

    public void onAdShowReqFailedEvent(String adSlotId, String errCode, String channelName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ad_position_id", adSlotId);
        hashMap.put("ad_fail_code", errCode);
        hashMap.put("ad_channel", channelName);
        hashMap.put("ad_sdk_version", mSdkVersion);
        HIOEventHelper.onEvent("AD_SHOW_REQ_FAILED", hashMap);
    }

    public void onAdShowFailedEvent(String adSlotId, String errCode, String channelName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ad_position_id", adSlotId);
        hashMap.put("ad_fail_code", errCode);
        hashMap.put("ad_channel", channelName);
        hashMap.put("ad_sdk_version", mSdkVersion);
        HIOEventHelper.onEvent("AD_SHOW_FAILED", hashMap);
    }

    public void onAdShowSuccessEvent(String adSlotId, String channelName, long duration) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ad_position_id", adSlotId);
        hashMap.put("ad_channel", channelName);
        // The duration is sent as a string, while the timing reports elsewhere send numbers.
        hashMap.put("ad_load_duration", duration+"");
        hashMap.put("ad_sdk_version", mSdkVersion);
        HIOEventHelper.onEvent("AD_SHOW_SUCCESS", hashMap);
    }

    public void onAdClickEvent(String adSlotId, String channelName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ad_position_id", adSlotId);
        hashMap.put("ad_channel", channelName);
        hashMap.put("ad_sdk_version", mSdkVersion);
        HIOEventHelper.onEvent("AD_CLICK", hashMap);
    }

    public void onAdCloseEvent(String adSlotId, String channelName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ad_position_id", adSlotId);
        hashMap.put("ad_channel", channelName);
        hashMap.put("ad_sdk_version", mSdkVersion);
        HIOEventHelper.onEvent("AD_CLOSE", hashMap);
    }

    public void onAdShowEndEvent(String adSlotId, String channelName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ad_position_id", adSlotId);
        hashMap.put("ad_channel", channelName);
        hashMap.put("ad_sdk_version", mSdkVersion);
        HIOEventHelper.onEvent("AD_SHOW_END", hashMap);
    }

    //SEVER_CHOOSE
    public void onServerChooseStartEvent(){
        mStartChooseServerTime = System.currentTimeMillis();
    }
    public void onServerChooseEndEvent(String serverId){
        long elapsed = System.currentTimeMillis() - mStartChooseServerTime;
        // The elapsed milliseconds are cut to whole seconds, and the next lines raise 0 to 1: 2500
        // ms gives 2, and 400 ms gives 0, which is reported as 1.
        int time = (int) (elapsed / 1000);
        Map<String, Object> map = new HashMap<>();
        map.put("Server_dura_time",  time < 1 ?  1: time);
        map.put("Server_id", serverId);
        DataEventHelper.sendEvent("server_choose",map);
    }


    //ROLE_REGISTER
    public void onCreateRoleStartEvent(){
        mStartRegisterRoleTime = System.currentTimeMillis();
    }
    /**
     * Private, so it runs only from onCreateRoleEndEvent and uses the same seconds rounding and
     * minimum of 1 as the server choice timing.
     */
    private void onRoleRegisterEndEvent(String registerType){
        long elapsed = System.currentTimeMillis() - mStartRegisterRoleTime;
        int time = (int) (elapsed / 1000);
        Map<String, Object> map = new HashMap<>();
        map.put("Role_register_dura_time", time < 1 ? 1 :time);
        map.put("Role_register_dura_type", registerType);
        DataEventHelper.sendEvent("role_register",map);
    }
    //ROLE_LOGIN
    public void onRoleLoginStartEvent(){
        mRoleLoginTime = System.currentTimeMillis();
    }
    public void onRoleLoginEndEvent(LoginType loginType){
        long elapsed = System.currentTimeMillis() - mRoleLoginTime;
        int time = (int) (elapsed / 1000);
        Map<String, Object> map = new HashMap<>();
        map.put("Role_login_dura_time", time < 1 ? 1 :time);
        // The caller must pass a non-null loginType, because its message text is sent as the login
        // type.
        map.put("Role_login_dura_type", loginType.getMessage());
        DataEventHelper.sendEvent("role_login",map);
    }

    //LEVEL
    public void onUpdateLevelEvent(int level){
        // The level goes only to GameEventHelper, and no map or HIO report is built for it.
        GameEventHelper.onEventUpdateLevel(level);
    }
}
