/*
 * Shows the set-new-password page: two password fields and a submit button. A click hands both
 * strings, as typed, to a BanCallback presenter, which reports problems back through showError.
 * setPresenter also gives the presenter the phone label, which exists only after createView. So
 * createView has to run before setPresenter. Errors are cleared whenever the page is shown or
 * submit is pressed.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.ui.dialog.page.PageView;
import com.weltenor.sdk.login.presenter.callback.BanCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;
import com.weltenor.sdk.ui.validation.ButtonStateWatcher;

public class SetNewPwdView extends PageView implements ErrorView<BanCallback> {

    private TextView userPhoneView;
    private EditText newPwdInput, confirmPwdInput;
    private Button submitButton;

    private LinearLayout errorLayout;
    private TextView errorText;

    private BanCallback presenter;

    public SetNewPwdView(Context context) {
        super(context);
    }

    public void setPresenter(BanCallback presenter) {
        this.presenter = presenter;
        this.presenter.bind(this);
        this.presenter.bindText(userPhoneView);
    }

    @Override
    public View createView() {
        View view = ResourceUtil.inflateLayout(context, "weltenor_login_set_new_pwd");

        userPhoneView = view.findViewById(ResourceUtil.getResourceId("weltenor_login_set_pwd_userPhone", "id", context));
        newPwdInput = view.findViewById(ResourceUtil.getResourceId("weltenor_login_set_pwd1", "id", context));
        confirmPwdInput = view.findViewById(ResourceUtil.getResourceId("weltenor_login_set_pwd2", "id", context));
        submitButton = view.findViewById(ResourceUtil.getResourceId("weltenor_login_set_pwd_Btn", "id", context));

        errorLayout = view.findViewById(ResourceUtil.getResourceId("funrgoo_set_pwd_error_layout", "id", context));
        errorText = view.findViewById(ResourceUtil.getResourceId("weltenor_set_pwd_error_tv", "id", context));

        // 绑定提交按钮与两个密码输入框
        new ButtonStateWatcher(context, submitButton, newPwdInput, confirmPwdInput);
        return view;
    }

    @Override
    public void onShow(){
        super.onShow();
        clearErrors();
    }

    /**
     * 清除错误框提示
     */
    private void clearErrors(){
        errorLayout.setVisibility(View.INVISIBLE);
        // Here the error highlight sits on the inputs themselves, so both inputs are reset. The
        // plain color replaces any error drawable showError set on them.
        newPwdInput.setBackgroundColor(Color.parseColor("#F3F6FF"));
        confirmPwdInput.setBackgroundColor(Color.parseColor("#F3F6FF"));
    }

    @Override
    public void initData() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to submitButton, so this branch handles every
                // click it receives.
                if (v == submitButton) {
                    //提交密码修改
                    clearErrors();
                    // The two fields are not compared here; the presenter receives both exactly as
                    // typed.
                    presenter.submit(newPwdInput.getText().toString(), confirmPwdInput.getText().toString());
                }
            }
        };

        submitButton.setOnClickListener(clickListener);

    }

    @Override
    public void showError(int type, String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(message);
        // Type 0 marks the new-password input and type 1 the confirmation; any other type only
        // shows the message.
        if (type == 0){
            newPwdInput.setBackground(context.getResources().getDrawable(ResourceUtil.getResourceId("weltenor_error_layout_bg", "drawable", context)));
        }else if (type == 1){
            confirmPwdInput.setBackground(context.getResources().getDrawable(ResourceUtil.getResourceId("weltenor_error_layout_bg", "drawable", context)));
        }
    }
}
