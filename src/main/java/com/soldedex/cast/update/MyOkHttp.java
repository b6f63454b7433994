/*
 * Serves as the entry point of the small HTTP layer. Each instance wraps one OkHttpClient and
 * hands itself to a new builder for each kind of request. The builders post every callback through
 * the single main-thread Handler kept here. Every client passed to a constructor is kept in a
 * static list, so cancelTag can reach calls made through any instance.
 */
package com.soldedex.cast.update;

import android.os.Handler;
import android.os.Looper;

import com.soldedex.cast.update.builder.DownloadRequestBuilder;
import com.soldedex.cast.update.builder.GetRequestBuilder;
import com.soldedex.cast.update.builder.HttpRequestBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * OkHttp 封装：GET、上传（multipart POST）、下载三种请求的构建入口，回调都回到主线程。
 * 每个实例用自己的 OkHttpClient；无参构造用第一个建的 client。
 */
public class MyOkHttp {

    /**
     * Uses copy-on-write, so cancelTag can iterate while another thread registers a client;
     * entries are never removed.
     */
    private static final List<OkHttpClient> clients = new CopyOnWriteArrayList<>();
    private static Handler mainHandler;

    private final OkHttpClient client;

    /**
     * Registers the client only once; passing the same client again leaves a single entry.
     */
    public MyOkHttp(OkHttpClient client) {
        this.client = client;
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    public MyOkHttp() {
        // With no client registered yet, a new one is created and registered through the other
        // constructor; later no-argument instances reuse that first client.
        this(clients.isEmpty() ? new OkHttpClient() : clients.get(0));
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** 回调所在的主线程 Handler */
    public static synchronized Handler getMainHandler() {
        // Created lazily under the class lock, so every caller shares one Handler bound to the
        // main Looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public GetRequestBuilder get() {
        return new GetRequestBuilder(this);
    }

    public HttpRequestBuilder uploadRequest() {
        return new HttpRequestBuilder(this);
    }

    public DownloadRequestBuilder downloadRequest() {
        return new DownloadRequestBuilder(this);
    }

    /**
     * 取消带此 tag 的请求（排队中和进行中的），所有 MyOkHttp 建过的 client 都查。
     */
    public void cancelTag(Object tag) {
        for (OkHttpClient c : clients) {
            cancel(c.dispatcher().queuedCalls().iterator(), tag);
            cancel(c.dispatcher().runningCalls().iterator(), tag);
        }
    }

    private static void cancel(Iterator<Call> calls, Object tag) {
        while (calls.hasNext()) {
            Call call = calls.next();
            // The tag must not be null, or equals throws. A call with no tag has a null request
            // tag, so equals returns false and that call is left running.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
