/*
 * Shows a guest-account page. A GuestCallback presenter fills the account label and warning block,
 * and the enter button asks that presenter to log in with the shown account. createView and
 * setPresenter must both have run before initData, refreshAccount or a click, because each of
 * these dereferences the views or the presenter.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.ui.dialog.page.PageContract;
import com.weltenor.sdk.ui.dialog.page.PageView;
import com.weltenor.sdk.login.presenter.callback.GuestCallback;

public class TouristLoginView extends PageView implements PageContract<GuestCallback> {
    private GuestCallback presenter;
    private TextView accountText;
    private LinearLayout warningLayout;
    private Button enterButton;

    public TouristLoginView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = ResourceUtil.inflateLayout(context, "weltenor_login_tourist");

        accountText = view.findViewById(ResourceUtil.getResourceId("weltenor_login_tourist_account", "id", context));
        enterButton = view.findViewById(ResourceUtil.getResourceId("weltenor_tourist_enter", "id", context));
        warningLayout = view.findViewById(ResourceUtil.getResourceId("funrgoo_tourist_waring", "id", context));
        return view;
    }

    @Override
    public void initData() {
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label view itself is passed, not its text, so the presenter reads the
                // account from it.
                presenter.login(accountText);
            }
        });
    }

    public void refreshAccount(){
        // setPresenter does no binding here, so the account and warning are loaded only when a
        // caller invokes this method.
        presenter.loadAccount(accountText, warningLayout);
    }

    public void setPresenter(GuestCallback presenter) {
        this.presenter = presenter;
    }
}
