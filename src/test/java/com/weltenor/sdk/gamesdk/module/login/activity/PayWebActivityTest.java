package com.weltenor.sdk.gamesdk.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.weltenor.sdk.common.web.SdkWebJsInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Leaving the pay page: Back asks first; the page's weltenorPay.payFinish() closes it. */
@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest extends Harness {
    /**
     * The order string passed to JniService.toPay each time a test opens the pay page.
     */
    static final String ORDER = "{\"cpOrderId\":\"cp-1\",\"productName\":\"60 gems\",\"productId\":\"gem60\",\"productDesc\":\"d\","
            + "\"uid\":\"u1\",\"roleId\":\"r1\",\"roleName\":\"Ari\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"ext\":\"x\",\"amount\":600,\"orderSign\":\"\"}";

    /**
     * The top activity is recorded first, so the wait ends only on a new PayWebActivity and not on
     * one still finishing from an earlier open in the same test.
     */
    private static Activity openPayPage() {
        Activity before = Harness.top();
        JniService.toPay(0, ORDER);
        Harness.waitFor(() -> Harness.top() instanceof PayWebActivity && Harness.top() != before);
        return Harness.top();
    }

    private static void logIn() throws Exception {
        Harness.freshProcess();
        Harness.start();
        Harness.logIn(Harness.account(null).account, "secret1");
        // Login counts as finished once LoginData has been reported and no dialog is left over the
        // game's activity.
        Harness.waitFor(() -> Harness.unity("LoginData") != null && Harness.dialog() == null);
    }

    @Test
    public void backAsksThenClosesAndThePageCanClose() throws Exception {
        logIn();
        Activity page = openPayPage();
        Harness.back();
        // Back does not close the page directly; it shows a prompt asking whether to quit paying.
        assertTrue(Harness.texts().contains("确定退出支付吗？"));
        Harness.tap("weltenor_layout_exit_cancel");
        // Cancel only dismisses the prompt; the page keeps running until Back is pressed again and
        // confirmed.
        assertNull(Harness.dialog());
        assertFalse(page.isFinishing());
        Harness.back();
        Harness.tap("weltenor_layout_exit_confirm");
        assertTrue(page.isFinishing());

        // The second half needs a fresh page, because this one is closing; the bridge's payFinish
        // must close it with no prompt.
        page = openPayPage();
        WebView web = (WebView) Harness.view("weltenor_payment_webview");
        ((PayWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("weltenorPay")).payFinish();
        assertTrue(page.isFinishing());
    }

    /** With no dialer or mail app, tel and mailto links from the page or its JS bridge tell the user so. */
    @Test
    public void linksWithNoAppToOpenThemShowAMessage() throws Exception {
        logIn();
        Activity page = openPayPage();
        // With checkActivities on, Robolectric's startActivity throws when no activity resolves
        // the intent, which gives the no-dialer, no-mail-app case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = (WebView) Harness.view("weltenor_payment_webview");
        SdkWebJsInterface js = new SdkWebJsInterface();
        js.activity = page;
        for (Runnable open : new Runnable[]{
                () -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"),
                () -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com"),
                () -> js.openPhone("10086"), () -> js.openMail("help@example.com")}) {
            // Toasts are cleared on each round, so each of the four paths, two links through the
            // WebViewClient and two bridge calls, must raise its own "no usable app found" toast.
            ShadowToast.reset();
            open.run();
            assertEquals("没有找到可用的应用", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(page.isFinishing());
    }

    /** The picked image reaches the page's file input, and a cancelled pick lets the page ask again. */
    @Test
    public void fileInputGetsThePickedImage() throws Exception {
        logIn();
        Activity page = openPayPage();
        WebView web = (WebView) Harness.view("weltenor_payment_webview");
        List<Uri[]> got = new ArrayList<>();
        Uri image = Uri.parse("content://media/external/images/1");
        // The chooser callback just collects each answer, so got records what the page's file
        // input would receive.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::add, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // The cancelled pick still answers the first callback, with null, which leaves the page
        // free to call onShowFileChooser again.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::add, null);
        chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        // Expected answers: first the null from the cancel, then an array whose first entry is the
        // picked content Uri.
        assertEquals(2, got.size());
        assertNull(got.get(0));
        assertEquals(image, got.get(1)[0]);
    }
}
