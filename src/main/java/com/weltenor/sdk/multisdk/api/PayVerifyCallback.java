/*
 * Handles the user-info response that pay() requests when verification is on, and keeps every
 * pay() argument so the payment can continue afterwards. Code -130 clears the stored token, then
 * on the main thread reopens the login dialog, removes the floating view and tells the listener of
 * a logout. Any other response has its data parsed for a "verified" flag, which is handed to a
 * VerifyRunnable posted to the main thread 200 ms later. That runnable either pays at once or
 * shows a verification dialog whose cancel also pays.
 */
package com.weltenor.sdk.multisdk.api;

import android.content.Context;

import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.floating.FloatingView;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net.PayHttp;
import com.weltenor.sdk.ui.dialog.LoginDialog;

import org.json.JSONException;
import org.json.JSONObject;

class PayVerifyCallback implements PayHttp.PayHttpCallback {
    /**
     * The sdk whose doPay finishes the payment; the remaining fields are the unchanged pay()
     * arguments, read by VerifyRunnable and VerifyCancelListener.
     */
    final AbstractSdk sdk;
     final Context context;
     final String cpOrderId;
     final int amount;
     final String productId;
     final String productName;
     final String roleId;
     final String roleName;
     final String serverId;
     final String serverName;
     final String ext;
     final String orderSign;

    PayVerifyCallback(AbstractSdk sdk, Context context, String cpOrderId, int amount, String productId, String productName, String roleId, String roleName, String serverId, String serverName, String ext, String orderSign) {
        this.sdk = sdk;
        this.context = context;
        this.cpOrderId = cpOrderId;
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.ext = ext;
        this.orderSign = orderSign;
    }

    @Override
    public void onSuccess(ResponseData responseData) {

        try {

            // -130: token expired, log the user out
            if (responseData.getCode() == -130) {
                // Cleared before the UI work so that doPay sees the user as logged out from this
                // point on.
                SdkPrefs.setGameUserToken(context, "");
                ThreadExecutorProxy.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the activity of the WeltenorSDK singleton, not the context that was
                        // passed to pay.
                        LoginDialog loginDialog = new LoginDialog(WeltenorSDK.getInstance().activity, SdkPrefs.getLastLoginType(WeltenorSDK.getInstance().activity));
                        loginDialog.show();
                        FloatingView.getInstance(WeltenorSDK.getInstance().activity).destroy();
                        Logger.warn("下单前获取用户信息时token失效,登出了");
                        if (WeltenorSDK.getInstance().getListener() != null) {
                            WeltenorSDK.getInstance().getListener().onLogoutResult();
                        }
                    }
                });
                return;
            }
            String data = responseData.getData();
            JSONObject object = new JSONObject(data);
            // A missing key reads as false and leads to the verification dialog; data that is not
            // JSON throws and stops the payment after printing.
            final boolean verified = object.optBoolean("verified");
            // Posted to the main thread because the runnable may show a dialog.
            ThreadExecutorProxy.postToMainDelayed(new VerifyRunnable(this, verified), 200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
