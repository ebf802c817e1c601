package com.weltenor.sdk.login.presenter.callback;

import android.widget.EditText;
import android.widget.ImageView;

import com.weltenor.sdk.login.ui.AccountSubmitListener;
import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface PhoneCallback {

    void onBack();

    void bindImage(ImageView imageView,EditText editText);

    void bind(ErrorView errorView);

    void bindInfo(AccountSubmitListener bindInfoCallback);

    void submit(String phone,String code);

    void onResend();

    void verify(String account,String name);

    void onClose();

    void onFinish();
}
