/*
 * Lets the payment go ahead when the user cancels the verification dialog, by calling doPay with
 * the arguments kept in the runnable's callback, exactly as the already-verified path does.
 */
package com.weltenor.sdk.multisdk.api;

import com.weltenor.sdk.ui.dialog.ActionDialog;

class VerifyCancelListener implements ActionDialog.CancelCallback {
     final VerifyRunnable runnable;

    VerifyCancelListener(VerifyRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void cancel() {
        PayVerifyCallback callback = this.runnable.callback;
        callback.sdk.doPay(callback.context, callback.cpOrderId, callback.amount, callback.productId,
                callback.productName, callback.roleId, callback.roleName, callback.serverId, callback.serverName, callback.ext, callback.orderSign);
    }
}
