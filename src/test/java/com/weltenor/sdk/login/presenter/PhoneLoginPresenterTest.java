package com.weltenor.sdk.login.presenter;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.weltenor.sdk.multisdk.WeltenorSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone and SMS login on LoginDialog's phone page (mode 1, the default). */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginPresenterTest extends Harness {

    private static String phone() {
        // The remainder is added to 100000000, giving nine digits after "13". For example, a
        // remainder of 234567890 gives 334567890, so the number is "13334567890".
        return "13" + (100000000 + System.nanoTime() % 900000000);
    }

    private static void loginWithCode(String phone) {
        type("weltenor_login_phonereg_userPhone", phone);
        tap("weltenor_login_phonereg_getVerificationCode");
        waitFor(() -> server.lastSmsCode(phone) != null);
        type("weltenor_login_phonereg_verificationCode", server.lastSmsCode(phone));
        tap("weltenor_login_phonereg_loginBtn");
    }

    @Test
    public void codeFromTheServerLogsIn() throws Exception {
        freshProcess();
        start();
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        String phone = phone();
        loginWithCode(phone);
        waitFor(() -> unity("LoginData") != null);
        String uid = server.find(phone).uid;
        assertTrue(unity("LoginData").contains("\"mUid\":\"" + uid + "\""));
    }

    @Test
    public void inputChecksWrongCodeAndCountdown() throws Exception {
        freshProcess();
        start();
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        type("weltenor_login_phonereg_userPhone", "1380000");
        tap("weltenor_login_phonereg_getVerificationCode");
        // Seven digits are refused on the device with the message asking for an 11-digit number,
        // and no send-code request goes out.
        assertEquals("请输入11位手机号码", text("weltenor_login_phone_error_tv"));
        assertFalse(server.requests.contains("/user/sendVCode"));

        String phone = phone();
        type("weltenor_login_phonereg_userPhone", phone);
        tap("weltenor_login_phonereg_getVerificationCode");
        // A started countdown shows on the button as seconds ending in "s".
        waitFor(() -> text("weltenor_login_phonereg_getVerificationCode").endsWith("s"));
        // Picks a six-digit code that can never match the one sent: "111111" if the server sent
        // "000000", otherwise "000000".
        type("weltenor_login_phonereg_verificationCode", "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000");
        CheckBox agree = (CheckBox) view("weltenor_login_user_agree");
        agree.setChecked(false);
        tap("weltenor_login_phonereg_loginBtn");
        // With the agreement box unticked, login is refused locally before any request.
        assertEquals("请先同意服务条款", text("weltenor_login_phone_error_tv"));
        assertFalse(server.requests.contains("/user/loginByPhone"));
        agree.setChecked(true);
        tap("weltenor_login_phonereg_loginBtn");
        waitFor(() -> "验证码错误".equals(text("weltenor_login_phone_error_tv")));
        // The server's wrong-code answer highlights the code field, and the game receives an empty
        // LoginData.
        assertFalse(view("weltenor_login_phone_code_all_layout").getBackground() instanceof android.graphics.drawable.ColorDrawable);
        assertEquals("", unity("LoginData"));

        // The button must read 20s to 39s after 30 s and be back to "发送验证码" after 61 s in all. A
        // 60 s countdown, for example, would read about 30s after the first wait and be over after
        // the second.
        settle(30000);
        assertTrue(text("weltenor_login_phonereg_getVerificationCode").matches("[23]\\ds"));
        settle(31000);
        assertEquals("发送验证码", text("weltenor_login_phonereg_getVerificationCode"));
    }

    @Test
    public void phonesUsedBeforeAreListed() throws Exception {
        freshProcess();
        start();
        JniService.onLogin(0);
        String one = phone(), two = phone();
        for (String p : new String[]{one, two}) {
            // Each pass waits for the phone page and logs in with a new number. It then waits for
            // the welcome notice and logs out.
            waitFor(() -> dialog() != null && texts().contains("发送验证码"));
            loginWithCode(p);
            waitFor(() -> dialog() != null && texts().contains("欢迎进入游戏"));
            WeltenorSDK.getInstance().logout(top());
        }
        waitFor(() -> dialog() != null && texts().contains("发送验证码"));
        // The field is prefilled with the last phone used, and the list shows it first.
        assertEquals(two, text("weltenor_login_phonereg_userPhone"));
        tap("weltenor_login_phone_arrow_layout");
        ViewGroup rows = (ViewGroup) view("weltenor_login_phone_layout");
        assertTrue(texts().contains(two + " | " + one));
        // Picking the older phone fills it in and moves it to the top, so the list then reads one
        // before two.
        rows.getChildAt(1).performClick();
        assertEquals(one, text("weltenor_login_phonereg_userPhone"));
        tap("weltenor_login_phone_arrow_layout");
        assertTrue(texts().contains(one + " | " + two));
    }
}
