/*
 * Receives the lists loaded together by loadVideoCollections; each method is called for its own
 * list, if that list arrives non-empty.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.video.bean.ProgramDetail;
import com.soldedex.cast.video.bean.StarVideo;

import java.util.List;

public interface VideoCallback {
    void onStarVideos(List<StarVideo> videos);
    void onProgramDetails(List<ProgramDetail> programs);
    void onChannels(List<Channels> channels);
}
