/*
 * Parses a 2xx text body as a JSON object with org.json; other statuses and unparsable bodies go
 * to onFailure with the status kept.
 */
package com.soldedex.cast.update.response;

import com.soldedex.cast.update.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答为 JSON 对象：2xx 且能解析时交给 onSuccess，否则交给 onFailure。
 */
public abstract class JsonResponseHandler extends ResponseCallback {

    public abstract void onSuccess(int statusCode, JSONObject response);

    @Override
    public void onResponse(int statusCode, String body) {
        if (statusCode < 200 || statusCode >= 300) {
            onFailure(statusCode, body);
            return;
        }
        JSONObject json;
        try {
            // An empty body or a JSON array also fails here, because only an object is accepted.
            json = new JSONObject(body);
        } catch (JSONException e) {
            onFailure(statusCode, "parse error: " + e.getMessage());
            return;
        }
        onSuccess(statusCode, json);
    }
}
