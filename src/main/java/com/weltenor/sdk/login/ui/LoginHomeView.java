/*
 * Builds the account-and-password login page and connects its links and buttons to a PhoneCallback
 * presenter, which does the actual work. createView inflates the layout, looks up the widgets,
 * shows or hides guest registration based on the stored init data, and fills the form from saved
 * accounts. initData attaches one shared click listener. setPresenter binds the presenter and
 * registers this page as its error view and its submit listener. Saved accounts come from
 * MessageStore as a JSON object whose keys are account names and whose values are passwords. Both
 * fillSavedAccount and the drop-down list read that object.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.utils.DeviceInfo;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.multisdk.messages.MessageStore;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.page.PageView;
import com.weltenor.sdk.login.presenter.callback.PhoneCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;
import com.weltenor.sdk.ui.validation.ButtonStateWatcher;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHomeView extends PageView implements ErrorView<PhoneCallback>, AccountSubmitListener {
    private LinearLayout forgetPwdLink;
    private LinearLayout phoneRegLink;
    private LinearLayout touristRegLink;
    private RelativeLayout fastLoginLayout;
    private RelativeLayout arrowLayout;
    private ImageView arrowIcon;
    /**
     * The list container and its scroll view always change visibility together. The arrow click
     * tests the scroll view's visibility to decide whether to open or close the list.
     */
    private LinearLayout userNameListLayout;
    private ScrollView userNameScroll;

    private LinearLayout errorLayout;
    private TextView errorText;


    private Button loginButton;
    private EditText usernameInput;
    private EditText pwdInput;
    private ImageView pwdEyeIcon;
    private LinearLayout usernameLayout;
    private LinearLayout pwdLayout;


    /**
     * This is set only through setPresenter. Every click branch and onSubmit dereference it, so it
     * has to be set before the user can interact with the page.
     */
    private PhoneCallback presenter;

    public LoginHomeView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = ResourceUtil.inflateLayout(context, "weltenor_login_home_view");

        forgetPwdLink = view.findViewById(ResourceUtil.getResourceId("weltenor_login_home_forgetPwd", "id", context));
        phoneRegLink = view.findViewById(ResourceUtil.getResourceId("weltenor_login_home_phoneReg", "id", context));
        touristRegLink = view.findViewById(ResourceUtil.getResourceId("weltenor_login_home_touristReg", "id", context));
        fastLoginLayout = view.findViewById(ResourceUtil.getResourceId("weltenor_login_home_fast_login", "id", context));

        arrowLayout = view.findViewById(ResourceUtil.getResourceId("weltenor_login_home_arrow_layout", "id", context));
        arrowIcon = view.findViewById(ResourceUtil.getResourceId("weltenor_login_home_arrow", "id", context));

        userNameListLayout = view.findViewById(ResourceUtil.getResourceId("weltenor_login_user_name_layout", "id", context));
        userNameScroll = view.findViewById(ResourceUtil.getResourceId("weltenor_uname_scroll", "id", context));

        errorLayout = view.findViewById(ResourceUtil.getResourceId("funrgoo_login_error_layout", "id", context));
        errorText = view.findViewById(ResourceUtil.getResourceId("weltenor_login_error_tv", "id", context));

        pwdEyeIcon = view.findViewById(ResourceUtil.getResourceId("weltenor_login_pwd_eye", "id", context));

        loginButton = view.findViewById(ResourceUtil.getResourceId("weltenor_login_home_loginBtn", "id", context));
        usernameInput = view.findViewById(ResourceUtil.getResourceId("weltenor_login_home_username", "id", context));
        pwdInput = view.findViewById(ResourceUtil.getResourceId("weltenor_login_home_pwd", "id", context));

        pwdInput.setTypeface(Typeface.DEFAULT);//设置字体
        pwdInput.setTransformationMethod(new PasswordTransformationMethod()); //选择隐藏密码

        usernameLayout = view.findViewById(ResourceUtil.getResourceId("weltenor_login_uname_layout", "id", context));
        pwdLayout = view.findViewById(ResourceUtil.getResourceId("weltenor_login_pwd_layout", "id", context));

        // Guest registration is shown only when the saved init JSON has a non-zero guestReg.
        // optInt returns 0 when the key is missing, so a missing flag hides the link. If no init
        // data is stored, or it does not parse, the link keeps the visibility the layout gives it.
        String initJsonData = SdkPrefs.getInitSuccessData(context);
        if (!TextUtils.isEmpty(initJsonData)) {
            try {
                JSONObject object = new JSONObject(initJsonData);
                int guestReg = object.optInt("guestReg");
                if (guestReg == 0) {//0是关闭，1是开启
                    // INVISIBLE rather than GONE, so the hidden link still occupies its space in
                    // the layout.
                    touristRegLink.setVisibility(View.INVISIBLE);
                } else {
                    touristRegLink.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 绑定登录按钮与账号、密码输入框
        new ButtonStateWatcher(context, loginButton, usernameInput, pwdInput);
        // Pre-fills the form with a saved account at creation; onShow repeats this on every later
        // display.
        fillSavedAccount();
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each display starts with no leftover error box or highlighted row, and the form is
        // refilled from the current saved accounts.
        clearErrors();
        fillSavedAccount();
    }

    /**
     * Undoes showError: hides the error box and gives both input rows a plain background color,
     * which replaces any error drawable set on them.
     */
    private void clearErrors() {
        errorLayout.setVisibility(View.INVISIBLE);
        usernameLayout.setBackgroundColor(Color.parseColor("#F3F6FF"));
        pwdLayout.setBackgroundColor(Color.parseColor("#F3F6FF"));
    }

    /**
     * 将保存的缓存进行填充
     */
    private void fillSavedAccount(){
        String oldMsg = MessageStore.getOldMsg(context);
        // When nothing is saved, only the username is cleared; the password field keeps whatever
        // it holds.
        if (TextUtils.isEmpty(oldMsg.trim())){
            usernameInput.setText("");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(oldMsg);
            Iterator<String> iterator = jsonObject.keys();
            if (jsonObject.length() > 0){//有缓存数据进行回填第一条数据
                if (iterator.hasNext()){
                    // Example: for saved data {"a1":"p1"}, the username becomes a1 and the
                    // password p1. With several entries, only the first key the iterator returns
                    // is used.
                    String account = iterator.next();
                    String password = jsonObject.optString(account);
                    usernameInput.setText(account);
                    pwdInput.setText(password);
                    Editable editable = usernameInput.getText();
                    int pos = editable.toString().length();
                    // Setting the selection to the text length puts the cursor after the last
                    // character, e.g. position 2 for a1.
                    usernameInput.setSelection(pos);
                }
            }else {//无缓存数据，清空所有数据
                usernameInput.setText("");
                pwdInput.setText("");
                userNameListLayout.setVisibility(View.GONE);
                userNameScroll.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // One listener serves all seven clickable views and picks the action by comparing the
        // clicked view's identity with each field. createView must therefore have run before this,
        // or the setOnClickListener calls below hit null fields.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == forgetPwdLink) {
                    //忘记密码
                    presenter.showForgetPassword();
                } else if (v == phoneRegLink) {
                    //手机号注册
                    presenter.showSmsLogin();
                } else if (v == loginButton) {
                    //登录
                    clearErrors();
                    // Both fields are passed as typed, even when empty. Any checks are left to the
                    // presenter.
                    presenter.login(usernameInput.getText().toString(), pwdInput.getText().toString());
                } else if (v == arrowLayout) {//用户列表的显示
                    // A visible list collapses with the arrow pointing down. Otherwise
                    // showAccountList rebuilds the list and opens it.
                    if (userNameScroll.getVisibility() == View.VISIBLE){
                        userNameListLayout.setVisibility(View.GONE);
                        userNameScroll.setVisibility(View.GONE);
                        updateArrow(1);
                    }else {
                        showAccountList();
                    }
                } else if (v == pwdEyeIcon) {
                    // The presenter receives both the icon and the password field and performs the
                    // toggle itself.
                    presenter.togglePassword(pwdEyeIcon, pwdInput);
                } else if (v == touristRegLink) {
                    //游客登录
                    presenter.showTouristLogin();
                } else if (v == fastLoginLayout){
                    //一键登录
                    presenter.quickRegister();
                }
            }
        };

        forgetPwdLink.setOnClickListener(onClickListener);
        phoneRegLink.setOnClickListener(onClickListener);
        arrowLayout.setOnClickListener(onClickListener);

        loginButton.setOnClickListener(onClickListener);
        pwdEyeIcon.setOnClickListener(onClickListener);
        touristRegLink.setOnClickListener(onClickListener);
        fastLoginLayout.setOnClickListener(onClickListener);

    }

    /**
     * 展示缓存的登陆过的账号组件
     */
    private void showAccountList(){
        String oldMsg = MessageStore.getOldMsg(context);

        try {
            // The rows are rebuilt from scratch on every call. Removing the old ones first keeps
            // repeated opening or a deletion from duplicating rows.
            userNameListLayout.removeAllViews();
            // Blank data or an empty object collapses the list with the arrow pointing down
            // instead of showing an empty box.
            if (TextUtils.isEmpty(oldMsg.trim()) || oldMsg.trim().equals("{}")){
                userNameListLayout.setVisibility(View.GONE);
                userNameScroll.setVisibility(View.GONE);
                updateArrow(1);
                return;
            }
            JSONObject jsonObject = new JSONObject(oldMsg);

            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()){
                View view = ResourceUtil.inflateLayout(context, "weltenor_login_account_msg");
                // Each row is full width and 35 dp tall, converted to pixels for the current
                // screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 35.0F));
                view.setLayoutParams(params);

                TextView accountText = view.findViewById(ResourceUtil.getResourceId("weltenor_login_account_msg_name", "id", context));
                ImageView deleteIcon = view.findViewById(ResourceUtil.getResourceId("weltenor_login_account_msg_delete", "id", context));
                // A final local per iteration lets the row and delete listeners below capture this
                // row's own account name.
                final String accountName = iterator.next();

                accountText.setText(accountName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        usernameInput.setText(accountName);
                        // The password comes from the jsonObject parsed when the list was built,
                        // not from a fresh read at click time.
                        pwdInput.setText(jsonObject.optString(accountName));
                        userNameListLayout.setVisibility(View.GONE);
                        userNameScroll.setVisibility(View.GONE);
                        updateArrow(1);
                        MessageStore.reinsertOldMsg(context, accountName);//将当前缓存的账号与密码重新塞入缓存
                    }
                });
                //删除当前选择
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The removal runs from the dialog's cancel callback. The account is
                        // removed from storage, then the list is rebuilt from what remains.
                        // Finally the form is refilled, so it no longer shows the removed account
                        // when others are left.
                        ActionDialog deleteDialog = new ActionDialog(context, AuthType.DELETEACCOUNT);
                        deleteDialog.setCancelCallback(new ActionDialog.CancelCallback() {
                            @Override
                            public void cancel() {
                                MessageStore.removeOldMsg(context, accountName);
                                showAccountList();//刷新页面
                                fillSavedAccount();
                            }
                        });
                        deleteDialog.show();
                    }
                });

                userNameListLayout.addView(view);
            }

            // The list is opened, and the arrow turned up, only after all rows have been added.
            userNameListLayout.setVisibility(View.VISIBLE);
            userNameScroll.setVisibility(View.VISIBLE);
            updateArrow(0);

        } catch (JSONException e){
            e.printStackTrace();
        }


    }

    public void setPresenter(PhoneCallback presenter) {
        this.presenter = presenter;
        // The two bind calls make this page both the presenter's error view and its submit
        // listener, so the presenter can later call showError and onSubmit here.
        this.presenter.bind(this);
        this.presenter.bindSubmitListener(this);
    }


    /**
     * 改变箭头的方向
     * @param type 0 向上，其他向下
     */
    private void updateArrow(int type){
        // Callers pass 0 when the list opens and 1 when it collapses.
        if (type == 0){
            arrowIcon.setImageResource(ResourceUtil.getResourceId("weltenor_arrow_up_icon", "drawable", context));
        }else{
            arrowIcon.setImageResource(ResourceUtil.getResourceId("weltenor_arrow_down_icon", "drawable", context));
        }
    }

    @Override
    public void showError(int type, String message) {
        // Any other type than 0 or 1 only shows the message. A highlight stays until clearErrors
        // runs on the next display or login press.
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(message);
        if (type == 0){//错误发生在用户名当中
            usernameLayout.setBackground(context.getResources().getDrawable(ResourceUtil.getResourceId("weltenor_error_layout_bg", "drawable", context)));
        }else if (type == 1){//错误发生在密码当中
            pwdLayout.setBackground(context.getResources().getDrawable(ResourceUtil.getResourceId("weltenor_error_layout_bg", "drawable", context)));
        }
    }


    @Override
    public void onSubmit(String account, String password) {
        // Reached through the listener registered in setPresenter. It only hands the account and
        // password back to the presenter's submit.
        presenter.submit(account, password);//根据账密得到
    }
}
