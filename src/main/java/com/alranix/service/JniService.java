/*
 * Acts as a static bridge between the game and the Android side: each public method either
 * forwards its arguments to one of several SDK delegates (Weltenor, UM, Tea, Ad, Common), posts
 * work to the host activity's UI thread, or hands data back to Unity through UnitySendMessage. The
 * only shared state is the activity kept by init, which must run before any method that touches
 * it. Most delegates are fetched on every call and skipped when null, so a missing SDK turns the
 * call into a no-op or a default return value.
 */
package com.alranix.service;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alranix.base.BaseAppActivity;
import com.alranix.cinterface.AdInterface;
import com.alranix.cinterface.CommonInterface;
import com.alranix.cinterface.WeltenorInterface;
import com.alranix.cinterface.ShareCallBack;
import com.alranix.cinterface.TeaInterface;
import com.alranix.cinterface.UMInterface;
import com.alranix.cinterface.UMShareInterface;
import com.alranix.util.AppInfoUtil;
import com.alranix.util.DeviceUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JniService {
    public static boolean isDebug;
    /**
     * Set only by init; methods that dereference it throw NullPointerException if init has not run
     * yet.
     */
    private static BaseAppActivity appActivity;

    public static void init(BaseAppActivity activity) {
        appActivity = activity;
    }

    public static void hideLogo() {
        // Posts the call to the activity's UI thread, so it runs there whatever thread invoked
        // this static method.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appActivity.hideLogo();
            }
        });
    }

    public static String getChannel() {
        return WeltenorInterface.getDelegate().getChannel();
    }

    /**
     * 获取设备id
     */
    public static String GetDeviceIdAS() {
        // With no UM delegate registered, an empty string is returned instead of an id.
        if (UMInterface.getDelegate() != null)
            return UMInterface.getDelegate().getUTDID();
        else
            return "";
    }

    public static void exitGame(int type){
        // The type argument is ignored; only the Common delegate's exitGame runs, and only when
        // that delegate exists.
        if(CommonInterface.getDelegate()!=null) {
            CommonInterface.getDelegate().exitGame();
        }
    }

    public static void setUserLevelAndroid(int level) {
        // The level is boxed as an Integer under the key "level"; the map is built even when no
        // Tea delegate is present.
        HashMap<String, Object> data = new HashMap<>();
        data.put("level", level);
        if (TeaInterface.getDelegate() != null)
            TeaInterface.getDelegate().setHeaderInfo(data);
    }

    public static void onEvent(int id) {
        // The int id is turned into its decimal string, e.g. 42 becomes "42", since the delegate
        // takes string ids.
        if (UMInterface.getDelegate() != null)
            UMInterface.getDelegate().onEvent(id + "");
    }

    public static void onEvent(String id) {
        if (UMInterface.getDelegate() != null)
            UMInterface.getDelegate().onEvent(id + "");
    }

    public static void onEvent(String id, String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        if (UMInterface.getDelegate() != null)
            UMInterface.getDelegate().onEventCount(id + "", map);
    }

    public static void onEvent(int id, String value) {
        HashMap<String, String> map = new HashMap<>();
        // The value always goes under the fixed key "value", e.g. onEvent(7, "x") sends event "7"
        // with {value=x}.
        map.put("value", value);
        if (UMInterface.getDelegate() != null)
            UMInterface.getDelegate().onEventCount(id + "", map);
    }

    public static void setPlayerLevel(int level) {
        if (UMInterface.getDelegate() != null)
            UMInterface.getDelegate().setMUPlayerLevel(level);
    }

    public static void bonus(int count, int type) {
        if (UMInterface.getDelegate() != null)
            UMInterface.getDelegate().bonus(count, type);
    }

    public static void buy(String name, float priceInRMB) {
        // The quantity is fixed at 1, so each call records a single purchase of the named item.
        if (UMInterface.getDelegate() != null)
            UMInterface.getDelegate().buy(name, 1, priceInRMB);
    }

    public static void crossEvent(int level, int type) {
        // Type 1 starts the level and 2 finishes it; any other value, including 0 or negative
        // numbers, records a failure.
        if (type == 1) {
            if (UMInterface.getDelegate() != null) {
                UMInterface.getDelegate().startLevel(level + "");
            }
        } else if (type == 2) {
            if (UMInterface.getDelegate() != null) {
                UMInterface.getDelegate().finishLevel(level + "");
            }
        } else {
            if (UMInterface.getDelegate() != null) {
                UMInterface.getDelegate().failLevel(level + "");
            }
        }
    }

    public static void toPay(int type, String goodsId) {
        // The Weltenor delegate is used without a null check here, in getChannel, onLogin, showAd
        // and sentWeltenorEvent. It must be set before any of these is called.
        WeltenorInterface.getDelegate().OnPay(goodsId);
    }

    public static void PaymentReturnData(String orderNumber) {
        UnitySendMessage.PaymentReturnData(orderNumber);
    }

    public static void initSdk(int type) {

    }

    /**
     * 设置分享回调
     */
    private static void setShareCallBack() {
        // Installs the callback at most once: only when a share delegate exists and reports none
        // set yet. Share result codes are dropped, while login data is passed straight to Unity.
        if (UMShareInterface.getDelegate() != null) {
            if (!UMShareInterface.getDelegate().isSetCallBack()) {
                ShareCallBack shareCallBack = new ShareCallBack() {
                    @Override
                    public void onShareCallBack(int code) {
                    }

                    @Override
                    public void onLoginCallBack(String data) {
                        UnitySendMessage.LoginData(data);
                    }
                };
                UMShareInterface.getDelegate().setCallBack(shareCallBack);
            }
        }
    }


    public static void share(String shareType, String sharePic, String shareTitle) {
    }

    public static void onLogin(int type) {
        // The type argument is ignored; the login call is posted to the UI thread.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WeltenorInterface.getDelegate().OnLogin();
            }
        });
    }

    /**
     * 是否是游客账号
     */
    public static boolean isVisitor() {
        // Without a Tea delegate the user is treated as a visitor.
        if (TeaInterface.getDelegate() != null)
            return TeaInterface.getDelegate().isVisitor(appActivity);
        else
            return true;
    }

    public static void showAd(int type, String placeId, String userId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // placeId and userId are captured by the Runnable and used when it runs on the UI
                // thread; type is ignored.
                WeltenorInterface.getDelegate().ShowRewardAd(placeId, userId);
            }
        });
    }

    /**
     * 已废弃
     */
    @Deprecated
    public static boolean getADStatus(int type) {
        return false;
    }

    public static void closeAd(int type) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the Runnable, so the delegate is looked up when the
                // task executes, not when closeAd is called.
                if (AdInterface.getDelegate() != null)
                    AdInterface.getDelegate().closeAd(type);
            }
        });
    }

    public static void vibrate(int time) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtil.vibrate(appActivity, time);
            }
        });
    }

    public static void sentTeaEvent(String events, String keyValue) {

    }

    public static void sentTeaEventUtilsAndroid(String events, String keyValue) {
        // keyValue holds alternating keys and values separated by '|', which is escaped because
        // split takes a regex. "coin_num|5|mode|easy" gives {"coin_num":5,"mode":"easy"}. A null
        // keyValue throws NullPointerException here.
        String[] keyValueArray = keyValue.split("\\|"); //转义分隔符
        // Integer division drops a trailing unpaired key: five pieces give two pairs.
        int sumCount = keyValueArray.length / 2;
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i < sumCount; i++) {
                String key = keyValueArray[i * 2];
                String value = keyValueArray[i * 2 + 1];

                if (key.equals("coin_num")) {
                    // These keys are stored as JSON numbers; a value that is not an integer throws
                    // NumberFormatException, which the catch below does not handle, so it reaches
                    // the caller.
                    obj.put(key, Integer.parseInt(value));
                } else if (key.equals("sccore")) {
                    obj.put(key, Integer.parseInt(value));
                } else if (key.equals("coin_left")) {
                    obj.put(key, Integer.parseInt(value));
                } else if (key.equals("item_num")) {
                    obj.put(key, Integer.parseInt(value));
                } else if (key.equals("time")) {
                    obj.put(key, Integer.parseInt(value));
                } else if (key.equals("coin_num")) {
                    obj.put(key, Integer.parseInt(value));
                } else {
                    // Any other key keeps its value as a string.
                    obj.put(key, value);
                }
            }
        } catch (JSONException e) {
            // A JSONException ends the loop early, but the pairs added so far are still sent
            // below.
            e.printStackTrace();
        }
        if (TeaInterface.getDelegate() != null)
            TeaInterface.getDelegate().onEventV3(events, obj);
        Log.e("JniService", obj.toString());

    }

    public static String getABTestKeyValueAndroid(String key, String defValue) {
        // With no Tea delegate the result is "", not defValue; defValue is only used by the
        // delegate itself.
        String ret = "";
        if (TeaInterface.getDelegate() != null)
            ret = TeaInterface.getDelegate().getAbTestConfig(key, defValue);
        Log.e("TEA:" + key, ret);
        return ret;
    }

    public static void getSystemInfo() {

    }

    public static void OnCheckHotfix() {
    }

    public static void openGPLeaderboards() {
    }

    public static void submitScoreToGP(int scores, int year) {

    }


    public static void copyTextToClipboard(String text) {
        try {
            // Any exception from the copy is printed and swallowed, so callers get no failure
            // signal.
            appActivity.copyTextToClipboard(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as-is to the end of a fixed URI whose query is already
        // percent-encoded.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            appActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void sentWeltenorEvent(String event, String keyValue) {
        WeltenorInterface.getDelegate().OnEvent(event, keyValue);
    }

    public static int getVersionCode() {
        // Uses the stored activity as the context for reading the version code.
        return AppInfoUtil.getVersionCode(appActivity);
    }
}
