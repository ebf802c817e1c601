/*
 * Customer-service page whose notice text is filled by the ServiceCallback through bindNotice, and
 * whose button forwards taps to onServiceClick.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.ui.dialog.page.PageContract;
import com.weltenor.sdk.ui.dialog.page.PageView;
import com.weltenor.sdk.login.presenter.callback.ServiceCallback;

public class ServiceDialog extends PageView implements PageContract<ServiceCallback> {

    private Button copyButton;
    private TextView noticeText;
    private ServiceCallback callback;

    public ServiceDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = ResourceUtil.getLayout(context, "weltenor_customservice_view");
        noticeText = view.findViewById(ResourceUtil.getResourceId("weltenor_customservice_notice", "id", context));
        copyButton = view.findViewById(ResourceUtil.getResourceId("weltenor_customservice_copy_qq", "id", context));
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
                    // Throws if tapped before setCallback.
                    callback.onServiceClick();
                }
            }
        };
        copyButton.setOnClickListener(onClickListener);
    }

    public void setCallback(ServiceCallback callback) {
        this.callback = callback;
        // noticeText comes from createView, so setCallback must follow view creation or bindNotice
        // receives null.
        callback.bindNotice(noticeText);
    }
}
