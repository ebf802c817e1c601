package com.weltenor.sdk.multisdk.api.callback;

/**
 * Login outcome: a sid with its binding flag, or a failure with no detail.
 */
public interface LoginStatusCallback {
    void onLoginResult(String sid, boolean isBinding);
    void onLoginFail();
}
