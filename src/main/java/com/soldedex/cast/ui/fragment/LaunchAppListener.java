/*
 * Reads the device's answer to launching the app at a stored list position. "true" toasts the
 * app's title and slides RemoteFragment in over the activity root. "unInstalled" toasts that the
 * app is missing, removes that row from the shared list and posts MSG_11 to redraw. Any other
 * result is ignored, and a reply that is not JSON or lacks a string result is only logged.
 */
package com.soldedex.cast.ui.fragment;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LaunchAppListener implements com.android.volley.Response.Listener<String>{

    private final MyAppFragment outer;
    private final Context context;
    /**
     * Taken when the request is built and used to index apps when the reply arrives.
     */
    private final int position;

    LaunchAppListener(MyAppFragment outer, Context context, int position) {
        this.outer = outer;
        this.context = context;
        this.position = position;
    }

    public void handleResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String result = obj.getString("result");
            if (result.equals("true")) {
                ToastUtils.makeText(context, "\""+outer.apps.get(position).getTitle()+"\"" + outer.getResources().getString(R.string.opening_ontv),Toast.LENGTH_SHORT).show();
                FragmentNavigator.addFragmentWithAnimation(outer.getActivity(), R.id.mActivityRoot, new RemoteFragment(), R.animator.enter_translate_y, R.animator.exit_translate_y);
            } else if (result.equals("unInstalled")) {
                ToastUtils.makeText(outer.context, outer.getResources().getString(R.string.app_not_install),Toast.LENGTH_LONG).show();
                // Removes by the stored index; for example, a reply for item 2 drops apps.get(2)
                // and shifts the later items down one place.
                outer.apps.remove(position);
                outer.appAdapter.setItems(outer.apps);
                outer.handler.sendEmptyMessage(MyAppFragment.MSG_11);
            }

        } catch (JSONException e) {
            Log.e("MyAppFragment", "JSONException");
        }
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
