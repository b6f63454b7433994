/*
 * Builds EPG service URLs on the base URL from ServiceLocator and enqueues asynchronous GET
 * requests through MyOkHttp, handing each result to the given callback. Most calls send the token
 * as a query parameter. fetchPrograms instead takes caller-supplied parameters and headers.
 */
package com.soldedex.cast.epg;

import com.soldedex.cast.net.ServiceLocator;
import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.callback.HttpCallback;

import java.util.Map;

public class EpgApi {

    public static void fetchMaterials(MyOkHttp http, String token, HttpCallback callback) {
        String url = ServiceLocator.getBaseUrl() + "adm/v1/units/YOUR_AD_UNIT_ID/materials?platform=1";
        http.get().url(url).addParam("token", token).enqueue(callback);
    }

    public static void fetchPrograms(MyOkHttp http, Map<String, String> params,
                                     Map<String, String> headers, HttpCallback callback) {
        String url = ServiceLocator.getBaseUrl() + "cms/programs";
        http.get().url(url)
                .params(params)
                .headers(headers)
                .enqueue(callback);
    }

    public static void fetchChannelSnapshot(MyOkHttp http, String token, HttpCallback callback) {
        // Asks for up to 1000 channels, platform type 1 and channel types 0 and 1 in a single
        // request; the repeated types key sends both values.
        String url = ServiceLocator.getBaseUrl() + "cms/snapshot/channels?count=1000&platformTypes=1&types=0&types=1";
        http.get().url(url).addParam("token", token).enqueue(callback);
    }

    public static void fetchCategories(MyOkHttp http, String token, HttpCallback callback) {
        String url = ServiceLocator.getBaseUrl() + "cms/categories";
        http.get().url(url).addParam("token", token).enqueue(callback);
    }

    public static void fetchAreas(MyOkHttp http, String token, HttpCallback callback) {
        String url = ServiceLocator.getBaseUrl() + "cms/vup/v2/areas";
        // Besides the token, this request carries a fixed versionCode header.
        http.get().url(url)
                .addParam("token", token)
                .addHeader("versionCode", "300000")
                .enqueue(callback);
    }

    public static void fetchPackages(MyOkHttp http, String token, String areaId, HttpCallback callback) {
        String url = ServiceLocator.getBaseUrl() + "cms/packages?areaId=";
        // areaId is concatenated as-is into the query string, followed by three platformTypes
        // values. The token is appended afterwards by addParam.
        url+=areaId+"&platformTypes=2&platformTypes=0&platformTypes=1";
        http.get().url(url).addParam("token", token).enqueue(callback);
    }
}
