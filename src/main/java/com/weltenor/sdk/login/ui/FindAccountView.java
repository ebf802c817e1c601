/*
 * Page for recovering an account by phone. The user enters a phone number, requests a verification
 * code, then submits phone and code to an AccountCallback presenter. The presenter reports
 * failures through showError, which shows a message and may highlight the phone field or the code
 * area. resetState undoes both before each request and every time the page is shown. setPresenter
 * must be called before any click, since both click branches use the presenter.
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
import com.weltenor.sdk.login.presenter.callback.AccountCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;
import com.weltenor.sdk.ui.validation.DualFieldWatcher;

public class FindAccountView extends PageView implements ErrorView<AccountCallback> {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView codeButton;
    private Button submitButton;
    private LinearLayout sendCodeLayout;
    private LinearLayout codeAllLayout;
    private LinearLayout errorLayout;
    private TextView errorText;
    private AccountCallback presenter;

    public FindAccountView(Context context) {
        super(context);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Clears any error message and highlight left from a previous visit to the page.
        resetState();
    }

    @Override
    public View createView() {
        View root = ResourceUtil.inflateLayout(context,"weltenor_login_find_account");
        phoneInput = root.findViewById(ResourceUtil.getResId("weltenor_login_find_pwd_userPhone", "id", context));
        codeButton = root.findViewById(ResourceUtil.getResId("weltenor_login_find_pwd_getVerificationCode", "id", context));
        codeInput = root.findViewById( ResourceUtil.getResId("weltenor_login_find_pwd_verificationCode", "id", context));
        submitButton = root.findViewById(ResourceUtil.getResId("weltenor_login_find_pwd_Btn", "id", context));
        sendCodeLayout = root.findViewById(ResourceUtil.getResId("weltenor_login_find_pwd_layout", "id", context));
        codeAllLayout = root.findViewById(ResourceUtil.getResId("weltenor_forget_code_all_layout", "id", context));
        errorLayout = root.findViewById(ResourceUtil.getResId("funrgoo_find_pwd_error_layout", "id", context));
        errorText = root.findViewById(ResourceUtil.getResId("weltenor_find_pwd_error_tv", "id", context));
        // The watcher is built over the submit button, the code button and both inputs. No
        // reference to it is kept here.
        new DualFieldWatcher(context,submitButton , codeButton, phoneInput, codeInput);
        return root;
    }

    @Override
    public void initData() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send-code tap is taken on the enclosing layout, not on codeButton itself.
                // Both are handed to the presenter along with the phone field.
                if (v == sendCodeLayout) {
                    resetState();
                    presenter.sendCode(phoneInput, codeButton, sendCodeLayout);
                } else if (v == submitButton) {
                    resetState();
                    // Unlike sendCode, submit gets plain strings, read from the inputs at click
                    // time.
                    presenter.submit(phoneInput.getText().toString(), codeInput.getText().toString());
                }
            }
        };
        sendCodeLayout.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    @Override
    public void showError(int code, String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(message);
        // Code 0 marks the phone field and code 1 the code area. Any other code shows the
        // message with no highlight.
        if (code == 0) {
            phoneInput.setBackground(context.getResources().getDrawable(ResourceUtil.getResId("weltenor_error_layout_bg", "drawable", context)));
        } else if (code == 1) {
            codeAllLayout.setBackground(context.getResources().getDrawable(ResourceUtil.getResId("weltenor_error_layout_bg", "drawable", context)));
        }
    }

    private void resetState() {
        // Replaces the error drawable set by showError with a flat fill colour. The phone field
        // and the code area are both reset, whichever one was marked.
        errorLayout.setVisibility(View.INVISIBLE);
        phoneInput.setBackgroundColor(Color.parseColor("#F3F6FF"));
        codeAllLayout.setBackgroundColor(Color.parseColor("#F3F6FF"));
    }

    public void setPresenter(AccountCallback presenter) {
        this.presenter = presenter;
        this.presenter.bind(this);
    }
}
