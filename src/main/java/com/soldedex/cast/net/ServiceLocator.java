/*
 * Builds one Retrofit client lazily for the current login token and hands out service proxies for
 * it. The client uses an OkHttp interceptor that adds the token to every call, Gson conversion and
 * RxJava 2 call adapters. getInstance creates the shared instance on first use from the
 * application's token. reset drops that instance, so the next getInstance picks up a new token or
 * server address, since both are read only when an instance is built.
 */
package com.soldedex.cast.net;

import android.content.Context;

import com.soldedex.cast.application.StarApplication;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 服务定位：按当前 token 建一次 Retrofit，token 变化时由 reset() 丢弃。
 * 服务器地址取设置 update_url/api_url（默认 http://api.example/）。
 */
public class ServiceLocator {
    public static final String DEFAULT_BASE_URL = "http://api.example/";

    private static ServiceLocator instance;

    private final Retrofit retrofit;
    private final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceLocator(final String token) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // With no token (null or empty), the request goes out unchanged.
                    if (token == null || token.isEmpty()) {
                        return chain.proceed(request);
                    }
                    // The token is sent twice, as a query parameter and as a header: a call to
                    // base + "list" with token abc goes to list?token=abc and carries the header
                    // token: abc.
                    HttpUrl url = request.url().newBuilder().addQueryParameter("token", token).build();
                    return chain.proceed(request.newBuilder().url(url).header("token", token).build());
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** 接口服务器地址，以 / 结尾 */
    public static String getBaseUrl() {
        StarApplication app = StarApplication.getInstance();
        if (app == null) {
            return DEFAULT_BASE_URL;
        }
        return app.getSharedPreferences("update_url", Context.MODE_PRIVATE).getString("api_url", DEFAULT_BASE_URL);
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            StarApplication app = StarApplication.getInstance();
            // With no application instance, the locator is built with a null token, so its calls
            // carry none until reset and rebuilt.
            instance = new ServiceLocator(app == null ? null : app.getToken());
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> service) {
        // Proxies are cached per interface class, and synchronized keeps two threads from creating
        // the same one twice.
        Object api = services.get(service);
        if (api == null) {
            api = retrofit.create(service);
            services.put(service, api);
        }
        return (T) api;
    }

    public <T> T getService(Class<T> service) {
        return create(service);
    }
}
