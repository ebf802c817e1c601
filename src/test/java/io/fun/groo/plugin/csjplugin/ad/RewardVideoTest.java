/*
 * Drives rewarded video through the CSJ plugin using test doubles. TTAdNative records each load by
 * ad slot id in loads and can be set to return no fill. UnityPlayer records each message sent to
 * Unity. Init fetches /adInit and preloads each distinct slot id once; JniService.showAd then
 * plays a cached ad, loads again, or waits for the preload. Each step reaches Unity as
 * type#status#slot###. The field helper reaches private plugin state by reflection.
 */
package io.fun.groo.plugin.csjplugin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.unity3d.player.UnityPlayer;

import io.fun.groo.plugin.base.WeltenorPlugin;
import io.fun.groo.plugin.base.abs.WeltenorGame;
import io.fun.groo.plugin.base.entity.PluginParams;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rewarded video through the CSJ ad plugin, from JniService.showAd to what Unity gets. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * The two distinct ad slot ids in the config; the game's three slots map onto them.
     */
    private static final String C1 = "csj-slot-101", C2 = "csj-slot-102";

    /** Game init, /adInit, then one preload per ad slot id (slot1 and slot3 share csj-slot-101). */
    private static void startAndPreload() throws Exception {
        Harness.start();
        // Waits for both preloads, then settles so their callbacks have run before the test acts.
        Harness.waitFor(() -> TTAdNative.loads.size() >= 2);
        Harness.settle(1000);
    }

    @Test
    public void initPreloadsEachAdSlotOnce() throws Exception {
        Harness.freshProcess();
        startAndPreload();
        assertEquals(Arrays.asList(C1, C2), TTAdNative.loads);
    }

    /** slot3 shares slot1's ad slot id, so it plays the ad preloaded for slot1, then reloads it. */
    @Test
    public void showOnCachedSlotPlaysThenReloads() throws Exception {
        Harness.freshProcess();
        startAndPreload();
        UnityPlayer.messages.clear();
        // Ad type 4, slot slot3, user u1.
        JniService.showAd(4, "slot3", "u1");
        Harness.settle(500);
        assertEquals(Arrays.asList("Platform.OnVideoAdReward(4#8#slot3###)", "Platform.AdStatusListen(4#11#slot3###)",
                "Platform.OnVideoAdReward(4#1#slot3###)", "Platform.AdStatusListen(4#1#slot3###)"), UnityPlayer.messages);
        // Playing the cached ad triggers one fresh load of C1.
        assertEquals(Arrays.asList(C1, C2, C1), TTAdNative.loads);
        // Closing the ad sends one more AdStatusListen, with status 15.
        Harness.tap("closeButton");
        assertEquals("4#15#slot3###", Harness.unity("AdStatusListen"));
    }

    @Test
    public void failedLoadRetriesTwiceThenTellsUnity() throws Exception {
        Harness.freshProcess();
        TTAdNative.noFill = true;
        startAndPreload();
        // With no fill, each of the two preloads is tried three times, six loads in all.
        Harness.waitFor(() -> TTAdNative.loads.size() == 6);
        TTAdNative.loads.clear();
        UnityPlayer.messages.clear();
        JniService.showAd(4, "slot1", "u1");
        Harness.settle(500);
        // Showing a failed slot loads it three more times, then sends only status 7.
        assertEquals(Collections.nCopies(3, C1), TTAdNative.loads);
        assertEquals(Arrays.asList("Platform.AdStatusListen(4#7#slot1###)"), UnityPlayer.messages);
        // an unknown slot only waits; a failed slot loads again and plays once the network fills
        JniService.showAd(4, "nosuch", "u1");
        Harness.settle(500);
        // The unknown slot adds no load.
        assertEquals(3, TTAdNative.loads.size());
        TTAdNative.noFill = false;
        JniService.showAd(4, "slot2", "u1");
        Harness.settle(500);
        // Once the network fills again, slot2 loads as the fourth request and plays.
        assertEquals(C2, TTAdNative.loads.get(3));
        assertEquals("4#1#slot2###", Harness.unity("OnVideoAdReward"));
    }

    @Test
    public void unloadableAdPluginTellsUnity() throws Exception {
        Harness.freshProcess();
        PluginParams params = new PluginParams();
        params.setAd("io.fun.groo.plugin.nosuch.ad.WeltenorAdImpl");
        // Points the ad plugin params at a class that does not exist before start, so the plugin
        // cannot load; Unity hears status 7 with a null slot.
        field(WeltenorPlugin.class, "adPluginParams").set(WeltenorPlugin.defaultSdk(), params);
        Harness.start();
        Harness.settle(4000);
        assertEquals("4#7#null###", Harness.unity("AdStatusListen"));
        assertEquals(Collections.emptyList(), TTAdNative.loads);
    }

    @Test
    public void refusedAdConfigLoadsNothing() throws Exception {
        Harness.freshProcess().refused.add("/adInit");
        Harness.start();
        Harness.settle(4000);
        JniService.showAd(4, "slot1", "u1");
        Harness.settle(500);
        assertEquals(Collections.emptyList(), TTAdNative.loads);
        assertEquals(Collections.emptyList(), UnityPlayer.messages);
    }

    @Test
    public void showBeforeAdInitWaitsForThePreload() throws Exception {
        Harness.freshProcess();
        Harness.start();
        JniService.showAd(4, "slot2", "u1");
        Harness.settle(500);
        // Nothing arrives within 500 ms; the reward follows once the preload finishes, beginning
        // with status 8.
        assertNull(Harness.unity("OnVideoAdReward"));
        Harness.waitFor(() -> Harness.unity("OnVideoAdReward") != null);
        assertEquals("Platform.OnVideoAdReward(4#8#slot2###)", UnityPlayer.messages.get(0));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void loadingSlotLoadsAgainOnlyAfterEightSeconds() throws Exception {
        Harness.freshProcess();
        TTAdNative.noFill = true;
        startAndPreload();
        Harness.waitFor(() -> TTAdNative.loads.size() == 6);
        TTAdNative.noFill = false;
        TTAdNative.loads.clear();
        JniService.showAd(4, "slot2", "u1");
        // A second call while slot2 is already loading adds no load.
        JniService.showAd(4, "slot2", "u1");
        assertEquals(1, TTAdNative.loads.size());
        Map<String, Long> lastLoad = (Map<String, Long>) field(WeltenorGame.class, "mAdLastLoadTime").get(WeltenorGame.getInstance());
        // Moving slot2's last load time back by eight seconds lets the next showAd load again.
        lastLoad.put("slot2", lastLoad.get("slot2") - 8000);
        JniService.showAd(4, "slot2", "u1");
        assertEquals(2, TTAdNative.loads.size());
    }

    private static Field field(Class<?> c, String name) throws Exception {
        // Made accessible so callers can get or set it on any instance.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
