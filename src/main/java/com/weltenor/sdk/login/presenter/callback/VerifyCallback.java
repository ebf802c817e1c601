/*
 * Implemented by VerifyPresenter to log in with an account and password.
 */
package com.weltenor.sdk.login.presenter.callback;

public interface VerifyCallback {

    void login(String account,String password);
}
