/*
 * Timer task run every 15 ms by animateToEdge that moves the floating window one step toward edge
 * 0 (left) or 1 (right). Each tick lowers FloatingView.stepCount, writes the new x into the shared
 * layout params and posts the window update to the UI thread. When the count runs out it sets x to
 * the exact edge, stops its timer and schedules DelayedDockTask after delay ms.
 */
package com.weltenor.sdk.floating;

class MoveTask extends java.util.TimerTask {
    final FloatingView floatingView;
    final int edge;
    final int delay;

    MoveTask(FloatingView fv, int edge, int delay) {
        this.floatingView = fv;
        this.edge = edge;
        this.delay = delay;
    }

    @Override
    public void run() {
        // Touch-down clears animating; the task then shuts down its timer and itself.
        if (!floatingView.animating) {
            //说明被取消了
            if (null != floatingView.moveTimer) {
                floatingView.moveTimer.cancel();
                floatingView.moveTimer = null;
            }
            this.cancel();
            return;
        }
        // E.g. stepCount 20, stepSize 40, left edge: x goes 760, 720, down to 0. On the right, x =
        // screenWidth - button width - remaining * stepSize.
        floatingView.stepCount--;
        if (floatingView.stepCount >= 0) {
            switch (edge) {
                case 0:
                    floatingView.layoutParams.x = floatingView.stepCount * floatingView.stepSize;
                    break;
                case 1:
                    floatingView.layoutParams.x = floatingView.screenWidth - floatingView.getMeasuredWidth() - floatingView.stepCount * floatingView.stepSize;
                    break;
            }
            floatingView.activity.runOnUiThread(new MoveUpdateRunnable(this));
        } else {
            // Clearing animating first makes any MoveUpdateRunnable still queued return without
            // updating; FinalLayoutRunnable applies the edge position instead.
            floatingView.animating = false;
            //说明达到了最后一次
            if (floatingView.moveTimer != null) {
                floatingView.moveTimer.cancel();
            }

            switch (edge) {
                case 0:
                    floatingView.layoutParams.x = 0;
                    break;
                case 1:
                    floatingView.layoutParams.x = floatingView.screenWidth
                            - floatingView.getMeasuredWidth();
                    break;
            }

            floatingView.activity.runOnUiThread(new FinalLayoutRunnable(this));

            //开个延迟task
            DelayedDockTask delayedDockTask = new DelayedDockTask(this);
            // Set before scheduling so DelayedDockTask does not stop itself on a false left by the
            // touch that started this slide.
            floatingView.docking = true;
            floatingView.dockTimer = new java.util.Timer();
            floatingView.dockTimer.schedule(delayedDockTask, delay);
        }
        floatingView.activity.runOnUiThread(new InvalidateRunnable(this));
    }
}
