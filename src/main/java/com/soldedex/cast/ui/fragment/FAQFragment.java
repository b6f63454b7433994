/*
 * Shows an FAQ page in a scroll view with a back button, on top of FloatingButtonFragment's
 * floating button and touch-swallowing root. Touches on the scroll view go to FaqTouchListener,
 * and back clicks go to FaqClickListener.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.soldedex.cast.R;

public class FAQFragment extends FloatingButtonFragment {
    ScrollView scrollView;
    ImageView shadowView;
    private ImageView backButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.faq_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Calling super first wires the floating button and the root's touch handling before this
        // page's own views.
        super.onViewCreated(view, savedInstanceState);
        shadowView = (ImageView) view.findViewById(R.id.fqa_shadow);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(backClickListener);
        scrollView = (ScrollView) view.findViewById(R.id.fqa_scroll);
        scrollView.setVerticalScrollBarEnabled(false);
        if (scrollView != null) {
            scrollView.setHorizontalFadingEdgeEnabled(false);
            scrollView.setOnTouchListener(new FaqTouchListener(this));
        }
    }

    /**
     * Field initializers run at construction, so this is already set when onViewCreated attaches
     * it.
     */
    View.OnClickListener backClickListener = new FaqClickListener(this);
}
