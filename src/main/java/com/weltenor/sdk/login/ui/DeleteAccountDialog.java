/*
 * Asks for confirmation before removing an account, with confirm and cancel buttons that close the
 * ActionDialog that owns this page.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.page.PageView;

public class DeleteAccountDialog extends PageView {

    private ActionDialog dialog;
    private TextView confirmView;
    private TextView cancelView;

    public DeleteAccountDialog(Context context, ActionDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public View createView() {
        View view = ResourceUtil.getLayout(context, "weltenor_delete_account_view");
        confirmView = view.findViewById(ResourceUtil.getResourceId("weltenor_layout_delete_confirm", "id", context));
        cancelView = view.findViewById(ResourceUtil.getResourceId("weltenor_layout_delete_cancel", "id", context));
        return view;
    }

    @Override
    public void initData() {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm closes the owner through cancel() and the cancel button through
                // dismiss(), so the two taps reach the ActionDialog by different calls. Swapping
                // them changes which one it sees. A null dialog makes both taps do nothing.
                if (v == confirmView) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } else if (v == cancelView) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        };
        confirmView.setOnClickListener(onClickListener);
        cancelView.setOnClickListener(onClickListener);

    }
}
