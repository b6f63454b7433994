/*
 * Maps t to 4(t - 0.5)², a parabola that is 1 at t = 0 and t = 1 and 0 at t = 0.5.
 */
package com.soldedex.cast.util;

import android.view.animation.Interpolator;

public class PullInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return 4 * (t - 0.5f) * (t - 0.5f);
    }
}
