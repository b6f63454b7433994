/*
 * Requests a package's update info with a GET to the base address stored under url in the
 * update_url preferences, or to DEFAULT_UPDATE_URL when none is stored. The package name is
 * appended as the last path segment, and the params go on the query string.
 */
package com.soldedex.cast.update;

import android.content.Context;

import com.soldedex.cast.update.response.JsonResponseHandler;

import java.util.Map;

/**
 * 升级服务器的请求：GET 升级服务器地址（设置 update_url/url）+ 包名，带上参数，tag 为调用的类。
 */
public class HttpRequestHelper {

    public static final String DEFAULT_UPDATE_URL = "http://update.example/appinfo/v1/";

    public static void request(Context context, MyOkHttp http, String packageName, Class<?> tag,
                               Map<String, String> params, JsonResponseHandler handler) {
        String base = context.getSharedPreferences("update_url", Context.MODE_PRIVATE)
                .getString("url", DEFAULT_UPDATE_URL);
        // Without the slash, the package name would merge into the last segment; a base ending in
        // v1 with package a.b would give v1a.b.
        if (!base.endsWith("/")) {
            base += "/";
        }
        http.get().url(base + packageName).tag(tag).params(params).enqueue(handler);
    }
}
