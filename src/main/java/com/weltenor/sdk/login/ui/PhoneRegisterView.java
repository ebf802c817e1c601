/*
 * Page for logging in or registering with a phone number and a verification code, backed by a
 * BindCallback presenter. The presenter also receives this view as an AccountSubmitListener and
 * can pass an account and password back through onSubmit. Besides sending a code and logging in,
 * the page can switch to password login or quick register and can open the agreement. It also
 * shows a drop-down of previously used phone numbers, read from MessageStore as one tab-separated
 * string. On each show the error state is cleared and the phone field is filled with the first
 * stored number. Entries in the drop-down can be picked or, through a confirm dialog, deleted.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.utils.DeviceInfo;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.gamesdk.module.login.activity.AgreementActivity;
import com.weltenor.sdk.multisdk.messages.MessageStore;
import com.weltenor.sdk.ui.dialog.ActionDialog;
import com.weltenor.sdk.ui.dialog.page.PageView;
import com.weltenor.sdk.login.presenter.callback.BindCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;
import com.weltenor.sdk.ui.validation.DualFieldWatcher;

public class PhoneRegisterView extends PageView implements ErrorView<BindCallback>, AccountSubmitListener {

    private EditText phoneInput;
    private TextView getCodeButton;
    private EditText codeInput;
    private Button registerButton;
    private LinearLayout homeLayout;
    private RelativeLayout touristRegLayout;
    private CheckBox agreeCheckBox;
    /**
     * Starts true and is updated only by the checkbox's change listener set in createView.
     */
    private boolean agreed = true;
    private ImageView arrowIcon;
    private LinearLayout accountListLayout;
    private ScrollView accountScroll;
    private RelativeLayout arrowLayout;
    private TextView agreementLink;
    private LinearLayout sendCodeLayout;
    private LinearLayout codeAllLayout;
    private LinearLayout errorLayout;
    private TextView errorText;
    private BindCallback presenter;

    public PhoneRegisterView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View root = ResourceUtil.inflateLayout(context,"weltenor_login_phone_reg");
        phoneInput = root.findViewById(ResourceUtil.getResId("weltenor_login_phonereg_userPhone", "id", context));
        getCodeButton = root.findViewById(ResourceUtil.getResId("weltenor_login_phonereg_getVerificationCode", "id", context));
        codeInput = root.findViewById(ResourceUtil.getResId("weltenor_login_phonereg_verificationCode", "id", context));
        registerButton = root.findViewById(ResourceUtil.getResId("weltenor_login_phonereg_loginBtn", "id", context));
        homeLayout = root.findViewById(ResourceUtil.getResId("weltenor_login_home", "id", context));
        touristRegLayout = root.findViewById(ResourceUtil.getResId("weltenor_login_home_touristReg", "id", context));
        agreeCheckBox = root.findViewById(ResourceUtil.getResId("weltenor_login_user_agree", "id", context));
        agreementLink = root.findViewById(ResourceUtil.getResId("weltenor_login_user_agreement", "id", context));
        arrowLayout = root.findViewById(ResourceUtil.getResId("weltenor_login_phone_arrow_layout", "id", context));
        arrowIcon = root.findViewById(ResourceUtil.getResId("weltenor_login_phone_arrow", "id", context));
        accountScroll = root.findViewById(ResourceUtil.getResId("weltenor_phone_scroll", "id", context));
        accountListLayout = root.findViewById(ResourceUtil.getResId("weltenor_login_phone_layout", "id", context));
        sendCodeLayout = root.findViewById(ResourceUtil.getResId("weltenor_login_find_pwd_layout", "id", context));
        codeAllLayout = root.findViewById(ResourceUtil.getResId("weltenor_login_phone_code_all_layout", "id", context));
        errorLayout = root.findViewById(ResourceUtil.getResId("funrgoo_login_phone_error_layout", "id", context));
        errorText = root.findViewById(ResourceUtil.getResId("weltenor_login_phone_error_tv", "id", context));

        // The shared click handler in initData has no branch for this checkbox, so this change
        // listener alone keeps agreed in step.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        // The watcher is built over the register button, the code button and both inputs. No
        // reference to it is kept here.
        new DualFieldWatcher(context,registerButton, getCodeButton, phoneInput, codeInput);
        return root;
    }

    @Override
    public void onShow() {
        super.onShow();
        // The error is cleared before the phone field is refilled, so each visit starts without
        // highlights and with the latest stored number.
        hideError();
        fillLastAccount();
    }

    @Override
    public void initData() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == getCodeButton) {
                    hideError();
                    // The tap is taken on the button itself, and the code area layout is passed
                    // along with the phone field and the button.
                    presenter.sendCode(phoneInput, getCodeButton, sendCodeLayout);
                } else if (v == registerButton) {
                    hideError();
                    // login gets the input views and the agreement flag, not their text.
                    presenter.login(phoneInput, codeInput, agreed);
                } else if (v == homeLayout) {
                    hideError();
                    // In both navigation branches cancelCountdown runs before the next presenter call.
                    presenter.cancelCountdown();
                    presenter.showPasswordLogin();
                } else if (v == agreementLink) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, AgreementActivity.class);
                    context.startActivity(intent);
                } else if (v == touristRegLayout) {
                    presenter.cancelCountdown();
                    presenter.quickRegister();
                } else if (v == arrowLayout) {
                    // Acts as a toggle. An open list is collapsed and the arrow turned down, while
                    // a closed list is rebuilt from storage each time it opens.
                    if (accountScroll.getVisibility() == View.VISIBLE) {
                        accountListLayout.setVisibility(View.GONE);
                        accountScroll.setVisibility(View.GONE);
                        setArrowIcon(1);
                    } else {
                        showAccountHistory();
                    }
                }
            }
        };
        getCodeButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        homeLayout.setOnClickListener(clickListener);
        agreeCheckBox.setOnClickListener(clickListener);
        agreementLink.setOnClickListener(clickListener);
        touristRegLayout.setOnClickListener(clickListener);
        arrowLayout.setOnClickListener(clickListener);
    }

    @Override
    public void showError(int code, String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(message);
        // Code 0 marks both the phone field and the arrow area beside it, and code 1 marks the
        // code area. Any other code shows only the message.
        if (code == 0) {
            phoneInput.setBackground(context.getResources().getDrawable(ResourceUtil.getResId("weltenor_error_layout_bg", "drawable", context)));
            arrowLayout.setBackground(context.getResources().getDrawable(ResourceUtil.getResId("weltenor_error_layout_bg", "drawable", context)));
        } else if (code == 1) {
            codeAllLayout.setBackground(context.getResources().getDrawable(ResourceUtil.getResId("weltenor_error_layout_bg", "drawable", context)));
        }
    }

    private void hideError() {
        errorLayout.setVisibility(View.INVISIBLE);
        // Undoes every highlight showError can set. The phone field and the code area go back to a
        // flat fill, and the arrow area goes back to fully transparent.
        phoneInput.setBackgroundColor(Color.parseColor("#F3F6FF"));
        arrowLayout.setBackgroundColor(Color.parseColor("#00000000"));
        codeAllLayout.setBackgroundColor(Color.parseColor("#F3F6FF"));
    }

    private void fillLastAccount() {
        String lastAccount = MessageStore.getPhoneMsg(context);
        // TextUtils.isEmpty also covers null. Either case clears the field and leaves the
        // drop-down as it is.
        if (TextUtils.isEmpty(lastAccount)) {
            phoneInput.setText("");
        } else {
            try {
                // Saved accounts are stored tab-separated, most recent first
                String[] accountArray = lastAccount.split("\t");
                // A value made only of tabs splits into an empty array, because split drops
                // trailing empty strings, and that case clears the field and hides the list. For a
                // stored value of a, tab, b the array is [a, b], and a is shown.
                if (accountArray.length > 0) {
                    lastAccount = accountArray[0];
                    phoneInput.setText(lastAccount);
                    // Places the cursor after the filled number.
                    phoneInput.setSelection(phoneInput.getText().toString().length());
                } else {
                    phoneInput.setText("");
                    accountListLayout.setVisibility(View.GONE);
                    accountScroll.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showAccountHistory() {
        String accountHistory = MessageStore.getPhoneMsg(context);
        try {
            // Rows are removed before rebuilding, so reopening the list or refreshing it after a
            // delete does not duplicate entries.
            accountListLayout.removeAllViews();
            // A value of only spaces counts as empty here. A null value would make trim throw, and
            // the catch below would then only log it, after the rows were already removed.
            if (TextUtils.isEmpty(accountHistory.trim())) {
                accountListLayout.setVisibility(View.GONE);
                accountScroll.setVisibility(View.GONE);
                setArrowIcon(1);
            } else {
                final String[] accountArray = accountHistory.split("\t");
                for (final String account : accountArray) {
                    // One row is inflated for each tab-separated entry, and each row is fixed at
                    // 35 dp high.
                    View rowView = ResourceUtil.inflateLayout(context,"weltenor_login_account_msg");
                    rowView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DeviceInfo.dpToPx(context, 35.0F)));
                    TextView nameText = rowView.findViewById(ResourceUtil.getResId("weltenor_login_account_msg_name", "id", context));
                    ImageView deleteImage = rowView.findViewById(ResourceUtil.getResId("weltenor_login_account_msg_delete", "id", context));
                    nameText.setText(account);
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each listener captures its own final account, so a row always acts
                            // on the number it displays.
                            phoneInput.setText(account);
                            accountListLayout.setVisibility(View.GONE);
                            accountScroll.setVisibility(View.GONE);
                            setArrowIcon(1);
                            // Picking a row also hands its number to MessageStore.prependPhoneMsg
                            // once the list is closed.
                            MessageStore.prependPhoneMsg(context, account);
                        }
                    });
                    deleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionDialog actionDialog = new ActionDialog(context, AuthType.DELETEACCOUNT);
                            actionDialog.setCancelCallback(new ActionDialog.CancelCallback() {
                                @Override
                                public void cancel() {
                                    MessageStore.removePhoneMsg(context, account);
                                    showAccountHistory();
                                    fillLastAccount();
                                }
                            });
                            actionDialog.show();
                        }
                    });
                    accountListLayout.addView(rowView);
                }
                accountListLayout.setVisibility(View.VISIBLE);
                accountScroll.setVisibility(View.VISIBLE);
                setArrowIcon(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this view with the presenter twice, through bind and bindSubmitListener. Both must
     * happen before any click.
     */
    public void setPresenter(BindCallback presenter) {
        this.presenter = presenter;
        this.presenter.bind(this);
        this.presenter.bindSubmitListener(this);
    }

    private void setArrowIcon(int state) {
        // 0 selects the up arrow, used while the list is open. Any other value selects the down
        // arrow.
        if (state == 0) {
            arrowIcon.setImageResource(ResourceUtil.getResId("weltenor_arrow_up_icon", "drawable", context));
        } else {
            arrowIcon.setImageResource(ResourceUtil.getResId("weltenor_arrow_down_icon", "drawable", context));
        }
    }

    @Override
    public void onSubmit(String account, String password) {
        // Reached through the AccountSubmitListener registered in setPresenter. The pair goes
        // straight to presenter.submit.
        presenter.submit(account, password);
    }
}
