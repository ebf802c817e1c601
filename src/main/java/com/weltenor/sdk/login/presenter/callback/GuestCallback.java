/*
 * Contract implemented by GuestLoginPresenter for registering and logging in a guest account.
 */
package com.weltenor.sdk.login.presenter.callback;

import android.view.View;
import android.widget.TextView;

public interface GuestCallback {

    /**
     * Reads the label-prefixed account that loadAccount writes into the same TextView.
     */
    void login(TextView textView);

    void loadAccount(TextView textView,View warningLayout);
}
