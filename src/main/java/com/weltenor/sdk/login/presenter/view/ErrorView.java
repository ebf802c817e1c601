/*
 * Page contract that can also show an error message with an int selector; RealNameDialog uses the
 * selector to pick which input to highlight.
 */
package com.weltenor.sdk.login.presenter.view;

import com.weltenor.sdk.ui.dialog.page.PageContract;

public interface ErrorView<T> extends PageContract<T> {

    void showError(int what,String msg);
}
