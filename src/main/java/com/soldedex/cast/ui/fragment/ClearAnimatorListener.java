/*
 * Drops the fragment's explosionAnimator reference when an animation it listens to ends, leaving
 * the field null until another animator is assigned.
 */
package com.soldedex.cast.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearAnimatorListener extends AnimatorListenerAdapter {
    private final MyAppFragment outer;

    ClearAnimatorListener(MyAppFragment outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        outer.explosionAnimator = null;
    }
}
