/*
 * Declares the Retrofit endpoints for banners, program details, home sections, channels, soccer
 * leagues and matches, ad materials, video records and playback authorization. Each method returns
 * an RxJava Observable of the response body in the declared type. Every path begins with "/", so
 * Retrofit resolves it from the host root of the base URL and drops any path the base URL carries.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.epg.bean.AdMaterials;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.SectionsChilds;
import com.soldedex.cast.epg.bean.UpdateCountryInfo;
import com.soldedex.cast.video.bean.HomeSections;
import com.soldedex.cast.video.bean.ProgramDetail;
import com.soldedex.cast.video.bean.SportGroupStage;
import com.soldedex.cast.video.bean.SportSections;
import com.soldedex.cast.video.bean.StarLeague;
import com.soldedex.cast.video.bean.StarMatch;
import com.soldedex.cast.video.bean.StarVideo;
import com.soldedex.cast.video.bean.VideoAuthorization;
import com.soldedex.cast.video.bean.VideoBanner;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoApi {

    @GET("/vup/v1/banners")
    io.reactivex.Observable<List<VideoBanner>> getBanners();

    /**
     * Retrofit fills the {videoId} placeholder from the method argument and URL-encodes it.
     */
    @GET("/cms/program_detail/byvod/{videoId}")
    io.reactivex.Observable<ProgramDetail> getProgramDetailByVideo(@Path(value = "videoId") String videoId);

    //首页全部数据
    @GET("/vup/v4/page/home/sections")
    io.reactivex.Observable<HomeSections> getHomeSections(@Query("pageNumber") String pageNumber, @Query("perSize") String perSize);
    //首页详情数据
    @GET("/cms/vup/v2/sections/{sectionId}")
    io.reactivex.Observable<SectionsChilds> getSectionChilds(@Path(value = "sectionId") String sectionId,
                                                @Query("index") String index,
                                                @Query("count") String count);
    /**
     * index=0 and count=100 are fixed in the path, so callers cannot page; getProgramVideoList
     * hits the same path without them.
     */
    @GET("/cms/program_detail/video/{programId}?index=0&count=100")
    io.reactivex.Observable<List<StarVideo>> getProgramVideos(@Path(value = "programId") String programId);

    /**
     * 拿到足球赛事的视频列表
     * @param league_section_id 赛事的section_id
     * @param index  开始的位置
     * @param count 返回个数
     */
    @GET("/sports/soccer/v1/leagues/sections/{sectionId}")
    io.reactivex.Observable<List<StarVideo>> getSoccerLeagueVideos(@Path(value = "sectionId") String league_section_id,
                                                      @Query("index") String index,
                                                      @Query("count") String count);
    @GET("/cms/vup/v1/recommend/program-programs/{programId}")
    io.reactivex.Observable<List<ProgramDetail>> getRecommendPrograms(@Path(value = "programId") String programId);

    @GET("/cms/vup/v1/recommend/program-channels/{programId}")
    io.reactivex.Observable<List<Channels>> getRecommendChannels(@Path(value = "programId") String programId);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @PUT("/ums/v1/user/country")
    io.reactivex.Observable<UpdateCountryInfo> updateUserCountry(@Field("countryId") String countryId);

    @GET("/cms/program_detail/video/{programId}")
    io.reactivex.Observable<List<StarVideo>> getProgramVideoList(@Path(value = "programId") String programId);

    /**
     * over=ALL is fixed in the path, while leagueId fills the path segment.
     */
    @GET("/sports/soccer/v1/matches/{leagueId}?over=ALL")
    io.reactivex.Observable<List<StarMatch>> getLeagueMatches(@Path(value = "leagueId") String leagueId);

    /**
     * The league id is sent as the league_id query parameter rather than a path segment, as it is
     * in the next two calls.
     */
    @GET("/sports/soccer/v1/leagues/sections")
    io.reactivex.Observable<List<SportSections>> getLeagueSections(@Query("league_id") String leagueId);

    @GET("/sports/soccer/v1/ranking/group_stage")
    io.reactivex.Observable<List<SportGroupStage>> getGroupStage(@Query("league_id") String leagueId);

    @GET("/sports/soccer/v2/leagues")
    io.reactivex.Observable<StarLeague> getLeague(@Query("league_id") String leagueId);

    @GET("/adm/v1/units/{code}/materials")
    io.reactivex.Observable<AdMaterials> getAdMaterials(@Path("code") String code);

    @GET("/cms/vods/{videoId}")
    io.reactivex.Observable<StarVideo> getVod(@Path("videoId") String videoId);

    /**
     * Fetches playback authorization for one video id; like every method here, it sends no request
     * until the returned Observable is subscribed.
     */
    @GET("/cms/vup/v2/auth/content/{videoId}")
    io.reactivex.Observable<VideoAuthorization> getVideoAuthorization(@Path("videoId") String videoId);
}
