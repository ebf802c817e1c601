/*
 * Presenter contract for an account-and-password login page that can also switch to other login
 * pages.
 */
package com.weltenor.sdk.login.presenter.callback;

import android.widget.EditText;
import android.widget.ImageView;

import com.weltenor.sdk.login.ui.AccountSubmitListener;
import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface PhoneCallback {

    void quickRegister();

    /**
     * Takes the eye icon and the password input it toggles.
     */
    void togglePassword(ImageView eyeIcon,EditText passwordInput);

    void bind(ErrorView errorView);

    void bindSubmitListener(AccountSubmitListener submitListener);

    /**
     * Takes the account and password to pass to the listener given to bindSubmitListener.
     */
    void submit(String account,String password);

    /**
     * Switches to the guest login page.
     */
    void showTouristLogin();

    void login(String account,String password);

    void showSmsLogin();

    void showForgetPassword();
}
