/*
 * Robolectric tests that run the game plugin and its account SDK in process and check what a
 * player would see. Each test begins with freshProcess and then launches or starts the game. It
 * then reads the outcome from several places: the plugin callbacks gathered by listen, the paths
 * the server is set to refuse, the events recorded by the AppLog stub, the window manager's views,
 * toasts, the saved prefs and the Unity-side data.
 */
package io.fun.groo.plugin.fungrooplugin;

import static com.alranix.game.Harness.*;
import static org.junit.Assert.*;

import android.view.WindowManager;

import com.alranix.game.Harness;
import com.bytedance.applog.AppLog;
import com.weltenor.sdk.floating.FloatingView;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import io.fun.groo.plugin.base.WeltenorPlugin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** The account SDK driven through the game plugin WeltenorGameImpl. */
@RunWith(RobolectricTestRunner.class)
public class WeltenorGameImplTest extends Harness {

    @Test
    public void refusedAppInitEndsInInitFail() throws Exception {
        freshProcess();
        server.refused.add("/app/init");
        // Listening starts before launch so that a callback raised during launch is captured.
        List<String> heard = listen();
        launch();
        waitFor(() -> heard.contains("onPluginInitFail[-1, 初始化Activity失败]"));
        assertFalse(initDone());
        // An empty string means no successful init reply was kept in the prefs.
        assertEquals("", SdkPrefs.getInitSuccessData(top()));
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        freshProcess();
        start();
        logIn(account(null).account, "secret1");
        ShadowWindowManagerImpl windows = Shadow.extract(top().getSystemService(WindowManager.class));
        // The FloatingView must be present first; otherwise the absence check after destroy would
        // prove nothing.
        waitFor(() -> windows.getViews().stream().anyMatch(v -> v instanceof FloatingView));

        // Tearing down the first activity must remove the floating view and send game_end and
        // game_time. It must also leave the SDK needing init again, which the toast from a fresh
        // login call shows.
        activities.get(0).pause().stop().destroy();
        assertFalse(windows.getViews().stream().anyMatch(v -> v instanceof FloatingView));
        // The AppLog stub drops events sent before init, so finding these events also shows that
        // analytics was initialised.
        assertTrue(AppLog.events.stream().anyMatch(e -> e.startsWith("game_end {\"Online_time\":")));
        assertTrue(AppLog.events.stream().anyMatch(e -> e.startsWith("game_time {\"app_time\":")));
        WeltenorSDK.getInstance().login(top(), null);
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
    }

    /** No reply from the login check (the network failed), or one that is not JSON: the login fails. */
    @Test
    public void unreadableLoginReplyFailsTheLogin() throws Exception {
        freshProcess();
        start();
        List<String> heard = listen();
        // A null reply stands for a failed network call and the HTML page stands for a body that
        // is not JSON; each must give one login failure with code -2.
        WeltenorPlugin.defaultSdk().parseLoginMsg(null);
        WeltenorPlugin.defaultSdk().parseLoginMsg("<html>502</html>");
        waitFor(() -> heard.size() == 2);
        assertTrue(heard.toString(), heard.stream().allMatch(h -> h.startsWith("onPluginLoginFail[-2, ")));
        assertEquals("", unity("LoginData"));
    }
}
