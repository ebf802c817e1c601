/*
 * A WebView subclass that configures itself once, when it is built: no scrollbars, focus taken
 * from touch, JavaScript, file access, DOM storage, database and app cache turned on, and caching
 * of loaded pages turned off. Several settings are called by name through ReflectUtil, and some
 * only on older API levels. A focus listener writes 1.0f into WebView's private zoom field.
 * Drawing can be moved to a software layer: setEnableHardwareAccelerated(false) clears a flag that
 * onDraw checks on every frame.
 */
package com.weltenor.sdk.common.web;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.weltenor.sdk.utils.ReflectUtil;

import java.lang.reflect.Field;

public class WebViewTemp extends WebView{
    /**
     * Starts true, so onDraw leaves the layer type alone until setEnableHardwareAccelerated(false)
     * is called.
     */
    private boolean hardwareAccelerated = true;

    public WebViewTemp(Context context) {
        // Goes through the two-argument and then the three-argument constructor, so setupWebView
        // runs exactly once.
        this(context, null);
    }

    private void setupWebView() {
        setTag(WebView.class);
        // A scale of 0 tells WebView to use its default initial scale.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        requestFocusFromTouch();
        requestFocus();
        setFocusable(true);

        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        // setPluginsEnabled方法 通过反射来调用
        ReflectUtil.invokeMethod(settings, "setPluginsEnabled", new Object[]{true});
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        ReflectUtil.invokeMethod(settings, "setDomStorageEnabled", new Object[]{true});
        // Below HONEYCOMB (API 11) only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ReflectUtil.invokeMethod(settings, "setNavDump", new Object[]{true});
        }
        // 使用page cache优化webview
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // 设置页面到历史记录缓存的最大数量
            ReflectUtil.invokeMethod(settings, "setPageCacheCapacity", new Object[]{20});
        }

        // Both paths come from the private helpers below, which resolve against the application
        // context.
        ReflectUtil.invokeMethod(settings, "setDatabaseEnabled", new Object[]{true});
        ReflectUtil.invokeMethod(settings, "setDatabasePath", new Object[]{getDataBasePath()});
        // 8 * 1024 * 1024L = 8,388,608 bytes (8 MiB); the L suffix makes the argument a long.
        ReflectUtil.invokeMethod(settings, "setAppCacheMaxSize", new Object[]{8 * 1024 * 1024L});
        ReflectUtil.invokeMethod(settings, "setAppCacheEnabled", new Object[]{true});
        ReflectUtil.invokeMethod(settings, "setAppCachePath", new Object[]{getAppCachePath()});

        setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean has)
            {
                // 设置WebView获得焦点时保持原来的Zoom Scale，
                if (has)
                {
                    try
                    {
                        // getDeclaredField only looks at fields declared on WebView itself. If the
                        // field is missing or cannot be written, the exception is caught and
                        // ignored and the scale stays as it was.
                        Field mDefaultScale = WebView.class.getDeclaredField("mDefaultScale");
                        mDefaultScale.setAccessible(true);
                        mDefaultScale.setFloat(WebViewTemp.this, 1.0f);
                    }
                    catch (Exception e)
                    {
                    }

                }
            }
        });
    }

    private String getAppCachePath()
    {
        return getContext().getApplicationContext().getCacheDir().getAbsolutePath();
    }

    private String getDataBasePath()
    {
        // getDir creates the private directory if needed, and the platform adds an "app_" prefix
        // to its name.
        return getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Switches the layer before super draws, so this frame and later ones are drawn in
        // software.
        if (!hardwareAccelerated) {
            applySoftwareLayer(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * 软件加速绑定器
     * @param canvas 画布
     */
    private void applySoftwareLayer(Canvas canvas) {
        // setLayerType exists from API 11. It is only called while the canvas is hardware
        // accelerated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (canvas.isHardwareAccelerated()) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * 设置硬件加速开启
     * @param enableHardwareAccelerated 关闭开启
     */
    public void setEnableHardwareAccelerated(final boolean enableHardwareAccelerated) {
        // Setting true again only stops onDraw from calling applySoftwareLayer. Nothing here
        // changes the layer type back.
        if (hardwareAccelerated != enableHardwareAccelerated) {
            hardwareAccelerated = enableHardwareAccelerated;
        }
    }

    /**
     * Every other constructor ends here. super runs first, so getSettings() is ready when
     * setupWebView uses it.
     */
    public WebViewTemp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView();
    }

    public WebViewTemp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
