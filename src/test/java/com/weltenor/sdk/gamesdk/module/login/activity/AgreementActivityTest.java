/*
 * Checks that both user agreement links open a separate agreement screen and that its confirm
 * button closes it again. The web view on that screen must load the agreement path under the base
 * address held in the weltenor.iap.url system property. The test runs opensTheAgreement twice. The
 * first run starts from the phone login page, and the second from the one-click register page,
 * with the assist activity on top by then.
 */
package com.weltenor.sdk.gamesdk.module.login.activity;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alranix.service.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user agreement link on the phone page and on the one-click register page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    /**
     * Looks the id up by resource name in the package of whichever activity is on top, so the same
     * helper works on the dialog's host and on the agreement screen.
     */
    private static int id(String name) {
        return top().getResources().getIdentifier(name, "id", top().getPackageName());
    }

    private static void opensTheAgreement(String link) {
        tap(link);
        waitFor(() -> top() instanceof AgreementActivity);
        // the dialog stays shown over the game's activity; the agreement is its own activity
        WebView web = top().findViewById(id("weltenor_agreen_webview"));
        assertEquals(System.getProperty("weltenor.iap.url") + "/agreement", shadowOf(web).getLastLoadedUrl());
        top().findViewById(id("weltenor_agreen_confirm")).performClick();
        // Confirm must take the agreement screen off the top and leave the screen that opened it
        // showing.
        waitFor(() -> !(top() instanceof AgreementActivity));
    }

    @Test
    public void agreementOpensOnTheInitDataUrl() throws Exception {
        freshProcess();
        start();
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        opensTheAgreement("weltenor_login_user_agreement");
        tap("weltenor_login_home_touristReg");
        waitFor(() -> top() instanceof WeltenorAssistActivity);
        opensTheAgreement("weltenor_login_fast_agreement");
    }
}
