/*
 * Static helper that enqueues an asynchronous GET to any URL with the given query parameters,
 * delivering the response to a ResponseCallback.
 */
package com.soldedex.cast.epg;

import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.callback.ResponseCallback;

import java.util.Map;

public class GetRequests {

    public static void getWithParams(MyOkHttp http, String url, Map<String, String> params, ResponseCallback callback) {
        http.get().url(url).params(params).enqueue(callback);
    }

}
