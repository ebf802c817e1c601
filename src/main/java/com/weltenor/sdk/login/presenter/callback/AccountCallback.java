/*
 * Presenter contract for a page that sends a code to a phone input, receives its ErrorView and
 * submits a phone with a code.
 */
package com.weltenor.sdk.login.presenter.callback;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface AccountCallback {

    /**
     * Gets the phone input, the code label and the send-code layout.
     */
    void sendCode(EditText phoneInput,TextView codeText,LinearLayout sendCodeLayout);

    void bind(ErrorView errorView);

    void submit(String phone,String code);
}
