package com.weltenor.sdk.multisdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.weltenor.sdk.floating.FloatingView;
import com.weltenor.sdk.gamesdk.module.login.activity.PayWebActivity;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

/** Pay when the init data asks for real-name verification (PayVerifyCallback, VerifyRunnable, VerifyCancelListener). */
@RunWith(RobolectricTestRunner.class)
public class PayVerifyTest extends Harness {
    /**
     * Order text with all twelve keys, shared unchanged by every test so only the verify state
     * differs between them.
     */
    static final String ORDER = "{\"cpOrderId\":\"cp-1\",\"productName\":\"60 gems\",\"productId\":\"gem60\",\"productDesc\":\"d\","
            + "\"uid\":\"u1\",\"roleId\":\"r1\",\"roleName\":\"Ari\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"ext\":\"x\",\"amount\":600,\"orderSign\":\"\"}";
    /**
     * Set by logIn. Read after each flow to see what the server recorded.
     */
    private static ServerStandIn.Account player;

    /** Logs an unverified player in with verify on, closing the real-name page that login shows. */
    private static void logIn() throws Exception {
        Harness.freshProcess();
        // Set before start, so the SDK comes up already seeing verification required.
        Harness.server.verify = true;
        Harness.start();
        player = Harness.account(null);
        Harness.logIn(player.account, "secret1");
        // Login itself raises the real-name page for an unverified player, so it is closed here
        // and toPay raises it again.
        Harness.waitFor(() -> Harness.dialog() != null && Harness.texts().contains("实名认证"));
        Harness.tap("weltenor_close");
        Harness.waitFor(() -> Harness.unity("LoginData") != null && Harness.dialog() == null);
    }

    private static void payPageOpens() {
        // isFinishing is checked so a pay page that is already closing does not count as open.
        Harness.waitFor(() -> Harness.top() instanceof PayWebActivity && !Harness.top().isFinishing());
    }

    private static void toRealNamePage() {
        JniService.toPay(0, ORDER);
        Harness.waitFor(() -> Harness.dialog() != null && Harness.texts().contains("实名认证"));
    }

    @Test
    public void realNamePageFirstThenPay() throws Exception {
        logIn();
        toRealNamePage();
        Harness.type("weltenor_auth_name", "张三");
        Harness.type("weltenor_auth_card", "110101199001011234");
        Harness.tap("weltenor_auth");
        payPageOpens();
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(player.verified);

        // verified now: the next order goes straight to the pay page
        Harness.back();
        // Back on the pay page brings up an exit prompt, and its confirm closes the page before
        // the second order.
        Harness.tap("weltenor_layout_exit_confirm");
        JniService.toPay(0, ORDER);
        payPageOpens();
    }

    @Test
    public void closingTheRealNamePageStillPays() throws Exception {
        logIn();
        toRealNamePage();
        // Closing the real-name page at pay time still opens the pay page, and the player stays
        // unverified.
        Harness.tap("weltenor_close");
        payPageOpens();
        assertFalse(player.verified);
    }

    @Test
    public void expiredTokenOnTheRealNamePageLogsOut() throws Exception {
        logIn();
        toRealNamePage();
        SdkPrefs.setGameUserToken(Harness.top(), "expired");
        Harness.type("weltenor_auth_name", "张三");
        Harness.type("weltenor_auth_card", "110101199001011234");
        Harness.tap("weltenor_auth");
        // An empty ChangeAccount message is how Unity learns of the forced logout.
        Harness.waitFor(() -> "".equals(Harness.unity("ChangeAccount")));
        loggedOut();
    }

    @Test
    public void expiredTokenBeforePayLogsOut() throws Exception {
        logIn();
        SdkPrefs.setGameUserToken(Harness.top(), "expired");
        JniService.toPay(0, ORDER);
        Harness.waitFor(() -> "".equals(Harness.unity("ChangeAccount")));
        loggedOut();
    }

    /** The login dialog shows, the token and the ball are gone, and no order reached the pay server. */
    private static void loggedOut() {
        // Lets the logout finish removing the ball and dialog before they are checked.
        Harness.settle(300);
        assertTrue(Harness.texts().contains("忘记密码"));
        assertEquals("", SdkPrefs.getGameUserToken(Harness.top()));
        assertFalse(FloatingView.getInstance(WeltenorSDK.getInstance().activity).isShown());
        assertFalse(Harness.server.requests.contains("/pay/saveOrder"));
    }
}
