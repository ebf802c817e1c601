/*
 * Shows the ban notice for one account on the shared customer-service layout, with the button
 * relabelled to return to the login screen. The layout's own notice text stays unless an account
 * is given. The button forwards taps to the ClickCallback.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.ui.dialog.page.PageContract;
import com.weltenor.sdk.ui.dialog.page.PageView;
import com.weltenor.sdk.login.presenter.callback.ClickCallback;

public class BanDialog extends PageView implements PageContract<ClickCallback> {

    private Button copyButton;
    private TextView noticeText;
    private ClickCallback callback;
    private String account;

    public BanDialog(Context context, String account) {
        super(context);
        this.account = account;
    }

    @Override
    public View createView() {
        View view = ResourceUtil.getLayout(context, "weltenor_customservice_view");
        noticeText = view.findViewById(ResourceUtil.getResourceId("weltenor_customservice_notice", "id", context));
        copyButton = view.findViewById(ResourceUtil.getResourceId("weltenor_customservice_copy_qq", "id", context));
        // Overrides the layout's button text, since this page reuses the customer-service layout.
        copyButton.setText("返回登录界面");
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void initData() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == copyButton) {
                    // Throws if tapped before setCallback has been called.
                    callback.onClick();
                }
            }
        };
        copyButton.setOnClickListener(onClickListener);
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
        // noticeText is assigned in createView, so setCallback must run after the view is created.
        // With an empty account, the layout's default notice stays.
        if (!TextUtils.isEmpty(account)) {
            String notice = "非常抱歉,您的账号" + account + "已被封禁。\n如果有问题，请联系客服。";
            noticeText.setText(notice);
        }
    }
}
