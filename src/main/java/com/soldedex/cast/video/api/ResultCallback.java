/*
 * Success and error share one type T; the observers use it raw, passing integer error codes to
 * onError.
 */
package com.soldedex.cast.video.api;

public interface ResultCallback<T> {
    void onSuccess(T t);
    void onError(T t);
}
