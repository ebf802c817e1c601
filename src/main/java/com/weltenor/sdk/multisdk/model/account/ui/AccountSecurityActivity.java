/*
 * Phone binding screen where the user enters a phone number and an SMS code.
 * PhoneSmsValidatorImpl, with this activity as its StatusListener, sends or checks the code. Each
 * button press first clears the previous error state and then passes the raw field text to the
 * validator. Failures return through onFailure, which marks the field at fault. Success returns
 * through onBound, which notifies a plugin loaded by reflection and moves on to the result screen.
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

import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.multisdk.api.BaseActivity;
import com.weltenor.sdk.multisdk.internal.listener.StatusListener;
import com.weltenor.sdk.multisdk.internal.user.model.PhoneSmsValidator;
import com.weltenor.sdk.multisdk.internal.user.model.PhoneSmsValidatorImpl;
import com.weltenor.sdk.ui.validation.DualFieldWatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener, StatusListener {

    private EditText phoneInput, codeInput;
    private Button bindButton;
    private TextView getCodeButton, errorText;
    private LinearLayout errorLayout, sendLayout, codeLayout;
    private ImageView closeView;

    private PhoneSmsValidator presenter;

    /**
     * Hides the error row and restores plain backgrounds on the phone field and the code row, so
     * an earlier failure's highlight does not carry into the next attempt.
     */
    private void resetBackgrounds() {
        errorLayout.setVisibility(View.INVISIBLE);
        phoneInput.setBackgroundColor(Color.parseColor("#F3F6FF"));
        codeLayout.setBackgroundColor(Color.parseColor("#F3F6FF"));
    }

    @Override
    public void onFailure(int index, String errTip) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(errTip);
        if (index == 0) {
            phoneInput.setBackground(getResources().getDrawable(ResourceUtil.getIdentifier("weltenor_error_layout_bg", "drawable", this)));
        } else if (index == 1) {
            codeLayout.setBackground(getResources().getDrawable(ResourceUtil.getIdentifier("weltenor_error_layout_bg", "drawable", this)));
        }
    }

    @Override
    public void onBound() {
        // The plugin class is looked up by name at runtime. A missing class or method, or a failed
        // call, is printed and skipped, and the result screen still opens below.
        try {
            Class weltenorPluginClazz = Class.forName("io.fun.groo.plugin.base.WeltenorPlugin");
            Method method = weltenorPluginClazz.getMethod("defaultSdk");
            // 获取精灵
            Object plugin = method.invoke(null);
            // 获取精灵方法,并且通知精灵绑定成功
            Method onBinding = weltenorPluginClazz.getDeclaredMethod("onBinding", boolean.class);
            // getDeclaredMethod can return a non-public method, so access is enabled before
            // invoking it on the plugin instance.
            onBinding.setAccessible(true);
            onBinding.invoke(plugin,true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, BindingResultActivity.class);
        // Result 1 is what this screen passes to BindingResultActivity after a successful binding.
        intent.putExtra("result", 1);
        startActivity(intent);
        // This screen finishes 200 ms after the result screen is started, so the result screen is
        // already launched when this one closes.
        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                AccountSecurityActivity.this.finish();
            }
        }, 200);
    }


    @Override
    public void onClick(View view) {
        if (view == closeView) {
            finish();
        } else if (view == bindButton) {
            resetBackgrounds();
            // The code is checked together with the phone number as typed, with no trimming here.
            presenter.verifyPhoneCode(this, phoneInput.getText().toString(), codeInput.getText().toString());

        } else if (view == getCodeButton) {
            resetBackgrounds();
            // The send layout and the code button go to the validator along with the number.
            presenter.sendSmsCode(this, phoneInput.getText().toString(), sendLayout, getCodeButton);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mContentView = ResourceUtil.getLayoutView(this, "weltenor_account_security_activity");
        setContentView(mContentView);

        // The error row id is looked up under its own prefix, unlike the other ids on this screen.
        errorLayout = mContentView.findViewById(ResourceUtil.getIdentifier("funrgoo_security_error_layout", "id", this));
        errorText = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_security_error_tv", "id", this));

        phoneInput = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_security_userPhone", "id", this));
        codeInput = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_security_verificationCode", "id", this));
        getCodeButton = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_security_getVerificationCode", "id", this));
        sendLayout = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_security_sendlayout", "id", this));
        codeLayout = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_account_binding_code_layout", "id", this));
        bindButton = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_security_binding_btn", "id", this));
        closeView = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_account_security_close", "id", this));

        closeView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // Built only for its effect on the given views. The instance is not kept.
        new DualFieldWatcher(this, bindButton, getCodeButton, phoneInput, codeInput);

        presenter = new PhoneSmsValidatorImpl(this);
    }
}
