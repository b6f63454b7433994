/*
 * Shows the tv_clear toast only when a reply is exactly the text "true". Any other reply,
 * including other casing or a JSON object, is ignored without feedback.
 */
package com.soldedex.cast.ui.fragment;

import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.util.ToastUtils;

class ClearResultListener implements com.android.volley.Response.Listener<String>{
    private final MyAppFragment outer;

    ClearResultListener(MyAppFragment outer) {
        this.outer = outer;
    }

    public void handleResponse(String response){
        if (response.toString().equals("true")) {
            ToastUtils.makeText(outer.getActivity(), outer.getResources().getString(R.string.tv_clear),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
