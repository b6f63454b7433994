/*
 * Inflates the picture-preview layout and adds no behaviour of its own; onViewCreated only calls
 * the superclass.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldedex.cast.R;

/**
 * 图片预览
 */
public class PictureFragment extends Fragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves it to the fragment manager to add the view to
        // container.
        return inflater.inflate(R.layout.picture_fragment_layout, container, false);
    }

}
