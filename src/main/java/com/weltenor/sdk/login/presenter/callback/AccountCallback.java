package com.weltenor.sdk.login.presenter.callback;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface AccountCallback {

    void bindFields(EditText editText,TextView textView,LinearLayout error);

    void bind(ErrorView errorView);

    void submit(String account,String password);
}
