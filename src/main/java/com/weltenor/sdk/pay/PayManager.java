/*
 * Singleton that submits a purchase by saving the order through UserApi and then acting on the
 * server's response code. Code 0 reads orderId from the response data and opens PayWebActivity on
 * a pay page URL built from it. Code -130 clears the stored user token and, on the main thread,
 * shows the login dialog, destroys the floating view and notifies the SDK listener of logout. Any
 * other code shows the server message as a toast, and onFailure does nothing.
 */
package com.weltenor.sdk.pay;

import android.content.Context;
import android.content.Intent;

import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp.PayHttpCallback;
import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.utils.ToastUtil;
import com.weltenor.sdk.floating.FloatingView;
import com.weltenor.sdk.gamesdk.module.login.activity.PayWebActivity;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.payment.PayInfo;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.ui.dialog.LoginDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {


    private PayManager() {
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PayManager instance = new PayManager();

    public static PayManager getInstance() {
        return instance;
    }


    public void pay(final Context context, PayInfo payInfo) {

        Logger.debug("--->pay");

        UserApi userApi = new UserApi(context);
        userApi.saveOrder(payInfo, new PayHttpCallback() {
            @Override
            public void onSuccess(ResponseData responseData) {


                if (responseData.getCode() == 0) {
                    String orderId = "";
                    try {
                        // If the data is not valid JSON, the exception is printed and orderId
                        // stays empty, so the page still opens with an empty orderId.
                        JSONObject jsonData = new JSONObject(responseData.getData());
                        orderId = jsonData.optString("orderId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = "https://iap.sdk-host.example/pay/payView?orderId=" + orderId;
                    Intent intent = new Intent(context, PayWebActivity.class);
                    intent.putExtra("url", url);
                    // NEW_TASK lets the activity start from a non-activity Context such as the
                    // application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (responseData.getCode() == -130) {  //token已失效

                    SdkPrefs.setGameUserToken(context, "");
                    // Posted so the dialog and view work runs on the main thread whatever thread
                    // delivers this callback; all of it uses the SDK's stored activity, not the
                    // context passed to pay.
                    ThreadExecutorProxy.postToMain(new Runnable() {
                        @Override
                        public void run() {

                            LoginDialog loginDialog = new LoginDialog(WeltenorSDK.getInstance().activity, SdkPrefs.getLastLoginType(WeltenorSDK.getInstance().activity));
                            loginDialog.show();

                            //销毁悬浮球
                            FloatingView.getInstance(WeltenorSDK.getInstance().activity).destroy();

                            Logger.info("下单时token失效,登出了");

                            if (WeltenorSDK.getInstance().getListener() != null) {
                                WeltenorSDK.getInstance().getListener().onLogoutResult();
                            }

                        }
                    });

                } else {

                    ToastUtil.showToast(context, responseData.getMsg());

                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {


            }
        });


    }


}
