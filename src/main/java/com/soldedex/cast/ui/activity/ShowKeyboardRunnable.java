/*
 * Focuses the given view and asks the input method service to show the soft keyboard for it; it
 * does neither when the service is unavailable.
 */
package com.soldedex.cast.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final InputTestActivity activity;

    final View view;

    ShowKeyboardRunnable(InputTestActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus comes first because showSoftInput acts on the view that holds input focus.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

}
