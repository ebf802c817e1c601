/*
 * Runs on the UI thread to tuck the floating icon halfway past the edge given by the move task (0
 * left, 1 right), fading it to half opacity and spinning it one full turn over 500 ms.
 * DelayedDockTask posts it after a slide ends, and it shares FloatingView's animatorSet with the
 * touch handler.
 */
package com.weltenor.sdk.floating;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class DockAnimRunnable implements java.lang.Runnable {
    final DelayedDockTask delayedDockTask;

    DockAnimRunnable(DelayedDockTask delayedDockTask) {
        this.delayedDockTask = delayedDockTask;
    }

    @Override
    public void run() {
        // A touch can clear docking between the post and this run, so the flag is checked again on
        // the UI thread.
        if (!delayedDockTask.moveTask.floatingView.docking) {
            return;
        }

        delayedDockTask.moveTask.floatingView.icon.setAlpha(0.5f);
        if (delayedDockTask.moveTask.floatingView.animatorSet !=
                null && (delayedDockTask.moveTask.floatingView.animatorSet.isStarted()
                        || delayedDockTask.moveTask.floatingView.animatorSet.isRunning())) {
            // Any animation still driving the icon is stopped first so its translation does not
            // compete with the new one.
            delayedDockTask.moveTask.floatingView.animatorSet.end();
            delayedDockTask.moveTask.floatingView.animatorSet.cancel();
        }

        ObjectAnimator objectAnimator = null;
        ObjectAnimator objectAnimator2 = null;
        switch (delayedDockTask.moveTask.edge) {
            case 0:
                // Translation starts from 0; e.g. a 126 px wide icon ends at -63, half of it
                // hidden past the left edge.
                objectAnimator =
                        ObjectAnimator.ofFloat(delayedDockTask.moveTask.floatingView.icon, "translationX"
                                , 0, -delayedDockTask.moveTask.floatingView.icon.getMeasuredWidth() / 2);
                objectAnimator2 = ObjectAnimator.ofFloat(delayedDockTask.moveTask.floatingView.icon,"rotation", 0, -360);

                break;
            case 1:
                objectAnimator =
                        ObjectAnimator.ofFloat(delayedDockTask.moveTask.floatingView.icon, "translationX"
                                , 0, delayedDockTask.moveTask.floatingView.icon.getMeasuredWidth() / 2);
                objectAnimator2 = ObjectAnimator.ofFloat(delayedDockTask.moveTask.floatingView.icon,"rotation", 0, 360);
                // Only on the right edge, the listener mirrors the icon once the spin ends.
                objectAnimator2.addListener(new RotateEndListener(this));
                break;
        }
        delayedDockTask.moveTask.floatingView.animatorSet = new AnimatorSet();
        delayedDockTask.moveTask.floatingView.animatorSet.playTogether(objectAnimator,objectAnimator2);
        delayedDockTask.moveTask.floatingView.animatorSet.setDuration(500);
        delayedDockTask.moveTask.floatingView.animatorSet.start();
    }
}
