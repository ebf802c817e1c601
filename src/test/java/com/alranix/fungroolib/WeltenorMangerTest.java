/*
 * Robolectric tests of the game-facing entry points in JniService. They cover login before a
 * successful init, login when no game plugin is loaded, and how game event calls map to AppLog and
 * HIO records. The tests drive the app through Harness and read Unity messages, request paths and
 * recorded analytics events. To cover a plugin that fails to load, they clear the WeltenorGame
 * singleton's game field by reflection.
 */
package com.alranix.fungroolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.bytedance.applog.AppLog;
import com.hio.sdk.HIOSDK;
import com.unity3d.player.UnityPlayer;

import io.fun.groo.plugin.base.abs.WeltenorGame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeltenorMangerTest {

    /** onLogin before init has succeeded inits again, then logs in once (the login dialog). */
    @Test
    public void loginBeforeInitRunsOnceInitSucceeds() throws Exception {
        Harness.freshProcess().refused.add("/init");
        List<String> heard = Harness.listen();
        Harness.launch();
        // Init has failed at this point, so the onLogin below has to start a new init.
        Harness.waitFor(() -> heard.toString().contains("onPluginInitFail"));
        // Clearing the refusal lets the retried /init succeed.
        Harness.server.refused.clear();
        JniService.onLogin(0);
        // The login dialog appears only after the retry has finished init and run the login.
        Harness.waitFor(() -> Harness.dialog() != null);
        assertTrue(Harness.initDone());
        assertNotNull(Harness.view("weltenor_login_home"));

        // no game plugin; the stand-in answers under its lock, so holding it keeps the first /init
        // unanswered until after onLogin: both inits succeed, and one login runs
        Harness.freshProcess();
        withoutGamePlugin();
        synchronized (Harness.server) {
            Harness.launch();
            JniService.onLogin(0);
        }
        Harness.waitFor(() -> Harness.unity("LoginData") != null);
        // The pause after the first LoginData gives a duplicate login time to show up before the
        // counts below.
        Harness.settle(2000);
        assertEquals(2, Collections.frequency(Harness.server.requests, "/init"));
        assertEquals(1, Collections.frequency(Harness.server.requests, "/user/getSid"));
        assertEquals(1, UnityPlayer.messages.stream().filter(m -> m.startsWith("Platform.LoginData(")).count());
    }

    /** The game plugin fails to load, as when the config names none. */
    private static void withoutGamePlugin() throws ReflectiveOperationException {
        // The field is looked up by the exact name game, so renaming that private field breaks
        // these tests.
        Field game = WeltenorGame.class.getDeclaredField("game");
        game.setAccessible(true);
        game.set(WeltenorGame.getInstance(), null);
    }

    /** No game plugin: init takes the meta-data path and login is the base login (/user/getSid). */
    @Test
    public void withoutGamePluginTheBaseLoginRuns() throws Exception {
        Harness.freshProcess().refused.add("/user/getSid");
        withoutGamePlugin();
        Harness.start();
        // Without a plugin there is no account init, so /app/init must not appear.
        assertFalse(Harness.server.requests.contains("/app/init"));

        // a refused check sends Unity nothing
        JniService.onLogin(0);
        Harness.waitFor(() -> Harness.server.requests.contains("/user/getSid"));
        // The wait ends once the request has been sent. The pause then checks that no LoginData
        // follows the refused answer.
        Harness.settle(1000);
        assertNull(Harness.unity("LoginData"));

        Harness.server.refused.clear();
        JniService.onLogin(0);
        Harness.waitFor(() -> Harness.unity("LoginData") != null);
        JSONObject login = new JSONObject(Harness.unity("LoginData"));
        assertTrue(login.getString("mUid").matches("\\d+"));
        assertTrue(login.getString("mSid").startsWith("sid"));
        assertEquals(3, login.getInt("mVersionCode"));
    }

    /** Each game event reaches AppLog and HIO with the values given; bad JSON sends nothing. */
    @Test
    public void gameEventsReachTheAnalytics() throws Exception {
        Harness.freshProcess();
        Harness.start();
        // Pairs of event name and JSON argument. Single quotes are accepted because org.json's
        // parser is lenient.
        String[] calls = {
                "CreateRoleStart", "", "CreateRoleEnd", "{'userId':'u1','serverId':'s1','occupation':'mage','roleId':'r1'}",
                "RoleLoginStart", "", "RoleLoginEnd", "{'type':1}", "RoleLoginEnd", "{'type':2}",
                "ServerChooseStart", "", "ServerChooseEnd", "{'serverId':'s2'}",
                "KeyBehavior", "{'userId':'u1','serverId':'s3'}",
                "UserPay", "{'userId':'u1','serverId':'s1','cpOrderId':'o1','amount':650,'productId':'p1','productName':'gem'}",
                "UpdateLevel", "{'level':7}"};
        for (int i = 0; i < calls.length; i += 2) {
            JniService.sentWeltenorEvent(calls[i], calls[i + 1]);
        }
        List<String> hio = HIOSDK.getInstance().events;
        // sent replaces ' with " so that the patterns match the recorded JSON text.
        sent(hio, "CREATE_ROLE", "'user_id':'u1'", "'server_id':'s1'");
        sent(AppLog.events, "create_gamerole", "'gamerole_id':'r1'");
        sent(AppLog.events, "role_register", "'Role_register_dura_type':'mage'");
        sent(AppLog.events, "role_login", "'Role_login_dura_type':'点击登录'");
        sent(AppLog.events, "role_login", "'Role_login_dura_type':'自动登录'");
        sent(AppLog.events, "server_choose", "'Server_id':'s2'");
        sent(hio, "KEY_BEHAVIOR", "'user_id':'u1'", "'server_id':'s3'");
        // UserPay amount 650 arrives as pay_amount 6 here and as currency_amount 6 in purchase:
        // 650 divided by 100, with the fraction dropped.
        sent(hio, "USER_PAY", "'order_no':'o1'", "'pay_amount':6", "'server_id':'s1'");
        sent(AppLog.events, "purchase", "'content_id':'p1'", "'content_name':'gem'", "'currency_amount':6");
        sent(AppLog.events, "update_level", "'level':7");
        // The ten records are CREATE_ROLE, create_gamerole, role_register, two role_login,
        // server_choose, KEY_BEHAVIOR, USER_PAY, purchase and update_level. The three Start calls
        // with empty arguments add no record that ours counts.
        assertEquals(10, ours(AppLog.events) + ours(hio));

        // Starting at index 2 skips CreateRoleStart. Every later call with a non-empty argument is
        // replayed with broken JSON.
        for (int i = 2; i < calls.length; i += 2) {
            if (!calls[i + 1].isEmpty()) {
                JniService.sentWeltenorEvent(calls[i], "{bad");
            }
        }
        // A UserPay missing its order fields must also send nothing, so the count stays at 10.
        JniService.sentWeltenorEvent("UserPay", "{'userId':'u1'}");
        assertEquals(10, ours(AppLog.events) + ours(hio));
    }

    /** When /init turns HIO upload off, events go to AppLog only. */
    @Test
    public void hioOffSendsNothingToHio() throws Exception {
        // Setting hioUpload to 0 before start makes the /init answer switch HIO upload off.
        Harness.freshProcess().hioUpload = 0;
        Harness.start();
        JniService.sentWeltenorEvent("KeyBehavior", "{'userId':'u1','serverId':'s3'}");
        JniService.sentWeltenorEvent("UpdateLevel", "{'level':7}");
        assertTrue(HIOSDK.getInstance().events.isEmpty());
        sent(AppLog.events, "update_level", "'level':7");
    }

    /** The game events among these (ad events from the preload may come in between). */
    private static int ours(List<String> events) {
        int n = 0;
        for (String e : events) {
            // The name must be followed by a space, so a record whose name merely contains one of
            // these words is not counted.
            n += e.matches("(CREATE_ROLE|KEY_BEHAVIOR|USER_PAY|create_gamerole|role_register|role_login|server_choose|purchase|update_level) .*") ? 1 : 0;
        }
        return n;
    }

    /**
     * Asserts that exactly one record starts with the name plus a space and contains every pair. A
     * missing or duplicate event fails, and the message shows the whole list.
     */
    private static void sent(List<String> events, String name, String... pairs) {
        List<String> found = new ArrayList<>();
        for (String e : events) {
            boolean all = e.startsWith(name + " ");
            for (String pair : pairs) {
                all &= e.contains(pair.replace('\'', '"'));
            }
            if (all) {
                found.add(e);
            }
        }
        assertEquals(name + " in " + events, 1, found.size());
    }
}
