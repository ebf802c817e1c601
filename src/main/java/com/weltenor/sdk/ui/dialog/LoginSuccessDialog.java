/*
 * Shows a banner at the top of the screen after login. It holds the stored account name, the
 * layout's entry text and, for an unbound account, a bind-phone icon, and it dismisses itself
 * about two seconds later. All setup runs in the constructor. The constructor also reports sid and
 * the bound flag to the callback kept by LoginManager, so the report happens when the dialog is
 * built, whether or not it is ever shown.
 */
package com.weltenor.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltenor.sdk.utils.AppInfo;
import com.weltenor.sdk.utils.DeviceInfo;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.multisdk.model.account.ui.AccountSecurityActivity;

public class LoginSuccessDialog extends Dialog {

    private Context context;

    private String sid;
    private boolean isBound;

    public LoginSuccessDialog(Context context, String sid, boolean isBound) {
        super(context);
        this.context = context;
        this.sid = sid;
        this.isBound = isBound;
        setupView();
    }

    private void setupView() {
        getContext().setTheme(ResourceUtil.getResourceId("weltenor_common_Mdialog", "style", context));
        setContentView(ResourceUtil.getResourceId("weltenor_login_success_view", "layout", context));

        TextView accountText = findViewById(ResourceUtil.getResourceId("weltenor_success_tv", "id", context));
        TextView textViewEnter = findViewById(ResourceUtil.getResourceId("weltenor_success_tv_enter", "id", context));
        ImageView ivBindPhone = findViewById(ResourceUtil.getResourceId("weltenor_tourist_binding_phone", "id", context));

        // The icon is visible only for an unbound account. Tapping it starts
        // AccountSecurityActivity with the context the dialog was built with.
        ivBindPhone.setVisibility(isBound ? View.GONE : View.VISIBLE);
        ivBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AccountSecurityActivity.class);
                context.startActivity(intent);
            }
        });

        // Top gravity with a full-width, content-height window makes the dialog a strip across the
        // top of the screen.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        String account = "";

        // The account shown comes from prefs, not from sid. sid only gates and feeds the
        // callback.
        if (SdkPrefs.isLastLoginTourist(context)) {
            account = SdkPrefs.getLastLoginAccountTourist(context);
        } else {
            account = SdkPrefs.getLastLoginAccount(context);
        }

        // Both strings are measured with the entry text's Paint and the same Rect, so the account
        // width is taken in the entry text's font and not in accountText's.
        String enterText = textViewEnter.getText().toString();
        Rect rect = new Rect();
        Paint paint = textViewEnter.getPaint();
        paint.getTextBounds(enterText, 0, enterText.length(), rect);
        int widthEnterText = rect.width();

        paint.getTextBounds(account, 0, account.length(), rect);
        int widthAccountText = rect.width();

        // The drawable width is turned into dp here and back into px below, with 20 dp added as
        // room beside the icon.
        int widthDrawable = DeviceInfo.pxToDp(context, ivBindPhone.getDrawable().getIntrinsicWidth());

        int maxAllow;

        if (!isBound) {
            int width = AppInfo.getScreenWidth(context);
            // Example on a device where 1 dp is 3 px: a 1080 px screen, a 60 px icon (20 dp, plus
            // 20 gives 40 dp, which is 120 px) and 200 px of entry text give 1080 - 120 - 200 =
            // 760 px.
            maxAllow = width - DeviceInfo.dpToPx(context, widthDrawable + 20) - widthEnterText;
        } else {
            maxAllow = AppInfo.getScreenWidth(context) - widthEnterText;
        }

        accountText.setText(account);
        // The account width is clamped to maxAllow only when it would overflow; otherwise it wraps
        // its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthAccountText > maxAllow ? maxAllow : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountText.setLayoutParams(layoutParams);

        // The callback fires only when one was registered and sid is non-empty.
        if (LoginManager.getInstance().getCallback() != null && !TextUtils.isEmpty(sid)) {
            LoginManager.getInstance().getCallback().onLoginResult(sid, isBound);
        }

        // Dismissal is posted through accountText, about 2000 ms after setup, with no user action
        // needed.
        accountText.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }
}
