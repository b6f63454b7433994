/*
 * Bottom picture panel: once its view is built it checks storage read permission and asks
 * MediaLoader for DCIM image folders, which are delivered to PictureShowBottomDataCallback.
 * Without permission on API 23 and up, it swaps the loading bar for an empty-state message. A tap
 * on the picture entry opens PictureFolderFragment over the main container, reusing an existing
 * instance found by tag. updateLoadingState only records a flag from device, network and DLNA
 * conditions.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.media.MediaLoader;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.media.picture.adapter.PictureShowRVAdapter;
import com.soldedex.cast.ui.model.ImageFolder;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.mutilscreen.dlna.DlnaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureShowBottomFragment extends BasePictureShowFragment implements MainActivity.KeyListener, PictureShowRVAdapter.ShowListener {
    /**
     * Set by updateLoadingState: true only when a device name exists, the network is online,
     * GlobalState.enabled is off and a DLNA manager exists.
     */
    private boolean loading = false;


    List<ImageFolder> items = new ArrayList<>();
    /**
     * Created when the field is initialized, so it exists before loadImages hands it to
     * MediaLoader.
     */
    private MediaLoader.LoadCallback folderListener = new PictureShowBottomDataCallback(this);
    private MyTextView tipText;
    private ProgressBar progressBar2;
    private LinearLayout emptyLayout2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tipText = (MyTextView)view.findViewById(R.id.tv_picture);
        emptyLayout2 = (LinearLayout)view.findViewById(R.id.pic_layout_nothing);
        progressBar2 = (ProgressBar)view.findViewById(R.id.picture_show_loading_progress_bar);

        // Runs after the three views are found, because the no-permission path uses them.
        checkPermissionAndLoad();
        return view;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.picture_show_bottom, container, false);
    }
    public void checkPermissionAndLoad() {
        // Below API 23 the permission is granted at install time, so loading goes ahead without a
        // check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i("permission","PictureShowBottomFragment have permission");
                loadImages();
            } else {
                Log.i("permission","PictureShowBottomFragment not have permission");
                // The message appears only while the bar is still visible, so calls after the
                // first swap change nothing.
                if(progressBar2.getVisibility() == View.VISIBLE) {
                    progressBar2.setVisibility(View.GONE);
                    emptyLayout2.setVisibility(View.VISIBLE);
                    tipText.setText(getString(R.string.no_permission)+"\n"+getString(R.string.notify_restart));
                }
            }
        } else {
            loadImages();
        }
    }

    public void loadImages() {
        MediaLoader.getInstance().loadImages(getActivity(), "DCIM", folderListener);
        // adapter comes from BasePictureShowFragment and must exist by this point. Attaching this
        // fragment as listener routes picture taps to onPictureClick.
        adapter.setShowListener(this);
    }


    /**
     * Copies the map values into a new list in HashMap iteration order, which is not fixed. An
     * empty map gives an empty list.
     */
    ArrayList<ImageFolder> toList(HashMap<String, ImageFolder> hashMap) {
        ArrayList<ImageFolder> items = new ArrayList<>();
        if (!hashMap.isEmpty()) {
            for (Map.Entry<String, ImageFolder> entry : hashMap.entrySet()) {
                items.add(entry.getValue());
            }
        }
        return items;
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
    }

    @Override
    public void onNetworkChanged(boolean isConnect) {

    }

    @Override
    public void onKeyboardVisible(boolean isVisible) {
        // The flag passed on is not read; updateLoadingState makes its own checks.
        boolean isDlnaJustLoad = DlnaManager.getInstance() != null;
        updateLoadingState(isDlnaJustLoad);
    }

    public void updateLoadingState(boolean isDlnaJustLoad) {
        String SSID = MainActivity.getDeviceName();
        if (SSID.equals(""))
            loading = false;
        else if (!MainActivity.isNetworkOnline())
            loading = false;
        else if (GlobalState.enabled)
            loading = false;
        else if (DlnaManager.getInstance() == null)
            loading = false;
        else
            loading = true;
    }

    @Override
    public void onPictureClick() {
        // The class's simple name serves as the tag, so a repeated tap finds the instance added
        // earlier instead of making another.
        String TAG = PictureFolderFragment.class.getSimpleName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PictureFolderFragment();
        }

        // Nothing is committed when the fragment is already added, so a second tap stacks no
        // duplicate.
        if (!fragment.isAdded()) {
            transaction.addToBackStack(null);
            transaction.add(R.id.mainContain ,fragment, TAG).commit();
        }
    }



}
