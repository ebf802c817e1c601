/*
 * Tests guest login from the account page. The server creates a guest account, and the test reads
 * its name from the on-screen label. Storage permission is refused, so a warning appears telling
 * the user to note the account by hand. The test then enters the game as that guest. Finally the
 * stored preferences must record the login as a guest login, together with the guest's account
 * name.
 */
package com.weltenor.sdk.login.presenter;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.weltenor.sdk.gamesdk.module.login.activity.WeltenorAssistActivity;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guest login: LoginDialog's account page, "游客登录". */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginPresenterTest extends Harness {

    @Test
    public void guestAccountLogsInWithTheGuestPassword() throws Exception {
        freshProcess();
        start();
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        tap("weltenor_login_home");
        tap("weltenor_login_home_touristReg");
        // The label reads "账号：" followed by the guest name once the server has created the
        // account.
        waitFor(() -> text("weltenor_login_tourist_account").startsWith("账号：guest"));
        String guest = text("weltenor_login_tourist_account").substring(3);
        waitFor(() -> top() instanceof WeltenorAssistActivity);
        // storage refused: the warning to save the account by hand shows
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A refusal is simulated by delivering a denied result for the storage permission straight
        // to the assist activity.
        top().onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED});
        settle(100);
        assertEquals(View.VISIBLE, view("funrgoo_tourist_waring").getVisibility());
        tap("weltenor_tourist_enter");
        waitFor(() -> unity("LoginData") != null);
        assertTrue(unity("LoginData").contains("\"mUid\":\"" + server.find(guest).uid + "\""));
        assertTrue(SdkPrefs.isLastLoginTourist(top()));
        assertEquals(guest, SdkPrefs.getLastLoginAccountTourist(top()));
    }
}
