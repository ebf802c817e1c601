/*
 * Checks the static JniService bridge that the Unity side calls; each test first runs
 * Harness.freshProcess and Harness.start, so the SDK's init has succeeded before any bridge call.
 * One test drives the device calls (vibration, clipboard, logo, QQ group link) and the calls whose
 * delegate nothing sets. One swaps the plugin's initParams array to see how getChannel names a
 * channel. One sets a TeaInterface delegate to see how an event's "k|v" string becomes JSON.
 */
package com.alranix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;

import com.alranix.base.BaseAppActivity;
import com.alranix.cinterface.TeaInterface;
import com.alranix.game.Harness;

import io.fun.groo.plugin.base.WeltenorPlugin;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniServiceTest {

    /** The bridge's own calls, and the ones whose delegate nothing sets. */
    @Test
    public void bridgeCalls() throws Exception {
        Harness.freshProcess();
        BaseAppActivity activity = Harness.start();
        assertEquals("fg", JniService.getChannel());
        assertEquals(3, JniService.getVersionCode());

        JniService.vibrate(40);
        JniService.copyTextToClipboard("abc");
        assertTrue(Harness.texts().contains("LOGO"));
        JniService.hideLogo();
        // Runs the main looper for 100 ms so that any work the calls above posted is done before
        // the checks below read the vibrator, clipboard and window.
        Harness.settle(100);
        assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(Harness.texts().contains("LOGO"));

        assertTrue(JniService.joinQQGroup("key1"));
        // joinQQGroup returned true and started an activity whose data is a QQ open-SDK link.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));

        assertEquals("", JniService.GetDeviceIdAS());
        assertTrue(JniService.isVisitor());
        assertEquals("", JniService.getABTestKeyValueAndroid("k", "d"));
        JniService.onEvent("e", "k1", "v1", "k2", "v2");
        JniService.exitGame(0);
        JniService.closeAd(4);
        // The looper runs first so that a finish posted by exitGame or closeAd would show in the
        // check below.
        Harness.settle(100);
        assertFalse(activity.isFinishing());
    }

    /** An empty channel is "default"; a channel code is given as its name. */
    @Test
    public void channelNames() throws Exception {
        Harness.freshProcess();
        Harness.start();
        Field params = WeltenorPlugin.class.getDeclaredField("initParams");
        params.setAccessible(true);
        // The test keeps a reference to this array, so writing config[1] later changes what
        // getChannel reads with no further reflection; with every slot null the channel is
        // "default".
        String[] config = new String[10];
        params.set(WeltenorPlugin.defaultSdk(), config);
        assertEquals("default", JniService.getChannel());
        config[1] = "hw";
        assertEquals("Huawei", JniService.getChannel());
        config[1] = "xx";
        assertEquals("xx", JniService.getChannel());
    }

    /** Job 5: "k|v" pairs become JSON for the TEA delegate; the count keys become numbers. */
    @Test
    public void teaEventPairs() throws Exception {
        Harness.freshProcess();
        Harness.start();
        JSONObject[] got = new JSONObject[1];
        TeaInterface tea = new TeaInterface() {
            @Override
            public void onEventV3(String event, JSONObject params) {
                got[0] = params;
            }
        };
        // The object is set as its own delegate, and the finally clears it so that no later test
        // sees it.
        tea.setDelegate(tea);
        try {
            JniService.sentTeaEventUtilsAndroid("level_end", "coin_num|5|mode|hard|time|30|odd");
            // Worked case: the pairs coin_num=5, mode=hard and time=30 are kept, the trailing
            // "odd" has no value and is dropped, and coin_num and time come out as numbers while
            // mode stays a string.
            assertEquals("{\"coin_num\":5,\"mode\":\"hard\",\"time\":30}", got[0].toString());
        } finally {
            tea.setDelegate(null);
        }
    }
}
