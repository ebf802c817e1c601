package com.weltenor.sdk.login.presenter.callback;

public interface VerifyCallback {

    void requestCode(String account,String name);
}
