/*
 * Handles the verify-phone step of password recovery. sendCode checks an 11-character number,
 * requests a code and runs a 60-second SmsCountdown that disables the send button. submit then
 * checks the code with UserApi.verifyVCode, and on a zero result code passes the response data to
 * the login dialog's set-password view. Server messages are mapped to error fields by keyword for
 * the bound ErrorView. The presenter keeps at most one timer, which cancelCountdown stops while
 * restoring the button.
 */
package com.weltenor.sdk.login.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp.PayHttpCallback;
import com.weltenor.sdk.ui.dialog.LoginDialog;
import com.weltenor.sdk.login.presenter.callback.AccountCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;

public class SmsCodePresenter implements AccountCallback {
    private Context context;
    private UserApi api;
    private LoginDialog dialog;
    private ErrorView listener;
    private CountDownTimer timer;

    public SmsCodePresenter(Context context, LoginDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Same behaviour as the phone login countdown: the button is disabled on construction, the
     * label shows whole seconds while ticking, and the blue prompt and enabled button return on
     * finish.
     */
    class SmsCountdown extends CountDownTimer {
        TextView label;
        LinearLayout button;

        SmsCountdown(long millisInFuture, long countDownInterval, TextView label, LinearLayout button){
            super(millisInFuture, countDownInterval);
            this.label = label;
            this.button = button;
            button.setEnabled(false);
        }

        @Override
        public void onFinish() {
            label.setText("发送验证码");
            label.setTextColor(Color.parseColor("#00A3EC"));
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                label.setText(millisUntilFinished / 1000 + "s");
                label.setTextColor(Color.parseColor("#AEB0BF"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void submit(String phone,String code) {
        if (api == null)
            api = new UserApi(context);
        if (!TextUtils.isEmpty(phone) && (phone.length() == 11)) {
            api.verifyVCode(phone, code, new PayHttpCallback(){
                @Override
                public void onFailure(int statusCode, String content) {
                    if (listener != null)
                        listener.showError(2, content);
                }

                @Override
                public void onSuccess(ResponseData responseData) {
                    if (responseData.getCode() == 0){
                        if (dialog != null){
                            // The raw data string is forwarded as-is to the dialog for the
                            // set-password step.
                            dialog.showSetPassword(responseData.getData());
                        }
                    }else {
                        // "验证码" in the message selects field 1, "手机号码" selects field 0, and
                        // anything else selects field 2; the code test runs first.
                        int type;
                        if (responseData.getMsg().contains("验证码"))
                            type = 1;
                        else if (responseData.getMsg().contains("手机号码"))
                            type = 0;
                        else
                            type = 2;
                        if (listener != null)
                            listener.showError(type, responseData.getMsg());
                    }
                }
            });
        }else {
            if (listener != null)
                listener.showError(0, "请输入11位手机号码");
        }
    }

    @Override
    public void sendCode(EditText phoneEdit, TextView countdown, LinearLayout sendCodeLayout) {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || (phone.length() != 11)) {
            if (listener != null)
                listener.showError(0, "请输入11位手机号码");
            return;
        }
        if (api == null)
            api = new UserApi(context);
        // Passes true for the second argument, where the phone login presenter passes false.
        api.sendVCode(phone, true, new PayHttpCallback(){
            @Override
            public void onFailure(int statusCode, String content) {
                if (listener != null)
                    listener.showError(2, content);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 0){
                    // 60 seconds at one-second ticks, the same as the phone login screen.
                    startCountdown(60,countdown, sendCodeLayout);
                }else {
                    int type;
                    // Send failures map only to the phone field 0 or the general field 2, since no
                    // code has been entered yet.
                    if (responseData.getMsg().contains("手机号码"))
                        type = 0;
                    else
                        type = 2;
                    if (listener != null)
                        listener.showError(type, responseData.getMsg());
                }
            }
        });
    }

    @Override
    public void bind(ErrorView errorView) {
        this.listener = errorView;
    }

    /**
     * Stops any previous timer before starting a new one, so repeated sends never leave two
     * countdowns writing to the label.
     */
    private void startCountdown(long time,TextView label, LinearLayout button) {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new SmsCountdown(time * 1000, 1000, label, button);
            timer.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Calls onFinish directly because cancel alone leaves the label on its last second count and
     * the button disabled.
     */
    public void cancelCountdown() {
        if (timer != null){
            timer.cancel();
            timer.onFinish();
            timer = null;
        }
    }
}
