/*
 * Converts a text response into an object of the subclass's type argument using one shared Gson.
 * Statuses outside 2xx and parse errors go to onFailure with the status kept.
 */
package com.soldedex.cast.update.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * JSON 应答按子类声明的类型 T 用 Gson 解析后交给 onSuccess；非 2xx 或解析失败交给 onFailure。
 */
public abstract class HttpCallback<T> extends ResponseCallback {

    private static final Gson gson = new Gson();

    public abstract void onSuccess(int statusCode, T response);

    @Override
    public void onResponse(int statusCode, String body) {
        if (statusCode < 200 || statusCode >= 300) {
            onFailure(statusCode, body);
            return;
        }
        T data;
        try {
            // This works only when the object's class directly extends HttpCallback with a
            // concrete type, as new HttpCallback<UpdateResponseBean>(){} does. Otherwise the cast
            // throws, and the catch reports it as a parse error.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            data = gson.fromJson(body, type);
        } catch (RuntimeException e) {
            onFailure(statusCode, "parse error: " + e.getMessage());
            return;
        }
        onSuccess(statusCode, data);
    }
}
