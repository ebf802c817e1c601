package com.weltenor.sdk.multisdk.api.callback;

/**
 * Login outcome: a token with its auth flag, or a failure with no detail.
 */
public interface LoginStatusCallback {
    void onLoginResult(String token, boolean isBinding);
    void onLoginFail();
}
