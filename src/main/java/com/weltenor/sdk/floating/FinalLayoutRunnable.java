/*
 * Applies the exact edge position MoveTask wrote into the shared layout params; it ignores the
 * animating flag, which is already false when it is posted.
 */
package com.weltenor.sdk.floating;

class FinalLayoutRunnable implements java.lang.Runnable {
    final MoveTask moveTask;

    FinalLayoutRunnable(MoveTask moveTask) {
        this.moveTask = moveTask;
    }

    @Override
    public void run() {
        moveTask.floatingView.windowManager.updateViewLayout(moveTask.floatingView,
                moveTask.floatingView.layoutParams);
    }
}
