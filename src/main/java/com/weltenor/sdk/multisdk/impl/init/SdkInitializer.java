/*
 * Initializes the SDK through a lazily created singleton. It stores the app key, app id and cchId
 * in SdkPrefs and logs the SDK version. It then asks the server through UserApi.initApp and
 * reports the outcome to an InitCallback. Success needs a non-null response with code 0, and only
 * then is a non-empty data payload cached in SdkPrefs before the callback gets true. The config is
 * saved before the request, so it stays stored even when the request fails.
 */
package com.weltenor.sdk.multisdk.impl.init;

import android.content.Context;
import android.text.TextUtils;

import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.utils.ToastUtil;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.api.callback.InitCallback;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp;

public class SdkInitializer {


    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * object.
     */
    private static volatile SdkInitializer instance;

    private static final byte[] lock = new byte[0];

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static SdkInitializer getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK配置
     *
     * @param context
     * @param appKey
     * @param appId
     */
    public void init(Context context, String appKey, String appId, String cchId, InitCallback callback) {
        // An empty or null app key stops here with only a toast, so the callback is not called and
        // nothing is saved.
        if (TextUtils.isEmpty(appKey)) {
            ToastUtil.showToast(context, "appkey为空");
            return;
        }
        // 设置配置
        saveConfig(context, appKey, appId, cchId);
        // 网络请求
        new UserApi(context).initApp(new PayHttp.PayHttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onInitResult(false);
                }
            }

            @Override
            public void onSuccess(ResponseData t) {
                // With a null callback the response is not examined, so the data payload is not
                // cached either.
                if (callback != null) {
                    if (t == null) {
                        callback.onInitResult(false);
                    } else if (t.getCode() != 0) {
                        callback.onInitResult(false);
                    } else {
                        String data = t.getData();
                        if (!TextUtils.isEmpty(data)) {
                            SdkPrefs.setInitSuccessData(context, data);
                        }
                        callback.onInitResult(true);
                    }
                }
            }
        });
    }

    private void saveConfig(Context context, String appKey, String appId, String cchId) {
        SdkPrefs.setAppKey(context, appKey);
        SdkPrefs.setAppId(context, appId);
        SdkPrefs.setCchId(context, cchId);
        // Runs at the end of saveConfig, so the version is logged on every init that passes the
        // app key check.
        logVersion();
    }

    /**
     * 打印版本号
     */
    public void logVersion() {
        Logger.log("当前sdk的版本号为：" + WeltenorSDK.getInstance().getSdkVersion());
    }
}
