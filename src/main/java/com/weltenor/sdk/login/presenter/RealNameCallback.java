/*
 * Submits a name and ID number for real-name verification from the ActionDialog's authentication
 * page and turns the response into UI and stats. bind must supply an ErrorView before errors can
 * be shown; without one, failures are only reported. Success cancels the dialog, shows a toast and
 * passes the encoded ID number to a plugin class found by reflection. Code -130 instead dismisses
 * the dialog, clears the token and signals logout. actionText is fixed at construction and labels
 * each stats report as recharge or login.
 */
package com.weltenor.sdk.login.presenter;

import android.content.Context;

import com.weltenor.sdk.core.stats.Clock;
import com.weltenor.sdk.core.stats.StatsReporter;
import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.floating.FloatingView;
import com.weltenor.sdk.login.presenter.callback.LoginCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net.PayHttp.PayHttpCallback;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.LoginDialog;
import com.weltenor.sdk.utils.AppInfo;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.utils.ToastUtil;

import java.lang.reflect.Method;

/**
 * 实名认证
 *
 */
public class RealNameCallback implements LoginCallback {
    private Context context;
    private ActionDialog dialog;
    private ErrorView listener;
    private String actionText;

    public RealNameCallback(Context context, ActionDialog dialog,boolean isRecharge) {
        this.context = context;
        this.dialog = dialog;
        this.actionText = isRecharge?"充值":"登录";
    }

    @Override
    public void login(final String name, final String idCard) {

        // A new UserApi is created for each submission rather than kept in a field.
        final UserApi api = new UserApi(context);
        api.realNameVerify(name, idCard, new PayHttpCallback() {
            @Override
            public void onFailure(int code, String error) {

                if (listener != null) {
                    // Transport failures use error type 2, the same type used for server messages
                    // that do not mention the ID card.
                    listener.showError(2, "认证失败");
                }
                reportResult(false);
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() != 0) {
                    // dismiss rather than cancel, so ActionDialog's cancel listener does not open
                    // LoginSuccessDialog. On the main thread a LoginDialog opens, the floating
                    // view is destroyed and the SDK listener gets onLogoutResult; this path sends
                    // no stats report.
                    if (result.getCode() == -130) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SdkPrefs.setGameUserToken(context, "");
                        ThreadExecutorProxy.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                new LoginDialog(WeltenorSDK.getInstance().activity
                                        , SdkPrefs.getLastLoginType(WeltenorSDK.getInstance().activity)
                                ).show();
                                FloatingView.getInstance(WeltenorSDK.getInstance().activity).destroy();
                                Logger.log("实名认证时token失效,登出了");
                                if (WeltenorSDK.getInstance().getListener() != null) {
                                    WeltenorSDK.getInstance().getListener().onLogoutResult();
                                }
                            }
                        });

                    } else {
                        if (listener != null) {
                            // Type 1 when the server message contains the ID-card label, otherwise
                            // type 2.
                            if (result.getMsg().contains("身份证")) {
                                listener.showError(1, result.getMsg());
                            } else {
                                listener.showError(2, result.getMsg());
                            }
                        }
                        reportResult(false);
                    }
                } else {

                    if (dialog != null) {
                        // cancel runs ActionDialog's cancel listener: it opens LoginSuccessDialog
                        // when the dialog holds a non-empty sid, or runs its CancelCallback
                        // otherwise.
                        dialog.cancel();
                        ToastUtil.showAuthToast(context, 0);
                    }

                    try {
                        // The plugin class is looked up by name; its static defaultSdk method
                        // supplies the instance, and onAuthenRealName receives the encoded ID
                        // number. Any failure, including the class being absent, is caught and
                        // printed, and the success is still reported.
                        String encodedIdCard = AppInfo.encode(idCard);
                        Class<?> weltenorPlugin = Class.forName("io.fun.groo.plugin.base.WeltenorPlugin");
                        Object sdkInstance = weltenorPlugin.getMethod("defaultSdk", new Class[0]).invoke(null);
                        Method mth = weltenorPlugin.getDeclaredMethod("onAuthenRealName", new Class[]{String.class});
                        mth.setAccessible(true);
                        mth.invoke(sdkInstance, new Object[]{encodedIdCard});
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    reportResult(true);
                }
            }
        });
    }

    @Override
    public void bind(ErrorView listener) {
        this.listener = listener;
    }

    /**
     * Reports Clock.getMarkedTime() as the time value, together with the login or recharge label.
     */
    private void reportResult(boolean isSuccess){
        StatsReporter.reportRealName(Clock.getMarkedTime()
                , actionText
                , isSuccess
        );
    }
}
