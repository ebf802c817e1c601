/*
 * Dismisses the given LoginDialog and, 200 ms later on the main thread, opens a new LoginDialog
 * for the last login type stored in prefs; with a null dialog only the new one opens.
 */
package com.weltenor.sdk.login.presenter;

import android.content.Context;

import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.login.presenter.callback.ClickCallback;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.ui.dialog.LoginDialog;

/**
 * 关闭当前Dialog后重新展示登录Dialog
 *
 */
public class ShowDialogCallback implements ClickCallback {

    private LoginDialog dialog;
    public Context context;

    public ShowDialogCallback(Context context, LoginDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The login type is read when the runnable runs, not at the moment of the click.
        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                new LoginDialog(context, SdkPrefs.getLastLoginType(context)).show();
            }
        }, 200);
    }
}
