/*
 * Tests real-name verification when the server's init data asks for it. server.verify is set
 * before start() so that login stops at the verification page. That page keeps its button disabled
 * until both the name and the ID card number are filled in. A malformed number gets a highlighted
 * error and login stays held back. A valid number marks the account verified and completes the
 * login.
 */
package com.weltenor.sdk.login.presenter;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import com.alranix.game.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** Real-name verification at login when init data says verify. */
@RunWith(RobolectricTestRunner.class)
public class RealNameCallbackTest extends Harness {

    @Test
    public void unverifiedAccountIsVerifiedThenLoggedIn() throws Exception {
        freshProcess();
        server.verify = true;
        start();
        ServerStandIn.Account a = account(null);
        logIn(a.account, "secret1");
        waitFor(() -> dialog() != null && texts().contains("实名认证"));
        // The button stays disabled while either field is empty.
        assertFalse(view("weltenor_auth").isEnabled());
        type("weltenor_auth_name", "张三");
        assertFalse(view("weltenor_auth").isEnabled());

        type("weltenor_auth_card", "1101011990");
        tap("weltenor_auth");
        // A ten-digit number comes back with the card-format error, and the card field is
        // highlighted.
        waitFor(() -> "身份证号码格式错误".equals(text("weltenor_find_pwd_error_tv")));
        assertFalse(view("weltenor_auth_card").getBackground() instanceof android.graphics.drawable.ColorDrawable);
        // LoginData is still null, so the game has been told nothing while verification is
        // pending.
        assertNull(unity("LoginData"));

        type("weltenor_auth_card", "11010119900307123X");
        tap("weltenor_auth");
        waitFor(() -> unity("LoginData") != null);
        assertTrue(a.verified);
        assertTrue(unity("LoginData").contains("\"mUid\":\"" + a.uid + "\""));
    }
}
