/*
 * Sends a 2xx status to onSuccess and any other status to onFailed, which forwards to onFailure
 * unless overridden.
 */
package com.soldedex.cast.update.callback;

/**
 * 文本应答：2xx 交给 onSuccess；服务器答了非 2xx 交给 onFailed（应答文本，默认转 onFailure）；
 * 没有应答交给 onFailure(0, ...)。
 */
public abstract class SimpleHttpCallback extends ResponseCallback {

    @Override
    public void onResponse(int statusCode, String body) {
        if (statusCode >= 200 && statusCode < 300) {
            onSuccess(statusCode, body);
        } else {
            onFailed(statusCode, body);
        }
    }

    /**
     * Empty by default, so a subclass overrides only what it needs.
     */
    public void onSuccess(int statusCode, String response) {
    }

    public void onFailed(int statusCode, String message) {
        onFailure(statusCode, message);
    }
}
