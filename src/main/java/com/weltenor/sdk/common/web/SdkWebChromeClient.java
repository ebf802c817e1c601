/*
 * Chrome client that forwards load progress to an SdkWebCallback and answers the page's file
 * inputs with a system image picker. onShowFileChooser stores the page's ValueCallback and starts
 * the chooser from the context, which must be an Activity for the cast to succeed. The picked file
 * only reaches the page if the hosting activity passes its result to onFileChosen, which answers
 * the stored callback once and then clears it. The other overrides only defer to the base class.
 */
package com.weltenor.sdk.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SdkWebChromeClient extends WebChromeClient {

    private SdkWebCallback callback;
    private Context context;
    private ValueCallback<Uri[]> filePathCallback;

    public SdkWebChromeClient(Context context, SdkWebCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Limits the picker to image MIME types, and CATEGORY_OPENABLE limits it to content that
        // can be opened as a stream.
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10000);
    }

    /**
     * Hands the chooser's result (request 10000) to the page's file input; a cancelled pick gives it null.
     */
    public void onFileChosen(int resultCode, Intent data) {
        if (filePathCallback != null) {
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
    }


    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The constructor's callback must be non-null, since every progress step is forwarded to
        // it.
        callback.onProgress(newProgress);

    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        // Storing replaces any earlier pending callback; returning true tells WebView the app will
        // answer this request, so the app must eventually call onReceiveValue on it.
        this.filePathCallback = filePathCallback;
        openFileChooser();

        return true;
    }
}
