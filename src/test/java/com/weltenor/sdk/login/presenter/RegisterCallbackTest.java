/*
 * Tests one-click registration from the phone page. register() opens the page and waits for a
 * generated account of "wt" and eight digits, then returns it. After registering, the SDK saves a
 * screenshot of the new credentials to the shared image store. If storage is not yet granted, it
 * first asks through WeltenorAssistActivity. screenshots() counts those saves. Entering the game
 * with the agreement box ticked logs in as the new account.
 */
package com.weltenor.sdk.login.presenter;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.weltenor.sdk.gamesdk.module.login.activity.WeltenorAssistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One-click register: LoginDialog's phone page, "一键注册". */
@RunWith(RobolectricTestRunner.class)
public class RegisterCallbackTest extends Harness {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static String register() {
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        tap("weltenor_login_home_touristReg");
        // Waits until the shown text includes "wt" followed by eight digits, for example
        // "wt12345678".
        waitFor(() -> texts().matches("(?s).*wt\\d{8}.*"));
        return text("weltenor_login_fast_account");
    }

    private static int screenshots() {
        // Counts inserts into MediaStore's external images, one per saved screenshot.
        return (int) shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count();
    }

    @Test
    public void assistActivityAsksForStorageThenTheNewAccountLogsIn() throws Exception {
        freshProcess();
        start();
        String account = register();
        assertEquals(server.find(account).pwd, text("weltenor_login_fast_pwd"));
        waitFor(() -> top() instanceof WeltenorAssistActivity);
        WeltenorAssistActivity assist = (WeltenorAssistActivity) top();
        // Without storage permission, the assist activity asks for exactly the storage permission.
        assertArrayEquals(STORAGE, shadowOf(assist).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The permission is granted both in the shadow and in the result delivered, so the
        // screenshot can be written afterwards.
        assist.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        settle(100);
        assertEquals(1, screenshots());
        assertEquals(View.VISIBLE, view("weltenor_fast_register_info").getVisibility());

        tap("weltenor_fast_register_enter");
        waitFor(() -> unity("LoginData") != null);
        assertTrue(unity("LoginData").contains("\"mUid\":\"" + server.find(account).uid + "\""));
    }

    @Test
    public void grantedStorageTakesTheScreenshotDirectly() throws Exception {
        freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        start();
        register();
        // With storage already granted, the screenshot is saved without the assist activity ever
        // showing.
        settle(500);
        assertEquals(1, screenshots());
        assertFalse(top() instanceof WeltenorAssistActivity);
        assertEquals(View.VISIBLE, view("weltenor_fast_register_info").getVisibility());
    }

    @Test
    public void untickedAgreementIsRefused() throws Exception {
        freshProcess();
        start();
        register();
        ((CheckBox) view("weltenor_login_fast_agree")).setChecked(false);
        tap("weltenor_fast_register_enter");
        assertEquals("请先同意服务条款", text("weltenor_login_fast_error_tv"));
        assertEquals(View.VISIBLE, view("funrgoo_login_fast_error_layout").getVisibility());
        // The unticked agreement is refused on the device; no login request is sent.
        assertFalse(server.requests.contains("/user/loginByAccount"));
    }
}
