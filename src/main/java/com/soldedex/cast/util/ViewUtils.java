/*
 * Walks a view tree depth first and gives each TextView found the regular app font, recursing into
 * every child of each ViewGroup; other views are left alone.
 */
package com.soldedex.cast.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {

    /**
     * Gives every text view under view the app's regular font, keeping its bold/italic style.
     */
    public static void initViews(Activity activity, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // With no typeface set the style is 0 (normal); otherwise its bold and italic flags
            // are passed on, so setTypeface keeps them on the new font.
            int style = textView.getTypeface() == null ? 0 : textView.getTypeface().getStyle();
            textView.setTypeface(FontLoader.getTypeface(activity, FontLoader.FontWeight.REGULAR), style);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                initViews(activity, group.getChildAt(i));
            }
        }
    }
}
