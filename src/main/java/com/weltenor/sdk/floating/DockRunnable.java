/*
 * Docking animation posted by DockTask after show() schedules the first dock: it fades the icon to
 * half opacity, slides it half its width past edge 0 (left) or 1 (right) and spins it one turn
 * over 500 ms. Unlike DockAnimRunnable it nulls the old animatorSet reference and adds no mirror
 * flip on the right.
 */
package com.weltenor.sdk.floating;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class DockRunnable implements java.lang.Runnable {
    final DockTask dockTask;

    DockRunnable(DockTask dockTask) {
        this.dockTask = dockTask;
    }

    @Override
    public void run() {
        // Touch-down sets docking to false, so a run queued before the touch does nothing.
        if (!dockTask.floatingView.docking) {
            return;
        }
        dockTask.floatingView.icon.setAlpha(0.5f);
        if (dockTask.floatingView.animatorSet != null && (dockTask.floatingView.animatorSet.
                isStarted() || dockTask.floatingView.animatorSet.isRunning())) {
            dockTask.floatingView.animatorSet.end();
            dockTask.floatingView.animatorSet.cancel();
            dockTask.floatingView.animatorSet = null;
        }
        ObjectAnimator objectAnimator = null;
        ObjectAnimator objectAnimator2 = null;
        switch (dockTask.edge) {
            case 0:
                objectAnimator = ObjectAnimator.ofFloat(dockTask.floatingView.icon, "translationX", 0,
                        -dockTask.floatingView.icon.getMeasuredWidth() / 2);
                objectAnimator2 = ObjectAnimator.ofFloat(dockTask.floatingView.icon,"rotation", 0, -360);
                break;
            case 1:
                objectAnimator = ObjectAnimator.ofFloat(dockTask.floatingView.icon, "translationX", 0,
                        dockTask.floatingView.icon.getMeasuredWidth() / 2);
                objectAnimator2 = ObjectAnimator.ofFloat(dockTask.floatingView.icon,"rotation", 0, 360);
                break;
        }
        // The set is stored on FloatingView so the next touch-down can end it and put the icon
        // back.
        dockTask.floatingView.animatorSet = new AnimatorSet();
        dockTask.floatingView.animatorSet.playTogether(objectAnimator, objectAnimator2);
        dockTask.floatingView.animatorSet.setDuration(500);
        dockTask.floatingView.animatorSet.start();
    }
}
