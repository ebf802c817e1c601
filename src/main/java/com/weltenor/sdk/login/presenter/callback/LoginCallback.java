/*
 * Contract that RealNameDialog calls with its name and card inputs.
 */
package com.weltenor.sdk.login.presenter.callback;

import com.weltenor.sdk.login.presenter.view.ErrorView;

public interface LoginCallback {

    void login(String name,String idcard);

    void bind(ErrorView errorView);

}
