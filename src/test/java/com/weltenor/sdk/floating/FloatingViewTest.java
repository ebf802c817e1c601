package com.weltenor.sdk.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alranix.game.Harness;
import com.alranix.service.JniService;
import com.unity3d.player.UnityPlayer;
import com.weltenor.sdk.core.config.SdkConfig;
import com.weltenor.sdk.multisdk.WeltenorSDK;
import com.weltenor.sdk.multisdk.model.account.ui.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating ball shown after login: drag, dock at an edge, the delete target, a tap. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewTest extends Harness {

    private static FloatingView loggedInBall() throws Exception {
        Harness.freshProcess();
        Harness.start();
        Harness.logIn(Harness.account(null).account, "secret1");
        Harness.waitFor(() -> Harness.unity("LoginData") != null && Harness.dialog() == null);
        FloatingView ball = ball();
        Harness.waitFor(ball::isShown);
        return ball;
    }

    private static FloatingView ball() {
        return FloatingView.getInstance(WeltenorSDK.getInstance().activity);
    }

    private static int[] at(FloatingView ball) {
        int[] at = new int[2];
        ball.getLocationOnScreen(at);
        return at;
    }

    /** A touch at a point of the screen, given to the ball as the window system would. */
    private static void touch(FloatingView ball, int action, int x, int y) {
        int[] at = at(ball);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.offsetLocation(-at[0], -at[1]);
        ball.dispatchTouchEvent(event);
        Harness.settle(100);
    }

    /** Drags the ball by a point 5 px inside it until its corner is at x, y, and lets go. */
    private static void drag(FloatingView ball, int x, int y) {
        int[] at = at(ball);
        touch(ball, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        touch(ball, MotionEvent.ACTION_MOVE, x + 5, y + 5);
        touch(ball, MotionEvent.ACTION_MOVE, x + 5, y + 5);
        assertEquals(x, at(ball)[0]);
        assertEquals(y, at(ball)[1]);
        touch(ball, MotionEvent.ACTION_UP, x + 5, y + 5);
    }

    @Test
    public void dragDocksAtTheNearestEdgeAndATapOpensTheAccountCentre() throws Exception {
        FloatingView ball = loggedInBall();
        // the side is chosen by the middle of the screen
        int middle = ball.screenWidth / 2 - ball.getMeasuredWidth() / 2;
        int right = ball.screenWidth - ball.getMeasuredWidth();
        drag(ball, middle - 1, 150);
        Harness.waitFor(() -> at(ball)[0] == 0);
        drag(ball, middle, 200);
        Harness.waitFor(() -> at(ball)[0] == right);
        assertEquals(200, at(ball)[1]);
        assertFalse(Harness.top() instanceof AccountActivity);

        touch(ball, MotionEvent.ACTION_DOWN, right + 5, 205);
        touch(ball, MotionEvent.ACTION_UP, right + 5, 205);
        assertTrue(Harness.top() instanceof AccountActivity);
    }

    @Test
    public void droppedOnTheDeleteTargetItStaysAwayUntilTheSdkIsDestroyed() throws Exception {
        FloatingView ball = loggedInBall();
        drag(ball, ball.screenWidth / 2 - ball.getMeasuredWidth() / 2, ScreenUtil.getScreenHeight(WeltenorSDK.getInstance().activity) - 50);
        assertFalse(ball.isShown());
        assertTrue(SdkConfig.floatingHidden);

        logInAgain(2);
        Harness.settle(1500);
        assertFalse(ball().isShown());

        // the game's activity ends: the SDK is destroyed and the flag is cleared for the next start
        Harness.activities.get(0).pause().stop().destroy();
        assertFalse(SdkConfig.floatingHidden);
    }

    /** Login with the stored token, as Unity's onLogin does for a returning player. */
    private static void logInAgain(long times) {
        JniService.onLogin(0);
        Harness.waitFor(() -> UnityPlayer.messages.stream().filter(m -> m.startsWith("Platform.LoginData({")).count() == times);
    }
}
