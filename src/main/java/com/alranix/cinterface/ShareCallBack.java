package com.alranix.cinterface;

/**
 * Share and social-login results from a UMShareInterface delegate.
 */
public interface ShareCallBack {
    void onShareCallBack(int code);

    void onLoginCallBack(String data);
}
