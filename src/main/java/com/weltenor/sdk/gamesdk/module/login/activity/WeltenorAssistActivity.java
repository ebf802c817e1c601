/*
 * Requests any missing permissions from a nearly invisible 1x1 window at the screen's top-left,
 * then acts on the result. If permissions are still missing, it shows the warning views. Otherwise
 * it screenshots the login dialog's window through ScreenshotUtil. The warning views and the
 * dialog are static references that callers must set through the setters before starting this
 * activity. If nothing is missing at start, the activity closes without taking a screenshot.
 */
package com.weltenor.sdk.gamesdk.module.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltenor.sdk.utils.AccountHelper;
import com.weltenor.sdk.utils.ScreenshotUtil;
import com.weltenor.sdk.common.thread.ThreadExecutorProxy;
import com.weltenor.sdk.ui.dialog.LoginDialog;

import java.util.List;

/**
 * 保存截屏
 */

public class WeltenorAssistActivity extends Activity {
    /**
     * The kind passed to ScreenshotUtil, read from the "type" extra; it defaults to 2 when the
     * extra is absent.
     */
    private int type;
    /**
     * These static references are set by callers and are not cleared when this activity finishes.
     */
    private static TextView warningText;
    private static View warningLayout;
    private static LoginDialog dialog;

    private void checkPermissions() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        type = intent.getIntExtra("type",2);
        List<String> lackPermissions = AccountHelper.getMissingPermissions(this);
        // The permission array is sized to the missing list, and 100 is the request code checked
        // in onRequestPermissionsResult.
        if (lackPermissions.size() > 0) {
            String[] permissions = new String[lackPermissions.size()];
            lackPermissions.toArray(permissions);
            ActivityCompat.requestPermissions(this,permissions,100);
        }else{
            finish();
            return;
        }
    }

    public static void setWarningLayout(View layout){
        warningLayout = layout;
    }

    public static void setWarningText(TextView textView){
        warningText = textView;
    }

    public static void setDialog(LoginDialog loginDialog){
        dialog = loginDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置该Activity的位置
        Window mwindow = getWindow();
        //放在左上角
        mwindow.setGravity(Gravity.LEFT | Gravity.TOP);
        // Shrinking the window to a 1x1 pixel at the origin keeps the activity practically
        // invisible while the system permission prompt is shown.
        WindowManager.LayoutParams params= mwindow.getAttributes();
        //左边距离屏幕距离
        params.x = 0;
        //上边距离屏幕距离
        params.y = 0;
        //高度
        params.height = 1;
        //宽度
        params.width = 1;
        //应用属性
        mwindow.setAttributes(params);
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // The missing permissions are checked again instead of reading grantResults, so a
            // partial grant still counts as missing.
            if (AccountHelper.getMissingPermissions(this).size() > 0) {
                if (warningLayout != null) {
                    warningLayout.setVisibility(View.VISIBLE);
                }
                if (warningText != null) {
                    warningText.setText("请截图保存您的帐号信息");
                    warningText.setVisibility(View.VISIBLE);
                }
            }else{
                if (warningLayout != null) {
                    // The warning layout is hidden before the capture, and the warning text is
                    // made visible afterwards through a post to the main thread.
                    warningLayout.setVisibility(View.INVISIBLE);
                }
                if (dialog != null) {
                    ScreenshotUtil.takeScreenshot(dialog.getWindow().getDecorView(),this,type);
                    if (warningText != null) {
                        ThreadExecutorProxy.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                warningText.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        }
        // The activity finishes after any permission result, whatever its request code.
        finish();
    }

}
