/*
 * Checks how WeltenorGameEvent.onExit merges the stored in-game duration, kept as a millisecond
 * timestamp and seconds joined by an underscore, with the current session. Stored seconds carry
 * over only when their timestamp is from today.
 */
package io.fun.groo.plugin.base.abs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alranix.game.Harness;

import io.fun.groo.plugin.base.helper.EventDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeltenorGameEventTest {

    /** At exit, today's stored in-game seconds are added to this session's; another day's are dropped. */
    @Test
    public void onlyTodaysDurationIsCarriedOver() throws Exception {
        Harness.freshProcess();
        Activity activity = Harness.start();
        SharedPreferences prefs = activity.getSharedPreferences("weltenor_plugin_event_prefs", 0);
        long now = System.currentTimeMillis();

        // Stamped two days ago, so the 300 stored seconds are dropped and only this short session
        // remains, under 300.
        prefs.edit().putString("in_game_duration", (now - 2 * 24 * 3600 * 1000L) + "_300").commit();
        WeltenorGameEvent.getInstance().onExit(activity);
        long session = seconds(activity);
        assertTrue(session < 300);

        // Stamped now, so the 300 seconds are added; the session may gain a second between the two
        // exits, hence 300 or 301.
        prefs.edit().putString("in_game_duration", now + "_300").commit();
        WeltenorGameEvent.getInstance().onExit(activity);
        long carried = seconds(activity) - session;
        assertTrue(carried == 300 || carried == 301);
    }

    private static long seconds(Activity activity) {
        String[] stored = EventDataHelper.getInGameDuration(activity).split("_");
        // The stored timestamp must be within a minute of now, which shows onExit rewrote it.
        assertTrue(Math.abs(Long.parseLong(stored[0]) - System.currentTimeMillis()) < 60000);
        return Long.parseLong(stored[1]);
    }
}
