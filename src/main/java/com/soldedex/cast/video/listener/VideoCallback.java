/*
 * Receives a progress value, a view, and visibility changes from video code.
 */
package com.soldedex.cast.video.listener;

import android.view.View;

public interface VideoCallback {

    void onProgress(double progress);

    void onView(View view);

    void onVisibilityChanged(boolean show);
}
