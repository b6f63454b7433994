/*
 * Shows one custom-layout toast at a time. createToast cancels the previous toast kept in a static
 * field, builds a new one from starvrc_toast_layout anchored to the bottom across the full width,
 * and returns it. display shows the most recently created toast, which need not be the instance it
 * is called on.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldedex.cast.R;

public class ToastUtils extends Toast {

  private static ToastUtils currentToast;
  /**
   * Overwritten by each constructor call; it is read only for the toast's bottom offset dimension.
   */
  private static Context appContext;

  public ToastUtils(Context context) {
    super(context);
    appContext = context;
  }

  public static ToastUtils createToast(Context context, CharSequence message, int duration) {
    if (currentToast != null) {
      currentToast.cancel();
    }

    currentToast = new ToastUtils(context);

    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View toastView = inflater.inflate(R.layout.starvrc_toast_layout, null);
    TextView textView = (TextView) toastView.findViewById(R.id.toast_content);
    // An empty or null message leaves the layout's own text in place.
    if (!TextUtils.isEmpty(message)) {
      textView.setText(message);
    }
    currentToast.setView(toastView);
    currentToast.setDuration(duration);
    currentToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL,
        0, (int) appContext.getResources().getDimension(R.dimen.dp27));
    return currentToast;
  }

  public void display() {
    currentToast.show();
  }

  /**
   * Drops both static references, so createToast must run again before display is called.
   */
  public static void reset() {
    currentToast = null;
    appContext = null;
  }
}
