package com.weltenor.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.weltenor.sdk.login.presenter.VerifyPresenter;
import com.weltenor.sdk.utils.ResourceUtil;

/**
 * 设置成功的Dialog
 *
 */
public class SettingSuccessDialog extends Dialog {

    private Context context;
    private String account;
    private String password;

    /**
     * The views are set up and the login request is sent in the constructor, so every instance
     * sends one request even if it is never shown.
     */
    public SettingSuccessDialog(Context context, String account, String password) {
        super(context);
        this.context = context;
        this.account = account;
        this.password = password;
        setupViews();
    }

    private void setupViews() {

        getContext().setTheme(ResourceUtil.getResourceId("weltenor_common_Mdialog", "style", context));
        setContentView(ResourceUtil.getResourceId("weltenor_setting_success_view", "layout", context));

        Window window = getWindow();
        if (window != null) {
            // MATCH_PARENT for both width and height, so the dialog fills its window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        new VerifyPresenter(context, this).login(account, password);
    }

}
