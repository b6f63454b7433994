/*
 * Holds one process-wide Volley RequestQueue behind a synchronized lazy singleton. The Context
 * from the first getInstance call supplies the application context, and Context arguments on later
 * calls are ignored.
 */
package com.soldedex.cast.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
    private RequestQueue requestQueue;
    private static VolleyManager instance;
    private static Context appContext;
    private VolleyManager(Context context) {
        appContext = context;
        // Building the queue in the constructor means it already exists when getInstance returns;
        // getRequestQueue itself is not synchronized.
        requestQueue = getRequestQueue();

    }
    public synchronized static VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

}
