/*
 * Handles the result of a program-detail request for VideoPlayFragment. On failure it sets loading
 * state 2. On success it sets loading state 1, fills the introduction area with the name and
 * description, stores the program id and starts follow-up loads for clips and, when one exists,
 * the broadcasting channel.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.video.api.ResultCallback;
import com.soldedex.cast.video.bean.ProgramDetail;
import com.soldedex.cast.video.util.VideoUtils;

class ProgramDetailCallback implements ResultCallback {
    final VideoPlayFragment fragment;

    ProgramDetailCallback(final VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final Object o) {
        this.fragment.setLoadingState(2);
    }

    @Override
    public void onSuccess(final Object o) {
        this.fragment.setLoadingState(1);
        this.fragment.introduceView.setVisibility(View.VISIBLE);
        // The success payload must be a ProgramDetail, or this cast throws.
        final ProgramDetail programDetail = (ProgramDetail)o;
        this.fragment.programNameText.setText(programDetail.getName());
        this.fragment.introduceText.setText(VideoUtils.textOrDefault(programDetail.getDescription()));
        this.fragment.programId = programDetail.getId();
        // The id is passed on as a string by concatenation, e.g. 42 becomes "42".
        this.fragment.loadClipsVideos("" + this.fragment.programId);
        if (programDetail.getBroadcastingChannel() != null) {
            this.fragment.loadChannelInfo(programDetail.getBroadcastingChannel().getId());
        }
    }
}
