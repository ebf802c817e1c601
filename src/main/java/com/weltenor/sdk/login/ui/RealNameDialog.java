/*
 * Real-name entry page: the user types a name and an ID card number and submits them to a
 * LoginCallback. The callback gets this page through bind, so it can call showError back. Errors
 * show a message and mark the bad input; clearError resets both inputs and hides the message on
 * each show and each submit.
 */
package com.weltenor.sdk.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.ui.dialog.page.PageView;
import com.weltenor.sdk.login.presenter.callback.LoginCallback;
import com.weltenor.sdk.login.presenter.view.ErrorView;
import com.weltenor.sdk.ui.validation.ButtonStateWatcher;

public class RealNameDialog extends PageView implements ErrorView<LoginCallback> {

    private Button submitButton;
    private EditText nameInput;
    private EditText cardInput;
    private TextView errorText;
    private LoginCallback callback;
    private LinearLayout errorLayout;

    public RealNameDialog(Context context) {
        super(context);
    }

    /**
     * Restores both inputs to the plain background colour, undoing any error drawable set by
     * showError.
     */
    private void clearError(){
        errorLayout.setVisibility(View.INVISIBLE);
        nameInput.setBackgroundColor(Color.parseColor("#F3F6FF"));
        cardInput.setBackgroundColor(Color.parseColor("#F3F6FF"));
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
        // Lets the presenter hold this view and call showError on it.
        this.callback.bind(this);
    }

    @Override
    public View createView() {
        View view = ResourceUtil.getLayout(context, "weltenor_authentication");
        nameInput = view.findViewById(ResourceUtil.getResourceId("weltenor_auth_name", "id", context));
        cardInput = view.findViewById(ResourceUtil.getResourceId("weltenor_auth_card", "id", context));
        submitButton = view.findViewById(ResourceUtil.getResourceId("weltenor_auth", "id", context));
        errorLayout = view.findViewById(ResourceUtil.getResourceId("funrgoo_auth_error_layout", "id", context));
        errorText = view.findViewById(ResourceUtil.getResourceId("weltenor_find_pwd_error_tv", "id", context));

        // Attached to the button and both inputs; the watcher object itself is not kept.
        new ButtonStateWatcher(context, submitButton, nameInput, cardInput);
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        clearError();
    }

    @Override
    public void initData() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means only errors from this submission remain visible.
                clearError();
                callback.login(nameInput.getText().toString(), cardInput.getText().toString());
            }
        };
        submitButton.setOnClickListener(onClickListener);
    }

    @Override
    public void showError(int what, String msg) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(msg);
        // what selects the input to mark: 0 the name, 1 the card number. Any other value, e.g. 2,
        // shows only the message.
        if (what == 0) {
            nameInput.setBackground(context.getResources().getDrawable(ResourceUtil.getResourceId("weltenor_error_layout_bg", "drawable", context)));
        } else if (what == 1) {
            cardInput.setBackground(context.getResources().getDrawable(ResourceUtil.getResourceId("weltenor_error_layout_bg", "drawable", context)));
        }
    }

}
