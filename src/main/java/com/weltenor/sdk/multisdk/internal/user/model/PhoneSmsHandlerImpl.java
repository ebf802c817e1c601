/*
 * Sends an SMS code to a phone and checks a code, turning replies into ErrorListener calls and
 * running a 60-second resend countdown on the caller's views. A successful send starts a
 * SendCodeTimer. It disables the send layout, writes the remaining seconds into the text view, and
 * re-enables the layout when it finishes. A successful check passes the account, phone and
 * oneOffToken from the reply to onResult, and PasswordChanger takes that token as its one-off
 * token argument.
 */
package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.net2.ResponseData;
import com.weltenor.sdk.net2.UserApi;
import com.weltenor.sdk.net.PayHttp;
import com.weltenor.sdk.multisdk.internal.listener.ErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneSmsHandlerImpl implements PhoneSmsHandler {

    private UserApi userApi;

    /**
     * At most one timer runs per handler, because startCountDown cancels the old one before
     * replacing it.
     */
    private CountDownTimer countDownTimer;
    private ErrorListener listener;

    public PhoneSmsHandlerImpl(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void sendSmsCode(Context context, String phone, LinearLayout layout, TextView textView) {
        if (userApi == null) {
            userApi = new UserApi(context);
        }
        // Send failures always use flag 2, whether from transport or a non-zero code. The layout
        // is not disabled until the send succeeds, so it stays clickable while the request is
        // pending.
        userApi.sendVCode(phone, false, new PayHttp.PayHttpCallback() {
            @Override
            public void onFailure(int errCode, String message) {
                if (listener != null) {
                    listener.onFailure(2, message);
                }
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() != 0) {
                    if (listener != null) {
                        listener.onFailure(2, result.getMsg());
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
        userApi.verifyVCode(phone, code, new PayHttp.PayHttpCallback() {
            @Override
            public void onFailure(int errCode, String message) {
                if (listener != null) {
                    listener.onFailure(2, message);
                }
            }

            @Override
            public void onSuccess(ResponseData result) {
                if (result.getCode() != 0) {
                    if (listener != null) {
                        // A non-zero code is classified by message text, with the code wording
                        // checked first. A message naming the verification code gives 1, one
                        // naming only the phone number gives 0, and anything else gives 2.
                        int flag = 2;
                        if (result.getMsg().contains("验证码")) {
                            flag = 1;
                        } else if (result.getMsg().contains("手机号")) {
                            flag = 0;
                        }
                        if (PhoneSmsHandlerImpl.this.listener != null) {
                            PhoneSmsHandlerImpl.this.listener.onFailure(flag, result.getMsg());
                        }
                    }
                    return;
                }
                if (listener != null) {
                    String data = result.getData();
                    // If the reply body is not valid JSON, the exception is printed and no
                    // callback fires. Missing keys become empty strings.
                    try {
                        JSONObject object = new JSONObject(data);
                        String account = object.optString("account");
                        String accountPhone = object.optString("phone");
                        String oneOffToken = object.optString("oneOffToken");
                        listener.onResult(account, accountPhone, oneOffToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void startCountDown(long seconds, TextView textView, LinearLayout layout) {
        try {
            if (countDownTimer != null) {
                // Cancelling stops the old timer's ticks and its onFinish, so it cannot re-enable
                // a layout or overwrite the text once the new countdown starts.
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // 60 seconds becomes 60000 ms, with a tick every 1000 ms.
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
                // Integer division truncates, so 59999 ms remaining shows "59s".
                textView.setText((millisUntilFinished / 1000) + "s");
                textView.setTextColor(Color.parseColor("#AEB0BF"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
