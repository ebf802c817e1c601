/*
 * Checks the SMS code sent to a phone number and, on success, moves on to the new-password screen.
 * The phone number arrives as the "phone" extra and is shown in phoneText. The send-code and
 * submit buttons hand that text to a PhoneSmsHandler, which reports back through onResult or
 * onFailure. onResult forwards the user id, phone number and one-off token to SetNewPwdActivity,
 * while onFailure highlights a field until the next button click clears it.
 */
package com.weltenor.sdk.multisdk.model.account.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.multisdk.api.BaseActivity;
import com.weltenor.sdk.multisdk.internal.listener.ErrorListener;
import com.weltenor.sdk.multisdk.internal.user.model.PhoneSmsHandler;
import com.weltenor.sdk.multisdk.internal.user.model.PhoneSmsHandlerImpl;
import com.weltenor.sdk.ui.validation.SingleFieldWatcher;

/**
 * 校验手机接收到的验证码，通过后进入设置新密码页面
 */
public class CheckVCodeActivity extends BaseActivity implements ErrorListener, View.OnClickListener {


    private LinearLayout errorLayout;
    private TextView errorText;
    private TextView sendCodeButton;
    private PhoneSmsHandler presenter;
    private EditText codeInput;
    private TextView phoneText;
    private ImageView closeButton;
    private Button bindButton;
    private LinearLayout contentLayout;
    private LinearLayout sendLayout;


    /**
     * Success callback: the one-off token is passed on as an extra so that SetNewPwdActivity can
     * send it with the password change. Finishing waits 200 ms on the main thread, so the next
     * activity is started before this one closes.
     */
    @Override
    public void onResult(String userId, String phoneNumber, String oneOffToken) {
        Intent intent = new Intent(this, SetNewPwdActivity.class);
        intent.putExtra("phone", phoneNumber);
        intent.putExtra("account", userId);
        intent.putExtra("oneOffToken", oneOffToken);
        startActivity(intent);
        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200L);
    }

    /**
     * Puts the plain background back on both fields, replacing any error drawable that onFailure
     * set. INVISIBLE hides the message but keeps its space in the layout.
     */
    private void hideError() {
        errorLayout.setVisibility(View.INVISIBLE);
        phoneText.setBackgroundColor(Color.parseColor("#F3F6FF"));
        contentLayout.setBackgroundColor(Color.parseColor("#F3F6FF"));
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(errorMsg);
        // statusCode selects which field gets the error background: 0 marks the phone text and 1
        // marks the content layout. Any other code only shows the message.
        if (statusCode == 0) {
            phoneText.setBackground(getResources().getDrawable(ResourceUtil.getResId("weltenor_error_layout_bg", "drawable", this)));
        } else if (statusCode == 1) {
            contentLayout.setBackground(getResources().getDrawable(ResourceUtil.getResId("weltenor_error_layout_bg", "drawable", this)));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicked views are matched by identity against the stored fields. Errors are cleared
        // before each request, so an old message does not stay on screen alongside a new attempt.
        if (sendCodeButton == v) {
            hideError();
            presenter.sendSmsCode(this, phoneText.getText().toString(), sendLayout, sendCodeButton);
        } else if (closeButton == v) {
            finish();
        } else if (bindButton == v) {
            hideError();
            presenter.verifyPhoneCode(this, phoneText.getText().toString(), codeInput.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = ResourceUtil.inflateLayout(this, "weltenor_account_check_vcode_activity");
        setContentView(view);
        errorLayout = view.findViewById(ResourceUtil.getResId("funrgoo_veri_error_layout", "id", this));
        errorText = view.findViewById(ResourceUtil.getResId("weltenor_veri_error_tv", "id", this));
        phoneText = view.findViewById(ResourceUtil.getResId("weltenor_veri_userPhone", "id", this));
        codeInput = view.findViewById(ResourceUtil.getResId("weltenor_veri_verificationCode", "id", this));
        sendCodeButton = view.findViewById(ResourceUtil.getResId("weltenor_veri_getVerificationCode", "id", this));
        sendLayout = view.findViewById(ResourceUtil.getResId("weltenor_veri_sendlayout", "id", this));
        contentLayout = view.findViewById(ResourceUtil.getResId("weltenor_check_all_layout", "id", this));
        bindButton = view.findViewById(ResourceUtil.getResId("weltenor_veri_binding_btn", "id", this));
        closeButton = view.findViewById(ResourceUtil.getResId("weltenor_account_veri_close", "id", this));
        closeButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        // The watcher is constructed with the submit button, the send-code button and the code
        // input; the reference isn't kept.
        new SingleFieldWatcher(this, bindButton, sendCodeButton, codeInput);

        // The presenter gets this activity as its listener, so its callbacks arrive in onResult
        // and onFailure, which use the views bound above.
        presenter = new PhoneSmsHandlerImpl(this);
        Intent intent = getIntent();
        String phoneNumber = intent.getStringExtra("phone");
        phoneText.setText(phoneNumber);

    }

}
