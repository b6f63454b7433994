/*
 * Receives raw responses: a 2xx Response with its body already in memory, a failure status (0 for
 * no response), or bytes uploaded so far.
 */
package com.soldedex.cast.update.callback;

import okhttp3.Response;

/**
 * 原始应答的回调（主线程）：2xx 的应答（应答体已读入内存）、失败（状态码，0 为网络错误）、
 * 上传进度。
 */
public interface ProgressCallback {
    void onSuccess(Response response);

    void onFailure(int statusCode, String error);

    void onProgress(long currentBytes, long totalBytes);
}
