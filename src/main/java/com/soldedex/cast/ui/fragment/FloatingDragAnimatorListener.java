/*
 * Tracks whether the floating drag button's animation is running by writing the button's shared
 * dragging flag from the animator callbacks.
 */
package com.soldedex.cast.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FloatingDragAnimatorListener extends AnimatorListenerAdapter {

    final FloatingDragButton button;

    FloatingDragAnimatorListener(FloatingDragButton floatingdragbutton)
    {
        button = floatingdragbutton;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
        super.onAnimationCancel(animator);
        // Cancel and end both clear the flag. A cancelled animation therefore leaves the button
        // out of the dragging state, just as a finished one does.
        button.dragging = false;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        button.dragging = false;
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        super.onAnimationStart(animator);
        // Set to true on start, so the flag holds while the animation runs.
        button.dragging = true;
    }
}
