/*
 * Shows the result screen after an account action, choosing one of five panels from the integer
 * "result" extra. onCreate inflates the layout, makes the matching panel visible and hides the
 * other four, then sets a title from the same code. The close icon and the finish button both go
 * through onClick, which ends the activity. SetNewPwdActivity opens this screen with result 5.
 */
package com.weltenor.sdk.multisdk.model.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.multisdk.api.BaseActivity;

/**
 * 账号操作结果Activity：绑定手机、账号安全、实名认证、修改密码
 */
public class BindingResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared handler for the close icon and the finish button; both just finish, so there is no
     * check on which view was tapped.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name at runtime through ResourceUtil rather
        // than through R constants, so each string must match a resource name in the package.
        View view = ResourceUtil.inflateLayout(this, "weltenor_account_binding_activity");
        setContentView(view);
        Button finishBtn = view.findViewById(ResourceUtil.getResId("weltenor_binding_finish", "id", this));
        TextView bindingPhoneTV = view.findViewById(ResourceUtil.getResId("weltenor_binding_phone", "id", this));
        TextView titleTV = view.findViewById(ResourceUtil.getResId("weltenor_result_title", "id", this));

        Intent intent = getIntent();
        // Codes 1 to 5 each pick one panel. Any other value, including the default 0 for a missing
        // extra, matches no branch below, so every panel keeps the visibility set in the layout
        // file.
        int result = intent.getIntExtra("result", 0);
        // Each branch sets all five panels explicitly, so the panel shown never depends on the
        // layout's default visibility.
        if (result == 1) {
            View layout = view.findViewById(ResourceUtil.getResId("weltenor_binding_success_layout", "id", this));
            layout.setVisibility(View.VISIBLE);
            view.findViewById(ResourceUtil.getResId("weltenor_has_binding_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_auth_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_has_auth_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_setpwd_success_layout", "id", this)).setVisibility(View.GONE);
        } else if (result == 2) {
            View layout = view.findViewById(ResourceUtil.getResId("weltenor_has_binding_layout", "id", this));
            layout.setVisibility(View.VISIBLE);
            view.findViewById(ResourceUtil.getResId("weltenor_binding_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_auth_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_has_auth_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_setpwd_success_layout", "id", this)).setVisibility(View.GONE);
            // Only code 2 shows a phone number. If the caller sent no "phone" extra,
            // getStringExtra returns null and the concatenation prints "null".
            bindingPhoneTV.setText("绑定的手机号：" + intent.getStringExtra("phone"));
        } else if (result == 3) {
            View layout = view.findViewById(ResourceUtil.getResId("weltenor_auth_success_layout", "id", this));
            layout.setVisibility(View.VISIBLE);
            view.findViewById(ResourceUtil.getResId("weltenor_has_binding_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_binding_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_has_auth_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_setpwd_success_layout", "id", this)).setVisibility(View.GONE);
        } else if (result == 4) {
            View layout = view.findViewById(ResourceUtil.getResId("weltenor_has_auth_success_layout", "id", this));
            layout.setVisibility(View.VISIBLE);
            view.findViewById(ResourceUtil.getResId("weltenor_auth_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_has_binding_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_binding_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_setpwd_success_layout", "id", this)).setVisibility(View.GONE);
            // Code 4 also hides the finish button, which leaves the close icon as the only
            // on-screen view wired to onClick.
            finishBtn.setVisibility(View.GONE);
        } else if (result == 5) {
            View layout = view.findViewById(ResourceUtil.getResId("weltenor_setpwd_success_layout", "id", this));
            layout.setVisibility(View.VISIBLE);
            view.findViewById(ResourceUtil.getResId("weltenor_auth_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_has_binding_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_binding_success_layout", "id", this)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getResId("weltenor_has_auth_success_layout", "id", this)).setVisibility(View.GONE);
        }

        // The title is chosen in a second pass over the same code. Codes 3 and 4 share one title,
        // and an unknown code leaves the title empty.
        String title = "";
        if (result == 1) {
            title = "绑定手机";
        } else if (result == 2) {
            title = "账号安全";
        } else if (result == 3 || result == 4) {
            title = "实名认证";
        } else if (result == 5) {
            title = "修改密码";
        }

        titleTV.setText(title);
        // Both exits use this activity as their listener, so they behave the same.
        view.findViewById(ResourceUtil.getResId("weltenor_account_binding_close", "id", this))
                .setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }
}
