/*
 * Declares one boolean test, isAvailable, applied to an Activity.
 */
package com.soldedex.cast.ui.fragment.callback;

import android.app.Activity;

public interface ActivityCheck {
    boolean isAvailable(Activity activity);
}
