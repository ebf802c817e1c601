/*
 * Drives phone-number plus SMS-code login. sendCode checks the number, requests a code and starts
 * a 60-second PhoneCountdown that disables the send button and shows the seconds left. login
 * validates number, code and terms agreement, calls UserApi.loginByPhone, and on success handles a
 * ban, stores the token, the phone and login type 1, then opens a verification or success dialog
 * at once. Each attempt is reported as a new or existing login depending on whether MessageStore
 * already holds the number. The presenter owns one timer at a time; cancelCountdown stops it and
 * restores the button.
 */
package com.weltenor.sdk.login.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.core.model.AccountState;
import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.core.stats.Clock;
import com.weltenor.sdk.core.stats.StatsReporter;
import com.weltenor.sdk.multisdk.messages.MessageStore;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp.PayHttpCallback;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.AuthDialog;
import com.weltenor.sdk.ui.dialog.LoginDialog;
import com.weltenor.sdk.ui.dialog.LoginManager;
import com.weltenor.sdk.ui.dialog.LoginSuccessDialog;
import com.weltenor.sdk.login.ui.AccountSubmitListener;
import com.weltenor.sdk.login.presenter.callback.BindCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginPresenter implements BindCallback {
    private Context context;
    private UserApi api;
    private LoginDialog dialog;
    private ErrorView listener;
    /**
     * Holds the single running countdown; replaced by startCountdown and cleared by
     * cancelCountdown.
     */
    private CountDownTimer timer;
    private AccountSubmitListener submitListener;

    public PhoneLoginPresenter(Context context, LoginDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void showPasswordLogin() {
        dialog.showPasswordLogin();
    }

    /**
     * cancel on a CountDownTimer does not run onFinish, so it is called directly to reset the
     * label text, its colour and the enabled button before the timer is dropped.
     */
    @Override
    public void cancelCountdown() {
        if (timer != null){
            timer.cancel();
            timer.onFinish();
            timer = null;
        }
    }

    @Override
    public void login(EditText etMobile, EditText etVcode, boolean agreed) {
        String phone = etMobile.getText().toString();
        String code = etVcode.getText().toString();
        // Checks run in a fixed order and stop at the first problem: the number must be exactly 11
        // characters (field 0), the code non-empty (field 1), and the terms agreed (field 2).
        if (TextUtils.isEmpty(phone) || (phone.length() != 11)) {
            if (listener != null)
                listener.showError(0, "请输入11位手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            if (listener != null)
                listener.showError(1, "请输入验证码");
            return;
        }
        if (!agreed){
            if (listener != null)
                listener.showError(2, "请先同意服务条款");
            return;
        }

        if (api == null)
            api = new UserApi(context);
        api.loginByPhone(phone, code, new PayHttpCallback(){
            @Override
            public void onFailure(int statusCode, String content) {
                // Unlike the account presenter, the global fail callback is notified whether or
                // not a dialog reference exists.
                if (LoginManager.getInstance().getCallback() != null)
                    LoginManager.getInstance().getCallback().onLoginFail();
                reportLogin(phone, false);
            }

            @Override
            public void onSuccess(ResponseData info) {
                if (info.getCode() == 0){
                    try {
                        JSONObject obj = new JSONObject(info.getData());
                        String sid = obj.optString("sid");
                        boolean binding = obj.optBoolean("binding");
                        int status = obj.optInt("status");
                        if (dialog != null){
                            // Status 2 shows the ban notice for this phone and returns before any
                            // token, phone record or stat is written.
                            if (status == 2) {
                                dialog.showBanNotice(phone);
                                return;
                            } else {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        }

                        // This runs before addPhoneMsg below, so the first successful login of a
                        // number finds it absent from MessageStore and is counted as a new login.
                        reportLogin(phone, true);
                        String token = obj.optString("token");
                        SdkPrefs.setGameUserToken(context, token);
                        MessageStore.addPhoneMsg(context, phone);//保存近期登录手机
                        String initData = SdkPrefs.getInitSuccessData(context);
                        boolean verify = new JSONObject(initData).optBoolean("verify");
                        boolean verified = obj.optBoolean("verified");
                        // The dialog is chosen right away with no delay: verify required and not
                        // yet verified opens the AUTHEN ActionDialog; any other combination opens
                        // LoginSuccessDialog.
                        if (verify && !verified){
                            new ActionDialog(context, AuthType.AUTHEN, sid, binding).show();
                        }else
                            new LoginSuccessDialog(context, sid, binding).show();
                        // Type 1 marks a phone login; the account presenter stores 0.
                        SdkPrefs.setLastLoginType(context, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (LoginManager.getInstance().getCallback() != null)
                            LoginManager.getInstance().getCallback().onLoginFail();
                    }
                }else {
                    // Messages containing "验证码" go to the code field 1, those containing "账号" to
                    // field 0, and all others to field 2.
                    if (listener != null){
                        int type;
                        if(info.getMsg().contains("验证码"))
                            type = 1;
                        else if (info.getMsg().contains("账号"))
                            type = 0;
                        else
                            type = 2;
                        listener.showError(type, info.getMsg());
                    }
                    if (LoginManager.getInstance().getCallback() != null)
                        LoginManager.getInstance().getCallback().onLoginFail();
                    reportLogin(phone, false);
                }
            }
        });
    }

    @Override
    public void sendCode(EditText etMobile, TextView countdown, LinearLayout sendCodeLayout) {
        String phone = etMobile.getText().toString();
        if (TextUtils.isEmpty(phone) || (phone.length() != 11)) {
            if (listener != null)
                listener.showError(0, "请输入11位手机号码");
            return;
        }

        if (api == null)
            api = new UserApi(context);
        // Passes false where SmsCodePresenter passes true for the same call.
        api.sendVCode(phone, false, new PayHttpCallback(){
            @Override
            public void onFailure(int statusCode, String content) {
                if (listener != null)
                    listener.showError(statusCode, content);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 0){
                    // A zero code starts a 60-second countdown: 60 * 1000 = 60000 ms, ticking
                    // every 1000 ms.
                    startCountdown(60,countdown, sendCodeLayout);
                }else {
                    if (listener != null)
                        listener.showError(2, responseData.getMsg());
                }
            }
        });
    }

    @Override
    public void submit(String account, String pwd) {
        dialog.showFastRegister(account, pwd);
    }

    @Override
    public void bind(ErrorView errorView) {
        this.listener = errorView;
    }

    @Override
    public void bindSubmitListener(AccountSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Same flow as the account presenter: code 0 forwards generated credentials to the submit
     * listener, -152 shows a dismiss-only AuthDialog, and other codes show an error on field 2.
     */
    @Override
    public void quickRegister() {
        if (api == null)
            api = new UserApi(context);
        UserApi api = new UserApi(context);
        api.quickRegister(new PayHttpCallback(){
            @Override
            public void onFailure(int statusCode, String content) {
                if (dialog != null && LoginManager.getInstance().getCallback() != null)
                    LoginManager.getInstance().getCallback().onLoginFail();
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 0){
                    try {
                        JSONObject obj = new JSONObject(responseData.getData());
                        if (submitListener != null){
                            submitListener.onSubmit(obj.optString("account")
                                    ,obj.optString("pwd"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (responseData.getCode() == -152){
                    AuthDialog authDialog = new AuthDialog(context, AccountState.FASTLOGINOVERLINE, responseData.getMsg());
                    authDialog.setCallback(new AuthDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            authDialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            authDialog.dismiss();
                        }
                    });
                    authDialog.show();
                }else {
                    if (listener != null)
                        listener.showError(2, responseData.getMsg());
                }
            }
        });
    }

    /**
     * Cancels any running timer first so only one countdown drives the label. Construction or
     * start errors are logged and leave timer possibly null.
     */
    private void startCountdown(long time, TextView label, LinearLayout button) {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new PhoneCountdown(time * 1000, 1000, label, button);
            timer.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ties one countdown to a label and a button. The button is disabled as soon as the timer is
     * built, before start, so a second tap cannot slip through.
     */
    class PhoneCountdown extends CountDownTimer {
        TextView label;
        LinearLayout button;

        PhoneCountdown(long millisInFuture, long countDownInterval, TextView label, LinearLayout button){
            super(millisInFuture, countDownInterval);
            this.label = label;
            this.button = button;
            button.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the send prompt in the active blue and re-enables the button, whether
            // reached by expiry or by cancelCountdown.
            label.setText("发送验证码");
            label.setTextColor(Color.parseColor("#00A3EC"));
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Shows whole seconds by integer division; for example 59400 ms displays "59s",
                // and the grey colour marks the waiting state.
                label.setText(millisUntilFinished / 1000 + "s");
                label.setTextColor(Color.parseColor("#AEB0BF"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报手机号登录的统计
     */
    private void reportLogin(String phone, boolean isSuccess) {
        // Decides new versus existing by a substring test on the stored phone text. For example,
        // if a number was saved by an earlier successful login, contains finds it and the attempt
        // is reported as existing; otherwise it is reported as new under the "手机" label.
        long time = Clock.getMarkedTime();
        //判断该手机号是否登录过
        String phoneMsg = MessageStore.getPhoneMsg(context);
        if (!phoneMsg.contains(phone)) {
            StatsReporter.reportNewLogin(time, "手机", isSuccess);
        }else {
            StatsReporter.reportExistingLogin(time, "手机", isSuccess);
        }
    }
}
