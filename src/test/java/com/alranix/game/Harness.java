package com.alranix.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alranix.base.BaseAppActivity;
import com.alranix.fungroolib.WeltenorManger;
import com.alranix.service.JniService;
import com.unity3d.player.UnityPlayer;
import com.weltenor.sdk.floating.FloatingView;

import io.fun.groo.plugin.base.WeltenorPlugin;
import io.fun.groo.plugin.base.listener.IWeltenorPluginListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

/**
 * Runs the game as the host does: a new app process, the server stand-in, BaseAppActivity and the
 * activities it starts, and the player's touches on the window showing. The test classes that log in
 * extend it, so that the floating ball's timers stop when each test ends.
 */
public class Harness {
    public static ServerStandIn server;
    public static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Each floating ball the test showed, the ones since taken down included. */
    private static final List<FloatingView> balls = new ArrayList<>();

    protected Harness() {
    }

    /**
     * Stops the timers of each floating ball the test showed, as a touch on the ball does, so that
     * none fires into the next test.
     */
    @After
    public void stopFloatingBalls() throws ReflectiveOperationException {
        for (FloatingView ball : balls) {
            for (String[] timer : new String[][]{{"animating", "moveTimer"}, {"docking", "dockTimer"}}) {
                ballField(timer[0]).setBoolean(ball, false);
                Timer t = (Timer) ballField(timer[1]).get(ball);
                if (t != null) {
                    t.cancel();
                }
            }
        }
        balls.clear();
    }

    private static Field ballField(String name) throws ReflectiveOperationException {
        Field f = FloatingView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * A new app process: the static state a process keeps is cleared, the server stand-in runs with
     * its default settings, and the Application starts again.
     */
    public static ServerStandIn freshProcess() throws Exception {
        for (String name : new String[]{"io.fun.groo.plugin.base.WeltenorPlugin", "io.fun.groo.plugin.base.abs.WeltenorGame",
                "io.fun.groo.plugin.base.abs.WeltenorGameApi", "io.fun.groo.plugin.base.abs.WeltenorGameEvent",
                "io.fun.groo.plugin.base.WeltenorPluginEvent", "com.weltenor.sdk.pay.PayManager", "com.hio.sdk.HIOSDK"}) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    copyFresh(f.get(null));
                }
            }
        }
        for (String name : new String[]{"com.alranix.fungroolib.WeltenorManger", "com.alranix.cinterface.WeltenorInterface",
                "com.alranix.service.JniService", "com.weltenor.sdk.multisdk.WeltenorSDK", "com.weltenor.sdk.ui.dialog.LoginManager",
                "com.weltenor.sdk.net.PayHttp", "com.weltenor.sdk.floating.FloatingView", "com.weltenor.sdk.floating.BottomDeletePopup",
                "com.weltenor.sdk.gamesdk.module.login.activity.WeltenorAssistActivity", "com.weltenor.sdk.core.config.SdkConfig",
                "com.weltenor.sdk.core.model.DialogState", "com.weltenor.sdk.core.utils.ClickUtil", "com.weltenor.sdk.core.stats.Clock",
                "io.fun.groo.plugin.base.helper.HIOEventHelper", "com.unity3d.player.UnityPlayer", "com.bytedance.applog.AppLog",
                "com.qq.gdt.action.GDTAction", "com.bun.miitmdid.core.JLibrary", "com.bytedance.sdk.openadsdk.TTAdSdk",
                "com.bytedance.sdk.openadsdk.TTAdNative"}) {
            clearStatics(Class.forName(name));
        }
        activities.clear();
        server = ServerStandIn.start();
        server.hioUpload = 1;
        server.verify = false;
        server.guestReg = 1;
        server.refused.clear();
        server.requests.clear();
        watchBalls();
        RuntimeEnvironment.getApplication().onCreate();
        return server;
    }

    /** Has the process's list of windows note each floating ball it shows. */
    @SuppressWarnings("unchecked")
    private static void watchBalls() throws ReflectiveOperationException {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        views.set(windows, new ArrayList<View>((List<View>) views.get(windows)) {
            @Override
            public boolean add(View view) {
                if (view instanceof FloatingView) {
                    balls.add((FloatingView) view);
                }
                return super.add(view);
            }
        });
    }

    /** Launches the game's activity, as the system does at a tap on the icon. */
    public static BaseAppActivity launch() {
        ActivityController<BaseAppActivity> controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Launches the game's activity and waits until the SDK's init has succeeded. */
    public static BaseAppActivity start() {
        BaseAppActivity activity = launch();
        waitFor(() -> initDone());
        return activity;
    }

    /** Whether the bridge has heard onPluginInitSuccess. */
    public static boolean initDone() {
        try {
            Field f = WeltenorManger.class.getDeclaredField("init");
            f.setAccessible(true);
            return f.getBoolean(WeltenorManger.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and lets time pass until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!step(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; Unity got " + UnityPlayer.messages + "; server got " + server.requests);
            }
        }
    }

    /** Runs the main looper, the activities it starts and the network for about ms of app time. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            step(() -> false);
        }
    }

    private static boolean step(BooleanSupplier condition) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        followActivities();
        try {
            if (condition.getAsBoolean()) {
                return true;
            }
        } catch (AssertionError e) {
            // not there yet
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return false;
    }

    /** Creates the activities the app started and drops the ones that finished, as the system does. */
    public static void followActivities() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activities.get(activities.size() - 1).pause();
                activities.add(Robolectric.buildActivity(c, intent).setup());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        for (int i = activities.size() - 1; i > 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                activities.remove(i).pause().stop().destroy();
                if (i == activities.size()) {
                    activities.get(i - 1).resume();
                }
            }
        }
    }

    public static Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    /** The dialog showing over the top activity, or null when only the activity shows. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Activity owner = shown.get(i).getOwnerActivity();
            if (shown.get(i).isShowing() && (owner == null || owner == top())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The root view of the window showing: the top dialog, or else the top activity. */
    public static View window() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** A view of the window showing, by its id name in the app (or, failing that, in android). */
    public static View view(String idName) {
        Activity a = activities.get(0).get();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) {
            id = a.getResources().getIdentifier(idName, "id", "android");
        }
        View v = id == 0 ? null : window().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + idName + " in the window showing: " + texts());
        }
        return v;
    }

    public static void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        settle(100);
    }

    public static void tap(String idName) {
        View v = view(idName);
        if (!v.performClick()) {
            v.callOnClick();
        }
        settle(100);
    }

    /**
     * Runs the step and the looper after it with System.exit turned into a SecurityException, as a
     * test can't end its process; true when the app asked to exit.
     */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            settle(1000);
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** The back key on the window showing. */
    public static void back() {
        Dialog d = dialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (d != null) {
                d.dispatchKeyEvent(key);
            } else {
                top().dispatchKeyEvent(key);
            }
        }
        settle(100);
    }

    public static String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The visible texts of the window showing, joined with " | ". */
    public static String texts() {
        List<String> out = new ArrayList<>();
        collect(window(), out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof WebView) {
            out.add("web page " + ((WebView) v).getUrl());
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static int accounts;

    /** A new account on the server stand-in, password "secret1", under a name no other test uses. */
    public static ServerStandIn.Account account(String phone) {
        return server.addAccount("p" + (10000000 + accounts++), "secret1", phone);
    }

    /** The player opens the login dialog and logs in on its account page. */
    public static void logIn(String account, String pwd) {
        JniService.onLogin(0);
        waitFor(() -> dialog() != null);
        tap("weltenor_login_home");
        type("weltenor_login_home_username", account);
        type("weltenor_login_home_pwd", pwd);
        tap("weltenor_login_home_loginBtn");
    }

    /** Registers a game listener with the plugin layer that records each callback as "name[args]". */
    public static List<String> listen() {
        List<String> heard = new CopyOnWriteArrayList<>();
        WeltenorPlugin.defaultSdk().setPluginListener((IWeltenorPluginListener) Proxy.newProxyInstance(
                IWeltenorPluginListener.class.getClassLoader(), new Class<?>[]{IWeltenorPluginListener.class}, (p, m, a) -> {
                    if (m.getName().equals("equals")) {
                        return p == a[0];
                    }
                    heard.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
                    return null;
                }));
        return heard;
    }

    /** The last message Unity got for this method, or null. */
    public static String unity(String method) {
        String last = null;
        for (String m : UnityPlayer.messages) {
            if (m.startsWith("Platform." + method + "(")) {
                last = m.substring(("Platform." + method + "(").length(), m.length() - 1);
            }
        }
        return last;
    }

    private static void clearStatics(Class<?> c) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (!Modifier.isStatic(mod) || f.isSynthetic()) {
                continue;
            }
            f.setAccessible(true);
            Object value = f.get(null);
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (Modifier.isFinal(mod)) {
                continue;
            } else if (f.getType() == boolean.class) {
                f.setBoolean(null, false);
            } else if (f.getType() == long.class) {
                f.setLong(null, 0);
            } else if (!f.getType().isPrimitive()) {
                f.set(null, null);
            }
        }
    }

    private static void copyFresh(Object target) throws Exception {
        Constructor<?> ctor = target.getClass().getDeclaredConstructor();
        ctor.setAccessible(true);
        Object fresh = ctor.newInstance();
        for (Field f : target.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(target, f.get(fresh));
            }
        }
    }
}
