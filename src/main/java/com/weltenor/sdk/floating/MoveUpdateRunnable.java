/*
 * Pushes the x that MoveTask just wrote into the window on the UI thread, skipping the update if
 * the slide was cancelled or finished before this runnable got its turn.
 */
package com.weltenor.sdk.floating;

class MoveUpdateRunnable implements java.lang.Runnable {
    final MoveTask moveTask;

    MoveUpdateRunnable(MoveTask moveTask) {
        this.moveTask = moveTask;
    }

    @Override
    public void run() {
        if (!moveTask.floatingView.animating) {
            return;
        }
        moveTask.floatingView.windowManager.updateViewLayout(moveTask.floatingView,
                moveTask.floatingView.layoutParams);
    }
}
