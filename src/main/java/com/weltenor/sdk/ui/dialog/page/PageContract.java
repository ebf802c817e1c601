package com.weltenor.sdk.ui.dialog.page;

/**
 * Declares no members, and no member uses the type parameter.
 */
public interface PageContract<T> {
}
