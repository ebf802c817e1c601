/*
 * Callback that receives only whether SDK initialization succeeded.
 */
package com.weltenor.sdk.multisdk.api.callback;

public interface InitCallback {
    void onInitResult(boolean isInit);
}
