/*
 * Retrofit declaration of one form-encoded POST that sends the device id as field deviceID and
 * emits a Login.
 */
package com.soldedex.cast.net;

import com.soldedex.cast.epg.bean.Login;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
    @FormUrlEncoded
    @POST("/cms/vup/v1/user/login")
    Observable<Login> login(@Field("deviceID") String deviceId);
}
