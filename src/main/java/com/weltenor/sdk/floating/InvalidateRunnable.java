/*
 * Redraws the floating view on the UI thread; MoveTask posts it after every tick, including the
 * last.
 */
package com.weltenor.sdk.floating;

class InvalidateRunnable implements java.lang.Runnable {
    final MoveTask moveTask;

    InvalidateRunnable(MoveTask moveTask) {
        this.moveTask = moveTask;
    }

    @Override
    public void run() {
        moveTask.floatingView.invalidate();

    }
}
