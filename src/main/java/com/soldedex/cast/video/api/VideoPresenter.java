/*
 * Builds video-service requests and subscribes a dedicated observer to each, which checks the
 * response and reports to the caller's callback. Requests come from a VideoApi obtained through
 * ServiceLocator and mostly run through the inherited applySchedulers; loadVideoCollections sets
 * its threads itself. Observers share handleError, which maps failures to error codes, and logout,
 * which clears the stored token; StarLeagueObserver calls back into loadAdMaterials to chain a
 * second request.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.bean.AdMaterials;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.SectionsChilds;
import com.soldedex.cast.epg.bean.UpdateCountryInfo;
import com.soldedex.cast.net.BasePresenter;
import com.soldedex.cast.net.ServiceLocator;
import com.soldedex.cast.util.PreferenceHelper;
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

public class VideoPresenter extends BasePresenter {

    /**
     * Shared log tag for the observers in this package.
     */
    static final String TAG = VideoPresenter.class.getSimpleName();
    private VideoApi api;

    public VideoPresenter() {
        this.api = ServiceLocator.getInstance().create(VideoApi.class);
    }

    public void loadHomeSections(String pageNumber, String pageSize, ResultCallback callback) {
        io.reactivex.Observable<HomeSections> homeSectionsObservable = api.getHomeSections(pageNumber, pageSize);
        applySchedulers(homeSectionsObservable).subscribe(new HomeSectionsObserver(this, callback));
    }

    public void loadSectionChildren(String id, String pageNumber, ResultCallback callback) {
        // Page size is fixed at 10; pageNumber is passed as given.
        io.reactivex.Observable<SectionsChilds> sectionChildsObservable = api.getSectionChilds(id, pageNumber, "10");
        applySchedulers(sectionChildsObservable).subscribe(new SectionsChildsObserver(this, callback));
    }

    public void loadProgramDetail(String id, ResultCallback callback) {
        io.reactivex.Observable<ProgramDetail> programDetailObservable = api.getProgramDetailByVideo(id);
        applySchedulers(programDetailObservable).subscribe(new ProgramDetailObserver(this, callback));
    }

    public void loadVideoCollections(String id, VideoCallback callback) {
        io.reactivex.Observable<List<StarVideo>> request1 = api.getProgramVideos(id);
        io.reactivex.Observable<List<ProgramDetail>> request2 = api.getRecommendPrograms(id);
        io.reactivex.Observable<List<Channels>> request3 = api.getRecommendChannels(id);
        // All three requests run on the io scheduler and merge emits each list as it arrives, in
        // no fixed order, so MergeObserver tells them apart by element type; results are observed
        // on the Android main thread.
        io.reactivex.Observable.merge(request1, request2, request3)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MergeObserver(this, callback));
    }

    public void loadStarVideos(String id, ResultCallback callback) {
        io.reactivex.Observable<List<StarVideo>> programVideoObservable = api.getProgramVideos(id);
        // Same request as request1 in loadVideoCollections, but alone and reported through
        // VideoListObserver without an emptiness check.
        applySchedulers(programVideoObservable).subscribe(new VideoListObserver(this, callback));
    }

    public void loadBanners(ResultCallback callback) {
        io.reactivex.Observable<List<VideoBanner>> bannersObservable = api.getBanners();
        applySchedulers(bannersObservable).subscribe(new VideoBannerObserver(this, callback));
    }

    public void updateCountry(String countryCode) {
        io.reactivex.Observable<UpdateCountryInfo> updateCountryInfoObservable = api.updateUserCountry(countryCode);
        // No callback: the result reaches the app through the stored token and area and the posted
        // CountryUpdate event.
        applySchedulers(updateCountryInfoObservable).subscribe(new UpdateCountryObserver(this, countryCode));
    }

    public void loadVideosByCode(String code, ResultCallback callback) {
        io.reactivex.Observable<List<StarVideo>> programVideoObservable = api.getProgramVideoList(code);
        applySchedulers(programVideoObservable).subscribe(new VideoListCallback(this, callback));
    }

    public void loadLeagueMatches(String leagueId, ResultCallback callback) {
        io.reactivex.Observable<List<StarMatch>> leagueMatchesObservable = api.getLeagueMatches(leagueId);
        applySchedulers(leagueMatchesObservable).subscribe(new LeagueMatchesObserver(this, callback));
    }

    public void loadSportSections(String code, ResultCallback callback) {
        io.reactivex.Observable<List<SportSections>> leagueSectionsObservable = api.getLeagueSections(code);
        // Its observer handles a 401 itself, with the same result as handleError.
        applySchedulers(leagueSectionsObservable).subscribe(new SportSectionsObserver(this, callback));
    }

    public void loadSportGroupStages(String code, ResultCallback callback) {
        io.reactivex.Observable<List<SportGroupStage>> groupStageObservable = api.getGroupStage(code);
        applySchedulers(groupStageObservable).subscribe(new SportGroupStageObserver(this, callback));
    }

    public void loadVideoPage(String code, String pageNumber, ResultCallback callback) {
        // Same fixed page size of 10 as loadSectionChildren.
        io.reactivex.Observable<List<StarVideo>> soccerLeagueVideosObservable = api.getSoccerLeagueVideos(code, pageNumber,
                "10");
        applySchedulers(soccerLeagueVideosObservable).subscribe(new StarVideoListObserver(this, callback));
    }

    public void loadStarVideo(String code, ResultCallback callback) {
        io.reactivex.Observable<StarVideo> starVideoObservable = api.getVod(code);
        applySchedulers(starVideoObservable).subscribe(new StarVideoObserver(this, callback));
    }

    public void loadStarLeague(String code, ResultCallback callback) {
        io.reactivex.Observable<StarLeague> starLeagueObservable = api.getLeague(code);
        // On success the observer calls loadAdMaterials with the league's advertisement code, so
        // callback ends up receiving ad materials.
        applySchedulers(starLeagueObservable).subscribe(new StarLeagueObserver(this, callback));
    }

    public void loadAdMaterials(String code, ResultCallback callback) {
        io.reactivex.Observable<AdMaterials> adMaterialsObservable = api.getAdMaterials(code);
        // Also reached from StarLeagueObserver, which passes along its own callback.
        applySchedulers(adMaterialsObservable).subscribe(new AdMaterialsObserver(this, callback));
    }

    public void loadVideoAuthorization(String code, ResultCallback callback) {
        io.reactivex.Observable<VideoAuthorization> videoAuthorizationObservable = api.getVideoAuthorization(code);
        applySchedulers(videoAuthorizationObservable).subscribe(new VideoAuthorizationObserver(this, callback));
    }

    // Start of the day (UTC+8) in seconds for a timestamp in milliseconds
    long startOfDayTimestamp(long timestamp) {
        // Integer division drops the milliseconds.
        long seconds = timestamp / 1000;
        // Adding 8 hours shifts to UTC+8 before taking the remainder within a day. Example:
        // 90000000 ms gives 90000 s; (90000 + 28800) % 86400 = 32400, so the result is 90000 -
        // 32400 = 57600, which is midnight UTC+8.
        return seconds - ((seconds + 8 * 60 * 60) % (24 * 60 * 60));
    }

    void handleError(Throwable tr, ResultCallback callback) {
        // Failures are matched by text only: any throwable whose string contains 401 counts as
        // unauthorised. Codes: 2 for that case after logout, 1 for every other failure; the
        // observers use 0 for empty data.
        if (tr.toString().contains("401")) {
            logout();
            callback.onError(2);
        } else {
            callback.onError(1);
        }
    }

    /**
     * Clears the token both in preferences and in the application object, setting each to an empty
     * string; being final, subclasses cannot override it.
     */
    final void logout() {
        PreferenceHelper.getEditor().putString("token", "").commit();
        StarApplication.getInstance().setToken("");
    }
}
