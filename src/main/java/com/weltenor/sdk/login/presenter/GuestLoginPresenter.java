/*
 * Drives the guest login dialog through two server calls: loadAccount registers a new guest
 * account and shows it in a TextView, and login reads that account back from the same TextView and
 * signs in with it. A successful login dismisses the LoginDialog, stores the token and the last
 * guest account, and queues either a real-name ActionDialog or a LoginSuccessDialog. Failures go
 * to the LoginManager callback's onLoginFail. Both success and failure of a login are reported to
 * StatsReporter through trackGuestLogin, which decides new versus returning guest from the locally
 * stored tourist messages.
 */
package com.weltenor.sdk.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weltenor.sdk.core.stats.Clock;
import com.weltenor.sdk.core.stats.StatsReporter;
import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.utils.AccountHelper;
import com.weltenor.sdk.utils.ScreenshotUtil;
import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.gamesdk.module.login.activity.WeltenorAssistActivity;
import com.weltenor.sdk.multisdk.messages.MessageStore;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp.PayHttpCallback;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.LoginDialog;
import com.weltenor.sdk.ui.dialog.LoginManager;
import com.weltenor.sdk.ui.dialog.LoginSuccessDialog;
import com.weltenor.sdk.login.presenter.callback.GuestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestLoginPresenter implements GuestCallback {

    private Context context;
    /**
     * May be null; the steps in login check it before each use.
     */
    private LoginDialog dialog;

    public GuestLoginPresenter(Context context, LoginDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void login(TextView textView) {
        // Final so the anonymous callback and trackGuestLogin can capture it.
        final String account;
        String content = textView.getText().toString();
        // strip the account label shown in front of the guest account
        if (!TextUtils.isEmpty(content.trim())) {
            // replace removes every occurrence of the label, not just a leading one, e.g.
            // "账号：g123" becomes "g123"; blank or whitespace-only text is passed on unchanged.
            account = content.replace("账号：", "");
        } else {
            account = content;
        }
        UserApi userApi = new UserApi(context);
        // guest accounts sign in with a fixed password
        userApi.loginByAccount(account, "123456", new PayHttpCallback() {
            @Override
            public void onSuccess(ResponseData data) {
                // A nonzero code is the failure path: the host is told, the dialog closed and the
                // attempt recorded as failed before returning. The host is notified here only when
                // a dialog was supplied.
                if (data.getCode() != 0) {
                    if (dialog != null) {
                        if (LoginManager.getInstance().getCallback() != null) {
                            LoginManager.getInstance().getCallback().onLoginFail();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                    trackGuestLogin(account, false);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data.getData());
                    final String sid = jsonObject.optString("sid");
                    final boolean binding = jsonObject.optBoolean("binding");
                    final int status = jsonObject.optInt("status");
                    if (dialog != null) {
                        // A status of 2 leaves the dialog open to show the ban notice and returns
                        // before the token, the stored account and the stats are touched. This
                        // check sits inside the null test, so without a dialog a status of 2 goes
                        // on as a normal login.
                        if (status == 2) {
                            dialog.showBanNotice(account);
                            return;
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    SdkPrefs.setLastLoginAccountTourist(context, account);
                    String token = jsonObject.optString("token");
                    SdkPrefs.setGameUserToken(context, token);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // If the stored init data is not valid JSON, the catch below reports
                    // onLoginFail even though the token and last account were already saved above.
                    String initData = SdkPrefs.getInitSuccessData(context);
                    JSONObject initConfig = new JSONObject(initData);
                    final boolean verify = initConfig.optBoolean("verify");
                    final boolean verified = jsonObject.optBoolean("verified");
                    // The choice is fixed now and the dialog is shown 200 ms later. optBoolean
                    // gives false for a missing key, so verify=true with verified=false opens the
                    // AUTHEN ActionDialog, while a missing "verify" key always leads to
                    // LoginSuccessDialog.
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
                    // Recorded before saveTouristMsg, so a guest's first successful login is
                    // reported as new and later ones as existing.
                    trackGuestLogin(account, true);
                    MessageStore.saveTouristMsg(context, account);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (LoginManager.getInstance().getCallback() != null) {
                        LoginManager.getInstance().getCallback().onLoginFail();
                    }
                }
            }

            @Override
            public void onFailure(int i, String msg) {
                if (LoginManager.getInstance().getCallback() != null) {
                    LoginManager.getInstance().getCallback().onLoginFail();
                }
                trackGuestLogin(account, false);
            }
        });
    }

    @Override
    public void loadAccount(final TextView textView, final View warningLayout) {
        UserApi userApi = new UserApi(context);
        userApi.guestRegister(new PayHttpCallback() {
            @Override
            public void onSuccess(ResponseData data) {
                // A nonzero code is dropped silently, leaving the TextView's previous text in
                // place.
                if (data.getCode() != 0) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data.getData());
                    // Uses the same label prefix that login strips when reading the account back.
                    textView.setText("账号：" + jsonObject.optString("account"));
                    // INVISIBLE hides the warning but keeps its space in the layout.
                    warningLayout.setVisibility(View.INVISIBLE);

                    // With saved accounts, the dialog and warning layout are handed over through
                    // WeltenorAssistActivity's static setters before the activity starts with type
                    // 1. Otherwise a screenshot of the dialog window is taken directly.
                    if (AccountHelper.getAccounts(context).size() > 0) {
                        WeltenorAssistActivity.setDialog(dialog);
                        WeltenorAssistActivity.setWarningLayout(warningLayout);
                        Intent intent = new Intent(context, WeltenorAssistActivity.class);
                        intent.putExtra("type",1);
                        // Starting an activity from a non-Activity Context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        if (context instanceof Activity) {
                            // Needs an Activity, so a non-Activity context skips the screenshot.
                            ScreenshotUtil.takeScreenshot(dialog.getWindow().getDecorView(), (Activity) context, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, leaving the account text unchanged.
            @Override
            public void onFailure(int i, String msg) {

            }
        });
    }

    /**
     * Sends one stats event per login attempt, using the time from Clock.getMarkedTime() and the
     * fixed guest category label.
     */
    private void trackGuestLogin(String account, boolean success) {
        long time = Clock.getMarkedTime();
        String msg = MessageStore.getTouristMsg(context);
        // A plain substring test on the stored message, so an empty account always counts as
        // existing.
        if (msg.contains(account)) {
            StatsReporter.reportExisting(time, "游客", success);
        } else {
            StatsReporter.reportNew(time, "游客", success);
        }
    }

}
