/*
 * Real-name verification screen where the user enters a name and a code. The submit button passes
 * both to RealNameAuth, which reports back through this activity as its ResultListener. A failure
 * shows the message and highlights the field at fault. Completion opens the result screen and
 * closes this one shortly after. ButtonStateWatcher links the two inputs to the submit button.
 */
package com.weltenor.sdk.multisdk.model.account.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.core.stats.Clock;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.multisdk.api.BaseActivity;
import com.weltenor.sdk.multisdk.internal.listener.ResultListener;
import com.weltenor.sdk.multisdk.internal.user.model.RealNameAuth;
import com.weltenor.sdk.multisdk.internal.user.model.RealNameVerifier;
import com.weltenor.sdk.ui.validation.ButtonStateWatcher;

public class AuthenActivity extends BaseActivity implements ResultListener,View.OnClickListener {

    private EditText userNameInput, codeInput;
    private TextView errorText;
    private Button submitButton;
    private LinearLayout errorLayout;
    private ImageView closeBtn;

    private RealNameVerifier presenter;

    /**
     * Clears the previous failure's message and highlight before each submit, so only the newest
     * error is marked.
     */
    private void resetBackgrounds(){
        errorLayout.setVisibility(View.INVISIBLE);
        userNameInput.setBackgroundColor(Color.parseColor("#F3F6FF"));
        codeInput.setBackgroundColor(Color.parseColor("#F3F6FF"));
    }

    @Override
    public void onFailure(int index, String errTip) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(errTip);
        if (index == 0) {
            userNameInput.setBackground(getResources().getDrawable(ResourceUtil.getIdentifier("weltenor_error_layout_bg", "drawable", this)));
        } else if(index==1){
            codeInput.setBackground(getResources().getDrawable(ResourceUtil.getIdentifier("weltenor_error_layout_bg", "drawable", this)));
        }
    }

    @Override
    public void onClick(View view) {
        if(view == closeBtn){
            AuthenActivity.this.finish();
        } else if(view == submitButton){
            resetBackgrounds();
            // The name and code go to the verifier as typed, with no trimming here.
            presenter.verifyRealName(this, userNameInput.getText().toString(), codeInput.getText().toString());
        }
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(this, BindingResultActivity.class);
        // Result 3 goes to BindingResultActivity here, while AccountFragment passes 4 when the
        // account is already verified.
        intent.putExtra("result", 3);
        startActivity(intent);
        // This screen finishes 200 ms after the result screen starts, so the result screen is
        // already launched when it closes.
        ThreadExecutorProxy.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                AuthenActivity.this.finish();
            }
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mContentView = ResourceUtil.getLayoutView(this, "weltenor_account_auth_activity");
        setContentView(mContentView);

        // The error row id is looked up under its own prefix, unlike the other ids on this screen.
        errorLayout = mContentView.findViewById(ResourceUtil.getIdentifier("funrgoo_auth_error_layout", "id", this));
        errorText = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_auth_error_tv", "id", this));
        userNameInput = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_auth_userName", "id", this));
        codeInput = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_auth_code", "id", this));
        submitButton = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_auth_btn", "id", this));
        submitButton.setOnClickListener(this);
        closeBtn = mContentView.findViewById(ResourceUtil.getIdentifier("weltenor_account_auth_close", "id", this));
        closeBtn.setOnClickListener(this);

        // Built only for its effect on the submit button and inputs. The reference is dropped.
        new ButtonStateWatcher(this, submitButton, userNameInput, codeInput);

        presenter = new RealNameAuth(this);
        // Clock is given the screen's creation time in epoch milliseconds.
        Clock.record(System.currentTimeMillis());
    }
}
