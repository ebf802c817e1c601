package com.weltenor.sdk.multisdk.model.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.weltenor.sdk.floating.FloatingView;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** The account centre the floating ball opens, and the bind, real-name, password and switch screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest extends Harness {
    private static ServerStandIn.Account player;

    private static String newPhone() {
        // nanoTime modulo 10^8, zero-padded to eight digits after 139; e.g. 12345 gives
        // 13900012345, an 11-digit number that rarely repeats within a run.
        return String.format("139%08d", System.nanoTime() % 100000000);
    }

    /** A new game session with a player logged in and the floating ball showing. */
    private static void logIn(String phone) throws Exception {
        Harness.freshProcess();
        Harness.start();
        // A null phone gives an unbound account; a phone gives one already bound to it.
        player = Harness.account(phone);
        Harness.logIn(player.account, "secret1");
        // Also waits for the ball, since most tests here start by tapping it.
        Harness.waitFor(() -> Harness.unity("LoginData") != null && Harness.dialog() == null && ball().isShown());
    }

    private static FloatingView ball() {
        return FloatingView.getInstance(WeltenorSDK.getInstance().activity);
    }

    private static void openAccountCentre() {
        tapBall();
        // Waiting for the UID label means the centre has loaded the account, not merely started.
        Harness.waitFor(() -> Harness.top() instanceof AccountActivity && Harness.texts().contains("UID："));
    }

    private static void tapBall() {
        // A down and an up at the same point and time, five pixels inside the ball's top-left
        // corner, with no movement between them.
        int[] at = new int[2];
        ball().getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0);
            // The event is built in screen coordinates, then shifted into the ball's own
            // coordinates, leaving (5,5).
            event.offsetLocation(-at[0], -at[1]);
            ball().dispatchTouchEvent(event);
            // Runs the looper after each event so the down is handled before the up arrives.
            Harness.settle(100);
        }
    }

    private static void open(Class<?> screen) {
        Harness.waitFor(() -> screen.isInstance(Harness.top()));
    }

    /** Whether the field shows the error background. */
    private static boolean marked(String idName) {
        View v = Harness.view(idName);
        // Finds the error drawable's id by name in the app package and compares it with the
        // resource the background was created from.
        int error = v.getResources().getIdentifier("weltenor_error_layout_bg", "drawable", v.getContext().getPackageName());
        // A field with no background counts as unmarked.
        return v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == error;
    }

    @Test
    public void showsTheAccountAndTheServiceTab() throws Exception {
        logIn(newPhone());
        player.verified = true;
        openAccountCentre();
        assertEquals("欢迎，玩家" + player.account, Harness.text("weltenor_account_info"));
        assertEquals("UID：" + player.uid, Harness.text("weltenor_account_uid"));
        assertEquals("已绑定", Harness.text("weltenor_bind_state"));
        assertEquals("已认证", Harness.text("weltenor_auth_state"));

        Harness.tap("weltenor_nav_set");
        Harness.waitFor(() -> Harness.server.customerServiceQq.equals(Harness.text("weltenor_service_qq")));
        assertEquals(Harness.server.announcement, Harness.text("weltenor_service_ment"));
    }

    @Test
    public void bindsAPhoneFromTheAccountCentre() throws Exception {
        logIn(null);
        // Logging in an unbound account already sent Unity BindMobilePhone with an empty value.
        assertEquals("", Harness.unity("BindMobilePhone"));
        openAccountCentre();
        Harness.tap("weltenor_account_bind");
        open(AccountSecurityActivity.class);
        String phone = newPhone();
        Harness.type("weltenor_security_userPhone", phone);
        Harness.tap("weltenor_security_getVerificationCode");
        Harness.waitFor(() -> Harness.server.lastSmsCode(phone) != null);
        // A wrong code marks only the code field; the phone field stays plain.
        Harness.type("weltenor_security_verificationCode", "000000x");
        Harness.tap("weltenor_security_binding_btn");
        Harness.waitFor(() -> Harness.texts().contains("验证码错误"));
        assertTrue(marked("weltenor_account_binding_code_layout"));
        assertFalse(marked("weltenor_security_userPhone"));

        Harness.type("weltenor_security_verificationCode", Harness.server.lastSmsCode(phone));
        Harness.tap("weltenor_security_binding_btn");
        open(BindingResultActivity.class);
        assertTrue(Harness.texts().contains("绑定成功"));
        Harness.waitFor(() -> "1".equals(Harness.unity("BindMobilePhone")));
        assertEquals(phone, player.phone);

        Harness.tap("weltenor_binding_finish");
        Harness.waitFor(() -> Harness.top() instanceof AccountActivity && Harness.texts().contains("已绑定"));
        // Once bound, the bind entry opens the result page showing the number instead of the bind
        // form.
        Harness.tap("weltenor_account_bind");
        open(BindingResultActivity.class);
        assertTrue(Harness.texts().contains("绑定的手机号：" + phone));
    }

    @Test
    public void unityOpensTheBindPageOnceLoggedIn() throws Exception {
        Harness.freshProcess();
        Harness.start();
        // ShowBindPhone before any login opens nothing; the same event after login opens the bind
        // page.
        JniService.sentWeltenorEvent("ShowBindPhone", "");
        Harness.settle(500);
        assertFalse(Harness.top() instanceof AccountSecurityActivity);

        Harness.logIn(Harness.account(null).account, "secret1");
        Harness.waitFor(() -> Harness.unity("LoginData") != null && Harness.dialog() == null);
        JniService.sentWeltenorEvent("ShowBindPhone", "");
        open(AccountSecurityActivity.class);
        Harness.tap("weltenor_account_security_close");
        Harness.waitFor(() -> !(Harness.top() instanceof AccountSecurityActivity));
    }

    @Test
    public void verifiesTheRealNameFromTheAccountCentre() throws Exception {
        logIn(null);
        // Listening starts before the flow so the real-name callback is not missed.
        List<String> heard = Harness.listen();
        openAccountCentre();
        Harness.tap("weltenor_account_auth");
        open(AuthenActivity.class);
        Harness.type("weltenor_auth_userName", "张三");
        // A ten-digit ID number fails the format check, and only the ID field is marked.
        Harness.type("weltenor_auth_code", "1101011990");
        Harness.tap("weltenor_auth_btn");
        Harness.waitFor(() -> Harness.texts().contains("身份证号码格式错误"));
        assertTrue(marked("weltenor_auth_code"));
        assertFalse(marked("weltenor_auth_userName"));

        Harness.type("weltenor_auth_code", "110101199001011234");
        Harness.tap("weltenor_auth_btn");
        open(BindingResultActivity.class);
        assertTrue(Harness.texts().contains("认证成功"));
        assertTrue(player.verified);
        // The callback name is followed by a bracketed number.
        Harness.waitFor(() -> heard.toString().matches(".*onPluginAuthenRealName\\[\\d+].*"));

        Harness.tap("weltenor_binding_finish");
        Harness.waitFor(() -> Harness.top() instanceof AccountActivity && Harness.texts().contains("已认证"));
        Harness.tap("weltenor_account_auth");
        open(BindingResultActivity.class);
        assertEquals("实名认证", Harness.text("weltenor_result_title"));
        // For an already verified account the result page shows no finish button.
        assertEquals(View.GONE, Harness.view("weltenor_binding_finish").getVisibility());
    }

    @Test
    public void changesThePasswordWithTheBoundPhone() throws Exception {
        String phone = newPhone();
        logIn(phone);
        openAccountCentre();
        Harness.tap("weltenor_account_modify_pwd");
        open(CheckVCodeActivity.class);
        // The centre fills in the bound phone, so only the code is typed.
        assertEquals(phone, Harness.text("weltenor_veri_userPhone"));
        Harness.tap("weltenor_veri_getVerificationCode");
        Harness.waitFor(() -> Harness.server.lastSmsCode(phone) != null);
        Harness.type("weltenor_veri_verificationCode", "000000x");
        Harness.tap("weltenor_veri_binding_btn");
        Harness.waitFor(() -> Harness.texts().contains("验证码错误"));
        // On this page the error mark goes on the layout around both phone and code.
        assertTrue(marked("weltenor_check_all_layout"));

        Harness.type("weltenor_veri_verificationCode", Harness.server.lastSmsCode(phone));
        Harness.tap("weltenor_veri_binding_btn");
        open(SetNewPwdActivity.class);
        // The account reaches the new-password page from the code check.
        assertEquals(player.account, Harness.text("weltenor_new_pwd_userid"));
        Harness.type("weltenor_new_pwd", "newpass1");
        Harness.type("weltenor_new_pwd1", "newpass1");
        Harness.tap("weltenor_new_pwd_btn");
        open(BindingResultActivity.class);
        assertTrue(Harness.texts().contains("密码修改成功"));
        assertEquals("newpass1", player.pwd);

        // the new password logs in: switch account, and log in from the filled-in login page
        Harness.tap("weltenor_binding_finish");
        Harness.waitFor(() -> Harness.top() instanceof AccountActivity && Harness.texts().contains("UID"));
        Harness.tap("weltenor_account_replace");
        Harness.tap("weltenor_common_dialog_confirm");
        Harness.waitFor(() -> "".equals(Harness.unity("ChangeAccount")) && Harness.texts().contains("忘记密码"));
        // After the switch, the login page is prefilled with this account and its saved password,
        // which is now the new one.
        assertEquals(player.account, Harness.text("weltenor_login_home_username"));
        assertEquals("newpass1", Harness.text("weltenor_login_home_pwd"));
        Harness.tap("weltenor_login_home_loginBtn");
        // Two /verifyLogin requests: the first login, then this one with the new password.
        Harness.waitFor(() -> Harness.server.requests.stream().filter("/verifyLogin"::equals).count() == 2);
    }

    @Test
    public void anUnboundAccountGetsTheNoPhoneNotice() throws Exception {
        logIn(null);
        openAccountCentre();
        Harness.tap("weltenor_account_modify_pwd");
        // An account without a phone stops at a notice; confirming it leaves the centre open.
        assertEquals("未绑定手机，无法修改密码。", Harness.text("weltenor_common_dialog_content"));
        Harness.tap("weltenor_common_dialog_confirm");
        assertNull(Harness.dialog());
        assertTrue(Harness.top() instanceof AccountActivity);
    }

    @Test
    public void switchesAccountOnlyWhenConfirmed() throws Exception {
        logIn(null);
        openAccountCentre();
        Harness.tap("weltenor_account_replace");
        assertEquals("确定切换账号吗?", Harness.text("weltenor_common_dialog_content"));
        // Cancelling sends no /user/logout request.
        Harness.tap("weltenor_common_dialog_cancel");
        assertNull(Harness.dialog());
        assertFalse(Harness.server.requests.contains("/user/logout"));

        Harness.tap("weltenor_account_replace");
        Harness.tap("weltenor_common_dialog_confirm");
        // Confirming logs out on the server, sends an empty ChangeAccount to Unity, closes the
        // centre and ball, and clears the token.
        Harness.waitFor(() -> "".equals(Harness.unity("ChangeAccount")) && Harness.texts().contains("忘记密码"));
        assertTrue(Harness.server.requests.contains("/user/logout"));
        assertFalse(Harness.top() instanceof AccountActivity);
        assertFalse(ball().isShown());
        assertEquals("", SdkPrefs.getGameUserToken(Harness.top()));
    }

    @Test
    public void aRefusedSwitchShowsTheServerMessage() throws Exception {
        logIn(null);
        // With logout refused, the server's message appears in the dialog and the session stays:
        // no ChangeAccount, and the ball is still shown.
        Harness.server.refused.add("/user/logout");
        openAccountCentre();
        Harness.tap("weltenor_account_replace");
        Harness.tap("weltenor_common_dialog_confirm");
        Harness.waitFor(() -> "服务暂不可用".equals(Harness.text("weltenor_common_dialog_content")));
        assertNull(Harness.unity("ChangeAccount"));
        assertTrue(ball().isShown());
    }

    @Test
    public void anExpiredSessionClosesTheAccountCentre() throws Exception {
        logIn(null);
        // With the token expired before the tap, opening the centre ends the session instead of
        // showing it.
        SdkPrefs.setGameUserToken(Harness.top(), "expired");
        tapBall();
        Harness.waitFor(() -> "".equals(Harness.unity("ChangeAccount")) && Harness.texts().contains("忘记密码"));
        assertFalse(Harness.top() instanceof AccountActivity);
        assertFalse(ball().isShown());
    }

    @Test
    public void theBindPageChecksThePhoneAndCountsDown() throws Exception {
        Harness.freshProcess();
        Harness.start();
        // Opens the bind page directly without a login, so only its checks are tested.
        Harness.top().startActivity(new Intent(Harness.top(), AccountSecurityActivity.class));
        open(AccountSecurityActivity.class);
        // Ten digits are rejected on the device and no /user/sendVCodeBinding request is made.
        Harness.type("weltenor_security_userPhone", "1380000000");
        Harness.tap("weltenor_security_getVerificationCode");
        assertTrue(Harness.texts().contains("请输入11位手机号码"));
        assertTrue(marked("weltenor_security_userPhone"));
        assertFalse(Harness.server.requests.contains("/user/sendVCodeBinding"));

        String taken = newPhone();
        Harness.account(taken);
        Harness.type("weltenor_security_userPhone", taken);
        Harness.tap("weltenor_security_getVerificationCode");
        Harness.waitFor(() -> Harness.texts().contains("该手机号已被绑定"));
        assertTrue(marked("weltenor_security_userPhone"));

        Harness.type("weltenor_security_userPhone", newPhone());
        Harness.tap("weltenor_security_getVerificationCode");
        // A sent code starts a countdown shown as 5, a digit and s, e.g. 59s.
        Harness.waitFor(() -> Harness.text("weltenor_security_getVerificationCode").matches("5\\ds"));
        assertFalse(Harness.texts().contains("该手机号已被绑定"));
        // After sixty seconds the button shows its original label again.
        Harness.settle(60000);
        assertEquals("发送验证码", Harness.text("weltenor_security_getVerificationCode"));
    }

    @Test
    public void theNewPasswordMustBe6To20AndTypedTwice() throws Exception {
        Harness.freshProcess();
        Harness.start();
        // Started with the extras the page reads, so no earlier screen is needed.
        Harness.top().startActivity(new Intent(Harness.top(), SetNewPwdActivity.class)
                .putExtra("phone", "13900000000").putExtra("account", "p1").putExtra("oneOffToken", "t"));
        open(SetNewPwdActivity.class);
        // Five and twenty-one characters fail the length rule; a matching length with different
        // texts fails the repeat check.
        String[][] cases = {{"12345", "12345", "密码6-20位任意字符"}, {"123456789012345678901", "123456789012345678901", "密码6-20位任意字符"},
                {"123456", "1234567", "两次密码输入不一致"}};
        for (String[] c : cases) {
            Harness.type("weltenor_new_pwd", c[0]);
            Harness.type("weltenor_new_pwd1", c[1]);
            Harness.tap("weltenor_new_pwd_btn");
            assertEquals(c[2], Harness.text("weltenor_new_pwd_error_tv"));
        }
        assertFalse(Harness.server.requests.contains("/user/changePwdByVCode"));
    }
}
