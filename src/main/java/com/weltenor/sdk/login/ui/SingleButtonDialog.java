/*
 * One-button message page inside an AuthDialog whose text depends on the dialog's AccountState.
 * Confirm forwards to the dialog callback's cancel. onShow writes a fixed message only for
 * NOBINDING, and setContent only changes the text for REPLACEACCOUNT or FASTLOGINOVERLINE.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weltenor.sdk.core.model.AccountState;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.ui.dialog.AuthDialog;
import com.weltenor.sdk.ui.dialog.page.PageView;

public class SingleButtonDialog extends PageView {

    private TextView contentView;
    private TextView confirmView;
    private AuthDialog dialog;
    private CloseListener closeListener;

    public SingleButtonDialog(Context context, AuthDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    private void updateContent() {
        if (dialog != null) {
            // Other states leave whatever text the view already has.
            if (dialog.getAccountState() == AccountState.NOBINDING) {
                contentView.setText("未绑定手机，无法修改密码。");
            }
        }
    }

    @Override
    public void onShow() {
        updateContent();
    }

    @Override
    public View createView() {
        View view = ResourceUtil.getLayout(context, "weltenor_common_dialog_view");
        confirmView = view.findViewById(ResourceUtil.getResourceId("weltenor_common_dialog_confirm", "id", context));
        contentView = view.findViewById(ResourceUtil.getResourceId("weltenor_common_dialog_content", "id", context));
        return view;
    }

    @Override
    public void initData() {
        // Built once and reused if initData runs again.
        if (closeListener == null) {
            closeListener = new CloseListener();
        }
        confirmView.setOnClickListener(closeListener);
    }

    public void setContent(String content) {
        // Empty or null content is ignored, keeping the current text.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (dialog != null) {
            AccountState accountState = dialog.getAccountState();
            // E.g. content passed during NOBINDING is dropped, so the fixed message from
            // updateContent stays.
            if (accountState == AccountState.REPLACEACCOUNT || accountState == AccountState.FASTLOGINOVERLINE) {
                contentView.setText(content);
            }
        }
    }

    private class CloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == confirmView) {
                // Needs both the dialog and its callback; otherwise the tap does nothing.
                if (dialog != null && dialog.getCallback() != null) {
                    dialog.getCallback().cancel();
                }
            }
        }
    }
}
