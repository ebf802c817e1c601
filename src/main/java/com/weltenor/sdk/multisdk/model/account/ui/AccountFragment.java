/*
 * Account tab of the account center. On each resume it builds a new AccountQueryImpl with itself
 * as OrderListener and queries the account, and onAccountInfo fills the name, UID, binding and
 * verification labels. Taps on option rows act on the cached account. The binding and real-name
 * rows open the entry screen when the step is not done, or BindingResultActivity when it is. The
 * password row needs a bound phone, and the switch row shows a confirm dialog whose confirm starts
 * logout. onLogout closes the activity, then later reopens the login dialog, removes the floating
 * view and notifies the host listener.
 */
package com.weltenor.sdk.multisdk.model.account.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.core.model.AccountState;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.floating.FloatingView;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.internal.user.bean.UserAccount;
import com.weltenor.sdk.multisdk.internal.listener.OrderListener;
import com.weltenor.sdk.multisdk.internal.user.model.AccountQuery;
import com.weltenor.sdk.multisdk.internal.user.model.AccountQueryImpl;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.ui.dialog.AuthDialog;
import com.weltenor.sdk.ui.dialog.LoginDialog;

public class AccountFragment extends Fragment implements View.OnClickListener, OrderListener {

    private LinearLayout bindLayout, authLayout, modifyPwdLayout, replaceLayout;
    private TextView accountInfoText, uidText, bindStateText, authStateText;
    private AuthDialog dialog;

    /**
     * Last account received. It is null until the first query answers, and every row click is
     * ignored while it is null.
     */
    private UserAccount accountInfo;
    /**
     * Replaced on every resume, and the switch dialog's confirm calls whichever instance is
     * current at that moment.
     */
    private AccountQuery presenter;
    private ImageView closeBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(ResourceUtil.getIdentifier("weltenor_account_fragment", "layout", getActivity()), container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying on every resume refreshes the labels after returning from the bind or auth
        // screens.
        loadAccountInfo();
    }

    private void bindViews(View view){
        LinearLayout itemsLayout = view.findViewById(ResourceUtil.getIdentifier("weltenor_layout_click", "id", getActivity()));
        accountInfoText = view.findViewById(ResourceUtil.getIdentifier("weltenor_account_info", "id", getActivity()));
        uidText = view.findViewById(ResourceUtil.getIdentifier("weltenor_account_uid", "id", getActivity()));
        bindStateText = view.findViewById(ResourceUtil.getIdentifier("weltenor_bind_state", "id", getActivity()));
        authStateText = view.findViewById(ResourceUtil.getIdentifier("weltenor_auth_state", "id", getActivity()));

        closeBtn = view.findViewById(ResourceUtil.getIdentifier("weltenor_account_close", "id", getActivity()));
        closeBtn.setOnClickListener(this);

        bindLayout = view.findViewById(ResourceUtil.getIdentifier("weltenor_account_bind", "id", getActivity()));
        authLayout = view.findViewById(ResourceUtil.getIdentifier("weltenor_account_auth", "id", getActivity()));
        modifyPwdLayout = view.findViewById(ResourceUtil.getIdentifier("weltenor_account_modify_pwd", "id", getActivity()));
        replaceLayout = view.findViewById(ResourceUtil.getIdentifier("weltenor_account_replace", "id",
                getActivity()));

        // Only the direct children of the items container get this listener. onClick matches them
        // to the four row fields by identity, so a row must be one of those children for its
        // clicks to arrive.
        int childCount = itemsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            itemsLayout.getChildAt(i).setOnClickListener(this);
        }
    }

    private void loadAccountInfo(){
        presenter = new AccountQueryImpl(this);
        presenter.queryAccountInfo(getActivity());
    }

    @Override
    public void onAccountInfo(UserAccount info) {
        // A null result leaves both the earlier labels and the cached account unchanged.
        if(info!=null){
            accountInfo = info;
            accountInfoText.setText("欢迎，玩家" + info.getAccount());
            uidText.setText("UID：" + info.getUid());
            bindStateText.setText(info.isBinding() ? "已绑定" : "未绑定");
            authStateText.setText(info.isVerified() ? "已认证" : "未认证");
        }
    }

    @Override
    public void onError(String message) {
        // Errors appear only inside the last created dialog, and they are dropped if no dialog
        // exists yet.
        if(dialog!=null){
            dialog.updateReplaceAccount(message);
        }
    }

    @Override
    public void onClick(View view) {
        if(view == bindLayout){
            if(accountInfo!=null){
                Intent intent = new Intent();
                // An unbound account goes to phone binding. A bound one sees the result screen
                // with result 2 and the stored phone.
                if(!accountInfo.isBinding()){
                    intent.setClass(getActivity(), AccountSecurityActivity.class);
                } else {
                    intent.setClass(getActivity(), BindingResultActivity.class);
                    intent.putExtra("result", 2);
                    intent.putExtra("phone", accountInfo.getPhone());
                }
                getActivity().startActivity(intent);
            }
        } else if(view == authLayout){
            if(accountInfo!=null){
                Intent intent = new Intent();
                // An unverified account goes to real-name entry. A verified one sees the result
                // screen with result 4.
                if(!accountInfo.isVerified()){
                    intent.setClass(getActivity(), AuthenActivity.class);
                } else {
                    intent.setClass(getActivity(), BindingResultActivity.class);
                    intent.putExtra("result", 4);
                }
                getActivity().startActivity(intent);
            }
        } else if(view == modifyPwdLayout){
            if(accountInfo!=null){
                // Password change goes through SMS code checking on the bound phone. Without a
                // binding, a notice dialog opens instead, and both of its buttons only close it.
                if(accountInfo.isBinding()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CheckVCodeActivity.class);
                    intent.putExtra("phone", accountInfo.getPhone());
                    getActivity().startActivity(intent);
                } else {
                    dialog = new AuthDialog(getActivity(), AccountState.NOBINDING);
                    dialog.setCallback(new AuthDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            dialog.cancel();
                        }

                        @Override
                        public void cancel() {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            }
        } else if(view == replaceLayout){
            if(accountInfo!=null){
                // A second switch dialog is not stacked while one is showing. The dialog field is
                // shared with the password notice, so onError updates whichever dialog was created
                // last.
                if(dialog!=null&&dialog.isShowing()){
                    return;
                }
                dialog = new AuthDialog(getActivity(), AccountState.REPLACEACCOUNT);
                dialog.setCallback(new AuthDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Confirm starts the logout request and leaves the dialog open. It does
                        // not dismiss it here.
                        presenter.logout(getActivity());
                    }

                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (view == closeBtn) {
            getActivity().finish();
        }
    }

    @Override
    public void onLogout() {
        // Any exception here is only printed. A detached fragment has no activity left to finish.
        try {
            // 退出Activity
            if (getActivity() != null) {
                getActivity().finish();
            }
            // The login dialog is built 300 ms later on the main thread against the SDK's stored
            // activity, because this fragment's activity has just been asked to finish.
            ThreadExecutorProxy.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    // 显示登录弹窗
                    LoginDialog loginDialog = new LoginDialog(WeltenorSDK.getInstance().activity, SdkPrefs.getLastLoginType(WeltenorSDK.getInstance().activity));
                    loginDialog.show();
                    // 清除悬浮球
                    FloatingView.getInstance(WeltenorSDK.getInstance().activity).destroy();

                    Logger.print("帐号中心切换帐号成功,登出了");
                    // 通知开发者已登出
                    if (WeltenorSDK.getInstance().getListener()!=null) {
                        WeltenorSDK.getInstance().getListener().onLogoutResult();
                    }
                }
            },300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
