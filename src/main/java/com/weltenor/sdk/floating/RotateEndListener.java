/*
 * Listens to the spin in the right-edge dock animation and, when it ends, flips the icon around
 * its vertical axis from rotationY 0 to 180 over 50 ms; rotateIcon turns it back to 0 on the next
 * touch.
 */
package com.weltenor.sdk.floating;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

class RotateEndListener implements Animator.AnimatorListener{
    private final DockAnimRunnable dockAnimRunnable;

    RotateEndListener(DockAnimRunnable dockAnimRunnable) {
        this.dockAnimRunnable = dockAnimRunnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
      ObjectAnimator o = ObjectAnimator.ofFloat(dockAnimRunnable.delayedDockTask.moveTask
          .floatingView.icon,
          "rotationY",0,180).setDuration(50);
      o.setInterpolator(new LinearInterpolator());
      o.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
