package com.weltenor.sdk.login.presenter.callback;

import android.widget.TextView;

import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface BanCallback {

    void submit(String account,String name);

    void bindText(TextView textView);

    void bind(ErrorView errorView);
}
