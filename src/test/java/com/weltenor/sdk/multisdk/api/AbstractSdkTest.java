package com.weltenor.sdk.multisdk.api;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import com.alranix.service.JniService;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractSdkTest {

    @Test
    public void logoutClearsTheTokenAndShowsLogin() throws Exception {
        freshProcess();
        start();
        String account = "lo" + (10000000 + System.nanoTime() % 90000000);
        server.addAccount(account, "secret1", null);
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        tap("weltenor_login_home");
        type("weltenor_login_home_username", account);
        type("weltenor_login_home_pwd", "secret1");
        tap("weltenor_login_home_loginBtn");
        waitFor(() -> unity("LoginData") != null);
        settle(2500);
        assertNotEquals("", SdkPrefs.getGameUserToken(top()));

        WeltenorSDK.getInstance().logout(top());
        waitFor(() -> dialog() != null);
        assertTrue(server.requests.contains("/user/logout"));
        assertEquals("", SdkPrefs.getGameUserToken(top()));
        assertEquals(account, text("weltenor_login_home_username"));
    }
}
