/*
 * Hosts one account-state page at a time inside a single dialog. The constructor only stores its
 * arguments; onCreate inflates the layout and picks the page by AccountState: NOBINDING and
 * FASTLOGINOVERLINE both lead to the single-button page, and REPLACEACCOUNT leads to the
 * two-button page. Each page's view is swapped into contentContainer through setContent. The
 * Callback is only stored here, and nothing in this class invokes it. updateReplaceAccount can
 * reach the two-button page only after onCreate has built it.
 */
package com.weltenor.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.weltenor.sdk.core.model.AccountState;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.login.ui.SingleButtonDialog;
import com.weltenor.sdk.login.ui.TwoButtonDialog;

/**
 * 主要用于展示快速登录和顶线页面
 */
public class AuthDialog extends Dialog {

    private Context context;
    private String message;
    /**
     * Fixed at construction. It is read both when onCreate picks the page and when
     * updateReplaceAccount decides whether to act.
     */
    private AccountState accountState;
    private Callback callback;
    // UI
    private FrameLayout contentContainer;
    private RelativeLayout authBar;

    /**
     * Both pages are created lazily with this dialog as owner and then reused, so calling the same
     * show method again keeps a single instance.
     */
    private SingleButtonDialog fastLoginPage;
    private TwoButtonDialog replaceAccountPage;

    /**
     * No message is given, so an empty string is passed on to the fast-login content.
     */
    public AuthDialog(Context context, AccountState accountState) {
        this(context, accountState, "");
    }

    public AuthDialog(Context context, AccountState accountState, String message) {
        super(context);
        this.context = context;
        this.accountState = accountState;
        this.message = message;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public AccountState getAccountState() {
        return accountState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The theme is set on the dialog context before setContentView so that the layout inflated
        // next is styled with it.
        getContext().setTheme(ResourceUtil.getResourceId("weltenor_common_Mdialog", "style", context));
        setContentView(ResourceUtil.getResourceId("weltenor_other_dialog", "layout", context));

        contentContainer = findViewById(ResourceUtil.getResourceId("weltenor_dialog_other_content", "id", context));
        authBar = findViewById(ResourceUtil.getResourceId("weltenor_authen_bar", "id", context));

        setCanceledOnTouchOutside(false);

        // Any other state, including null, places no page, so the container and the auth bar stay
        // as the layout defines them.
        if (accountState == AccountState.NOBINDING || accountState == AccountState.FASTLOGINOVERLINE) { // 没有绑定或者达到快速登录上限
            showFastLogin();
        } else if (accountState == AccountState.REPLACEACCOUNT) {       // 被顶线
            showReplaceAccount();
        }
    }

    /**
     * 顶线
     */
    private void showReplaceAccount() {
        if (replaceAccountPage == null) {
            replaceAccountPage = new TwoButtonDialog(context, this);
        }
        setContent(replaceAccountPage.getView());
    }

    /**
     * 快速登录界面
     */
    private void showFastLogin() {
        if (fastLoginPage == null) {
            fastLoginPage = new SingleButtonDialog(context, this);
        }
        setContent(fastLoginPage.getView());
        // The message is applied after the view is attached to the container.
        fastLoginPage.setContent(message);
    }

    /**
     * Clearing the container first keeps exactly one page in it. The auth bar is hidden whenever a
     * page is placed, and nothing in this class makes it visible again.
     */
    public void setContent(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        authBar.setVisibility(View.GONE);
    }

    /**
     * 更新被顶下线的账号
     */
    public void updateReplaceAccount(String loginAccount) {
        // Does nothing unless the state is REPLACEACCOUNT and the two-button page already exists,
        // so calls made before onCreate are dropped rather than queued.
        if (accountState == AccountState.REPLACEACCOUNT) {
            if (replaceAccountPage != null) {
                replaceAccountPage.setContent(loginAccount);
            }
        }
    }

    /**
     * Confirm and cancel hooks stored through setCallback and handed out through getCallback.
     */
    public interface Callback {

        public void onConfirm();

        public void cancel();

    }
}
