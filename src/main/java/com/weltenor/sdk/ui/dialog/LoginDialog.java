/*
 * Runs the main login flow as one dialog whose content area shows one page view at a time.
 * onCreate inflates the frame, wires the help and back buttons, and opens the first page from
 * mode. The public show methods build each page and its presenter on first use, passing this
 * dialog to the presenter, and then route the view through showView. showView pushes the view on
 * viewStack and sets the header for that page, while back pops to the previous entry. The show and
 * dismiss listeners keep the static DialogState.isShowing flag in step with the dialog, and
 * LoginManager reads that flag before opening another login dialog.
 */
package com.weltenor.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.core.model.DialogState;
import com.weltenor.sdk.core.stats.Clock;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.login.presenter.AccountLoginPresenter;
import com.weltenor.sdk.login.presenter.GuestLoginPresenter;
import com.weltenor.sdk.login.presenter.PasswordSetPresenter;
import com.weltenor.sdk.login.presenter.PhoneLoginPresenter;
import com.weltenor.sdk.login.presenter.RegisterCallback;
import com.weltenor.sdk.login.presenter.ShowDialogCallback;
import com.weltenor.sdk.login.presenter.SmsCodePresenter;
import com.weltenor.sdk.login.ui.BanDialog;
import com.weltenor.sdk.login.ui.FastRegisterView;
import com.weltenor.sdk.login.ui.FindAccountView;
import com.weltenor.sdk.login.ui.TouristLoginView;
import com.weltenor.sdk.login.ui.LoginHomeView;
import com.weltenor.sdk.login.ui.PhoneRegisterView;
import com.weltenor.sdk.login.ui.LoginPlaceholderView;
import com.weltenor.sdk.login.ui.SetNewPwdView;

import java.util.Stack;

/**
 * 负责主要登录流程
 */
public class LoginDialog extends Dialog {

    /**
     * Read only by the constructor and showByMode. Any value other than 0, 1 or 2 opens no page,
     * leaving the content area empty.
     */
    private int mode;                       // 登录方式:密码登录为0,验证码登录为1,为2时使用argument
    /**
     * Set only when mode is 2, from the first varargs value, and passed to showBanNotice as the
     * account.
     */
    private String argument;
    private Context context;

    /**
     * ------------------------------ UI -----------------------
     */

    private Stack<View> viewStack = new Stack<>();
    /**
     * The last view passed to showView. It is compared by identity with each page's getView() to
     * choose the header layout and to decide whether back must stop the forgot-password countdown.
     */
    private View currentView;

    private ImageView iconView;    // logo
    private TextView titleView;               // 标题
    private ImageView backButton;       // 返回按钮
    private ImageView helpButton;       // 帮助按钮
    private FrameLayout contentContainer;       // View容器

    /**
     * ------------------------------ Callback ---------------------------
     */

    private SmsCodePresenter forgetPasswordPresenter;
    private PasswordSetPresenter setPasswordPresenter;

    private LoginHomeView passwordLoginPage;
    private PhoneRegisterView smsLoginPage;
    private FindAccountView forgetPasswordPage;
    private SetNewPwdView setPasswordPage;
    private TouristLoginView touristLoginPage;
    private FastRegisterView fastRegisterPage;
    private BanDialog banNoticePage;
    private LoginPlaceholderView registerPage;

    /**
     * Only stores arguments; views are built later in onCreate. With mode 2 the caller must pass
     * at least one param, because params[0] is read.
     */
    public LoginDialog(Context context, int mode, String... params) {
        super(context);
        this.mode = mode;
        this.context = context;
        if (mode == 2) {
            argument = params[0];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void showByMode() {
        if (mode == 0) {
            showPasswordLogin();
        } else if (mode == 1) {
            showSmsLogin();
        } else if (mode == 2) {
            showBanNotice(argument);
        }
    }

    /**
     * The order matters. The theme is set before setContentView, and the views are looked up
     * before the listeners and showByMode, because showView writes to contentContainer and to the
     * header views.
     */
    private void initViews() {
        getContext().setTheme(ResourceUtil.getResourceId("weltenor_common_Mdialog", "style", context));
        setContentView(ResourceUtil.getResourceId("weltenor_login_dialog", "layout", context));

        // view
        getWindow().getDecorView().setDrawingCacheEnabled(true);
        getWindow().getDecorView().buildDrawingCache();
        contentContainer = findViewById(ResourceUtil.getResourceId("weltenor_dialog_login_content", "id", context));
        helpButton = findViewById(ResourceUtil.getResourceId("weltenor_question", "id", context));
        backButton = findViewById(ResourceUtil.getResourceId("weltenor_dialog_home_back", "id", context));
        iconView = findViewById(ResourceUtil.getResourceId("weltenor_dialog_home_icon", "id", context));
        titleView = findViewById(ResourceUtil.getResourceId("weltenor_dialog_home_title", "id", context));

        // listener
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help opens the notice dialog only once some page has been shown, and it creates
                // a new ActionDialog on every tap.
                if (v == helpButton) {
                    if (currentView != null) {
                        showNotice();
                    }
                } else if (v == backButton) {
                    // The top of the stack is always the current page. The first pop discards it
                    // and the second returns the previous page, which showView pushes again.
                    // Example: stack [login, forgot] becomes [login] with login shown.
                    if (!viewStack.isEmpty()) {
                        // forgetPasswordPresenter is created together with forgetPasswordPage,
                        // so it is set whenever this check passes.
                        if (forgetPasswordPage != null && currentView == forgetPasswordPage.getView()) { // 退回时忘记密码需要停止计时
                            // The countdown is stopped before leaving the forgot-password page so
                            // that it does not keep running behind another page.
                            forgetPasswordPresenter.cancelCountdown();
                        }
                        viewStack.pop();
                        showView(viewStack.pop());
                    }
                }
            }
        };

        helpButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        // 根据mode判断显示哪个view
        showByMode();

        // Together with the show listener this keeps DialogState.isShowing true exactly between
        // show and dismiss of this dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.log("登录框消失了");
                DialogState.isShowing = false;
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Logger.log("登录框显示了");
                DialogState.isShowing = true;
            }
        });
    }

    /**
     * 展示所有的view页面
     */
    public void showView(View view) {
        // Every view is pushed, even one already lower in the stack, so opening a page again adds
        // a second entry. The header is first reset to the default of logo and help visible, back
        // and title hidden; the branches below then override it per page.
        currentView = view;
        viewStack.push(currentView);
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        backButton.setVisibility(View.GONE);
        helpButton.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        // The pages with a title swap the logo for a text title and the help button for back. The
        // tourist and fast-register pages keep the logo and only hide help.
        if (registerPage != null && currentView == registerPage.getView()) {
            backButton.setVisibility(View.VISIBLE);
            helpButton.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            titleView.setText("注册账号");
        } else if (forgetPasswordPage != null && currentView == forgetPasswordPage.getView()) {
            backButton.setVisibility(View.VISIBLE);
            helpButton.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            titleView.setText("忘记密码");
        } else if (setPasswordPage != null && currentView == setPasswordPage.getView()) {
            backButton.setVisibility(View.VISIBLE);
            helpButton.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            titleView.setText("设置新密码");
        } else if (touristLoginPage != null && currentView == touristLoginPage.getView()) {
            helpButton.setVisibility(View.GONE);
        } else if (fastRegisterPage != null && currentView == fastRegisterPage.getView()) {
            helpButton.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter is kept in a field rather than a local so that the back handler can cancel its
     * countdown later.
     */
    public void showForgetPassword() {
        if (forgetPasswordPage == null) {
            forgetPasswordPage = new FindAccountView(context);
            forgetPasswordPresenter = new SmsCodePresenter(context, this);
            forgetPasswordPage.setPresenter(forgetPasswordPresenter);
        }
        showView(forgetPasswordPage.getView());
    }

    public void showPasswordLogin() {
        if (passwordLoginPage == null) {
            passwordLoginPage = new LoginHomeView(context);
            passwordLoginPage.setPresenter(new AccountLoginPresenter(context, this));
        }
        showView(passwordLoginPage.getView());
        // The password, SMS, tourist and fast-register pages pass the current time to
        // Clock.recordTime after showing; the forgot-password, set-password and ban pages do not.
        Clock.recordTime(System.currentTimeMillis());
    }

    public void showSmsLogin() {
        if (smsLoginPage == null) {
            smsLoginPage = new PhoneRegisterView(context);
            smsLoginPage.setPresenter(new PhoneLoginPresenter(context, this));
        }
        showView(smsLoginPage.getView());
        Clock.recordTime(System.currentTimeMillis());
    }

    public void showTouristLogin() {
        if (touristLoginPage == null) {
            touristLoginPage = new TouristLoginView(context);
            GuestLoginPresenter touristLoginPresenter = new GuestLoginPresenter(context, this);
            touristLoginPage.setPresenter(touristLoginPresenter);
        }
        showView(touristLoginPage.getView());
        // refreshAccount runs on every show, not only on first creation.
        touristLoginPage.refreshAccount();
        Clock.recordTime(System.currentTimeMillis());
    }

    public void showSetPassword(String accountInfo) {
        if (setPasswordPage == null) {
            setPasswordPage = new SetNewPwdView(context);
            setPasswordPresenter = new PasswordSetPresenter(context, this);
            setPasswordPage.setPresenter(setPasswordPresenter);
        }
        // Runs on every call, before showView, so a reused page gets the presenter updated with
        // the new account info.
        setPasswordPresenter.parseAccountInfo(accountInfo);
        showView(setPasswordPage.getView());
    }

    public void showNotice() {
        new ActionDialog(context, AuthType.NOTICE).show();
    }

    public void showFastRegister(String account, String password) {
        if (fastRegisterPage == null) {
            fastRegisterPage = new FastRegisterView(context);
            RegisterCallback registerCallback = new RegisterCallback(context, this);
            fastRegisterPage.setPresenter(registerCallback);
        }
        // The account is filled before showing, and the screenshot is saved about 200 ms later on
        // the main thread. A second call within that delay schedules a second save on the same
        // view.
        fastRegisterPage.fillAccount(account, password);
        showView(fastRegisterPage.getView());
        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                fastRegisterPage.saveAccountScreenshot();
            }
        }, 200);
        Clock.recordTime(System.currentTimeMillis());
    }

    public void showBanNotice(String account) {
        // Built with the account of the first call only. Later calls reuse that instance and
        // ignore their account argument.
        if (banNoticePage == null) {
            banNoticePage = new BanDialog(context, account);
            banNoticePage.setCallback(new ShowDialogCallback(context, this));
        }
        showView(banNoticePage.getView());
    }
}
