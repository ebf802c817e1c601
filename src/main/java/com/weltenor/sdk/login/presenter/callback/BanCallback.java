/*
 * Presenter contract for a page that submits a new password entered twice and fills in the account
 * shown.
 */
package com.weltenor.sdk.login.presenter.callback;

import android.widget.TextView;

import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface BanCallback {

    void submit(String password,String passwordAgain);

    void bindText(TextView accountView);

    void bind(ErrorView errorView);
}
