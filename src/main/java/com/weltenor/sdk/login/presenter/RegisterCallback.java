/*
 * Handles the account form of a LoginDialog. login checks agreement to the terms, logs in with the
 * typed account and password, and routes the reply. saveAccountScreenshot either captures the
 * dialog or hands the job to WeltenorAssistActivity. Errors appear only through the ErrorView
 * given to bind. A successful login stores the token, the credentials and last login type 0, then
 * opens the real-name or success dialog 200 ms later. Stats use a fixed quick-register label,
 * timed from Clock's mark.
 */
package com.weltenor.sdk.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.weltenor.sdk.core.stats.Clock;
import com.weltenor.sdk.core.stats.StatsReporter;
import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.gamesdk.module.login.activity.WeltenorAssistActivity;
import com.weltenor.sdk.login.presenter.callback.AuthCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;
import com.weltenor.sdk.multisdk.messages.MessageStore;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net.PayHttp.PayHttpCallback;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.LoginDialog;
import com.weltenor.sdk.ui.dialog.LoginManager;
import com.weltenor.sdk.ui.dialog.LoginSuccessDialog;
import com.weltenor.sdk.utils.AccountHelper;
import com.weltenor.sdk.utils.ScreenshotUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速注册
 *
 */
public class RegisterCallback implements AuthCallback {

    private Context context;
    private LoginDialog registerDialog;
    /**
     * Created on the first login call and reused.
     */
    private UserApi api;
    private ErrorView listener;

    public RegisterCallback(Context context, LoginDialog dialog) {
        this.context = context;
        this.registerDialog = dialog;
    }

    @Override
    public void login(TextView accountView, final TextView passwordView, boolean agreed) {
        if (!agreed) {
            // Without agreement no request is sent and nothing is reported; the error carries type
            // -1.
            if (listener != null) {
                listener.showError(-1, "请先同意服务条款");
            }
            return;
        }

        if (api == null) {
            api = new UserApi(context);
        }

        final String account = accountView.getText().toString();
        final String pwdStr = passwordView.getText().toString();
        api.loginByAccount(account, pwdStr, new PayHttpCallback() {
            @Override
            public void onFailure(int code, String error) {
                // A transport failure notifies the global login listener only when a dialog was
                // given, and is reported as a failed registration.
                if (registerDialog != null) {
                    if (LoginManager.getInstance().getCallback() != null) {
                        LoginManager.getInstance().getCallback().onLoginFail();
                    }
                }
                reportRegister(false);
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() != 0) {
                    if (listener != null) {
                        // The error type comes from the message text: 1 if it contains the
                        // password label, else 0 if it contains the account label, else 2. A
                        // message containing both labels gives 1, because the second test applies
                        // only while type is still 2.
                        int type = 2;
                        type = result.getMsg().contains("密码") ? 1 : type;
                        type = type == 2 && result.getMsg().contains("账号") ? 0 : type;
                        listener.showError(type, result.getMsg());
                    }
                    if (registerDialog != null) {
                        if (LoginManager.getInstance().getCallback() != null) {
                            LoginManager.getInstance().getCallback().onLoginFail();
                        }
                    }
                    reportRegister(false);
                } else {
                    try {
                        JSONObject json = new JSONObject(result.getData());
                        final String sid = json.optString("sid");
                        final boolean binding = json.optBoolean("binding");
                        int status = json.optInt("status");
                        if (registerDialog != null) {
                            // Status 2 calls showBanNotice with the account and returns early. No
                            // stats report is sent and no token, credentials or login type are
                            // saved. Other statuses dismiss the dialog if it is showing.
                            if (status == 2) {
                                registerDialog.showBanNotice(account);
                                return;
                            }else if(registerDialog.isShowing()){
                                registerDialog.dismiss();
                            }
                        }

                        reportRegister(true);
                        String token = json.optString("token");

                        SdkPrefs.setGameUserToken(context, token);

                        // The account and the typed password are stored through MessageStore.
                        MessageStore.putOldMsg(context, account, pwdStr);

                        // verify comes from the cached init data and verified from this reply.
                        // Only verify true with verified false opens the real-name ActionDialog; a
                        // missing key reads as false.
                        String initData = SdkPrefs.getInitSuccessData(context);
                        JSONObject jsonObject = new JSONObject(initData);
                        final boolean verify = jsonObject.optBoolean("verify");
                        final boolean verified = json.optBoolean("verified");

                        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (verify && !verified) {
                                    new ActionDialog(context, AuthType.AUTHEN, sid, binding).show();
                                } else {
                                    new LoginSuccessDialog(context, sid, binding).show();
                                }
                            }
                        }, 200);
                        // Runs right after posting and before the delayed dialog appears, so the
                        // last login type is already 0 when that dialog opens.
                        SdkPrefs.setLastLoginType(context, 0);
                    } catch (JSONException e) {
                        // A parse error in the reply data stops before any report is sent. A parse
                        // error in the cached init data comes after reportRegister(true), so that
                        // success has already been counted.
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    @Override
    public void saveAccountScreenshot(TextView accountView, TextView passwordView, final TextView infoText) {
        // If any accounts are already stored, WeltenorAssistActivity handles the request with type
        // 2. Otherwise a screenshot of the dialog is taken, but only when the context is an
        // Activity.
        int size = AccountHelper.getAccounts(context).size();
        if (size > 0) {
            // Static setters hand the dialog and the info TextView to WeltenorAssistActivity
            // before it starts; type 2 goes in the intent extra.
            WeltenorAssistActivity.setDialog(registerDialog);
            WeltenorAssistActivity.setWarningText(infoText);

            Intent intent = new Intent(context, WeltenorAssistActivity.class);
            intent.putExtra("type", 2);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (context instanceof Activity) {
            // The dialog window's decor view is captured. infoText is then made visible on the
            // main thread, and a null infoText is skipped.
            ScreenshotUtil.takeScreenshot(registerDialog.getWindow().getDecorView(), (Activity) context, 2);
            if (infoText != null) {
                ThreadExecutorProxy.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        infoText.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public void bind(ErrorView listener) {
        this.listener = listener;
    }

    private void reportRegister(boolean isSuccess){
        StatsReporter.reportRegister(Clock.getMarkedTime()
                , "快速注册"
                , isSuccess
        );
    }
}
