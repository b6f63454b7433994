/*
 * Holds the state and result delivery shared by all request builders. url, tag, params and headers
 * are collected through chained setters typed as the subclass T, and an enqueue variant then
 * builds an OkHttp Request on the owning MyOkHttp's client. Every result is posted to the
 * main-thread Handler. A ResponseCallback gets the status and text of any answer, while a
 * ProgressCallback gets a fully buffered Response through BufferedCallback. The tag set here is
 * the one MyOkHttp.cancelTag matches.
 */
package com.soldedex.cast.update.builder;

import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.callback.ProgressCallback;
import com.soldedex.cast.update.callback.ResponseCallback;
import com.soldedex.cast.update.util.OkHttpLogger;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求构建的公共部分：url、tag、参数、请求头，以及把应答交给回调（主线程）。
 */
@SuppressWarnings("unchecked")
public abstract class RequestBuilder<T extends RequestBuilder<T>> {

    protected final MyOkHttp http;
    protected String url;
    protected Object tag;
    /**
     * Insertion order is kept, so query parameters and form parts go out in the order added. A
     * repeated key keeps its first position but takes the last value.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Same insertion order as params; each name maps to one value.
     */
    protected final Map<String, String> headers = new LinkedHashMap<>();

    RequestBuilder(MyOkHttp http) {
        this.http = http;
    }

    public T url(String url) {
        this.url = url;
        // This unchecked cast holds only because each subclass declares itself as T.
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T addParam(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        if (params != null) {
            // Entries are merged into those already present, and a null map is ignored.
            this.params.putAll(params);
        }
        return (T) this;
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (T) this;
    }

    /** url 加上参数（url 已带 ? 时接在后面） */
    HttpUrl urlWithParams() {
        // HttpUrl.parse returns null for anything that is not an http or https URL.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Params are appended to any query already in the url and percent-encoded by OkHttp;
            // for example, a url ending in ?a=1 with param b=2 gives ?a=1&b=2.
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    Request.Builder baseRequest(HttpUrl httpUrl) {
        // The tag set on the Request is what cancelTag compares against.
        Request.Builder builder = new Request.Builder().url(httpUrl).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // header replaces any earlier value under the same name, so each header is sent once.
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    /** GET：应答体读完后在主线程交给 ResponseCallback（状态码 + 文本） */
    public void enqueue(final ResponseCallback callback) {
        HttpUrl httpUrl = urlWithParams();
        if (httpUrl == null) {
            postFailure(callback, 0, "bad url: " + url);
            return;
        }
        call(baseRequest(httpUrl).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpLogger.logException("request failed: " + url, e);
                // A status of 0 tells the callback that no response arrived.
                postFailure(callback, 0, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The code is taken before the body is read, so a failed read can still report it.
                final int code = response.code();
                final String body;
                try {
                    // Every status reaches onResponse, 4xx and 5xx included; the ResponseCallback
                    // subclass decides what counts as success.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    postFailure(callback, code, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    // The response is closed on both paths, after string() has already consumed
                    // the body.
                    response.close();
                }
                MyOkHttp.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(code, body);
                    }
                });
            }
        });
    }

    /** GET：2xx 的应答（已读入内存）交给 onSuccess，其余交给 onFailure */
    public void enqueue(ProgressCallback callback) {
        HttpUrl httpUrl = urlWithParams();
        if (httpUrl == null) {
            postFailure(callback, 0, "bad url: " + url);
            return;
        }
        // BufferedCallback reads the body on the worker thread, so onSuccess on the main thread
        // can read it without network I/O.
        call(baseRequest(httpUrl).get().build()).enqueue(new BufferedCallback(callback));
    }

    /**
     * Uses the owning MyOkHttp's client, which its constructor registered, so cancelTag can find
     * this call.
     */
    Call call(Request request) {
        return http.getClient().newCall(request);
    }

    /**
     * There are two overloads because ResponseCallback and ProgressCallback share no common type.
     */
    static void postFailure(final ResponseCallback callback, final int code, final String message) {
        MyOkHttp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message);
            }
        });
    }

    static void postFailure(final ProgressCallback callback, final int code, final String message) {
        MyOkHttp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message);
            }
        });
    }

    /** 读完应答体后回到主线程 */
    static class BufferedCallback implements Callback {
        final ProgressCallback callback;

        BufferedCallback(ProgressCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            OkHttpLogger.logException("request failed: " + call.request().url(), e);
            postFailure(callback, 0, String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(Call call, Response response) {
            final Response buffered;
            try {
                ResponseBody body = response.body();
                // Reads the whole body into memory; streaming to disk is what
                // DownloadRequestBuilder does.
                byte[] bytes = body == null ? new byte[0] : body.bytes();
                // A new body built over the bytes replaces the network body, which finally then
                // closes.
                buffered = response.newBuilder()
                        .body(ResponseBody.create(body == null ? null : body.contentType(), bytes)).build();
            } catch (IOException e) {
                postFailure(callback, response.code(), String.valueOf(e.getMessage()));
                return;
            } finally {
                response.close();
            }
            MyOkHttp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // isSuccessful means a status from 200 through 299.
                    if (buffered.isSuccessful()) {
                        callback.onSuccess(buffered);
                    } else {
                        String text;
                        try {
                            // Reads the error text from the in-memory body, falling back to the
                            // HTTP status message.
                            text = buffered.body().string();
                        } catch (IOException e) {
                            text = buffered.message();
                        }
                        callback.onFailure(buffered.code(), text);
                    }
                }
            });
        }
    }
}
