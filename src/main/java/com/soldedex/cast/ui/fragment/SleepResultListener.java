/*
 * Applies the device's answer to a sleep or wake request, read from the JSON result field. "tv"
 * sets the wakeup label and icon directly and records the screen as off. "true" and "false" record
 * the screen as on or off, and leave the label change to MSG_5 or MSG_6 on the handler.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SleepResultListener implements com.android.volley.Response.Listener<String>{
    private final MyAppFragment outer;

    SleepResultListener(MyAppFragment outer) {
        this.outer = outer;
    }

    public void handleResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("result");
            // "otherMode" only shows a failure toast; the label, icon and screen-on flag stay
            // unchanged.
            if (result.equals("otherMode")) {
                ToastUtils.makeText(outer.getActivity(), outer.getResources().getString(R.string.mytv_sleep_failed_toast),Toast.LENGTH_SHORT).show();
            } else if (result.equals("tv")) {
                // Updates the views here rather than through MSG_6, so no label check runs and the
                // toast is always shown.
                outer.screenText.setText(outer.getResources().getString(R.string.mytv_wakeup_item));
                outer.closeScreenImage.setImageResource(R.drawable.icon_wakeup);
                ToastUtils.makeText(outer.getActivity(), outer.getResources().getString(R.string.mytv_sleep_toast),Toast.LENGTH_SHORT).show();
                StarApplication.getInstance().setScreenOn(false);

            } else if (result.equals(String.valueOf(true))) {
                outer.handler.sendEmptyMessage(MyAppFragment.MSG_5);
                StarApplication.getInstance().setScreenOn(true);

            } else if (result.equals(String.valueOf(false))) {
                outer.handler.sendEmptyMessage(MyAppFragment.MSG_6);
                StarApplication.getInstance().setScreenOn(false);


            }
        } catch (JSONException e) {
            // A reply without a string result is only logged; the label and the recorded screen
            // state stay as they were.
            Log.e("MyAppFragment", "JSONException");
        }

    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);

    }
}
