/*
 * Folder screen of the photo album. It lists the image folders from MediaLoader in a two-column
 * staggered grid. The adapter and folder list are created in onCreate and the folders are loaded
 * only once READ_EXTERNAL_STORAGE is granted, with the permission helper and
 * onRequestPermissionsResult routing that flow to loadFolders. Loading copies the loader's folder
 * map into the shared list, sorts it with FolderNameComparator and refreshes the adapter. A back
 * button and the inherited remote button handle navigation.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.media.MediaLoader;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.media.picture.adapter.PictureFolderRVAdapter;
import com.soldedex.cast.ui.fragment.media.picture.listener.ItemEventListener;
import com.soldedex.cast.ui.model.ImageFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 相册目录页面
 */
@RuntimePermissions
public class PictureFolderFragment extends BasePictureFragment implements View.OnClickListener {
    /**
     * The adapter holds this same list object, so loadFolders fills it in place and only needs to
     * notify the adapter afterwards.
     */
    List<ImageFolder> folders;
    PictureFolderRVAdapter adapter;
    private View backButton;
    /**
     * These are field initializers, so they exist before onCreate runs and initData can pass
     * pictureCallback to the adapter.
     */
    private MediaLoader.LoadCallback loaderCallback = new FolderLoadListener(this);
    private ItemEventListener pictureCallback = new PictureFolderListener(this);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so the adapter already exists when it is attached to the
        // recycler view.
        initData();
        ((MainActivity) getActivity()).addFragmentCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picture_folder_fragment, container, false);
        View navView = view.findViewById(R.id.picture_folder_fragment_include);
        backButton = navView.findViewById(R.id.backButton_nav);
        TextView titleText = (TextView) navView.findViewById(R.id.text_title);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.picture_folder_fragment_recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new PictureFolderItemDecoration(this));

        titleText.setText(getResources().getString(R.string.picture_photo_album));

        bindBackButton();
        return view;
    }

    /**
     * 初始化全局变量
     */
    private void initData() {
        folders = new ArrayList<>();
        adapter = new PictureFolderRVAdapter(getActivity(), folders, pictureCallback);
        // The permission request comes last, after the list and adapter exist, because a grant
        // leads to loadFolders, which writes into both.
        PictureFolderPermissions.requestFolderPermission(this);

    }

    private void bindBackButton() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the floating remote button; this class then handles only the back
        // button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton_nav:
                // This pops both the fragment back stack and MainActivity's record, the same
                // pairing as isAvailable in the base class.
                getFragmentManager().popBackStack();
                ((MainActivity) getActivity()).popFragment();
                break;
        }
    }

    /**
     * The annotation marks this method as the work to run once storage read permission is granted.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void loadFolders() {
        // The loader gives a map with no useful order, so its values are flattened into a list and
        // sorted by name before the adapter is refreshed.
        folders.addAll(toList(MediaLoader.getInstance().getFolders()));
        Collections.sort(folders, new FolderNameComparator(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are passed to the permission helper, which decides whether loadFolders
        // runs.
        PictureFolderPermissions.onFolderPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Returns only the map's values and drops the keys. An empty map yields an empty list, and the
     * resulting order depends on the map's iteration, which is why the caller sorts.
     */
    ArrayList<ImageFolder> toList(HashMap<String, ImageFolder> folderHashMap) {
        ArrayList<ImageFolder> folders = new ArrayList<>();
        if (!folderHashMap.isEmpty()) {
            for (Map.Entry<String, ImageFolder> entry : folderHashMap.entrySet()) {
                folders.add(entry.getValue());
            }
        }
        return folders;
    }
}
