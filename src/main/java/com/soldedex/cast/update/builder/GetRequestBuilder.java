/*
 * Builds a GET with nothing added to RequestBuilder, whose enqueue methods put the params on the
 * query string.
 */
package com.soldedex.cast.update.builder;

import com.soldedex.cast.update.MyOkHttp;

/**
 * GET 请求：参数拼在 url 上。
 */
public class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {

    public GetRequestBuilder(MyOkHttp http) {
        super(http);
    }
}
