/*
 * Runs token login for the token-login page of an ActionDialog. confirm sends the stored-token
 * request and routes the response to the next dialog, while cancel closes the page and reopens a
 * LoginDialog. Both share the loginInProgress flag: cancel sets it, so a response that arrives
 * afterwards does not open the verification or success dialog. Results go to reportLogin, whose
 * start time is the mark ActionDialog sets when this page appears.
 */
package com.weltenor.sdk.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.weltenor.sdk.core.stats.Clock;
import com.weltenor.sdk.core.stats.StatsReporter;
import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net.PayHttp.PayHttpCallback;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.LoginDialog;
import com.weltenor.sdk.ui.dialog.LoginManager;
import com.weltenor.sdk.ui.dialog.LoginSuccessDialog;
import com.weltenor.sdk.login.presenter.callback.DialogCallback;

import org.json.JSONObject;

/**
 * token 登录
 *
 */
public class LoginCallback implements DialogCallback {

    private Context context;
    private ActionDialog loginDialog;
    /**
     * Created on the first confirm and reused by later calls.
     */
    private UserApi api;

    public LoginCallback(Context context, ActionDialog loginDialog) {
        this.context = context;
        this.loginDialog = loginDialog;
    }

    /**
     * Set by cancel and cleared by the failure path and by the ordinary success path; while set, a
     * successful response skips opening the follow-up dialog.
     */
    private boolean loginInProgress;

    @Override
    public void confirm() {

        if (api == null) {
            api = new UserApi(context);
        }
        api.loginByToken(new PayHttpCallback() {
            @Override
            public void onFailure(int code, String error) {
                loginInProgress = false;
                if (loginDialog != null) {
                    // The global login listener hears of the failure only when this callback was
                    // built with a dialog.
                    if (LoginManager.getInstance().getCallback() != null) {
                        LoginManager.getInstance().getCallback().onLoginFail();
                    }
                }
                reportLogin(false);
            }

            @Override
            public void onSuccess(ResponseData result) {
                // A non-zero code counts as failure: the stored token is overwritten with an empty
                // string and the page is dismissed if showing. Only for code -130 does a fresh
                // LoginDialog for the last login type open, 300 ms later on the main thread, built
                // on the SDK's activity rather than this context.
                if (result.getCode() != 0) {
                    SdkPrefs.setGameUserToken(context, "");
                    if (loginDialog != null && loginDialog.isShowing()) {
                        loginDialog.dismiss();
                        if (result.getCode() == -130) {
                            ThreadExecutorProxy.postToMainDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    new LoginDialog(WeltenorSDK.getInstance().activity
                                            , SdkPrefs.getLastLoginType(WeltenorSDK.getInstance().activity)
                                    ).show();
                                }
                            }, 300);
                        }
                    }
                    reportLogin(false);
                } else {

                    try {
                        JSONObject data = new JSONObject(result.getData());
                        final String sid = data.optString("sid");
                        final boolean binding = data.optBoolean("binding");
                        final String token = data.optString("token");

                        SdkPrefs.setGameUserToken(context, token);

                        if (loginDialog.isShowing()) {
                            // cancel rather than dismiss, so the dialog's cancel listener runs;
                            // for the token-login type that listener does nothing.
                            loginDialog.cancel();
                        }
                        // Status 2 opens a LoginDialog in mode 2 after 200 ms and reports nothing.
                        // Its uid is the last tourist or account login from prefs, falling back to
                        // the response's uid when that is empty.
                        int status = data.optInt("status");
                        if (loginDialog != null && status == 2) {
                            ThreadExecutorProxy.postToMainDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    String uid;
                                    if (SdkPrefs.isLastLoginTourist(context)) {
                                        uid = SdkPrefs.getLastLoginAccountTourist(context);
                                    } else {

                                        uid = SdkPrefs.getLastLoginAccount(context);
                                    }
                                    if (TextUtils.isEmpty(uid)) {
                                        uid = data.optString("uid");
                                    }
                                    new LoginDialog(context, 2, uid).show();
                                }
                            }, 200);
                        } else {

                            if (!loginInProgress) {
                                // The init response cached in prefs decides the next dialog. If
                                // its verify flag is true and this response's verified flag is
                                // false, the real-name ActionDialog opens with sid and binding;
                                // otherwise LoginSuccessDialog opens. Missing keys read as false,
                                // so with neither key the success dialog opens.
                                String initData = SdkPrefs.getInitSuccessData(context);
                                JSONObject jsonObject = new JSONObject(initData);
                                boolean verify = jsonObject.optBoolean("verify");
                                boolean verified = data.optBoolean("verified");

                                if (verify && !verified) {
                                    new ActionDialog(context, AuthType.AUTHEN, sid, binding).show();
                                } else {
                                    new LoginSuccessDialog(context, sid, binding).show();
                                }
                            }
                            loginInProgress = false;
                            reportLogin(true);
                        }
                    } catch (Exception e) {
                        // A parse failure of either JSON string ends handling here: no dialog
                        // opens, nothing is reported and loginInProgress keeps its value.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Set before closing, so a token response that arrives later does not open a success or
        // verification dialog over the reopened login form.
        loginInProgress = true;
        //关闭自己，然后返回到 登录Dialog
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                // The login type is read when the runnable runs, 200 ms after the dismissal.
                new LoginDialog(context, SdkPrefs.getLastLoginType(context)).show();
            }
        }, 200);
    }

    private void reportLogin(boolean isSuccess){
        // start is the time ActionDialog marked when the token-login page was shown, so the
        // reported value is that moment rather than the current time.
        long start = Clock.getMarkedTime();
        String actionText = "";
        // A tourist login gets the tourist label. Otherwise type 0 gets the account-password label
        // and type 1 the phone label; any other type sends an empty label.
        if (SdkPrefs.isLastLoginTourist(context)) {//游客
            actionText = "游客";
        }else{
            int loginType = SdkPrefs.getLastLoginType(context);
            if (loginType == 0) {//账号密码
                actionText = "账号密码";
            }else if(loginType == 1){//手机
                actionText = "手机";
            }
        }
        StatsReporter.reportLogin(start
                , actionText
                , isSuccess
        );
    }
}
