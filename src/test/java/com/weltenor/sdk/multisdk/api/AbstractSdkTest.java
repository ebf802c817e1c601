/*
 * Tests that logout clears the stored token and sends the logout request. It must then reopen the
 * login dialog with the last account name already filled in.
 */
package com.weltenor.sdk.multisdk.api;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import com.alranix.game.Harness;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractSdkTest extends Harness {

    @Test
    public void logoutClearsTheTokenAndShowsLogin() throws Exception {
        freshProcess();
        start();
        String name = account(null).account;
        logIn(name, "secret1");
        waitFor(() -> unity("LoginData") != null);
        // 2500 ms is long enough for the token to be stored after login, which the next line
        // checks.
        settle(2500);
        assertNotEquals("", SdkPrefs.getGameUserToken(top()));

        WeltenorSDK.getInstance().logout(top());
        waitFor(() -> dialog() != null);
        assertTrue(server.requests.contains("/user/logout"));
        assertEquals("", SdkPrefs.getGameUserToken(top()));
        // The account page reopens with the name that was just logged out.
        assertEquals(name, text("weltenor_login_home_username"));
    }
}
