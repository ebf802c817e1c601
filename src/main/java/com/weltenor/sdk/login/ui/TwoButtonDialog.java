/*
 * Two-button confirmation page inside an AuthDialog. The text is written only when the dialog's
 * AccountState is REPLACEACCOUNT: on show a fixed switch-account question, and from setContent any
 * string. Confirm calls the dialog callback's onConfirm and cancel calls its cancel; each listener
 * checks that the tapped view is its own button.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weltenor.sdk.core.model.AccountState;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.ui.dialog.AuthDialog;
import com.weltenor.sdk.ui.dialog.page.PageView;

public class TwoButtonDialog extends PageView {

    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;
    private AuthDialog dialog;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public TwoButtonDialog(Context context, AuthDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    private void updateContent() {
        if (dialog != null) {
            // Other states leave the layout's existing text on show.
            if (dialog.getAccountState() == AccountState.REPLACEACCOUNT) {
                contentView.setText("确定切换账号吗?");
            }
        }
    }

    @Override
    public void onShow() {
        updateContent();
    }

    @Override
    public View createView() {
        View view = ResourceUtil.getLayout(context, "weltenor_common_dialog_two_view");
        confirmView = view.findViewById(ResourceUtil.getResourceId("weltenor_common_dialog_confirm", "id", context));
        cancelView = view.findViewById(ResourceUtil.getResourceId("weltenor_common_dialog_cancel", "id", context));
        contentView = view.findViewById(ResourceUtil.getResourceId("weltenor_common_dialog_content", "id", context));
        return view;
    }

    @Override
    public void initData() {
        // Created lazily so repeated initData calls reuse the same listeners.
        if (confirmListener == null) {
            confirmListener = new ConfirmListener();
        }
        if (cancelListener == null) {
            cancelListener = new CancelListener();
        }
        confirmView.setOnClickListener(confirmListener);
        cancelView.setOnClickListener(cancelListener);
    }

    /**
     * Unlike SingleButtonDialog, empty content is not filtered, so an empty string clears the text
     * in REPLACEACCOUNT state.
     */
    public void setContent(String content) {
        if (dialog != null) {
            if (dialog.getAccountState() == AccountState.REPLACEACCOUNT) {
                contentView.setText(content);
            }
        }
    }

    private class ConfirmListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == confirmView) {
                // Needs both the dialog and its callback; otherwise the tap does nothing.
                if (dialog != null && dialog.getCallback() != null) {
                    dialog.getCallback().onConfirm();
                }
            }
        }
    }

    private class CancelListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == cancelView) {
                // Same guard as confirm: without the dialog or its callback the tap is ignored.
                if (dialog != null && dialog.getCallback() != null) {
                    dialog.getCallback().cancel();
                }
            }
        }
    }
}
