/*
 * Builds a full-screen FrameLayout whose only child is a centred white-on-blue text view, sets it
 * as the content, then starts JniService and WeltenorManger with this activity, in that order.
 * hideLogo removes that view, and copyTextToClipboard is a standalone helper. The overridden
 * lifecycle callbacks, new intents, activity results and the back key are all passed on to the
 * object returned by WeltenorInterface.getDelegate().
 */
package com.alranix.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alranix.cinterface.WeltenorInterface;
import com.alranix.fungroolib.WeltenorManger;
import com.alranix.service.JniService;

/**
 * The Unity game's activity and the launcher: it starts the bridge and the SDK, shows the logo until
 * the game hides it, and hands its lifecycle to the WeltenorInterface delegate.
 */
public class BaseAppActivity extends Activity {
    private FrameLayout root;
    private TextView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        logo = new TextView(this);
        logo.setText("LOGO");
        logo.setTextColor(Color.WHITE);
        logo.setBackgroundColor(Color.rgb(0x1e, 0x3a, 0x8a));
        logo.setGravity(Gravity.CENTER);
        // MATCH_PARENT on both axes makes the text view cover the whole window until it is
        // removed.
        root.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Both inits run after setContentView, so the activity already has its content view when
        // they receive it.
        JniService.init(this);
        WeltenorManger.getInstance().initActivity(this);
    }

    /**
     * Setting logo to null turns a second call into a no-op. root is only set in onCreate, so this
     * must come after it, and like any view change it must run on the UI thread.
     */
    public void hideLogo() {
        if (logo != null) {
            root.removeView(logo);
            logo = null;
        }
    }

    /**
     * Replaces the current primary clip with plain text labelled "text".
     */
    public void copyTextToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeltenorInterface.getDelegate().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WeltenorInterface.getDelegate().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WeltenorInterface.getDelegate().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WeltenorInterface.getDelegate().onRestart();
    }

    @Override
    protected void onDestroy() {
        // The delegate is told before super.onDestroy, while the activity is still intact; every
        // other callback forwards after super.
        WeltenorInterface.getDelegate().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeltenorInterface.getDelegate().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WeltenorInterface.getDelegate().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onBackPressed is never called, so the back key on its own does not finish the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // The SDK's exit flow closes the activity through onPluginExit.
        WeltenorInterface.getDelegate().onBackPressed();
    }
}
