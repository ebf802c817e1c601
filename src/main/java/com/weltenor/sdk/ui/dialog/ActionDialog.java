/*
 * Hosts one content page chosen by AuthType: real-name verification, notice, token login, exit-pay
 * or account deletion. The constructors only store arguments; layout, listeners and the page are
 * built in onCreate. Each page is created lazily with its presenter and inserted through
 * showContentView. Cancelling, by the close button or a cancel() call, runs a listener whose
 * action depends on the type, while dismiss skips it. RealNameCallback relies on this by
 * dismissing on token expiry and cancelling on success.
 */
package com.weltenor.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltenor.sdk.core.stats.Clock;
import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.login.presenter.LoginCallback;
import com.weltenor.sdk.login.presenter.NoticeCallback;
import com.weltenor.sdk.login.presenter.RealNameCallback;
import com.weltenor.sdk.login.ui.RealNameDialog;
import com.weltenor.sdk.login.ui.DeleteAccountDialog;
import com.weltenor.sdk.login.ui.ExitPayView;
import com.weltenor.sdk.login.ui.ServiceDialog;
import com.weltenor.sdk.login.ui.TokenLoginView;
import com.weltenor.sdk.utils.ResourceUtil;

public class ActionDialog extends Dialog {

    private Context context;
    private AuthType dialogType;
    private boolean isRecharge = false;

    /**
     * sid and binding go to LoginSuccessDialog when a real-name dialog is cancelled; an empty sid
     * makes the cancel listener use the CancelCallback instead.
     */
    private String sid;
    private boolean binding;
    private FrameLayout contentContainer;
    private RelativeLayout authenBar;
    private ImageView closeButton;
    private TextView titleView;
    private RealNameDialog authenPage;
    private ServiceDialog noticePage;
    private TokenLoginView loginByTokenPage;
    private ExitPayView exitPayPage;
    private DeleteAccountDialog deleteAccountPage;
    /**
     * Optional. Run on cancel for real-name dialogs without a sid, and for exit-pay and
     * delete-account dialogs.
     */
    private CancelCallback cancelCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on the first show, so views exist only from then on;
        // showContentView needs contentContainer and cannot run earlier.
        initViews();
    }

    public ActionDialog(Context context, AuthType type) {
        // Empty sid and false binding, so cancelling a real-name dialog built this way calls the
        // CancelCallback rather than opening LoginSuccessDialog.
        this(context,type,"",false);
    }

    public ActionDialog(Context context, AuthType type, boolean isRecharge) {
        this(context,type);
        // Assigned after the delegated constructor, which still works because isRecharge is only
        // read when the real-name page is built in onCreate.
        this.isRecharge = isRecharge;
    }

    public ActionDialog(Context context, AuthType type, String sid, boolean binding) {
        super(context);
        this.context = context;
        this.dialogType = type;
        this.sid = sid;
        this.binding = binding;
    }

    public void setCancelCallback(CancelCallback callback) {
        this.cancelCallback = callback;
    }

    private void initViews() {

        // Resources are resolved by name at runtime, and the theme is set before setContentView so
        // the layout inflates with it.
        getContext().setTheme(ResourceUtil.getResourceId("weltenor_common_Mdialog", "style", context));
        setContentView(ResourceUtil.getResourceId("weltenor_other_dialog", "layout", context));

        contentContainer = findViewById(ResourceUtil.getResourceId("weltenor_dialog_other_content", "id", context));
        authenBar = findViewById(ResourceUtil.getResourceId("weltenor_authen_bar", "id", context));
        closeButton = findViewById(ResourceUtil.getResourceId("weltenor_close", "id", context));
        titleView = findViewById(ResourceUtil.getResourceId("weltenor_dialog_other_title", "id", context));

        //点击事件监听器
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == closeButton) {
                    ActionDialog.this.cancel();
                }
            }
        };

        //dialog 取消的回调，实名认证、退出支付和删除账号时处理
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // With a non-empty sid, LoginSuccessDialog opens 200 ms later, as after
                // RealNameCallback cancels on success. Notice and token-login types fall through
                // with no action.
                if (dialogType == AuthType.AUTHEN) {
                    if (!TextUtils.isEmpty(sid)) {
                        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new LoginSuccessDialog(context, sid, binding).show();
                            }
                        }, 200);
                    } else if (cancelCallback != null) {
                        cancelCallback.cancel();
                    }
                } else if(dialogType == AuthType.EXITPAY || dialogType == AuthType.DELETEACCOUNT){
                    if(cancelCallback != null){
                        cancelCallback.cancel();
                    }
                }
            }
        });
        // Outside touches do not cancel by default. The notice branch below turns this back on,
        // which works only because it runs after this line.
        setCanceledOnTouchOutside(false);

        closeButton.setOnClickListener(click);

        //根据类型显示不同的内容页
        if (dialogType == AuthType.AUTHEN) {
            showAuthenPage();
        } else if (dialogType == AuthType.NOTICE) {
            this.setCanceledOnTouchOutside(true);
            showNoticePage();
        } else if (dialogType == AuthType.LOGINBYTOKEN) {
            showLoginByTokenPage();
        } else if(dialogType == AuthType.EXITPAY){
            showExitPayPage();
        } else if(dialogType == AuthType.DELETEACCOUNT){
            showDeleteAccountPage();
        }
    }

    /**
     * 展示实名认证界面
     */
    private void showAuthenPage() {
        if (authenPage == null) {
            authenPage = new RealNameDialog(context);
            // The callback holds this dialog so it can cancel or dismiss it once the verification
            // response arrives.
            authenPage.setCallback(new RealNameCallback(context, this,isRecharge));
        }
        showContentView(authenPage.getView());
        // Marks the time the page appears. The callbacks later pass Clock.getMarkedTime() to the stats
        // reporter when they report a result.
        Clock.mark(System.currentTimeMillis());
    }

    /**
     * 展示删除账号界面
     */
    private void showDeleteAccountPage() {
        if (deleteAccountPage == null) {
            deleteAccountPage = new DeleteAccountDialog(context, this);
        }
        showContentView(deleteAccountPage.getView());
    }

    /**
     * 展示退出支付界面
     */
    private void showExitPayPage() {
        if(exitPayPage == null){
            exitPayPage = new ExitPayView(context, this);
        }
        showContentView(exitPayPage.getView());
    }

    /**
     * 展示使用 token 登录的界面
     */
    private void showLoginByTokenPage() {
        if (loginByTokenPage == null) {
            loginByTokenPage = new TokenLoginView(context);
            // LoginCallback holds this dialog so it can cancel it on success and dismiss it on
            // failure or on cancel.
            loginByTokenPage.setPresenter(new LoginCallback(context, this));
        }
        showContentView(loginByTokenPage.getView());
        // Marks the start time that LoginCallback.reportLogin later reads through
        // Clock.getMarkedTime.
        Clock.mark(System.currentTimeMillis());
    }

    /**
     * 展示公告界面
     */
    private void showNoticePage() {
        if (noticePage == null) {
            noticePage = new ServiceDialog(context);
            noticePage.setCallback(new NoticeCallback(context));
        }
        showContentView(noticePage.getView());
    }

    public void showContentView(View pageView) {
        // Replaces any page already shown. The title bar is hidden unless the page is the
        // real-name view, which also sets the title text. For the token-login view, reload is
        // posted 2000 ms later on the container, once per showContentView call with that view.
        contentContainer.removeAllViews();
        contentContainer.addView(pageView);
        authenBar.setVisibility(View.GONE);
        if (authenPage != null && pageView == authenPage.getView()) {
            authenBar.setVisibility(View.VISIBLE);
            titleView.setText("实名认证");
        } else if (loginByTokenPage != null && pageView == loginByTokenPage.getView()) {
            contentContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginByTokenPage.reload();
                }
            }, 2000);
        }
    }

    /**
     * Implemented by callers that need to react when the dialog is cancelled in the cases the
     * cancel listener covers.
     */
    public interface CancelCallback {
        void cancel();
    }
}
