package com.weltenor.sdk.ui.dialog;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import android.view.View;

import com.alranix.service.JniService;
import com.weltenor.sdk.multisdk.model.account.ui.AccountSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner after a login, its bind-phone icon, and the bound state sent to Unity. */
@RunWith(RobolectricTestRunner.class)
public class LoginSuccessDialogTest {

    private static void login(String account, String phone) {
        server.addAccount(account, "secret1", phone);
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        tap("weltenor_login_home");
        type("weltenor_login_home_username", account);
        type("weltenor_login_home_pwd", "secret1");
        tap("weltenor_login_home_loginBtn");
        waitFor(() -> dialog() != null && texts().contains("欢迎进入游戏"));
    }

    @Test
    public void unboundAccountGetsTheBindIcon() throws Exception {
        freshProcess();
        start();
        String account = "lb" + (10000000 + System.nanoTime() % 90000000);
        login(account, null);
        assertEquals(account, text("weltenor_success_tv"));
        waitFor(() -> unity("BindMobilePhone") != null);
        assertEquals("", unity("BindMobilePhone"));
        tap("weltenor_tourist_binding_phone");
        waitFor(() -> top() instanceof AccountSecurityActivity);
    }

    @Test
    public void boundAccountHasNoBindIcon() throws Exception {
        freshProcess();
        start();
        long n = (10000000 + System.nanoTime() % 90000000);
        login("lb" + n, String.format("137%08d", n));
        assertEquals(View.GONE, view("weltenor_tourist_binding_phone").getVisibility());
        waitFor(() -> unity("BindMobilePhone") != null);
        assertEquals("1", unity("BindMobilePhone"));
        settle(2500);
        assertNull(dialog());
    }
}
