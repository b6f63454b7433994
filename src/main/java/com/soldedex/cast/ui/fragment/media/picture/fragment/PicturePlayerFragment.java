/*
 * Full-screen image player: shows the passed images in a ViewPager with a horizontal thumbnail
 * strip, pushes a chosen image to a DLNA renderer, and runs a slideshow. onCreate reads the image
 * array and start position from the arguments, and onCreateView wires the views, listeners and
 * DLNA callback. pushImage publishes a local image through the DLNA server's URL before
 * dispatching it. Slideshow ticks come from a Timer thread that only sends a message, and
 * SlideHandler then moves the pager, wrapping after the last image. onStop halts the slideshow,
 * and onDestroy cancels the timer and stops the DLNA manager.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.holder.IdHolder;
import com.soldedex.cast.holder.Measurement;
import com.soldedex.cast.remote.net.NetState;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FloatingDragButton;
import com.soldedex.cast.ui.fragment.media.picture.adapter.PicturePlayerRVAdapter;
import com.soldedex.cast.ui.fragment.media.picture.listener.PlayerItemListener;
import com.soldedex.cast.ui.model.Image;
import com.soldedex.cast.util.AnimUtils;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.video.util.CastErrorCode;
import com.soldedex.mutilscreen.dlna.DlnaManager;
import com.soldedex.mutilscreen.dlna.PlaybackCallback;
import com.soldedex.mutilscreen.dlna.server.DlnaRegistry;
import com.soldedex.mutilscreen.dlna.server.DlnaRegistryEntry;
import com.soldedex.mutilscreen.dlna.server.DlnaController;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.WriteStatus;
import org.jupnp.support.model.container.Container;
import org.greenrobot.eventbus.EventBus;
import org.jupnp.util.MimeType;

public class PicturePlayerFragment extends BasePictureFragment implements View.OnClickListener,
        MainActivity.KeyListener {

    /**
     * Filled once in onCreate from IMAGE_DATA. The pager, the thumbnail adapter and the slideshow
     * all index into it, so its length bounds every position.
     */
    Image[] images;
    ViewPager viewPager;
    PicturePlayerRVAdapter adapter;
    LinearLayoutManager layoutManager;
    View playerContainer;

    TextView titleEnd;
    private RecyclerView recyclerView;
    View selectedView;
    private View slideView;
    private ImageView slideImage;
    private View backButton;
    private TextView titleText;
    private IdHolder pushEvent;

    /**
     * Starts at IMAGE_POSITION. SlideHandler reads it to pick the next page.
     */
    int currentPosition = 0;

    private Handler slideHandler;
    /**
     * Created eagerly and cancelled and nulled in onDestroy; startSlideshow builds a new one when
     * it finds null.
     */
    private Timer timer = new Timer();
    /**
     * A cancelled TimerTask cannot be scheduled again, so stopSlideshow nulls this and
     * startSlideshow makes a fresh task.
     */
    private SlideshowTimerTask slideshowTask;
    /**
     * Play/pause state mirrored by slideImage's icon. toggleSlideshow acts on the old value and
     * then flips it.
     */
    private boolean slideshowPlaying = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments must carry IMAGE_DATA: a missing array fails in toImageArray on
        // array.length.
        images = toImageArray(bundle.getParcelableArray("IMAGE_DATA"));
        currentPosition = getArguments().getInt("IMAGE_POSITION", 0);
        // Created on the main thread here, so its messages run there, which lets timer ticks
        // change the ViewPager.
        slideHandler = new SlideHandler(this);
        // A fixed marker with id 0, posted to EventBus after each push.
        pushEvent = new IdHolder(0);

        ((MainActivity) getActivity()).addFragmentCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.picture_player_show, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.picture_player_show_recycler_view);
        viewPager = (ViewPager) root.findViewById(R.id.picture_player_show_view_pager);
        slideView = root.findViewById(R.id.picture_player_show_slide);
        slideImage = (ImageView) root.findViewById(R.id.picture_player_show_slide_img);

        View nav = root.findViewById(R.id.picture_player_show_nav);
        titleEnd = (TextView) nav.findViewById(R.id.text_title_end);
        titleText = (TextView) nav.findViewById(R.id.text_title);
        backButton = nav.findViewById(R.id.backButton_nav);


        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // updateStatusText does not read its argument; it only sets the title from device name,
        // global state, DLNA availability, screen and network.
        updateStatusText(DlnaManager.getInstance() != null);

        adapter = new PicturePlayerRVAdapter(getActivity(), images, new PlayerItemListener(this, images));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new PicturePlayerItemDecoration(this));

        viewPager.setAdapter(new PictureAdapter());

        bindListeners();
        // Needs titleEnd and images set, so it runs after the views are found and the array is
        // read.
        setupInitialPosition();

        // registerServer returns early once container id 3 exists, so recreating this view adds no
        // second container.
        registerServer();
        if (DlnaManager.getInstance() != null) {
            DlnaManager.getInstance().setCallback(dlnaListener);
        }
        viewPager.setCurrentItem(getArguments().getInt("IMAGE_POSITION",0));
        FloatingDragButton mCastSwitchBtn = (FloatingDragButton)getActivity().findViewById(R.id.remoteSwitchBtn);
        Animation shake = AnimUtils.loadAnimation(getActivity(), R.anim.tip);
        // The loaded animation serves only as a check: when it and the cast button both exist, the
        // button's animation is cleared and its icon is reset.
        if(shake!=null&&mCastSwitchBtn!=null) {
            mCastSwitchBtn.clearAnimation();
            mCastSwitchBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.floating_btn_icon));
        }


        StarApplication.getInstance().sendScreenView("Picture Push Screen");
        return root;
    }




    /**
     * Stops the task and resets the icon, so the player comes back paused. The Timer itself stays
     * alive for reuse.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopSlideshow();
        slideshowPlaying = false;
        slideImage.setImageResource(R.drawable.picture_player_slide);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).removeKeyListener(this);
        // Cancelling the Timer ends its thread. The field is nulled so a later startSlideshow
        // would build a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Stops the DLNA manager each time this player is destroyed.
        DlnaManager manager = DlnaManager.getInstance();
        if (manager != null) {
            manager.stop();
        }
    }

    @Override
    public void onNetworkChanged(boolean isConnect) {

    }

    @Override
    public void onKeyboardVisible(boolean isVisible) {
        updateStatusText(isVisible);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Returns false, so key events are never consumed here.
        return false;
    }


    private void bindListeners() {
        ((MainActivity) getActivity()).addKeyListener(this);
        backButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new PicturePlayerPageListener(this));
        slideView.setOnClickListener(new PicturePlayerClickListener(this));
    }

    private void setupInitialPosition() {
        // Only a start position of 0 gets the counter text, for example "1/12", and an immediate
        // push here. Any other start position gets neither from this method.
        if (currentPosition == 0) {
            titleEnd.setText((currentPosition + 1) + "/" + images.length);
            pushImage(currentPosition);
        }
    }

    void scrollToPage(int position) {
        recyclerView.scrollToPosition(position);
        // The selection runnable is posted rather than run inline, so it waits until the current
        // UI-thread work, including this scroll request, has finished.
        recyclerView.post(new PicturePlayerSelectRunnable(this, position));
    }

    private Image[] toImageArray(Parcelable[] array) {
        // Copied one element at a time because a Parcelable[] cannot be cast to Image[] as a
        // whole. An element that is not an Image throws ClassCastException.
        Image[] images = new Image[array.length];
        for (int i = 0; i < images.length; i++) {
            images[i] = (Image) array[i];
        }
        return images;
    }

    /**
     * One inflated page per image. Bitmaps load later through a posted runnable, and destroyItem
     * clears Glide's request for a page that leaves the window.
     */
    class PictureAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        final PicturePlayerFragment fragment = PicturePlayerFragment.this;

        PictureAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
            // Clearing the view cancels any pending Glide load for the discarded page.
            Glide.with(PicturePlayerFragment.this).clear((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.picture_item_pager_image, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            String path = "file://" + images[position].path;
            spinner.setVisibility(View.VISIBLE);
            // The spinner shows at once and the load is queued on the pager, so instantiateItem
            // returns without waiting for the bitmap.
            viewPager.post(new PictureLoadRunnable(this, path, imageView, spinner, view, imageLayout));

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returns null and restoreState does nothing, so no pager state survives recreation.
            return null;
        }
    }

    // NOTE: Operation----------------

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton_nav:
                // Pops the fragment manager's back stack, then asks MainActivity to pop its own
                // fragment record as well.
                getFragmentManager().popBackStack();
                ((MainActivity) getActivity()).popFragment();
                break;
        }
    }

    // NOTE: DLNA----------------

    public void registerServer() {
        DlnaRegistryEntry dlnaEntry = DlnaRegistry.getRoot();
        // Container id 3 under root 0 holds the images. The early return stops a second call from
        // adding a duplicate child.
        if (DlnaRegistry.get("3") != null) {
            return;
        }
        Container rootItem = new Container("3", "0", "Images", "GNaP MediaServer",
                new DIDLObject.Class("object.container"), 0);

        rootItem.setRestricted(true);
        rootItem.setWriteStatus(WriteStatus.NOT_WRITABLE);
        dlnaEntry.getContainer().addContainer(rootItem);
        // The root's child count is raised by hand to match the container just added.
        dlnaEntry.getContainer().setChildCount(dlnaEntry.getContainer().getChildCount() + 1);

        DlnaRegistry.register("3", new DlnaRegistryEntry("3", rootItem));
    }


    // NOTE: DLNA Control----------------

    Handler dlnaHandler = new PicturePlayerHandler(this);
    /**
     * Built when the field is initialized, so it exists before onCreateView hands it to
     * DlnaManager.
     */
    private PlaybackCallback dlnaListener = new PicturePlayerDlnaControlListener(this);

    public void pushImage(int position) {
        // With the screen off, it warns, refreshes the title and pushes nothing.
        if (!StarApplication.getInstance().isScreenOn()) {
            ToastUtils.makeText(getActivity(), getString(R.string.screen_off), Toast.LENGTH_LONG).show();
            updateStatusText(false);
            return;
        }
        DlnaManager manager = DlnaManager.getInstance();
        if (manager != null) {
            // Registers a fresh state listener under callback 3 before each dispatch.
            manager.setCallback(3, new PicturePlayerDlnaStateListener(this));
            Image image = images[position];
            String serverUrl = DlnaController.getServerUrl();
            // The resource is rebuilt only when the image was published under a different server
            // address; a null address skips the block. Example: address A with server URL B gets a
            // Res at B + "/" + path and then records B.
            if (image.serverAddress != null && !image.serverAddress.equalsIgnoreCase(serverUrl)) {
                String replacedUrl = serverUrl + "/" +image.path;
                // Splits the MIME type at the first slash, so image/jpeg gives type image and
                // subtype jpeg. A type with no slash makes indexOf return -1 and substring throw.
                MimeType mimeType = new MimeType(image.mimeType.substring(0, image.mimeType.indexOf('/')), image.mimeType.substring(image.mimeType.indexOf('/') + 1));
                image.addResource(new Res(mimeType, Long.valueOf(image.size), replacedUrl));

                if (!TextUtils.isEmpty(image.thumbPath)) {
                    image.addProperties(new DIDLObject.Property[]{new org.jupnp.support.model.DIDLObject.Property.UPNP.ALBUM_ART_URI(
                            URI.create(serverUrl + image.thumbPath))});
                }
                // Recording the current server URL lets later pushes of this image to the same
                // server skip the rebuild.
                image.serverAddress = serverUrl;
            }
            manager.dispatchTransport(image);
            // After the dispatch, it posts in order a media-push measurement, an analytics event
            // and the push marker.
            Measurement message = new Measurement(3, CastErrorCode.MEDIA_PUSH);
            EventBus.getDefault().post(message);
            StarApplication.getInstance().sendEvent("MediaPush", "Picture");
            EventBus.getDefault().post(pushEvent);
        } else {
            // With no DLNA manager, the title is refreshed only while the network reports
            // NET_ONLINE_GOOD.
            if (MainActivity.getNetworkState() == NetState.NET_ONLINE_GOOD) {
                updateStatusText(false);
            }
        }
    }

    public void updateStatusText(boolean isDlnaJustLoad) {
        // The checks run in priority order, so an empty device name wins over every other state.
        // isAdded keeps getResources off a detached fragment.
        if (titleText != null && isAdded()) {
            String SSID = MainActivity.getDeviceName();
            // network layer is connected or not.
            if (SSID.equals("")) {
                titleText.setText(getResources().getString(R.string.devices_not_found));
            }
            else if (GlobalState.enabled) {
                titleText.setText(getResources().getString(R.string.media_push_not_available));
            }
            else if (DlnaManager.getInstance() == null) {
                titleText.setText(getResources().getString(R.string.media_push_not_available));
            }
            // whether the screen is off or not.
            else if (!StarApplication.getInstance().isScreenOn()) {
                titleText.setText(getResources().getString(R.string.screen_off));
            }
            else {
                boolean isNetworkStable = MainActivity.isNetworkOnline();
                if (isNetworkStable)
                    titleText.setText(getResources().getString(R.string.picture_on_the_screen));
                else
                    titleText.setText(getResources().getString(R.string.network_not_stable));
            }
        }
    }


    // NOTE: slideshow

    final void toggleSlideshow() {
        // Acts on the old flag and then flips it. The icon shows pause while playing and the slide
        // icon while stopped.
        if (!slideshowPlaying) {
            startSlideshow();
            slideImage.setImageResource(R.drawable.picture_player_pause);
        } else {
            stopSlideshow();
            slideImage.setImageResource(R.drawable.picture_player_slide);
        }
        slideshowPlaying = !slideshowPlaying;
    }


    private void startSlideshow() {
        if (timer == null) {
            timer = new Timer();
        }
        if (slideshowTask == null) {
            slideshowTask = new SlideshowTimerTask();
        }
        // First tick after 500 ms, then one every 5000 ms. Calling this twice without
        // stopSlideshow in between schedules the same task again, and Timer throws
        // IllegalStateException.
        timer.schedule(slideshowTask, 500, 5000);
    }

    private void stopSlideshow() {
        if (slideshowTask != null) {
            slideshowTask.cancel();
            slideshowTask = null;
        }
    }

    private static class SlideHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep a destroyed fragment alive. A cleared
         * reference just drops the message.
         */
        private WeakReference<PicturePlayerFragment> fragmentRef;

        public SlideHandler(PicturePlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PicturePlayerFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Example: with 5 images at position 4, (4 + 1) % 5 = 0, so it smooth-scrolls back
                // to the first page.
                fragment.getViewPager().setCurrentItem((fragment.getCurrentPosition() + 1) % fragment.getImages().length, true);
            }
        }
    }

    private class SlideshowTimerTask extends TimerTask {
        @Override
        public void run() {
            // Page changes are done by the handler, not on the timer thread
            if (slideHandler != null) {
                slideHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Read by SlideHandler through its weak reference.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Image[] getImages() {
        return images;
    }
}
