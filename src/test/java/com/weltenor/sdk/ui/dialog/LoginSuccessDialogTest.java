/*
 * Checks the welcome dialog after login. An unbound account gets a bind-phone icon that opens
 * AccountSecurityActivity, while a bound account has no icon and the banner closes on its own.
 * Unity gets BindMobilePhone empty for unbound accounts and 1 for bound ones. Harness members are
 * imported statically and called unqualified.
 */
package com.weltenor.sdk.ui.dialog;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import android.view.View;

import com.alranix.game.Harness;
import com.weltenor.sdk.multisdk.model.account.ui.AccountSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner after a login, its bind-phone icon, and the bound state sent to Unity. */
@RunWith(RobolectricTestRunner.class)
public class LoginSuccessDialogTest extends Harness {

    /** A new session in which an account with this phone logs in; its name. */
    private static String login(String phone) throws Exception {
        freshProcess();
        start();
        String name = account(phone).account;
        logIn(name, "secret1");
        // The welcome text identifies the post-login dialog.
        waitFor(() -> dialog() != null && texts().contains("欢迎进入游戏"));
        return name;
    }

    @Test
    public void unboundAccountGetsTheBindIcon() throws Exception {
        String account = login(null);
        assertEquals(account, text("weltenor_success_tv"));
        waitFor(() -> unity("BindMobilePhone") != null);
        assertEquals("", unity("BindMobilePhone"));
        tap("weltenor_tourist_binding_phone");
        waitFor(() -> top() instanceof AccountSecurityActivity && dialog() == null);
    }

    @Test
    public void boundAccountHasNoBindIcon() throws Exception {
        // A random 137 number, so the account is created already bound.
        login(String.format("137%08d", System.nanoTime() % 100000000));
        assertEquals(View.GONE, view("weltenor_tourist_binding_phone").getVisibility());
        waitFor(() -> unity("BindMobilePhone") != null);
        assertEquals("1", unity("BindMobilePhone"));
        // After 2.5 seconds the banner has closed without any tap.
        settle(2500);
        assertNull(dialog());
    }
}
