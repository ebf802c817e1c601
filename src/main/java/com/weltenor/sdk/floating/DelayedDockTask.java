/*
 * Timer task that fires once after a slide to an edge has finished and its delay has passed; it
 * posts the dock animation to the UI thread, or shuts its timer down if a touch cleared docking in
 * the meantime.
 */
package com.weltenor.sdk.floating;

class DelayedDockTask extends java.util.TimerTask {
    final MoveTask moveTask;

    DelayedDockTask(MoveTask moveTask) {
        this.moveTask = moveTask;
    }

    @Override
    public void run() {
        if (!moveTask.floatingView.docking) {
            if (null != moveTask.floatingView.dockTimer) {
                moveTask.floatingView.dockTimer.cancel();
                moveTask.floatingView.dockTimer = null;
            }
            this.cancel();
            return;
        }

        moveTask.floatingView.activity.runOnUiThread(new DockAnimRunnable(this));

    }
}
