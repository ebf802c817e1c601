/*
 * Abstract page base that passes a null context to PageView and takes Object as its error view's
 * type argument.
 */
package com.weltenor.sdk.login.ui;

import com.weltenor.sdk.ui.dialog.page.PageView;
import com.weltenor.sdk.login.presenter.view.ErrorView;

public abstract class LoginPlaceholderView extends PageView implements ErrorView<Object> {
    protected LoginPlaceholderView() {
        super(null);
    }
}
