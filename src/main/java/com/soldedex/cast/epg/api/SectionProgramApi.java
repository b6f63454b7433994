/*
 * Retrofit interface with two RxJava calls: one fetches sections, the other fetches programs,
 * sending each map entry as a query parameter.
 */
package com.soldedex.cast.epg.api;

import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.epg.bean.Sections;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SectionProgramApi {
    @GET("/cms/vup/v3/sections")
    Observable<List<Sections>> fetchSections();

    @GET("/cms/programs")
    Observable<List<Programs>> fetchPrograms(@QueryMap Map<String, String> programMap);
}
