package io.fun.groo.plugin.fungrooplugin;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.WindowManager;

import com.alranix.service.JniService;
import com.bytedance.applog.AppLog;
import com.qq.gdt.action.GDTAction;
import com.weltenor.sdk.floating.FloatingView;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** The account SDK driven through the game plugin WeltenorGameImpl. */
@RunWith(RobolectricTestRunner.class)
public class WeltenorGameImplTest {

    @Test
    public void initGoesThroughTheAccountServerAndStoresItsData() throws Exception {
        freshProcess();
        start();
        assertEquals("/app/init", server.requests.get(server.requests.indexOf("/init") + 1));
        assertTrue(SdkPrefs.getInitSuccessData(top()).contains("agreementUrl"));
        assertTrue(AppLog.events.contains("sdk_initial {\"initial_type\":\"success\",\"initial_time\":1}"));
    }

    @Test
    public void refusedAppInitEndsInInitFail() throws Exception {
        freshProcess();
        server.refused.add("/app/init");
        launch();
        waitFor(() -> ShadowLog.getLogsForTag("Weltenor").stream().anyMatch(l -> l.msg.startsWith("初始化接口失败 code:-1")));
        assertFalse(initDone());
        assertEquals("", SdkPrefs.getInitSuccessData(top()));
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        freshProcess();
        start();
        assertEquals("gdt-action-6006", GDTAction.actionSetId);
        assertTrue(GDTAction.actions.contains("START_APP"));

        String name = "lc" + (10000000 + System.nanoTime() % 90000000);
        server.addAccount(name, "secret1", null);
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        tap("weltenor_login_home");
        type("weltenor_login_home_username", name);
        type("weltenor_login_home_pwd", "secret1");
        tap("weltenor_login_home_loginBtn");
        ShadowWindowManagerImpl windows = Shadow.extract(top().getSystemService(WindowManager.class));
        waitFor(() -> windows.getViews().stream().anyMatch(v -> v instanceof FloatingView));

        activities.get(0).pause().stop().destroy();
        assertFalse(windows.getViews().stream().anyMatch(v -> v instanceof FloatingView));
        assertTrue(AppLog.events.stream().anyMatch(e -> e.startsWith("game_end {\"Online_time\":")));
        assertTrue(AppLog.events.stream().anyMatch(e -> e.startsWith("game_time {\"app_time\":")));
        WeltenorSDK.getInstance().login(top(), null);
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
    }
}
