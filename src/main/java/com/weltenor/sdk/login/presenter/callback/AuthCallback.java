/*
 * Presenter contract for an account-and-password page that can screenshot the credentials, log in
 * with an agreement flag and bind its ErrorView.
 */
package com.weltenor.sdk.login.presenter.callback;

import android.widget.TextView;

import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface AuthCallback {

    void saveAccountScreenshot(TextView account,TextView password,TextView infoText);

    void login(TextView account,TextView password,boolean agreed);

    void bind(ErrorView errorView);
}
