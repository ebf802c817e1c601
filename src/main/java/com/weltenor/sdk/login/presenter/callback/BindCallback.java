package com.weltenor.sdk.login.presenter.callback;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.login.ui.AccountSubmitListener;
import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface BindCallback {

    void onStart();

    void bindInputs(EditText phone,EditText code,boolean show);

    void bindError(EditText editText,TextView textView,LinearLayout layout);

    void bind(ErrorView errorView);

    void bindInfo(AccountSubmitListener bindInfoCallback);

    void submit(String phone,String code);

    void onResend();

    void onClose();
}
