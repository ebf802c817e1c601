/*
 * Robolectric tests of the app's start-up path, driven through Harness: a fresh process, a server
 * that records request paths, and AppLog, HIOSDK and GDTAction fields that record what was sent to
 * them. They cover the request order during init, the failure path when /init is refused,
 * lifecycle analytics, and the in-game duration reported on the next start.
 */
package com.alranix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alranix.game.Harness;
import com.bytedance.applog.AppLog;
import com.hio.sdk.HIOSDK;
import com.qq.gdt.action.GDTAction;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import io.fun.groo.plugin.base.helper.AppHelper;
import io.fun.groo.plugin.base.helper.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAppActivityTest {

    /** The start runs /init, then the game plugin's account /app/init (whose data is stored), and ends in onPluginInitSuccess. */
    @Test
    public void startInitsThroughTheGamePlugin() throws Exception {
        Harness.freshProcess();
        List<String> heard = Harness.listen();
        Harness.start();
        // Only the first two requests are pinned, so later requests may follow without failing the
        // test.
        assertEquals(Arrays.asList("/init", "/app/init"), new ArrayList<>(Harness.server.requests).subList(0, 2));
        assertTrue(heard.contains("onPluginInitSuccess"));
        assertTrue(SdkPrefs.getInitSuccessData(Harness.top()).contains("agreementUrl"));
        // The regex requires initial_time to begin with a non-zero digit, so a missing or zero
        // time fails.
        assertTrue(events("sdk_initial").toString().matches(".*\"initial_type\":\"success\",\"initial_time\":[1-9].*"));
        // the config's switches and ids reach the analytics SDKs
        assertTrue(Logger.isDebug() && HIOSDK.getInstance().logEnable);
        assertEquals(2, HIOSDK.getInstance().environment);
        assertEquals("hio-app-3003", HIOSDK.getInstance().appId);
        assertEquals("data-app-4004", AppLog.config.getAppId());
        assertEquals("gdt-action-6006", GDTAction.actionSetId);
    }

    /** A server that refuses /init ends in onPluginInitFail, and init stays undone. */
    @Test
    public void refusedInitFails() throws Exception {
        // freshProcess returns the server, so the refusal of /init is in place before launch sends
        // the request.
        Harness.freshProcess().refused.add("/init");
        List<String> heard = Harness.listen();
        Harness.launch();
        // The failure arrives asynchronously, so the test polls for the callback text with its
        // code and message.
        Harness.waitFor(() -> heard.contains("onPluginInitFail[-1, 初始化接口失败]"));
        assertFalse(Harness.initDone());
        // The account init runs only after /init succeeds, so it must never be requested here.
        assertFalse(Harness.server.requests.contains("/app/init"));
    }

    /** Lifecycle and start analytics reach AppLog; back exits, and the time played is reported at the next start. */
    @Test
    public void lifecycleExitAndInGameDuration() throws Exception {
        Harness.freshProcess();
        Harness.start();
        // A second sdk_initial record, with a capitalised Initial_type and the value ok, arrives
        // asynchronously. The test waits for it before counting the other events.
        Harness.waitFor(() -> events("sdk_initial").toString().contains("\"Initial_type\":\"ok\""));
        assertEquals(1, events("app_active").size());
        assertEquals(1, events("app_launch").size());
        assertTrue(GDTAction.actions.contains("START_APP"));
        Harness.activities.get(0).pause();
        // AppLog.lifecycle records the forwarded callbacks in order, so exactly one resume
        // followed by one pause is expected.
        assertEquals(Arrays.asList("onResume", "onPause"), AppLog.lifecycle);
        Harness.activities.get(0).resume();

        // Back on the top activity must exit, and the activity must then be finishing.
        assertTrue(Harness.exits(Harness::back));
        assertTrue(Harness.top().isFinishing());

        // A second fresh process in the same test acts as the next launch. The duration saved on
        // exit is reported only then, as one game_end event with Online_time and today's date.
        Harness.freshProcess();
        Harness.start();
        List<String> end = events("game_end");
        assertEquals(1, end.size());
        assertTrue(end.get(0), end.get(0).matches(".*\"Online_time\":\\d+.*"));
        assertTrue(end.get(0).contains(AppHelper.getDate(System.currentTimeMillis())));
    }

    /**
     * Keeps the AppLog records that start with the event name plus a space, so "purchase" does not
     * match "purchase_x". For example, "app_launch {...}" matches app_launch.
     */
    static List<String> events(String name) {
        List<String> out = new CopyOnWriteArrayList<>();
        for (String e : AppLog.events) {
            if (e.startsWith(name + " ")) {
                out.add(e);
            }
        }
        return out;
    }
}
