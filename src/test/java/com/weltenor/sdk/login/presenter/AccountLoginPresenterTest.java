package com.weltenor.sdk.login.presenter;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.weltenor.sdk.multisdk.WeltenorSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** Account and password login on LoginDialog's account page (mode 0). */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginPresenterTest extends Harness {

    /** Types into the account page showing and taps login again. */
    private static void submit(String account, String pwd) {
        type("weltenor_login_home_username", account);
        type("weltenor_login_home_pwd", pwd);
        tap("weltenor_login_home_loginBtn");
    }

    /**
     * True when the layout's background is anything other than a plain ColorDrawable; the tests
     * read that as the field being highlighted as wrong.
     */
    private static boolean marked(String layout) {
        return !(view(layout).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void rightAccountReachesUnityWithItsUid() throws Exception {
        freshProcess();
        start();
        ServerStandIn.Account a = account(null);
        logIn(a.account, "secret1");
        waitFor(() -> unity("LoginData") != null);
        assertTrue(unity("LoginData").contains("\"mUid\":\"" + a.uid + "\""));
        assertTrue(server.requests.contains("/verifyLogin"));
    }

    @Test
    public void errorsLandOnTheFieldTheyName() throws Exception {
        freshProcess();
        start();
        String name = account(null).account;
        // "short" has five characters, below the 6 to 20 letters and digits the account message
        // asks for.
        logIn("short", "secret1");
        assertEquals("账号6-20数字字母组成", text("weltenor_login_error_tv"));
        // "12345" is also five characters, so the password length rule refuses it.
        submit(name, "12345");
        assertEquals("密码6-20位任意字符", text("weltenor_login_error_tv"));
        // Neither of the refusals above reached the server; both were caught on the device.
        assertFalse(server.requests.contains("/user/loginByAccount"));

        // Server-side errors must highlight only the field they concern: a wrong password marks
        // the password field, and an unknown name (the real one plus "x") marks the account field.
        submit(name, "wrong-pwd");
        waitFor(() -> "密码错误".equals(text("weltenor_login_error_tv")));
        assertTrue(marked("weltenor_login_pwd_layout"));
        assertFalse(marked("weltenor_login_uname_layout"));
        submit(name + "x", "secret1");
        waitFor(() -> "账号不存在".equals(text("weltenor_login_error_tv")));
        assertTrue(marked("weltenor_login_uname_layout"));
        assertFalse(marked("weltenor_login_pwd_layout"));
        // After failed logins LoginData is the empty string, which is not the null of a game that
        // has been told nothing.
        assertEquals("", unity("LoginData"));
    }

    @Test
    public void savedAccountsDropdown() throws Exception {
        freshProcess();
        start();
        String one = account(null).account;
        ServerStandIn.Account second = account(null);
        second.pwd = "secret2";
        String two = second.account;
        logIn(one, "secret1");
        // The first pass uses the logIn above and the second submits the second account. Each pass
        // waits for the welcome notice, logs out, and then waits for the login dialog with its
        // forgot-password link.
        for (String name : new String[]{one, two}) {
            if (name == two) {
                submit(two, "secret2");
            }
            waitFor(() -> dialog() != null && texts().contains("欢迎进入游戏"));
            WeltenorSDK.getInstance().logout(top());
            waitFor(() -> dialog() != null && texts().contains("忘记密码"));
        }
        // After the two logins the account field is prefilled with the most recent one.
        assertEquals(two, text("weltenor_login_home_username"));
        tap("weltenor_login_home_arrow_layout");
        ViewGroup rows = (ViewGroup) view("weltenor_login_user_name_layout");
        assertEquals(2, rows.getChildCount());
        // The dropdown lists the newer account first.
        assertTrue(texts().contains(two + " | " + one));
        // Picking row 1, the older account, fills in both its name and its saved password.
        rows.getChildAt(1).performClick();
        assertEquals(one, text("weltenor_login_home_username"));
        assertEquals("secret1", text("weltenor_login_home_pwd"));

        tap("weltenor_login_home_arrow_layout");
        // Picking the older account moved it to the top, so row 1 now holds the second account.
        // That is the one whose delete icon is clicked here and then confirmed.
        rows.getChildAt(1).findViewById(view("weltenor_login_home_arrow").getContext().getResources()
                .getIdentifier("weltenor_login_account_msg_delete", "id", top().getPackageName())).performClick();
        settle(200);
        tap("weltenor_layout_delete_confirm");
        assertEquals(1, rows.getChildCount());
        assertFalse(texts().contains(two));
    }

    @Test
    public void eyeShowsAndHidesThePassword() throws Exception {
        freshProcess();
        start();
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        tap("weltenor_login_home");
        EditText pwd = (EditText) view("weltenor_login_home_pwd");
        // The password is masked by default, and each tap on the eye flips it once.
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap("weltenor_login_pwd_eye");
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap("weltenor_login_pwd_eye");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
