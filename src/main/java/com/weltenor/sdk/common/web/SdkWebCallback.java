/*
 * Callback that a page host implements to hear of load start, progress, finish and errors.
 */
package com.weltenor.sdk.common.web;

public interface SdkWebCallback {

    void onPageFinished();

    void onProgress(int progress);

    void onPageStarted(String url);

    void onError(String message);
}
