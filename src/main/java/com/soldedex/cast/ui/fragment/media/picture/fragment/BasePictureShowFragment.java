/*
 * Shared base for screens that show pictures in a four-column grid. onCreate builds one image list
 * that the preview listener and the adapter both hold. onCreateView asks the subclass for its
 * layout, binds the grid, then calls onViewsReady. Subclasses pass loaded data to showImages,
 * which refills that list in place, hides the progress bar, shows either the grid or the empty
 * layout, and then calls onDataLoaded.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.media.picture.adapter.PictureShowRVAdapter;
import com.soldedex.cast.ui.fragment.media.picture.listener.PreviewItemListener;
import com.soldedex.cast.ui.model.Image;
import com.soldedex.cast.ui.model.ImageFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BasePictureShowFragment extends BasePictureFragment {
    protected ArrayList<Image> images;
    protected PictureShowRVAdapter adapter;

    protected ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This list object is handed to both the listener and the adapter, so it must only be
        // changed in place; assigning a new list would leave them holding the old one.
        images = new ArrayList<>();
        PreviewItemListener listener = new PreviewItemListener(getActivity(), images);

        adapter = new PictureShowRVAdapter(getActivity(), images, listener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass layout must contain the recycler view, the progress bar and the empty
        // layout with the ids looked up below, or the calls that follow fail.
        View view = createContentView(inflater, container, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.picture_show_recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.picture_show_loading_progress_bar);
        emptyLayout = (LinearLayout) view.findViewById(R.id.pic_layout_nothing);

        recyclerView.addItemDecoration(new PictureShowItemDecoration(this));
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Hook for subclasses, called once all views and the adapter are wired and before the view
        // is returned.
        onViewsReady();
        return view;
    }

    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected void onViewsReady() {

    }

    /**
     * Hook called at the end of every showImages call, whether or not any images were found.
     */
    protected void onDataLoaded() {

    }

    /**
     * Replaces the shared list with the given images sorted by ImageDateComparator. The folders
     * list only decides whether a placeholder is added at the top.
     */
    protected void showImages(ArrayList<Image> images, List<ImageFolder> folders) {
        if (this.images.size() != 0) {
            this.images.clear();
        }

        this.images.addAll(images);
        Collections.sort(this.images, new ImageDateComparator(this));
        progressBar.setVisibility(View.GONE);
        // empty placeholder entry at the top when there are folders
        if (folders != null && folders.size() > 0) {
            // The placeholder is inserted after sorting so it stays at index 0. With zero images
            // and one folder, the list holds just the placeholder, so the grid is shown rather
            // than the empty layout.
            this.images.add(0, new Image());
        }

        // At this point the size alone decides the outcome, because this.images is assigned in
        // onCreate and never set back to null.
        if (this.images != null && this.images.size() > 0) {
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        onDataLoaded();
    }
}
