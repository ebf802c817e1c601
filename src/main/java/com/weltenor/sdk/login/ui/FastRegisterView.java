/*
 * Page for quick account registration that collects an account and password and forwards them,
 * with the agreement choice, to an AuthCallback presenter. createView looks up the widgets,
 * initData attaches the listeners, and setPresenter binds the presenter back to this view so it
 * can report failures through showError. The error row is hidden again before each new register
 * attempt. The presenter can also fill the fields through fillAccount, and it receives the views
 * through saveAccountScreenshot.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.gamesdk.module.login.activity.AgreementActivity;
import com.weltenor.sdk.ui.dialog.page.PageView;
import com.weltenor.sdk.login.presenter.callback.AuthCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;

public class FastRegisterView extends PageView implements ErrorView<AuthCallback> {

    private AuthCallback presenter;
    private TextView accountInput;
    private TextView passwordInput;
    private Button registerButton;
    private TextView infoText;
    private CheckBox agreeCheckBox;
    /**
     * Starts true and changes only when the checkbox reports a change, so it does not read the
     * box's initial state from the layout.
     */
    private boolean agreed = true;
    private TextView agreementLink;
    private LinearLayout errorLayout;
    private TextView errorText;

    public FastRegisterView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View root = ResourceUtil.inflateLayout(context,"weltenor_login_fast_register");
        accountInput = root.findViewById(ResourceUtil.getResId("weltenor_login_fast_account", "id", context));
        passwordInput = root.findViewById(ResourceUtil.getResId("weltenor_login_fast_pwd", "id", context));
        registerButton = root.findViewById(ResourceUtil.getResId("weltenor_fast_register_enter", "id", context));
        agreeCheckBox = root.findViewById(ResourceUtil.getResId("weltenor_login_fast_agree", "id", context));
        agreementLink = root.findViewById(ResourceUtil.getResId("weltenor_login_fast_agreement", "id", context));
        errorLayout = root.findViewById(ResourceUtil.getResId("funrgoo_login_fast_error_layout", "id", context));
        errorText = root.findViewById(ResourceUtil.getResId("weltenor_login_fast_error_tv", "id", context));
        infoText = root.findViewById(ResourceUtil.getResId("weltenor_fast_register_info", "id", context));
        return root;
    }

    @Override
    public void initData() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == registerButton) {
                    // Clears the previous error first, so a failure reported during this login
                    // call stays visible.
                    hideError();
                    // Passes the input views rather than their text, which leaves reading and
                    // checking the values to the presenter.
                    presenter.login(accountInput, passwordInput, agreed);
                } else if (v == agreementLink) {
                    Intent intent = new Intent();
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context requires the new-task flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, AgreementActivity.class);
                    context.startActivity(intent);
                }
            }
        };
        registerButton.setOnClickListener(clickListener);
        agreementLink.setOnClickListener(clickListener);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
    }

    @Override
    public void showError(int errorCode, String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    private void hideError() {
        // INVISIBLE rather than GONE keeps the error row's space, so the form does not shift when
        // the row toggles.
        errorLayout.setVisibility(View.INVISIBLE);
    }

    public void saveAccountScreenshot() {
        presenter.saveAccountScreenshot(accountInput, passwordInput, infoText);
    }

    public void fillAccount(String account, String pwd) {
        accountInput.setText(account);
        passwordInput.setText(pwd);
    }

    /**
     * Links this view back to the presenter. Call this before any click or saveAccountScreenshot();
     * otherwise presenter is null.
     */
    public void setPresenter(AuthCallback presenter) {
        this.presenter = presenter;
        // bind lets the presenter call showError on this view.
        this.presenter.bind(this);
    }

}
