/*
 * Base for text callbacks: onResponse receives every answered request, and onFailure uses status 0
 * when no answer arrived.
 */
package com.soldedex.cast.update.callback;

/**
 * 文本应答的回调（主线程）。statusCode 0 表示没有应答（网络错误）。
 */
public abstract class ResponseCallback {

    /** 服务器的应答：状态码和应答文本 */
    public abstract void onResponse(int statusCode, String body);

    public abstract void onFailure(int statusCode, String error);
}
