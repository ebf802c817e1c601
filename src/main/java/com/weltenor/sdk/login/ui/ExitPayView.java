/*
 * Page with two buttons that each close the ActionDialog it was given. createView inflates the
 * layout and looks up both buttons, then initData wires one shared click handler to them, so
 * createView must run first. The confirm button calls cancel on the dialog and the cancel button
 * calls dismiss.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.page.PageView;

public class ExitPayView extends PageView {

    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * May be null. Both click branches check it, so with no dialog the buttons do nothing.
     */
    private ActionDialog dialog;

    public ExitPayView(Context context, ActionDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public View createView() {
        View root = ResourceUtil.inflateLayout(context,"weltenor_layout_exit_pay_view");
        confirmButton = root.findViewById(ResourceUtil.getResId("weltenor_layout_exit_confirm", "id", context));
        cancelButton = root.findViewById(ResourceUtil.getResId("weltenor_layout_exit_cancel", "id", context));
        return root;
    }

    @Override
    public void initData() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on view identity. Any view other than the two buttons falls through
                // with no action.
                if (v == confirmButton) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } else if (v == cancelButton) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        };
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }
}
