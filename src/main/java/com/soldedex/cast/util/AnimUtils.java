package com.soldedex.cast.util;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;

/**
 * Interpolation helpers for animations, plus dp-to-pixel conversion.
 */
public class AnimUtils extends AnimationUtils {

    /**
     * t is not clamped, so values outside 0..1 extrapolate. The cast truncates toward zero:
     * t=0.25, 10→20 gives 12.
     */
    public static int lerpInt(float t, int from, int to) {
        return (int) (from + (to - from) * t);
    }

    /**
     * Linear interpolation, clamped to from/to outside the time range.
     */
    public static float lerpFloatClamped(float time, float startTime, float endTime, float from, float to) {

        float alpha;

        if (time < startTime) {
            alpha = from;
        } else if (time > endTime) {
            alpha = to;
        } else {
            // Needs endTime > startTime. Equal bounds with time on them compute 0/0 and yield NaN.
            // Example: time 150 in 100..200 gives 0.5.
            alpha = (time - startTime) / (endTime - startTime);
            alpha = from + (to - from) * alpha;
        }

        return alpha;
    }

    /**
     * Linear interpolation, clamped to from/to outside the time range.
     */
    public static int lerpIntByTime(long time, long startTime, long endTime, int from, int to) {

        int next;

        if (time < startTime) {
            next = from;
        } else if (time > endTime) {
            next = to;
        } else {
            // Example: time 1500 in 1000..2000, 0→255 gives progress 0.5 and result 127. Equal
            // bounds produce NaN here too.
            float progress = (time - startTime) * 1.0f / (endTime-startTime);
            next = (int) (from + (to - from) * progress);
        }

        return next;
    }

    /**
     * Linear interpolation, clamped to from/to outside the time range.
     */
    public static float lerpFloatByTime(long time, long startTime, long endTime, float from, float to) {

        float next;

        if (time < startTime) {
            next = from;
        } else if (time > endTime) {
            next = to;
        } else {
            float progress = (time - startTime) * 1.0f / (endTime - startTime);
            next = from + (to - from) * progress;
        }

        return next;
    }

    /**
     * Only red, green and blue are blended, and the given alpha is applied inside the range.
     * Outside the range the input colours return unchanged, including their own alpha.
     */
    public static int lerpColor(float time, float startTime, float endTime, int fromColor, int toColor, int alpha) {

        if (time < startTime) {
            return fromColor;
        } else if (time > endTime) {
            return toColor;
        } else {

            int fr = Color.red(fromColor);
            int fg = Color.green(fromColor);
            int fb = Color.blue(fromColor);

            int tr = Color.red(toColor);
            int tg = Color.green(toColor);
            int tb = Color.blue(toColor);

            int cr = (int) lerpFloatClamped(time, startTime, endTime, fr, tr);
            int cg = (int) lerpFloatClamped(time, startTime, endTime, fg, tg);
            int cb = (int) lerpFloatClamped(time, startTime, endTime, fb, tb);

            return Color.argb(alpha, cr, cg, cb);
        }
    }


    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param context Context to get resources and device specific display metrics
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public static int dpToPx(Context context, float dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 rounds to nearest for non-negative results: 3dp at density 1.5 → 4.5 + 0.5 →
        // 5px.
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }
}
