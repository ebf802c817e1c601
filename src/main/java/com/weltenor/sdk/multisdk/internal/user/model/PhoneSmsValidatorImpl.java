/*
 * Sends a binding SMS code, then binds the phone with the code the user enters, reporting through
 * StatusListener. sendSmsCode first rejects any phone that is not exactly 11 characters, then asks
 * UserApi for a binding code. On success it starts a 60-second SendCodeTimer that disables the
 * send layout until it finishes. verifyPhoneCode posts the phone and code to bindPhone. In both
 * methods a non-zero server code maps to a flag by its message text, while a transport failure
 * always gives flag 2.
 */
package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp;
import com.weltenor.sdk.multisdk.internal.listener.StatusListener;

/**
 * Binds a phone by SMS code. On failure StatusListener gets flag 0 (phone), 1 (code) or 2 (other);
 * on success it gets onBound.
 */
public class PhoneSmsValidatorImpl implements PhoneSmsValidator {

    private UserApi userApi;
    private StatusListener listener;

    public PhoneSmsValidatorImpl(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the running countdown, so a repeated send cancels it before starting another.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void sendSmsCode(Context context, String phone, LinearLayout layout, TextView textView) {
        // Only length is checked, not digits, so "abcdefghijk" passes. null, "" or a 10-digit
        // number fails with flag 0 and no request is sent.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            if (listener != null) {
                listener.onFailure(0, "请输入11位手机号码");
            }
            return;
        }
        if (userApi == null) {
            userApi = new UserApi(context);
        }
        userApi.sendBindingVCode(phone, true, new PayHttp.PayHttpCallback() {
            @Override
            public void onFailure(int errCode, String message) {
                if (listener != null) {
                    listener.onFailure(2, message);
                }
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() != 0) {
                    // The code wording is tested before the phone wording, so a message mentioning
                    // both yields 1. Text with neither yields 2.
                    int flag = 2;
                    if (result.getMsg().contains("验证码")) {
                        flag = 1;
                    } else if (result.getMsg().contains("手机号")) {
                        flag = 0;
                    }
                    if (listener != null) {
                        listener.onFailure(flag, result.getMsg());
                    }
                    return;
                }
                startCountDown(60, textView, layout);
            }
        });
    }

    @Override
    public void verifyPhoneCode(Context context, String phone, String code) {
        if (userApi == null) {
            userApi = new UserApi(context);
        }
        // Unlike sendSmsCode, no local phone check runs here, so only the server reply decides the
        // outcome.
        userApi.bindPhone(phone, code, new PayHttp.PayHttpCallback() {
            @Override
            public void onFailure(int errCode, String message) {
                if (listener != null) {
                    listener.onFailure(2, message);
                }
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() != 0) {
                    int flag = 2;
                    if (result.getMsg().contains("验证码")) {
                        flag = 1;
                    } else if (result.getMsg().contains("手机号")) {
                        flag = 0;
                    }
                    if (listener != null) {
                        listener.onFailure(flag, result.getMsg());
                    }
                    return;
                }
                if (listener != null) {
                    // onBound is the only success signal, and nothing from the reply body is read.
                    listener.onBound();
                }
            }
        });
    }

    private void startCountDown(long seconds, TextView textView, LinearLayout layout) {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                // Cancelling suppresses the old timer's onFinish, so it cannot re-enable its
                // layout during the new countdown.
                countDownTimer = null;
            }
            countDownTimer = new SendCodeTimer(seconds * 1000, 1000, textView, layout);
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class SendCodeTimer extends CountDownTimer {

        TextView textView;
        LinearLayout layout;

        SendCodeTimer(long millisInFuture, long countDownInterval, TextView textView, LinearLayout layout) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
            this.layout = layout;
            // The layout is disabled when the timer is built, which happens only after a
            // successful send.
            layout.setEnabled(false);
        }

        @Override
        public void onFinish() {
            textView.setText("发送验证码");
            textView.setTextColor(Color.parseColor("#00A3EC"));
            layout.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Remaining milliseconds are truncated to whole seconds, so 30500 shows "30s".
                textView.setText((millisUntilFinished / 1000) + "s");
                textView.setTextColor(Color.parseColor("#AEB0BF"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
