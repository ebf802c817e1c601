/*
 * Callback through which an account and password pair is handed on for submission.
 */
package com.weltenor.sdk.login.ui;

public interface AccountSubmitListener {

    void onSubmit(String account, String password);
}
