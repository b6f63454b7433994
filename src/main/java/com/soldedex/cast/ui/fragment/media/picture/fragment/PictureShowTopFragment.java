/*
 * Lists the images of one folder. When the arguments carry IMAGE_DATA, it sorts and shows them at
 * once. Otherwise it asks for storage permission through the generated PictureShowTopPermissions
 * helper and shows the images MediaLoader holds. The folder name from the arguments becomes the
 * title. The back button pops both the fragment manager's stack and MainActivity's own record.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.media.MediaLoader;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.model.Image;

import java.util.ArrayList;
import java.util.Collections;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PictureShowTopFragment extends BasePictureShowFragment implements View.OnClickListener {
    private View backButton;
    private TextView titleText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((MainActivity) getActivity()).addFragmentCallback(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String name = bundle.getString("IMAGE_FOLDER_NAME", "");
            // titleText is set in createContentView, so that method must have run before this
            // point.
            titleText.setText(name);
            ArrayList<Image> images = bundle.getParcelableArrayList("IMAGE_DATA");
            if (images == null) {
                requestPermissionAndLoad();
            } else {
                // Sorted before being copied into the shared images list. The progress bar is
                // hidden because no load is needed.
                Collections.sort(images, new ImageComparator(this));
                this.images.addAll(images);
                progressBar.setVisibility(View.GONE);
            }
        } else
            requestPermissionAndLoad();

        return view;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picture_show_top, container, false);

        View nav = view.findViewById(R.id.picture_show_top_view);
        backButton = nav.findViewById(R.id.backButton_nav);
        titleText = (TextView) nav.findViewById(R.id.text_title);

        return view;
    }

    public void requestPermissionAndLoad() {
        if (Build.VERSION.SDK_INT >= 23) {
            // The generated helper calls loadFolder once READ_EXTERNAL_STORAGE is granted.
            PictureShowTopPermissions.requestImagePermission(this);
        } else {
            loadFolder();
        }
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void loadFolder() {
        MediaLoader.getInstance();
        // The getInstance result is thrown away. getImages is static, and its list is shown with a
        // null second argument.
        showImages(MediaLoader.getImages(), null);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // The back listener is attached here, after the base class reports its views ready.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated helper, which calls loadFolder when the permission
        // was granted.
        PictureShowTopPermissions.onImagePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton_nav:
                // Pops the fragment manager's back stack, then asks MainActivity to pop its own
                // fragment record too.
                getFragmentManager().popBackStack();
                ((MainActivity) getActivity()).popFragment();
                break;
        }
    }

}
