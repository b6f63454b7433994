/*
 * Loads the videos of a tapped program: the ProgramDetail at that position in the list passed in
 * by VideoPlayListCallback supplies the id handed to the fragment's loadProgramVideos.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.video.bean.ProgramDetail;

import java.util.List;

class ProgramItemClickListener implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
    final VideoPlayListCallback owner;
    final List programs;

    ProgramItemClickListener(VideoPlayListCallback owner, List programs) {
        this.owner = owner;
        this.programs = programs;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        ProgramDetail programDetail = (ProgramDetail) programs.get(position);
        // The id is turned into a String for loadProgramVideos.
        owner.fragment.loadProgramVideos(programDetail.getId() + "");
    }
}
