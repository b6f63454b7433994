/*
 * Drives casting of the application's current video to a DLNA renderer and turns renderer feedback
 * into EventBus Measurement events. startCast registers DlnaCastListener on the DlnaManager,
 * builds DIDL metadata for the video and hands the chosen stream URL to the renderer. play, pause,
 * stop and seekTo forward straight to DlnaManager and do nothing when it is absent. The listener
 * calls back into postCastEvent, whose events VideoControlBarManager consumes.
 */
package com.soldedex.cast.video.control;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.holder.CastStartEvent;
import com.soldedex.cast.holder.Measurement;
import com.soldedex.cast.ui.fragment.media.VideoItemFactory;
import com.soldedex.cast.ui.model.Video;
import com.soldedex.cast.video.bean.PlayVideo;
import com.soldedex.cast.video.util.CastErrorCode;
import com.soldedex.mutilscreen.dlna.DlnaManager;
import com.soldedex.mutilscreen.dlna.PlaybackCallback;
import com.soldedex.mutilscreen.dlna.metadata.DidlMetadataBuilder;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CastManager {


    /**
     * 播放状态变换后的回调
     */

    private PlaybackCallback dlnaListener = new DlnaCastListener(this);

    static final String TAG = CastManager.class.getSimpleName();

    private static CastManager instance;

    /**
     * Lazily creates one instance with no locking.
     */
    public static CastManager getInstance() {
        if (instance == null) {
            instance = new CastManager();
        }
        return instance;
    }


    public void startCast(int position) {
        DlnaManager dlnaManager = DlnaManager.getInstance();
        if (dlnaManager != null) {

            dlnaManager.setCallback(2, dlnaListener);
            org.jupnp.support.model.container.Container container = new VideoItemFactory().createRootContainer();
            PlayVideo playVideo = StarApplication.getInstance().getCurrentVideo();

            // The item's extra carries the session token followed by "videoId:" and the list
            // position, so token abc and position 4 give abcvideoId:4.
            Video video = buildVideo(playVideo, StarApplication.getInstance().getToken() + "videoId:" + position);
            org.jupnp.support.model.item.Item mediaInfo = new VideoItemFactory().createItem(container, video);

            // Any failure while setting the URI is only printed; no failure event is posted from
            // here.
            try {
                //pick best url
                String videoQualityUrl = pickQualityUrl(playVideo);
                dlnaManager.setUriWithMetadata(videoQualityUrl, new DidlMetadataBuilder().build(mediaInfo));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Event 3 with CAST_FAILED as its ratio makes the control bar end playback and show
            // the cast-failed toast.
            postCastEvent(3, CastErrorCode.CAST_FAILED);
        }
        // Posted in both branches, so subscribers see a start event even when casting failed.
        CastStartEvent castStartEvent = new CastStartEvent();
        EventBus.getDefault().post(castStartEvent);
    }

    public void play() {
        DlnaManager dlnaManager = DlnaManager.getInstance();
        if (dlnaManager != null) {
            dlnaManager.play();
        }
    }

    public void pause() {
        DlnaManager dlnaManager = DlnaManager.getInstance();
        if (dlnaManager != null) {
            dlnaManager.pause();
        }
    }

    public void stop() {
        DlnaManager dlnaManager = DlnaManager.getInstance();
        if (dlnaManager != null) {
            dlnaManager.stop();
        }
    }

    public void seekTo(String duration) {
        DlnaManager dlnaManager = DlnaManager.getInstance();
        if (dlnaManager != null) {
            dlnaManager.seek(duration);
        }
    }

    /**
     * Picks the first quality present in the order UHD, HD, SD, FLUENT; with HD and SD both mapped
     * it returns the HD URL, and with none of the four keys it returns an empty string.
     */
    private String pickQualityUrl(PlayVideo item) {
        String videoQualityUrl = "";

        HashMap<String, String> map = item.getQualityMap();

        if (map.get("UHD") != null) {
            videoQualityUrl = map.get("UHD");
        } else if (map.get("HD") != null) {
            videoQualityUrl = map.get("HD");
        } else if (map.get("SD") != null) {
            videoQualityUrl = map.get("SD");
        } else if (map.get("FLUENT") != null) {
            videoQualityUrl = map.get("FLUENT");
        }
        return videoQualityUrl;
    }

    private Video buildVideo(PlayVideo video, String token) {

        Video mVideo = new Video();
        mVideo.id = video.getId();
        mVideo.playUrl = pickQualityUrl(video);
        // The MIME type is fixed regardless of which quality URL was picked.
        mVideo.mimeType = "video/m3u8";
        mVideo.url = video.getUrl();

        mVideo.title = video.getName();
        mVideo.size = video.getSize();
        // getSize() is the length in seconds (the control bar reads it so); duration is in ms.
        mVideo.duration = video.getSize() * 1000L;
        mVideo.description = video.getDescription();
        mVideo.extra = token;

        return mVideo;
    }

    /**
     * 投播当前时间进度数据
     *
     * @param event event
     * @param ratio position
     */
    void postCastEvent(int event, double ratio) {
        // The ratio doubles as a payload: progress in milliseconds for event 2, an error code for
        // event 3.
        Measurement castCallBackEvent = new Measurement(event, ratio);
        EventBus.getDefault().post(castCallBackEvent);
    }

}
