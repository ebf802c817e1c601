package com.weltenor.sdk.login.presenter.callback;

import android.widget.TextView;

import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface AuthCallback {

    void bindViews(TextView name,TextView tip,TextView state);

    void bindState(TextView submit,TextView close,boolean show);

    void bind(ErrorView errorView);
}
