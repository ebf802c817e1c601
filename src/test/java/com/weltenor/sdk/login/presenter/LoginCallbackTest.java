/*
 * Tests token login on a later start. loginThenRestart logs in once, lets the token be stored, and
 * starts a fresh process. The next onLogin then either logs in with the stored token, or lets the
 * user switch accounts while the notice shows. If the token has been replaced by one the server
 * rejects, it falls back to the login dialog.
 */
package com.weltenor.sdk.login.presenter;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** Token login: a later start with a stored token. */
@RunWith(RobolectricTestRunner.class)
public class LoginCallbackTest extends Harness {

    private static ServerStandIn.Account loginThenRestart() throws Exception {
        freshProcess();
        start();
        ServerStandIn.Account a = account(null);
        logIn(a.account, "secret1");
        waitFor(() -> unity("LoginData") != null);
        // The pause gives the SDK time to store the token; AbstractSdkTest finds it stored already
        // after 2500 ms.
        settle(3000);
        // The second fresh start is the next launch; the token stored by the first run has to be
        // there for the token login below.
        freshProcess();
        start();
        return a;
    }

    @Test
    public void storedTokenLogsIn() throws Exception {
        ServerStandIn.Account a = loginThenRestart();
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        // While the token request runs, the notice shows the account name followed by
        // "正在登录......".
        assertEquals(a.account + " 正在登录......", text("weltenor_customservice_notice"));
        waitFor(() -> unity("LoginData") != null);
        assertTrue(server.requests.contains("/user/loginByToken"));
        assertTrue(unity("LoginData").contains("\"mUid\":\"" + a.uid + "\""));
    }

    @Test
    public void switchAccountOpensTheLoginDialog() throws Exception {
        loginThenRestart();
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        tap("weltenor_replace_account");
        waitFor(() -> dialog() != null && texts().contains("忘记密码"));
        // Switching from the notice goes straight to the login dialog without sending the token
        // request.
        assertFalse(server.requests.contains("/user/loginByToken"));
    }

    @Test
    public void expiredTokenOpensTheLoginDialog() throws Exception {
        loginThenRestart();
        SdkPrefs.setGameUserToken(top(), "expired-token");
        JniService.onLogin(0);
        waitFor(() -> dialog() != null && texts().contains("忘记密码"));
        assertTrue(server.requests.contains("/user/loginByToken"));
        // The rejected token is cleared to the empty string after the request fails.
        assertEquals("", SdkPrefs.getGameUserToken(top()));
    }
}
