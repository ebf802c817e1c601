/*
 * Lets the user set a new password after SMS verification. The phone number, account and one-off
 * token come from the extras that CheckVCodeActivity sends. The submit button passes them,
 * together with both password fields, to a PasswordChanger, which replies through onResult or
 * onFailure. On success the activity opens BindingResultActivity with result 5, then after a short
 * delay records the account and new password through MessageStore and finishes.
 */
package com.weltenor.sdk.multisdk.model.account.ui;

import android.content.Intent;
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
import com.weltenor.sdk.multisdk.internal.user.model.PasswordChanger;
import com.weltenor.sdk.multisdk.internal.user.model.PasswordChangerImpl;
import com.weltenor.sdk.multisdk.messages.MessageStore;
import com.weltenor.sdk.ui.validation.ButtonStateWatcher;

/**
 * 设置新密码Activity
 */
public class SetNewPwdActivity extends BaseActivity implements ErrorListener, View.OnClickListener {
    private Button submitButton;
    private String account;
    private EditText pwdInput;
    private TextView userIdText;
    private ImageView closeButton;
    private EditText confirmPwdInput;
    private LinearLayout errorLayout;
    private TextView errorText;
    private String phone;
    private PasswordChanger presenter;

    /**
     * Token issued by the code check step and sent with the password change request.
     */
    private String oneOffToken;

    private void hideError() {
        errorLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Only submitButton uses this listener, so every click here is a submit; the close button has
     * its own listener.
     */
    @Override
    public void onClick(View v) {
        hideError();
        // This activity does not compare the two password fields; both are passed exactly as
        // typed.
        presenter.changePassword(this, phone, oneOffToken, pwdInput.getText().toString(), confirmPwdInput.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = ResourceUtil.inflateLayout(this, "weltenor_account_set_new_pwd");
        setContentView(view);
        userIdText = view.findViewById(ResourceUtil.getResId("weltenor_new_pwd_userid", "id", this));
        pwdInput = view.findViewById(ResourceUtil.getResId("weltenor_new_pwd", "id", this));
        confirmPwdInput = view.findViewById(ResourceUtil.getResId("weltenor_new_pwd1", "id", this));
        submitButton = view.findViewById(ResourceUtil.getResId("weltenor_new_pwd_btn", "id", this));
        errorLayout = view.findViewById(ResourceUtil.getResId("funrgoo_new_pwd_error_layout", "id", this));
        errorText = view.findViewById(ResourceUtil.getResId("weltenor_new_pwd_error_tv", "id", this));
        closeButton = view.findViewById(ResourceUtil.getResId("weltenor_account_new_pwd_close", "id", this));
        submitButton.setOnClickListener(this);
        presenter = new PasswordChangerImpl(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        account = intent.getStringExtra("account");
        oneOffToken = intent.getStringExtra("oneOffToken");

        userIdText.setText(account);
        // The watcher is constructed with the submit button and both password inputs; the
        // reference isn't kept.
        new ButtonStateWatcher(this, submitButton, pwdInput, confirmPwdInput);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(errorMsg);
    }

    @Override
    public void onResult(String userId, String phoneNumber, String safetyToken) {
        Intent intent = new Intent(this, BindingResultActivity.class);
        // Result code 5 makes BindingResultActivity show its password-changed panel and the
        // change-password title.
        intent.putExtra("result", 5);
        startActivity(intent);
        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                // pwdInput is read when the runnable runs, 200 ms later, and is stored with the
                // account taken from the intent. The delay lets BindingResultActivity start before
                // this activity finishes.
                MessageStore.putOldMsgLimited(SetNewPwdActivity.this, account, pwdInput.getText().toString());
                finish();
            }
        }, 200L);
    }

}
