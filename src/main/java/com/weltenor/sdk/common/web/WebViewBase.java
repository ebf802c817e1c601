/*
 * WebView subclass that configures itself from every constructor for scripted pages. It hides
 * scrollbars, requests focus, enables JavaScript and file access, turns off the HTTP cache, and
 * turns on DOM storage, databases and the app cache through reflective calls to named setters. A
 * focus listener resets the private default scale field to 1 each time the view gains focus. After
 * hardware acceleration is turned off through setEnableHardwareAccelerated, each draw switches the
 * view to a software layer before painting.
 */
package com.weltenor.sdk.common.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.weltenor.sdk.utils.ReflectUtil;

import java.lang.reflect.Field;

public class WebViewBase extends WebView {
    private boolean hardwareAccelerated = true;

    public WebViewBase(Context context) {
        // Chains to the three-argument constructor, so configureSettings runs on every
        // construction path.
        this(context, null);
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        configureSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {

        setTag(WebView.class);
        // A scale of 0 leaves the initial zoom to the WebView default.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        requestFocusFromTouch();
        requestFocus();
        setFocusable(true);

        final WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        ReflectUtil.invoke(settings, "setPluginsEnabled", new Object[]{true});
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setAllowFileAccess(true);
        ReflectUtil.invoke(settings, "setDomStorageEnabled", new Object[]{true});
        // setNavDump below Honeycomb and a page cache capacity of 20 below Jelly Bean are
        // attempted only on those older platform levels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ReflectUtil.invoke(settings, "setNavDump", new Object[]{true});
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ReflectUtil.invoke(settings, "setPageCacheCapacity", new Object[]{20});
        }
        ReflectUtil.invoke(settings, "setDatabaseEnabled", new Object[]{true});
        // Database files go in the app-private "database" directory, and the app cache set below
        // goes in the app's cache directory.
        ReflectUtil.invoke(settings, "setDatabasePath", new Object[]{getDataBasePath()});

        //设置缓冲大小，8m
        ReflectUtil.invoke(settings, "setAppCacheMaxSize", new Object[]{8 * 1048576L});
        //开启APPCache功能
        ReflectUtil.invoke(settings, "setAppCacheEnabled", new Object[]{true});

        //设置appcache的路径
        ReflectUtil.invoke(settings, "setAppCachePath", new Object[]{getAppCachePath()});

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    try {
                        Field mDefaultScaleField = WebView.class.getDeclaredField("mDefaultScale");
                        mDefaultScaleField.setAccessible(true);
                        // setFloat writes 1 into this instance's field; any lookup or access
                        // failure is swallowed and leaves the scale unchanged.
                        mDefaultScaleField.setFloat(WebViewBase.this, 1);

                    } catch (Exception e) {
                        // 反射失败时忽略
                    }
                }
            }
        });
    }

    private String getAppCachePath() {
        // The application context is used so the path does not depend on which Context created the
        // view.
        return getContext().getApplicationContext().getCacheDir().getAbsolutePath();
    }

    private String getDataBasePath() {
        return getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 如果不支持硬件加速
        if (!hardwareAccelerated) {
            // Runs on every draw while acceleration is disabled, but setLayerType is only called
            // while the canvas is still hardware accelerated.
            applyLayerType(canvas);
        }

        super.onDraw(canvas);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyLayerType(Canvas canvas) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && canvas.isHardwareAccelerated()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setEnableHardwareAccelerated(boolean hardwareAccelerated) {

        // Only the flag changes here; the switch to a software layer happens at the next onDraw,
        // so nothing changes until the view redraws.
        if (this.hardwareAccelerated != hardwareAccelerated) {
            this.hardwareAccelerated = hardwareAccelerated;
        }

    }
}
