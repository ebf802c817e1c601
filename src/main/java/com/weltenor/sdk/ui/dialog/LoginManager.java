/*
 * Entry point that opens the right login UI. When a game user token is stored it shows a
 * token-login ActionDialog; otherwise it shows the full LoginDialog in the last-used login mode.
 * It is a lazily created process-wide singleton. It keeps the caller's LoginStatusCallback so that
 * later UI, such as LoginSuccessDialog, can report the result through getCallback.
 */
package com.weltenor.sdk.ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.core.model.DialogState;
import com.weltenor.sdk.core.utils.ClickUtil;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.api.callback.LoginStatusCallback;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

/**
 * 该类为调用登录窗口和统一获取
 */
public class LoginManager {

    private LoginStatusCallback callback;

    /**
     * volatile plus the locked null check in createInstance yield one instance across threads, and
     * getInstance skips the lock once it is set.
     */
    private static volatile LoginManager instance;

    private static LoginManager createInstance() {
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            return createInstance();
        } else {
            return instance;
        }
    }

    public LoginStatusCallback getCallback() {
        return callback;
    }

    public void showLogin(Activity activity, LoginStatusCallback loginCallback) {
        // Stored before any early return, so it replaces the previous callback even when nothing
        // is shown.
        this.callback = loginCallback;

        // A finishing or destroyed activity is swapped for the SDK's stored activity. isDestroyed
        // exists only from API 17, so older versions test isFinishing alone. If the fallback is
        // also gone, the method returns without showing anything.
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()))
            activity = WeltenorSDK.getInstance().activity;
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()))
            return;

        boolean hasToken = !TextUtils.isEmpty(SdkPrefs.getGameUserToken(activity));
        if (hasToken) {
            // The token path skips both the isShowing and the fast-click guards.
            new ActionDialog(activity, AuthType.LOGINBYTOKEN).show();
        } else {
            // 防止快速点击免登
            if (DialogState.isShowing) {
                Logger.log("登录窗口已经展示，还没有消失，就不再展示");
                return;
            }
            if (!ClickUtil.isNotFastClick()) {
                Logger.log("登录窗口已经展示，为了防止快速点击，就不再展示");
                return;
            }
            new LoginDialog(activity, SdkPrefs.getLastLoginType(activity)).show();
        }
    }

}
