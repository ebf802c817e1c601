/*
 * ServiceDialog calls bindNotice with its notice text and onServiceClick when its button is
 * tapped.
 */
package com.weltenor.sdk.login.presenter.callback;

import android.widget.TextView;

public interface ServiceCallback {

    void onServiceClick();

    void bindNotice(TextView textView);
}
