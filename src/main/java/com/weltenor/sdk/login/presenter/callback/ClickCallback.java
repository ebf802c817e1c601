/*
 * Single-action callback; BanDialog calls onClick when its button is tapped.
 */
package com.weltenor.sdk.login.presenter.callback;

public interface ClickCallback {

    void onClick();
}
