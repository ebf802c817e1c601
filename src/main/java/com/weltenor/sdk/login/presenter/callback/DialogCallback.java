/*
 * Two-action callback with a confirm hook and a cancel hook.
 */
package com.weltenor.sdk.login.presenter.callback;

public interface DialogCallback {

    void confirm();

    void cancel();
}
