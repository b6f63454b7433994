package com.soldedex.cast.ui.fragment.view.explosionfield;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Builds the shake that an app icon plays while its uninstall is pending.
 */
public class AnimatorFactory {

    public static ObjectAnimator create(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -6f, 6f, -6f, 0f);
        animator.setDuration(400);
        return animator;
    }
}
