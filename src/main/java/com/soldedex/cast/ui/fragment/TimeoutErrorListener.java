/*
 * Handles a failed request by logging the error text and hiding the progress bar. It then calls
 * f(false) on the refresh layout and re-enables it, the same steps AppListResponseListener takes
 * for a malformed reply.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

class TimeoutErrorListener implements com.android.volley.Response.ErrorListener{
    private final MyAppFragment outer;

    TimeoutErrorListener(MyAppFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("MyAppFragment", "time_out :" + error.toString());
        outer.progressBar.setVisibility(View.GONE);
        outer.refreshLayout.f(false);
        outer.refreshLayout.setEnabled(true);

    }
}
