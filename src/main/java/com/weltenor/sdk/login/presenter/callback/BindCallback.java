/*
 * Presenter contract for a phone-and-code login page that can also register quickly, send codes,
 * and switch to password login.
 */
package com.weltenor.sdk.login.presenter.callback;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.login.ui.AccountSubmitListener;
import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface BindCallback {

    void quickRegister();

    /**
     * agreed carries the state of the page's agreement control.
     */
    void login(EditText phoneInput,EditText codeInput,boolean agreed);

    void sendCode(EditText phoneInput,TextView codeText,LinearLayout sendCodeLayout);

    void bind(ErrorView errorView);

    /**
     * Receives the listener the page uses for account submission.
     */
    void bindSubmitListener(AccountSubmitListener submitListener);

    void submit(String account,String password);

    void showPasswordLogin();

    /**
     * Stops any running code-resend countdown.
     */
    void cancelCountdown();
}
