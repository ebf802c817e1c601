package com.weltenor.sdk.login.presenter;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import com.alranix.game.Harness;
import com.alranix.service.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** Forgot password: phone and code, then a new password, then logged in with it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSetPresenterTest extends Harness {

    @Test
    public void newPasswordIsSetAndLogsIn() throws Exception {
        ServerStandIn.Account a = toNewPasswordPage();
        type("weltenor_login_set_pwd1", "12345");
        type("weltenor_login_set_pwd2", "12345");
        tap("weltenor_login_set_pwd_Btn");
        // "12345" is five characters, short of the 6 to 20 the message asks for.
        assertEquals("密码6-20位任意字符", text("weltenor_set_pwd_error_tv"));
        type("weltenor_login_set_pwd1", "newpwd1");
        type("weltenor_login_set_pwd2", "newpwd2");
        tap("weltenor_login_set_pwd_Btn");
        // Two different entries are refused as not matching.
        assertEquals("两次密码输入不一致", text("weltenor_set_pwd_error_tv"));
        // None of the refusals above sent the change-password request.
        assertFalse(server.requests.contains("/user/changePwdByVCode"));

        type("weltenor_login_set_pwd2", "newpwd1");
        tap("weltenor_login_set_pwd_Btn");
        waitFor(() -> unity("LoginData") != null);
        assertEquals("newpwd1", a.pwd);
        assertTrue(unity("LoginData").contains("\"mUid\":\"" + a.uid + "\""));
    }

    @Test
    public void aRefusedLoginWithTheNewPasswordClosesTheNoticeAndTellsTheGame() throws Exception {
        ServerStandIn.Account a = toNewPasswordPage();
        server.refused.add("/user/loginByAccount");
        type("weltenor_login_set_pwd1", "newpwd1");
        type("weltenor_login_set_pwd2", "newpwd1");
        tap("weltenor_login_set_pwd_Btn");
        // The game is told of the failure by an empty LoginData, and no dialog is left showing.
        waitFor(() -> "".equals(unity("LoginData")) && dialog() == null);
        assertEquals("newpwd1", a.pwd);
    }

    private static ServerStandIn.Account toNewPasswordPage() throws Exception {
        freshProcess();
        start();
        // Makes an 11-digit phone from the clock. For example, 42 modulo 100000000 gives
        // "13900000042".
        ServerStandIn.Account a = account(String.format("139%08d", System.nanoTime() % 100000000));
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        tap("weltenor_login_home");
        tap("weltenor_login_home_forgetPwd");
        type("weltenor_login_find_pwd_userPhone", a.phone);
        tap("weltenor_login_find_pwd_layout");
        waitFor(() -> server.lastSmsCode(a.phone) != null);
        type("weltenor_login_find_pwd_verificationCode", server.lastSmsCode(a.phone));
        tap("weltenor_login_find_pwd_Btn");
        waitFor(() -> texts().contains("设置新密码"));
        // The new-password page shows the account name in its phone field.
        assertEquals(a.account, text("weltenor_login_set_pwd_userPhone"));
        return a;
    }
}
