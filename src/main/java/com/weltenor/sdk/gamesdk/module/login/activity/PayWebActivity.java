/*
 * Hosts a payment page in a full-screen WebView that is styled as a dialog. The page URL comes
 * from the launching intent, and the saved game token goes into a request header. Page events from
 * the web and chrome clients arrive through one shared callback, which drives a progress dialog
 * and closes the screen on load errors. The page closes the screen itself by calling payFinish on
 * the weltenorPay JavaScript object. The back key asks for confirmation before leaving.
 */
package com.weltenor.sdk.gamesdk.module.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.weltenor.sdk.core.type.AuthType;
import com.weltenor.sdk.utils.Logger;
import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.utils.ToastUtil;
import com.weltenor.sdk.common.web.SdkWebCallback;
import com.weltenor.sdk.common.web.SdkWebChromeClient;
import com.weltenor.sdk.common.web.SdkWebViewClient;
import com.weltenor.sdk.common.web.WebViewBase;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;
import com.weltenor.sdk.ui.dialog.ActionDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayWebActivity extends Activity {
    private WebViewBase webView;
    private ProgressDialog progressDialog;

    private Context context;
    private SdkWebChromeClient chromeClient = null;
    private SdkWebViewClient webViewClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The theme must be set before the layout is inflated and set, or the inflated views would
        // not pick up the dialog style.
        int theme = ResourceUtil.getResourceId("weltenor_Mdialog", "style", context);
        setTheme(theme);
        View view = ResourceUtil.inflate(this,"weltenor_payment_webview");
        int webId = ResourceUtil.getResourceId("weltenor_payment_webview", "id", context);
        webView = view.findViewById(webId);
        setContentView(view);
        // The callback field is initialised before onCreate runs, so both clients receive a
        // non-null callback.
        chromeClient = new SdkWebChromeClient(context, callback);
        webViewClient = new SdkWebViewClient(context, callback);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        // Page scripts call weltenorPay.payFinish() to close this activity once payment ends.
        webView.addJavascriptInterface(new JsBridge(),"weltenorPay");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // This dialog is created once here; showLoading builds a default-styled one only if this
        // field is null.
        int progressId = ResourceUtil.getResourceId("weltenor_common_Mdialog","style",context);
        progressDialog = new ProgressDialog(context,progressId);
        // The user can dismiss the dialog with back, but a touch outside it is ignored.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        Intent intent = getIntent();
        // The launcher must put the page address in the "url" extra.
        String url = intent.getStringExtra("url");
        Map<String,String> headers = new HashMap<>();
        // These headers go with this initial load only, so the token rides on the first page
        // request.
        headers.put("Weltenor-Token",SdkPrefs.getGameUserToken(context));
        webView.loadUrl(url,headers);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10000 is forwarded to the chrome client's file-chooser handling; any
        // other result is ignored here.
        if (requestCode == 10000) {
            chromeClient.onFileChosen(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the activity is torn down, so its window does
        // not outlive the activity.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event (repeat count 0) opens the exit prompt and is consumed;
        // repeats and other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 显示关闭支付框
     */
    private void showExitDialog() {
        // Choosing cancel in the EXITPAY dialog closes the payment screen; otherwise the page
        // stays open.
        ActionDialog actionDialog = new ActionDialog(this, AuthType.EXITPAY);
        actionDialog.setCancelCallback(new ActionDialog.CancelCallback() {
            @Override
            public void cancel() {
                finish();
            }
        });
        actionDialog.show();
    }

    public class JsBridge{
        //支付结束后，关闭支付界面
        @JavascriptInterface
        public void payFinish(){
          // The isFinishing check keeps a repeated call, or a call after the user has already
          // left, from finishing the activity again.
          if (!isFinishing()) {
              finish();
          }
        }
    }

    /**
     * 跳转支付回调
     */
    private SdkWebCallback callback = new SdkWebCallback() {
        @Override
        public void onPageStarted(String url) {
            showLoading();
        }

        @Override
        public void onError(String description) {
            // The toast is in finally, so the error text is still shown if finish throws.
            Logger.log("加载网页出错=="+description);
            try {
                PayWebActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ToastUtil.showToast(context, description);
            }
        }

        @Override
        public void onProgress(int newProgress) {
            // For example, progress 45 becomes the message " 45 %". The message only changes while
            // the dialog is showing.
            updateLoadingMessage(" " + newProgress + " %");
        }

        @Override
        public void onPageFinished() {
            try {
                dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // =====================Loading=====================
    private void showLoading() {
        Logger.log("showLoading");
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
        // The dialog is not shown for an activity that is already finishing, since it would have
        // no live window to attach to.
        if (!this.isFinishing())
            progressDialog.show();
    }

    private void dismissLoading() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLoadingMessage(String message) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.setMessage(message);
    }

    /**
     * Returns true when at least one activity resolves the intent; the query passes no flags.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        List<ResolveInfo> resolveInfo = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        return resolveInfo.size() > 0;
    }
}
