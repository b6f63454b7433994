package com.soldedex.cast.epg;

import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.callback.HttpCallback;

import java.util.Map;

public class EpgApi {

    public static void fetchMaterials(MyOkHttp http, String token, HttpCallback callback) {
        String url = "http://api.example/adm/v1/units/YOUR_AD_UNIT_ID/materials?platform=1";
        http.request().url(url).addParam("token", token).enqueue(callback);
    }

    public static void fetchPrograms(MyOkHttp http, Map<String, String> params,
                                     Map<String, String> headers, HttpCallback callback) {
        String url = "http://api.example/cms/programs";
        http.request().url(url)
                .params(params)
                .headers(headers)
                .enqueue(callback);
    }

    public static void fetchChannelSnapshot(MyOkHttp http, String token, HttpCallback callback) {
        String url = "http://api.example/cms/snapshot/channels?count=1000&platformTypes=1&types=0&types=1";
        http.request().url(url).addParam("token", token).enqueue(callback);
    }

    public static void fetchCategories(MyOkHttp http, String token, HttpCallback callback) {
        String url = "http://api.example/cms/categories";
        http.request().url(url).addParam("token", token).enqueue(callback);
    }

    public static void fetchAreas(MyOkHttp http, String token, HttpCallback callback) {
        String url = "http://api.example/cms/vup/v2/areas";
        http.request().url(url)
                .addParam("token", token)
                .addHeader("versionCode", "300000")
                .enqueue(callback);
    }

    public static void fetchPackages(MyOkHttp http, String token, String areaId, HttpCallback callback) {
        String url = "http://api.example/cms/packages?areaId=";
        url+=areaId+"&platformTypes=2&platformTypes=0&platformTypes=1";
        http.request().url(url).addParam("token", token).enqueue(callback);
    }
}
