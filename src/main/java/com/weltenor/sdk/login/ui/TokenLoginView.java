/*
 * Page shown while logging in with a saved session: it displays the last logged-in account and
 * lets the user back out. The account name comes from SdkPrefs when the view is created, and the
 * tourist account is chosen if the last login was a tourist one. The replace-account button calls
 * the presenter's cancel, and reload calls its confirm. setPresenter must run before either is
 * used.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.ui.dialog.page.PageContract;
import com.weltenor.sdk.ui.dialog.page.PageView;
import com.weltenor.sdk.login.presenter.callback.DialogCallback;

public class TokenLoginView extends PageView implements PageContract<DialogCallback> {

    private Button replaceAccountButton;
    private DialogCallback presenter;

    public TokenLoginView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View root = ResourceUtil.inflateLayout(context,"weltenor_login_by_token_view");
        replaceAccountButton = root.findViewById(ResourceUtil.getResId("weltenor_replace_account", "id", context));
        TextView notice = root.findViewById(ResourceUtil.getResId("weltenor_customservice_notice", "id", context));
        String accountText = "";
        // Read only once, here, so the notice does not change until the view is created again.
        if (SdkPrefs.isLastLoginTourist(context)) {
            accountText = SdkPrefs.getLastLoginAccountTourist(context);
        } else {
            accountText = SdkPrefs.getLastLoginAccount(context);
        }
        notice.setText(accountText + " " + "正在登录......");
        return root;
    }

    @Override
    public void initData() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancel();
            }
        };
        replaceAccountButton.setOnClickListener(clickListener);
    }

    public void reload() {
        presenter.confirm();
    }

    public void setPresenter(DialogCallback presenter) {
        // Unlike the other pages, setPresenter makes no bind call back to the view.
        this.presenter = presenter;
    }
}
