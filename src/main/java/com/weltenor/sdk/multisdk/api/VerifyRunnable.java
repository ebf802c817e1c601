/*
 * Main-thread step after the verification lookup: a verified user pays at once through doPay, and
 * an unverified user first sees the verification dialog.
 */
package com.weltenor.sdk.multisdk.api;

import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.ui.dialog.ActionDialog;

class VerifyRunnable implements Runnable {
     final PayVerifyCallback callback;
     final boolean verified;

    VerifyRunnable(PayVerifyCallback callback, boolean verified) {
        this.callback = callback;
        this.verified = verified;
    }

    @Override
    public void run() {
        // The dialog's cancel callback still completes the payment, so verification is offered but
        // does not block the purchase.
        if (!verified) {
            ActionDialog dialog = new ActionDialog(callback.context, AuthType.AUTHEN, true);
            dialog.setCancelCallback(new VerifyCancelListener(this));
            dialog.show();
        } else {
            callback.sdk.doPay(callback.context, callback.cpOrderId, callback.amount, callback.productId,
                    callback.productName, callback.roleId, callback.roleName, callback.serverId, callback.serverName, callback.ext, callback.orderSign);
        }
    }
}
