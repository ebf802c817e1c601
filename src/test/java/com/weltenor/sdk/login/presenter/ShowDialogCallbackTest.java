package com.weltenor.sdk.login.presenter;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** A banned account (status 2) gets the notice page, whose button goes back to login. */
@RunWith(RobolectricTestRunner.class)
public class ShowDialogCallbackTest {

    @Test
    public void bannedAccountSeesTheNoticeAndGoesBack() throws Exception {
        freshProcess();
        start();
        ServerStandIn.Account a = account(null);
        a.status = 2;
        logIn(a.account, "secret1");
        waitFor(() -> texts().contains("已被封禁"));
        assertEquals("非常抱歉,您的账号" + a.account + "已被封禁。\n如果有问题，请联系客服。", text("weltenor_customservice_notice"));
        // On this notice the button with the copy id leads back to the login dialog's phone page.
        tap("weltenor_customservice_copy_qq");
        waitFor(() -> dialog() != null && texts().contains("发送验证码"));
        // The game was never told of the banned login, so LoginData is still null.
        assertNull(unity("LoginData"));
    }
}
