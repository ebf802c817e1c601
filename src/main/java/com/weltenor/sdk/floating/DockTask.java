/*
 * Timer task scheduled once by FloatingView.scheduleDock; when it fires it either stops its timer,
 * if a touch cleared docking, or posts DockRunnable with its edge to the UI thread.
 */
package com.weltenor.sdk.floating;

import java.util.TimerTask;

class DockTask extends TimerTask {
    final FloatingView floatingView;
    final int edge;

    DockTask(FloatingView fv, int edge) {
        this.floatingView = fv;
        this.edge = edge;
    }

    @Override
    public void run() {
        if (!floatingView.docking) {
            // dock被取消了
            if (null != floatingView.dockTimer) {
                floatingView.dockTimer.cancel();
                floatingView.dockTimer = null;
            }
            this.cancel();
            return;
        }
        floatingView.activity.runOnUiThread(new DockRunnable(this));
    }
}
