package com.soldedex.cast.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * <p>
 * Eases from 0 to 1 along a cosine curve, starting and ending slowly.
 * </p>
 */
public class CosineInterpolator implements Interpolator {

    private AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    @Override
    public float getInterpolation(float input) {
        // Equals (1 - cos(pi*x)) / 2: an input of 0 gives 0, 0.5 gives 0.5 and 1 gives 1.
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }

}
