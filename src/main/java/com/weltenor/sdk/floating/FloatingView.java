/*
 * Keeps a draggable button in its own application window over an activity: dragging moves it,
 * dropping it on the bottom popup removes it, a tap opens AccountActivity, and after release it
 * slides to a side edge and later tucks half away. Touch handling runs on the UI thread, while the
 * slide and dock steps run on java.util.Timer threads that share this view's package fields and
 * hand window updates back through activity.runOnUiThread. Setting animating or docking to false
 * is how a running slide or pending dock is cancelled.
 */
package com.weltenor.sdk.floating;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weltenor.sdk.multisdk.model.account.ui.AccountActivity;
import com.weltenor.sdk.utils.ResourceUtil;

import java.util.Timer;

public class FloatingView extends FrameLayout implements View.OnTouchListener {

  Activity activity = null;
  private View contentView;
  int screenWidth;
  private int screenHeight;
  private int startX;
  private int startY;
  private float rawX;
  private float rawY;
  /**
   * Finger position inside the view at touch-down, subtracted from raw coordinates so the button
   * does not jump under the finger.
   */
  private float touchOffsetX;
  private float touchOffsetY;
  private float downRawX;
  private float downRawY;
  private float upRawX;
  private float upRawY;
  /**
   * Gesture flags for one touch sequence, cleared together on release.
   */
  private volatile boolean longPressed;
  private volatile boolean moved;
  private volatile boolean dragging;
  /**
   * Output buffer for getLocationOnScreen; animateToEdge reads the last value stored here as the
   * slide's start, so it must be refreshed first.
   */
  private int[] location = new int[2];
  WindowManager windowManager;
  WindowManager.LayoutParams layoutParams;
  ImageView icon;

  /**
   * The animation set currently driving the icon's translation; touch-down and both dock runnables
   * end it before replacing it.
   */
  volatile AnimatorSet animatorSet = null;
  /**
   * Set by animateToEdge and counted down by MoveTask on its timer thread.
   */
  int stepSize = 10;
  int stepCount = 0;
  /**
   * Cancel flags for the slide and dock timers; each timer task checks its flag on every run and
   * stops itself when it is false.
   */
  volatile boolean animating = false;
  volatile boolean docking = true;
  Timer moveTimer;
  Timer dockTimer = null;

  /**
   * Set by updatePosition while dragging and read once at release.
   */
  private boolean nearDelete = false;

  private static FloatingView instance;

  public FloatingView(Activity activity) {
    super(activity);
    this.activity = activity;
    // The activity's content view serves as the anchor for the delete popup.
    this.contentView = this.activity.getWindow().getDecorView().findViewById
      (android.R.id.content);
    windowManager = (WindowManager) activity.getSystemService(Context
      .WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    this.getDockSize(displayMetrics.densityDpi);

    screenWidth = ScreenUtil.getScreenWidth(activity);
    screenHeight = ScreenUtil.getScreenHeight(activity);
    layoutParams = new WindowManager.LayoutParams();
    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    layoutParams.format = PixelFormat.RGBA_8888;
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    // Touches outside the button pass to the activity behind it, and the button never takes key
    // focus.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
      | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
      | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
      | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // Starts at the left edge a quarter of the way down, e.g. y = 480 on a 1920 px tall screen.
    getStartPosition();
    layoutParams.x = startX;
    layoutParams.y = startY;
    addView(createView(activity));
    setOnTouchListener(this);
  }

  private void getStartPosition() {
    try {
      startX = 0;
      startY = screenHeight / 4;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Only a gesture that began with this down event is handled by the move and release
        // branches.
        dragging = true;
        // Clearing animating makes MoveTask stop itself on its next tick, even if a tick is
        // already queued.
        if (moveTimer != null) {
          animating = false;
          moveTimer.cancel();
          moveTimer = null;
        }

        // Clearing docking makes a pending DockTask or DelayedDockTask give up, and dock runnables
        // already queued return early.
        if (dockTimer != null) {
          docking = false;
          dockTimer.cancel();
          dockTimer = null;
        }
        // 按下时即刻旋转
        rotateIcon(v);

        touchOffsetX = event.getX();
        touchOffsetY = event.getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        // Ends any dock animation so its translation is not left applied while the button is held.
        if (animatorSet != null && (animatorSet.isStarted() || animatorSet.isRunning())) {
          animatorSet.end();
          animatorSet.cancel();
          animatorSet = null;
        }
        icon.setAlpha(1f);
        v.getLocationOnScreen(location);
        ObjectAnimator objectAnimator = null;
        // In portrait the side is chosen by the half of the screen; e.g. 1080 px wide with a 126
        // px button, x below 540 - 63 = 477 counts as left.
        if (screenWidth < screenHeight) {
          if (location[0] < (screenWidth / 2 - getMeasuredWidth() / 2)) {
            objectAnimator =
                ObjectAnimator.ofFloat(icon, "translationX", -v.getMeasuredWidth() * 2 / 3, 0);
          } else {
            objectAnimator =
                ObjectAnimator.ofFloat(icon, "translationX", v.getMeasuredWidth() * 2 / 3, 0);
          }
        } else {
          // Both branches that pick the positive start need x past the middle, so in landscape x
          // above screenWidth / 2 counts as right, e.g. on 2340 px x = 1171 is right and 1170 is
          // left.
          if (location[0] > (screenWidth / 2)
              && (location[1] < (screenHeight / 2)
              || location[0] > (screenWidth / 2))) {
            objectAnimator = ObjectAnimator.ofFloat(icon, "translationX", v.getMeasuredWidth() * 2 / 3, 0);
          } else if (location[0] > screenWidth / 2 && (location[1] >= screenHeight / 2
              || location[0] > screenWidth / 2)) {
            objectAnimator = ObjectAnimator.ofFloat(icon, "translationX", v.getMeasuredWidth() * 2 / 3, 0);
          } else {
            objectAnimator = ObjectAnimator.ofFloat(icon, "translationX", -v.getMeasuredWidth() * 2 / 3, 0);
          }
        }
        // With duration 0 the set jumps straight to its end value, so the net effect is resetting
        // the icon's translationX to 0.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator);
        animatorSet.setDuration(0);
        animatorSet.start();
        break;
      case MotionEvent.ACTION_MOVE:
        if (!dragging) return false;
        rawX = event.getRawX();
        rawY = event.getRawY();
        v.getLocationOnScreen(location);
        // After 1000 ms since the down event the gesture counts as a long press and follows the
        // finger without the distance threshold.
        if (!longPressed) {
          longPressed =
              isLongPress(event.getDownTime(), event.getEventTime(), 1000);
        }
        // Small jitter is ignored until the combined x and y travel reaches a third of width plus
        // height, e.g. (126 + 126) / 3 = 84 px.
        if (!moved && !longPressed && Math.abs(rawX - downRawX) + Math
            .abs(rawY - downRawY) < (v.getMeasuredWidth() + v
            .getMeasuredHeight()) / 3) {
          return false;
        }
        // Once set, moved stays true until release, so later small moves still follow the finger.
        moved = true;

        updatePosition();
        // Centred horizontally and flush with the bottom; showAt returns early on repeated calls
        // while the popup is showing.
        BottomDeletePopup.getInstance(activity).showAt(contentView, (screenWidth
            - BottomDeletePopup.getInstance(activity).getWidth()) / 2, screenHeight -
            BottomDeletePopup.getInstance(activity).getHeight());
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (!dragging) return false;
        // The popup closes on every release, which also clears its shared instance.
        BottomDeletePopup.getInstance(activity).dismissPopup();
        // Dropping on the delete target removes the window and records it in SdkConfig, and clears
        // the gesture flags so a later tap is a tap.
        if (nearDelete) {
          if (windowManager != null) {
            windowManager.removeViewImmediate(this);
            com.weltenor.sdk.core.config.SdkConfig.floatingHidden = true;
          }
          nearDelete = false;
          moved = false;
          longPressed = false;
          dragging = false;
          break;
        }
        upRawX = event.getRawX();
        upRawY = event.getRawY();
        v.getLocationOnScreen(location);
        // A release counts as a drag if moved was set or total travel reached the same threshold;
        // the button then slides to an edge and docks 3000 ms after arriving.
        if (moved || Math.abs(upRawX - downRawX) + Math.abs(upRawY - downRawY)
            >= (v.getMeasuredWidth() + v.getMeasuredHeight()) / 3){
          dockAfterDelay(v,3000);
        }
        else{
          // A tap opens AccountActivity; in portrait only while the button sits exactly at x = 0
          // or at screenWidth minus its width, where a finished slide leaves it.
          v.getLocationOnScreen(location);
          if(screenWidth < screenHeight) {
            if(location[0] == 0 || location[0] == screenWidth - getMeasuredWidth()) {
              Intent intent = new Intent(activity, AccountActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);
            }
          }
          else {
            Intent intent = new Intent(activity, AccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
          }
          dockAfterDelay(v,3000);
        }
        // Reset so the next down event starts a fresh gesture.
        moved = false;
        longPressed = false;
        dragging = false;
        break;
      default:
        break;
    }
    return false;
  }

  private void updatePosition() {
    // The window's top-left follows the finger minus the offset captured at touch-down.
    layoutParams.x = (int) (rawX - touchOffsetX);
    layoutParams.y = (int) (rawY - touchOffsetY);
    windowManager.updateViewLayout(this, layoutParams);
    // Uses the location read just before this update; near means x lies within the popup's span
    // widened by the button width on the left and the button's bottom reaches the popup's top,
    // e.g. screen 1080 and popup 420 give x from 204 to 750.
    if (location[0] >= (screenWidth - BottomDeletePopup.getInstance
        (activity).getWidth()) / 2 - getMeasuredWidth()
        && location[0] <= (screenWidth + BottomDeletePopup.getInstance
        (activity).getWidth()) / 2
        && location[1] + getMeasuredHeight() >= screenHeight -
        BottomDeletePopup.
            getInstance(activity).getHeight()) {
      nearDelete = true;
    } else {
      nearDelete = false;
    }
  }

  public void removeFromWindow() {
    if (isShown()) {
      if (windowManager != null) {
        windowManager.removeViewImmediate(this);
      }
    }
    // Cleared even when nothing was attached, so the next getInstance builds a new view for the
    // activity passed then.
    instance = null;
  }

  public void show() {
    if (!isSupported()) {
      return;
    }
    // A second call returns here instead of adding the view again.
    if (isShown()) {
      return;
    }
    if (windowManager != null) {
      windowManager.addView(this, layoutParams);
    }
    // The first dock picks its edge with the same half-screen rules as dockAfterDelay, but from
    // layoutParams rather than the on-screen location, and fires after 2500 ms.
    if (screenWidth < screenHeight) {
      if(layoutParams.x < screenWidth / 2 - getMeasuredWidth() / 2)
      {
        scheduleDock(0, 2500);
      } else {
        scheduleDock(1, 2500);
      }
    } else {
      if (layoutParams.x > (screenWidth / 2)
          && (layoutParams.y < (screenHeight / 2)
          || layoutParams.x > (screenWidth / 2))) {
        scheduleDock(1, 2500);
      } else {
        scheduleDock(0, 2500);
      }
    }

  }

  /**
   * One-shot after delay ms; docking must be true or DockTask stops itself.
   */
  private void scheduleDock(int edge, int delay) {
    DockTask dockTask = new DockTask(this, edge);
    // Set before the timer starts so the task does not find a false left by an earlier touch and
    // stop itself.
    docking = true;
    dockTimer = new Timer();
    dockTimer.schedule(dockTask, delay);
  }

  public static FloatingView getInstance(Activity activity) {
    // Builds one shared view for the first activity passed; later arguments are ignored until
    // removeFromWindow clears it.
    if (instance == null) {
      synchronized (FloatingView.class) {
        if (instance == null) {
          instance = new FloatingView(activity);
        }
      }
    }
    return instance;
  }

  private View createView(Context context) {
    View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(
        "weltenor_float_view", "layout", context), null);
    icon = view.findViewById(ResourceUtil.getResourceId
        ("weltenor_floating_floatview", "id", context));
    icon.setImageResource(ResourceUtil.getResourceId("weltenor_floating_logo","drawable",context));
    ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
    // Fixed at 42 dp, e.g. 126 px at density 3.
    iconParams.width = DensityUtil.dp2px(context, 42);
    iconParams.height = DensityUtil.dp2px(context, 42);
    icon.setLayoutParams(iconParams);
    // Measuring with unspecified specs gives the inflated view its natural size before it is
    // attached.
    view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    return view;
  }

  public boolean isSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }

  private void rotateIcon(View v) {
    if (v == null) return;
    v.getLocationOnScreen(location);
    if (screenWidth < screenHeight) {
      // Only a button on the right half is turned from rotationY 180 back to 0, undoing the mirror
      // RotateEndListener applies after a right-edge dock; 10 ms makes it near instant.
      if(location[0] >= (screenWidth / 2 - v.getMeasuredWidth() / 2))
      {
      ObjectAnimator o = ObjectAnimator.ofFloat(icon, "rotationY",180,0).setDuration
          (10);
      o.setInterpolator(new LinearInterpolator());
      o.start();
      }
    } else {
      if (location[0] > (screenWidth / 2) || (location[1] < (screenHeight
          / 2)
          && location[0] > (screenWidth / 2))) {
        ObjectAnimator o = ObjectAnimator.ofFloat(icon, "rotationY",180,0).setDuration
            (10);
        o.setInterpolator(new LinearInterpolator());
        o.start();
      }
    }
  }

  /**
   * The slide starts at once; delay is how long the button waits at the edge before
   * DelayedDockTask tucks it away.
   */
  private void dockAfterDelay(View v, int delay) {
    if (v == null) return;
    // Refreshes location, which animateToEdge reads as the slide's starting x.
    v.getLocationOnScreen(location);
    if (screenWidth < screenHeight) {
      if(location[0] < (screenWidth / 2 - v.getMeasuredWidth() / 2))
      {
        animateToEdge(0, delay);
      } else {
        animateToEdge(1, delay);
      }
    } else {
      if (location[0] > (screenWidth / 2)
          && (location[1] < (screenHeight / 2)
          || location[0] > (screenWidth / 2))) {
        animateToEdge(1, delay);
      } else {
        animateToEdge(0, delay);
      }
    }
  }

  public void destroy() {
    removeFromWindow();
  }

  /**
   * Tick count is distance / stepSize, e.g. landscape left edge from x = 800 is 800 / 40 = 20
   * ticks of 15 ms. Right-edge distance is screenWidth - button width - x.
   */
  public void animateToEdge(int edge, int delay) {
    if(screenWidth > screenHeight)
    {
      stepSize = 40;
    }
    else
    {
      stepSize = 30;
    }
    int distance = 0;
    switch (edge) {
      case 0:
        distance = location[0];
        break;
      case 1:
        distance = screenWidth - getMeasuredWidth() - location[0];
        break;
    }
    // Integer division drops the remainder, e.g. 815 / 30 = 27 ticks leaves 5 px that MoveTask
    // covers by setting the exact edge x at the end.
    this.stepCount = distance / stepSize;
    MoveTask moveTask = new MoveTask(this, edge, delay);
    // Must be true before the first tick, which runs at once with delay 0, or MoveTask would stop
    // itself.
    animating = true;
    moveTimer = new java.util.Timer();
    // Ticks every 15 ms on a new timer thread; touch-down cancels it through moveTimer.
    moveTimer.schedule(moveTask, 0, 15);
  }

  private boolean isLongPress(long downTime, long eventTime,
      long longPressTime) {
    return (eventTime - downTime >= longPressTime);
  }

  /**
   * Maps screen density to a size bucket, e.g. 240 dpi gives 72 and anything above 320 gives 108.
   */
  private int getDockSize(int dpi) {
    if (dpi <= 120) {
      return 36;
    }
    if (dpi <= 160) {
      return 48;
    }
    if (dpi <= 240) {
      return 72;
    }
    if (dpi <= 320) {
      return 96;
    }
    return 108;
  }
}
