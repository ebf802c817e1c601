/*
 * Base for dialog content pages. The constructor runs createView, onViewAttached and initData in
 * that order, and getView calls onShow on every access before returning the view.
 */
package com.weltenor.sdk.ui.dialog.page;

import android.content.Context;
import android.view.View;

/**
 * 弹窗内容页的基类。
 *
 */
public abstract class PageView {

    protected Context context;
    protected View view;

    public PageView(Context context) {
        this.context = context;
        // Called from the superclass constructor, so subclass fields with initializers are not yet
        // assigned when createView runs.
        this.view = createView();
        onViewAttached(view);
        initData();
    }

    public View getView() {
        onShow();
        return view;
    }

    public void onViewAttached(View view) {
    }

    public abstract View createView();

    public void onShow() {
    }

    public abstract void initData();
}
