package com.weltenor.sdk.ui.dialog.page;

/**
 * Declares no members: each page names its own setCallback or setPresenter taking T.
 */
public interface PageContract<T> {
}
