/*
 * Shows one video in an embedded player, with sections below it for its channel, related clips,
 * hot programs, live channels and two sports banners, and hands playback off to a DLNA device.
 * Arguments arrive through setArguments, as either a ready PlayVideo or an id to fetch, and
 * reloadVideo then starts the VideoPresenter requests, each with a callback that receives this
 * fragment. Player callbacks such as a(boolean), c(boolean) and a(long) drive CastManager, and
 * cast state comes back as Measurement events on EventBus. startPlayback subscribes to these when
 * this screen's video is the one being cast; cast errors and onDestroy unsubscribe.
 * StarApplication's current video marks which video is being cast and is compared by id with
 * playVideo in several places.
 */
package com.soldedex.cast.video.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dl7.player.media.IjkPlayerView;
import com.dl7.player.widgets.MyTextView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.apps.broadcast.NetworkConnectChangedReceiver;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.PlatformInfos;
import com.soldedex.cast.epg.entity.ChannelEvent;
import com.soldedex.cast.epg.fragment.ChannelFragment;
import com.soldedex.cast.epg.presenter.ChannelPresenter;
import com.soldedex.cast.epg.util.ChannelUtils;
import com.soldedex.cast.holder.Measurement;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FloatingButtonFragment;
import com.soldedex.cast.ui.fragment.RemoteFragment;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.ui.fragment.view.DlnaDevicePopup;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.NetworkUtil;
import com.soldedex.cast.util.ResourceUtil;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.video.adapter.ClipsVideoAdapter;
import com.soldedex.cast.video.adapter.DlnaDeviceAdapter;
import com.soldedex.cast.video.adapter.HotProgramAdapter;
import com.soldedex.cast.video.adapter.LiveChannelAdapter;
import com.soldedex.cast.video.api.VideoPresenter;
import com.soldedex.cast.video.bean.PlayVideo;
import com.soldedex.cast.video.bean.ProgramDetail;
import com.soldedex.cast.video.bean.StarVideo;
import com.soldedex.cast.video.bean.VideoDetails;
import com.soldedex.cast.video.control.AlarmHelper;
import com.soldedex.cast.video.control.CastManager;
import com.soldedex.cast.video.control.VideoControlBarManager;
import com.soldedex.cast.video.util.CastErrorCode;
import com.soldedex.cast.video.util.TimeFormatter;
import com.soldedex.cast.video.util.VideoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays a video and shows its related channel, clips, hot programs and live channels.
 */
public class VideoPlayFragment extends FloatingButtonFragment implements IjkPlayerView.a,
        NetworkConnectChangedReceiver.NetworkStateListener,
        AlarmHelper.AlarmCallback, IMediaPlayer.OnCompletionListener {
    /**
     * Passed as the tag argument to FragmentNavigator whenever another screen opens from here, and
     * looked up by syncPlayerLayer in the activity's FragmentManager.
     */
    static final String TAG = VideoPlayFragment.class.getSimpleName();

    IjkPlayerView playerView;
    private SeekBar seekBar;
    private Toolbar toolbar;

    private MyTextView viewCountText;
    MyTextView clipsCountText;
    MyTextView programNameText;
    ExpandableTextView introduceText;
    private RecyclerView clipsRecycler;
    private RecyclerView hotProgramsRecycler;
    private RecyclerView liveChannelRecycler;
    private ImageView channelIcon;
    private MyTextView channelNoText;
    private MyTextView ofPackageText;
    private MyTextView channelNoOtherText;
    private MyTextView ofPackageOtherText;
    private ImageView moreClipsIcon;
    private ImageView channelPlayIcon;
    private MyTextView netDialogText;
    private ImageView sourceIcon;
    private ImageView sourceIconOther;
    private LinearLayout otherLayout;
    View channelInfoView;
    View clipsPrevueView;
    View hotProgramsView;
    View liveChannelView;
    ImageView bannerImage;
    ImageView bannerImage2;
    View introduceView;
    private View peopleLineView;
    View bannerLineView;
    private View networkErrorView;
    private ProgressBar loadProgressBar;
    private NestedScrollView scrollView;

    ClipsVideoAdapter clipsAdapter;
    HotProgramAdapter hotProgramAdapter;
    LiveChannelAdapter liveChannelAdapter;

    /**
     * Obtained in onCreateView from CastManager.getInstance and used for start, stop, play, pause
     * and seek on the cast device.
     */
    private CastManager castManager;
    /**
     * Reassigned by loadVideoById, bindViews and requestVideoCookie, so loadHotPrograms,
     * loadClipsVideos and loadBanners use whichever instance was assigned last.
     */
    private VideoPresenter videoApiClient;
    private NetworkConnectChangedReceiver networkReceiver;

    /**
     * onCreateView sends it message 0 one second after the views are bound.
     */
    private Handler uiHandler = new VideoPlayHandler(this);

    /**
     * Sent as the "programId" argument by openMoreClips.
     */
    int programId;
    /**
     * Null when the arguments carry only a "videoId"; reloadVideo then skips its video-dependent
     * requests, while startPlayback, requestVideoCookie and the cast methods read it directly.
     */
    PlayVideo playVideo;
    /**
     * Passed to startChannelPlayback when the channel play icon is clicked; that method returns
     * early on null.
     */
    Channels currentChannel;
    /**
     * This list and the next two are passed by reference to the adapter constructors in
     * setupRecyclerViews.
     */
    List<Channels> liveChannels = new ArrayList<>();
    List<ProgramDetail> hotPrograms = new ArrayList<>();
    // related clips video
    List<StarVideo> clipsVideos = new ArrayList<>();
    /**
     * Index 0 is read when the first banner image is clicked and index 1 for the second;
     * VideoUtils parses each entry into a league id and name.
     */
    List<String> sportsBanners = new ArrayList<>();

    /**
     * Both popups share one DlnaDeviceAdapter. The primary one is built with true and shown when
     * the player reports isDlnaing true, the secondary with false; onNetworkStateChanged dismisses
     * the primary one when the network returns and the secondary one when it drops.
     */
    DlnaDevicePopup primaryDlnaDialog;
    DlnaDevicePopup secondaryDlnaDialog;

    /**
     * Passed to the player in startPlayback and again by d().
     */
    String authHeaders;
    AlarmHelper alarmHelper;
    /**
     * Last nonzero cast position reported by a Measurement with count 2. startCastPlayback resets
     * it to 0, and handleCastState resumes local playback from it.
     */
    private long playbackPosition;
    /**
     * True when StarApplication's current video has the same id as playVideo. It decides the
     * EventBus subscription, the poster image and whether f() reacts.
     */
    private boolean isSameVideoPlaying = false;
    /**
     * Set only by setLoadingState: true after code 2, false after codes 0 and 1.
     * onNetworkStateChanged reads it to decide whether the error view should reappear.
     */
    private boolean hasNetworkError = false;

    /**
     * Mirrors onHiddenChanged; onConfigurationChanged and handleCastState skip some player calls
     * while it is true.
     */
    private boolean isHidden = false;

    /**
     * Callers may hand in a new Bundle after creation; the branches below keep getArguments
     * returning the same Bundle object.
     */
    @Override
    public void setArguments(Bundle args) {
        // When a Bundle already exists it is cleared and refilled in place rather than replaced.
        // If args is that same Bundle the copy is skipped, because clearing it first would also
        // empty args.
        Bundle current = getArguments();
        if (current == null) {
            super.setArguments(args);
        } else if (current != args) {
            current.clear();
            current.putAll(args);
        }
        // A serialized PlayVideo under "video" takes priority. Without it, getInt("videoId")
        // returns 0 when the key is absent and the fetch uses that id. If a video is given after
        // the views exist, the screen reloads at once; otherwise onCreateView does it.
        playVideo = (PlayVideo) args.getSerializable("video");
        if (playVideo == null) {
            loadVideoById(String.valueOf(args.getInt("videoId")));
        } else if (playerView != null) {
            reloadVideo(true);
        }
    }

    /**
     * A new VideoPresenter replaces the field before the request, since setArguments can run
     * before bindViews has created one.
     */
    private void loadVideoById(String id) {
        videoApiClient = new VideoPresenter();
        videoApiClient.loadStarVideo(id, new VideoStarCallback(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ");
        // The host must be MainActivity, because onCreate casts it to register this fragment as an
        // ActivityCheck. The alarms created through alarmHelper are cancelled in onCompletion and
        // onDestroy.
        super.onCreate(savedInstanceState);
        ((MainActivity)getActivity()).addFragmentCallback((ActivityCheck) this);
        alarmHelper = new AlarmHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        // bindViews must run before anything touches playerView or the other view fields.
        View root = inflater.inflate(R.layout.fragment_video_play_layout, container, false);
        bindViews(root);

        playerView.d();

        // Kept for the cast methods.
        castManager = CastManager.getInstance();

        uiHandler.sendEmptyMessageDelayed(0, 1000L);

        // When the fragment was opened by id and the fetch has not returned yet, playVideo is
        // still null, so this first reload loads only the banners.
        reloadVideo(true);

        // registerNetworkReceiver creates networkReceiver, so the listener can only be set after
        // it. The receiver is unregistered in onDestroy.
        registerNetworkReceiver();
        networkReceiver.setNetworkStateListener(this);

        return root;
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();//创建IntentFilter对象
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();
        getActivity().registerReceiver(networkReceiver, filter);//注册Broadcast Receive
    }

    private void unregisterNetworkReceiver() {
        getActivity().unregisterReceiver(networkReceiver);//取消注册Broadcast Receive
    }

    /**
     * Binds every view field, makes this fragment the click listener for the clickable ones and
     * sets up the toolbar, adapters and DLNA popups; it must run before reloadVideo.
     */
    private void bindViews(View root) {
        playerView = (IjkPlayerView) root.findViewById(R.id.player_view);
        // Playback completion lands in onCompletion.
        playerView.setOnBackClickListener(this);
        playerView.setOnCompletionListener(this);

        seekBar = (SeekBar) root.findViewById(R.id.player_seek);
        // Zero padding and thumb offset let the track reach both ends of its parent.
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setThumbOffset(0);
        playerView.setmPlayerSeek(seekBar);

        // Runs after the player lookup because initQualityView hands views to playerView.
        initQualityView(root);

        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        viewCountText = (MyTextView) root.findViewById(R.id.tv_selcount);
        clipsCountText = (MyTextView) root.findViewById(R.id.tv_clips_count);
        programNameText = (MyTextView) root.findViewById(R.id.tv_program_name);
        introduceText = (ExpandableTextView) root.findViewById(R.id.expand_text_view);
        clipsRecycler = (RecyclerView) root.findViewById(R.id.rv_clips_video);
        hotProgramsRecycler = (RecyclerView) root.findViewById(R.id.rv_hot_programs);
        liveChannelRecycler = (RecyclerView) root.findViewById(R.id.rv_live_channel);
        // Nested scrolling is off on the three lists so that the enclosing NestedScrollView does
        // all the scrolling.
        clipsRecycler.setNestedScrollingEnabled(false);
        hotProgramsRecycler.setNestedScrollingEnabled(false);
        liveChannelRecycler.setNestedScrollingEnabled(false);
        channelIcon = (ImageView) root.findViewById(R.id.channel_icon);
        channelNoText = (MyTextView) root.findViewById(R.id.tv_channelNo);
        ofPackageText = (MyTextView) root.findViewById(R.id.tv_ofpackage);
        channelNoOtherText = (MyTextView) root.findViewById(R.id.tv_channelNo_other);
        ofPackageOtherText = (MyTextView) root.findViewById(R.id.tv_ofpackage_other);
        netDialogText = (MyTextView) root.findViewById(R.id.mytv_net_dialog);
        sourceIcon = (ImageView) root.findViewById(R.id.source_icon);
        sourceIconOther = (ImageView) root.findViewById(R.id.source_icon_other);
        otherLayout = (LinearLayout) root.findViewById(R.id.other);
        bannerImage = (ImageView) root.findViewById(R.id.iv_banner);
        bannerImage2 = (ImageView) root.findViewById(R.id.iv_banner2);
        moreClipsIcon = (ImageView) root.findViewById(R.id.iv_more_clips);
        // This listener and the ones below lead to onClick, which dispatches by view id.
        moreClipsIcon.setOnClickListener(this);
        channelInfoView = root.findViewById(R.id.channel_info);
        clipsPrevueView = root.findViewById(R.id.clips_prevue_video);
        hotProgramsView = root.findViewById(R.id.hot_programs);
        liveChannelView = root.findViewById(R.id.live_channel);
        introduceView = root.findViewById(R.id.video_introduce);
        peopleLineView = root.findViewById(R.id.line_people);
        bannerLineView = root.findViewById(R.id.line_banner);
        networkErrorView = root.findViewById(R.id.network_error);
        loadProgressBar = (ProgressBar) root.findViewById(R.id.load_progressBar);
        scrollView = (NestedScrollView) root.findViewById(R.id.video_scrollview);
        channelPlayIcon = (ImageView) root.findViewById(R.id.channel_play);
        netDialogText.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        bannerImage2.setOnClickListener(this);
        channelPlayIcon.setOnClickListener(this);

        // The title is blanked before the toolbar becomes the support action bar so that no text
        // shows on it.
        toolbar.setTitle("");
        setupToolbar(toolbar);

        // Created before reloadVideo is first called, which uses it for the hot programs and
        // banners.
        videoApiClient = new VideoPresenter();
        setupRecyclerViews();
        setupDlnaDialogs();
    }

    /**
     * Installs the toolbar as the activity's action bar when it exists; the host must be an
     * AppCompatActivity.
     */
    private void setupToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        }
    }

    private void initQualityView(View root) {
        View qualityLayout = root.findViewById(R.id.rl_media_quality_v);
        View qualityPanel = root.findViewById(R.id.ll_media_quality_v);
        ListView qualityListView = (ListView) root.findViewById(R.id.lv_media_quality_v);
        TextView cancelText = (TextView) root.findViewById(R.id.quality_cancel);
        // Hands the quality panel's views, and the ids of the cancel text and outer layout, to the
        // player.
        playerView.a(qualityLayout, qualityPanel, qualityListView, cancelText,
                R.id.quality_cancel, R.id.rl_media_quality_v);
    }

    /**
     * Sets up the hot program, live channel and clips lists.
     */
    private void setupRecyclerViews() {
        // hot programs grid
        hotProgramsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // A two-column grid for hot programs, a vertical list for live channels and a horizontal
        // strip for clips; only the clips list gets an item decoration.
        hotProgramAdapter = new HotProgramAdapter(hotPrograms);
        hotProgramsRecycler.setAdapter(hotProgramAdapter);
        // live channel
        liveChannelRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        liveChannelAdapter = new LiveChannelAdapter(liveChannels);
        liveChannelRecycler.setAdapter(liveChannelAdapter);
        // clips video
        LinearLayoutManager clipsmanager = new LinearLayoutManager(getActivity());
        clipsmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        clipsRecycler.setLayoutManager(clipsmanager);
        clipsAdapter = new ClipsVideoAdapter(clipsVideos);
        clipsRecycler.setAdapter(clipsAdapter);

        setupItemDecoration();
    }

    /**
     * The decoration receives this fragment.
     */
    private void setupItemDecoration() {
        clipsRecycler.addItemDecoration(new VideoPlayItemDecoration(this));
    }

    /**
     * fetchCookie is forwarded as the isReload flag of the authorization request; onCreateView and
     * setArguments pass true, and the retry from the network error text passes false. The control
     * bar is refreshed first, then the requests that need playVideo are sent, and the banners are
     * always requested.
     */
    void reloadVideo(boolean fetchCookie) {
        // update cast control bar
        updateCastNotifier(true);

        // Cookie, view count and hot programs all need playVideo. Banners do not, so they load in
        // either case.
        if (playVideo != null) {
            requestVideoCookie(fetchCookie, true);
            showViewCount(playVideo.getSelCount());
            loadHotPrograms();
        }
        loadBanners();
    }

    /**
     * The two flags go to VideoAuthorizationCallback: reloadVideo passes (fetchCookie, true), c()
     * passes (true, true) and handle(Intent) passes (false, false).
     */
    private void requestVideoCookie(boolean isReload, boolean scheduleRenewal) {
        Log.i(TAG, "requestCookie: " + scheduleRenewal);
        // Each authorization request gets its own presenter, which also becomes the field.
        videoApiClient = new VideoPresenter();
        videoApiClient.loadVideoAuthorization(String.valueOf(playVideo.getId()),
                new VideoAuthorizationCallback(this, isReload, scheduleRenewal));
    }


    // stores view count, quality urls and size of the video
    public void updateVideoDetails(VideoDetails details) {
        // Writes the view count, the quality-to-URL map and the first resource size into the
        // shared playVideo; startPlayback later reads the quality map from it.
        playVideo.setSelCount(VideoUtils.getDetailsSelCount(details));

        playVideo.setQualityMap(VideoUtils.getQualityUrlMap(details));

        playVideo.setSize(VideoUtils.getFirstResourceSize(details));

    }

    /**
     * Decides isSameVideoPlaying with three branches: no current cast video gives false, a current
     * video with the same id as playVideo gives true, and any other id gives false. It then hands
     * the player the quality URLs, the auth headers, the name and the cast state, and subscribes
     * to EventBus only while the same video is being cast.
     */
    void startPlayback(String videoPath, String videoName) {
        playerView.i();
        PlayVideo videoCache = StarApplication.getInstance().getCurrentVideo();
        if (videoCache == null) {
            isSameVideoPlaying = false;
        } else if (videoCache.getId() == playVideo.getId()) {
            isSameVideoPlaying = true;
        } else {
            isSameVideoPlaying = false;
        }
        // Keys FLUENT, SD, HD and UHD fill four slots, and a key missing from the map yields null
        // for its slot. The fifth slot is always null.
        Map<String, String> quality = playVideo.getQualityMap();
        playerView.a(quality.get("FLUENT"),
                quality.get("SD"),
                quality.get("HD"),
                quality.get("UHD"), null);

        playerView.a(authHeaders);
        playerView.c(videoName).b(true);
        playerView.a(isSameVideoPlaying, StarApplication.getInstance().getSelectedDeviceTitle());
        // Cast events matter only while this screen's video is on the cast device.
        setEventBusRegistered(isSameVideoPlaying);
        // Glide needs the activity, so the poster is skipped while detached. When casting the same
        // video the player shows black; otherwise it shows the image from the video URL and
        // playerView.e() is called.
        if (getActivity() != null) {
            if (isSameVideoPlaying) {
                Glide.with(getActivity()).load(R.color.black).apply(new RequestOptions().fitCenter()).into(playerView.a_4);
            } else {
                Glide.with(getActivity()).load(playVideo.getUrl()).apply(new RequestOptions().fitCenter()).into(playerView.a_4);
                playerView.e();
            }
        }
    }

    private void setupDlnaDialogs() {
        // One adapter over the application's device list backs both popups, so a pick in either
        // one reaches DlnaDeviceClickListener.
        DlnaDeviceAdapter deviceAdapter = new DlnaDeviceAdapter(R.layout.dlna_device_item,
                StarApplication.getInstance().getDevices());
        primaryDlnaDialog = new DlnaDevicePopup(getActivity(), deviceAdapter, true);
        secondaryDlnaDialog = new DlnaDevicePopup(getActivity(), deviceAdapter, false);
        deviceAdapter.setOnItemClickListener(new DlnaDeviceClickListener(this));
    }

    private void showViewCount(int count) {
        // The count is formatted as a string by TimeFormatter and shown with " views" appended.
        String viewCount = TimeFormatter.formatNumber(String.valueOf(count));
        viewCountText.setText(viewCount + " views");
    }

    private void loadHotPrograms() {
        videoApiClient.loadProgramDetail(String.valueOf(playVideo.getId()),
                new ProgramDetailCallback(this));
    }

    /**
     * String.valueOf on a String returns that same value, so the id passes through unchanged.
     */
    void loadClipsVideos(String programId) {
        videoApiClient.loadVideoCollections(String.valueOf(programId), new VideoPlayListCallback(this));
    }

    void loadProgramVideos(String programId) {
        videoApiClient.loadStarVideos(programId, new VideoDetailCallback(this));
    }

    /**
     * Loads the channel list; the callback receives channelId.
     */
    void loadChannelInfo(int channelId){
        new ChannelPresenter().loadChannels(new ChannelDetailCallback(this, channelId));
    }

    private void loadBanners() {
        videoApiClient.loadBanners(new VideoBannerCallback(this));
    }

    /**
     * The channel travels as the serializable "channel" argument and ChannelFragment is added over
     * this screen.
     */
    private void openChannelFragment(Channels channel) {
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        Fragment fragment = new ChannelFragment();
        fragment.setArguments(args);
        FragmentNavigator.addFragmentHidingTag(getActivity(), R.id.mActivityRoot, TAG, fragment);
    }

    /**
     * Code 0 shows only the progress bar, 1 only the scroll content and 2 only the error view; any
     * other code leaves every view and the flag as they are.
     */
    void setLoadingState(int resultCode) {
        switch(resultCode) {
            case 0:
                // loading
                loadProgressBar.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                hasNetworkError = false;
                break;
            case 1:
                // finished successfully
                loadProgressBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
                hasNetworkError = false;
                break;
            case 2:
                // loading failed
                loadProgressBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.VISIBLE);
                hasNetworkError = true;
                break;
            default:
                break;
        }
    }

    /**
     * The logo loads with a placeholder and is skipped while detached.
     */
    void bindChannelInfo(Channels channel) {
        if (getActivity() != null ) {
            Glide.with(getActivity()).load(ChannelUtils.getLogoUrl(channel))
                    .apply(new RequestOptions().placeholder(R.drawable.advertise_default))
                    .into(channelIcon);
        }
        // One platform entry fills the main row and hides the other row. Two entries put DTT in
        // the main row with the terrestrial icon and DTH in the other row with the satellite icon.
        // Any other count, including zero, leaves the views unchanged.
        List<PlatformInfos> platformInfos = ChannelUtils.getPlatformInfos(channel);
        switch(platformInfos.size()) {
            case 1:
                otherLayout.setVisibility(View.GONE);
                channelNoText.setText(padChannelNumber(ChannelUtils.getChannelNumber(channel)));
                ofPackageText.setText(ChannelUtils.getOfPackageName(channel));

                // With one platform, the icon is satellite when the channel has a DTH platform and
                // terrestrial otherwise.
                if (!ChannelUtils.hasDthPlatform(channel)) {
                    sourceIcon.setImageResource(R.drawable.terrestrial);
                } else {
                    sourceIcon.setImageResource(R.drawable.satellite);
                }
                break;
            case 2:
                sourceIconOther.setImageResource(R.drawable.satellite);
                sourceIcon.setImageResource(R.drawable.terrestrial);
                // DTH goes to the other row, DTT to the main row
                PlatformInfos mainChannel = ChannelUtils.getPlatformInfoByType(channel, "DTH");
                PlatformInfos otherChannel = ChannelUtils.getPlatformInfoByType(channel, "DTT");
                // Each row is filled only when its entry and package exist, and the other row is
                // made visible only when the DTH entry has a package. Otherwise those views keep
                // their previous content.
                if (mainChannel != null && mainChannel.getOfPackage() != null) {
                    channelNoOtherText.setText(padChannelNumber(mainChannel.getChannelNumber()));
                    ofPackageOtherText.setText(mainChannel.getOfPackage().getName());
                    otherLayout.setVisibility(View.VISIBLE);
                }
                if (otherChannel != null && otherChannel.getOfPackage() != null) {
                    channelNoText.setText(padChannelNumber(otherChannel.getChannelNumber()));
                    ofPackageText.setText(otherChannel.getOfPackage().getName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left-pads to three digits: "7" becomes "007", "42" becomes "042", and "123" or anything
     * longer stays as it is. An empty string also falls to the last branch and stays empty.
     */
    private String padChannelNumber(String rawNumber) {
        String channelNo;
        if (rawNumber.length() == 1) {
            channelNo = "00"+rawNumber;
        } else if (rawNumber.length() == 2) {
            channelNo = "0"+rawNumber;
        } else {
            channelNo = rawNumber;
        }
        return channelNo;
    }

    /**
     * Opens PrevueMoreFragment over this screen for the current programId.
     */
    private void openMoreClips() {
        Fragment fragment = new PrevueMoreFragment();
        Bundle args = new Bundle();
        args.putInt("programId", programId);
        fragment.setArguments(args);
        FragmentNavigator.addFragmentHidingTag(getActivity(), R.id.mActivityRoot, TAG, fragment);
    }

    /**
     * Does nothing while no video is being cast. With showUI true and matching ids the bar gets an
     * empty title and "00:00/00:00"; otherwise, or with showUI false, it gets the cast video's
     * name and "00:00:00/" plus its formatted size. For example, cast id 12 against playVideo id
     * 12 gives the empty form, and against 30 the named form. A null playVideo compares as -1.
     */
    private void updateCastNotifier(boolean showUI) {
        PlayVideo videoCache = StarApplication.getInstance().getCurrentVideo();
        if (videoCache != null) {
            if (showUI) {
                int videoId = videoCache.getId();
                int currentId = playVideo == null ? -1 : playVideo.getId();
                if (videoId == currentId) {
                    VideoControlBarManager.getInstance(getActivity()).show(
                            "", "00:00/00:00", 0.0);
                } else {
                    VideoControlBarManager.getInstance(getActivity()).show(
                            videoCache.getName(), "00:00:00/" + TimeFormatter.formatDuration(videoCache.getSize()), 0.0);
                }
            } else {
                VideoControlBarManager.getInstance(getActivity()).show(
                        videoCache.getName(), "00:00:00/" + TimeFormatter.formatDuration(videoCache.getSize()), 0.0);
            }
        }
    }

    /**
     * Reports true to the player when the activity's FragmentManager holds no fragment tagged TAG.
     */
    private void syncPlayerLayer() {
        FragmentManager manager = getActivity().getFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        boolean isVideoAppShowing = fragment == null;
        playerView.a(isVideoAppShowing);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: " + TAG);
        playerView.a();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: " + TAG);
        playerView.b();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before the player call so that later configuration changes and cast errors see
        // the new state. Becoming visible compares ids in updateCastNotifier, while becoming
        // hidden always shows the named form.
        isHidden = hidden;
        Log.d(TAG, "onHiddenChanged: " + hidden);
        playerView.a(hidden, isSameVideoPlaying);
        updateCastNotifier(!hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Order here: player sync, EventBus unsubscribe, receiver unregister, control bar in named
        // form, then alarm cancellation.
        syncPlayerLayer();
        setEventBusRegistered(false);
        unregisterNetworkReceiver();

        updateCastNotifier(false);
        alarmHelper.cancelAll(getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the player only while this fragment is visible.
        if (!isHidden) {
            playerView.a(newConfig);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytv_net_dialog:
                // The retry shows a dialog when offline; otherwise it switches to the loading
                // state and reloads with fetchCookie false.
                if (!ApkUtils.isNetworkAvailable(getActivity())) {
                    NetworkUtil.showNetworkErrorDialog(getActivity());
                } else {
                    setLoadingState(0);
                    reloadVideo(false);
                }
                break;
            case R.id.channel_play:
                startChannelPlayback(currentChannel);
                break;
            case R.id.remoteSwitchBtn:
                RemoteFragment remoteFragment = new RemoteFragment();
                FragmentNavigator.addFragmentAnimatedHidingTag(getActivity(), R.id.mActivityRoot,
                        TAG, remoteFragment,
                        R.animator.enter_translate_y, R.animator.exit_translate_y);
                break;
            case R.id.iv_banner:
                // The first banner uses entry 0 and the second uses entry 1.
                openSportsFragment(sportsBanners.get(0));
                break;
            case R.id.iv_banner2:
                openSportsFragment(sportsBanners.get(1));
                break;
            case R.id.iv_more_clips:
                openMoreClips();
                break;
            default:
                // Ids not handled here go to FloatingButtonFragment.onClick.
                super.onClick(v);
                break;
        }
    }

    /**
     * Posts a ChannelEvent on the default EventBus, then sends an analytics event whose label is
     * the name cut to 12 characters, so "Channel Number One" becomes "Channel Numb". A null name
     * skips the analytics event.
     */
    void startChannelPlayback(Channels channel) {
        if (channel == null) return;
        ChannelEvent channelEvent = new ChannelEvent(channel);
        EventBus.getDefault().post(channelEvent);
        String channelName = channel.getName();
        if (channelName != null) {
            channelName = channelName.length() > 12 ? channelName.substring(0, 12) : channelName;
            StarApplication.getInstance().sendEventWithLabel("Live", "play", channelName);
        }
    }

    /**
     * If a SportsFragment already exists, the stacks are unwound before a new one is added with
     * the league parsed from the banner code.
     */
    private void openSportsFragment(String moreRightsCode) {
        FragmentManager manager = getActivity().getFragmentManager();
        String tag = SportsFragment.class.getSimpleName();
        Fragment fragment = manager.findFragmentByTag(tag);
        // If the sports fragment already exists, the fragments above it are popped.
        if (fragment != null) {
            // Each pass checks index 0 of MainActivity.fragmentStack. A SportsFragment there is
            // removed, popped once more and ends the loop; anything else is popped from both the
            // back stack and the activity stack. The loop ends only through that break or once
            // popFragment has emptied fragmentStack.
            while (0 < MainActivity.fragmentStack.size()) {
                if (MainActivity.fragmentStack.get(0) instanceof SportsFragment) {
                    FragmentNavigator.removeFragment(getActivity(), fragment);
                    ((MainActivity)getActivity()).popFragment();
                    break;
                }
                FragmentNavigator.popBackStack(getActivity());
                ((MainActivity)getActivity()).popFragment();
            }
        }
        SportsFragment sportsFragment = new SportsFragment();
        Bundle args = new Bundle();
        // VideoUtils parses the banner code into the int "leagueId" and the string "leagueName".
        args.putInt("leagueId", VideoUtils.parseLeagueId(moreRightsCode));
        args.putString("leagueName", VideoUtils.parseLeagueName(moreRightsCode));
        sportsFragment.setArguments(args);

        FragmentNavigator.addFragmentHidingTag(getActivity(), R.id.mActivityRoot, TAG, sportsFragment);
    }

    /**
     * Plays the video on the cast device.
     */
    final void startCastPlayback() {
        // The position resets so that an earlier cast's position is not resumed. The current video
        // is stored before startPlayback, so its id check matches, sets isSameVideoPlaying to true
        // and subscribes to EventBus.
        playbackPosition = 0L;

        // remember the video being cast
        StarApplication.getInstance().setCurrentVideo(playVideo);

        // inform receiver of playing
        castManager.startCast(playVideo.getId());

        startPlayback(playVideo.getUrl(), playVideo.getName());
        VideoControlBarManager.getInstance(getActivity()).show(
                "", "00:00/00:00", 0.0);
    }

    /**
     * Clears the current cast video, marks the player as not casting and unsubscribes from
     * EventBus. hadCasting is true only from b(), so only that path calls castManager.stop.
     */
    private void handleCastState(boolean hadCasting, int msg) {
        // 重置当前播放视频为null
        StarApplication.getInstance().setCurrentVideo(null);

        playerView.a(false, "");
        setEventBusRegistered(false);
        // stop playback on the TV
        if (hadCasting) {
            castManager.stop();
        }

        // NETWORK_NOT_STABLE restarts through startPlayback, which now finds no current video and
        // therefore shows the local poster.
        showCastError(msg);

        if (msg == CastErrorCode.NETWORK_NOT_STABLE) {
            startPlayback(playVideo.getUrl(), playVideo.getName());
        } else {
            if (!isHidden) {
                playerView.e();
            }
            // Other codes resume locally from playbackPosition, passed once as an int and once as
            // a long; the int cast truncates positions above Integer.MAX_VALUE.
            playerView.a((int)(playbackPosition));
            playerView.a(playbackPosition);
        }
    }

    /**
     * Only CAST_FAILED, CAST_TV_END and NETWORK_NOT_STABLE show a toast; other codes show nothing.
     */
    private void showCastError(int msg) {
        if (msg == CastErrorCode.CAST_FAILED) {
            ToastUtils.makeText(getActivity(),
                    getResources().getString(R.string.cast_failed),
                    Toast.LENGTH_SHORT).show();
        } else if (msg == CastErrorCode.CAST_TV_END) {
            ToastUtils.makeText(getActivity(),
                    getResources().getString(R.string.cast_tv_end),
                    Toast.LENGTH_SHORT).show();
        } else if (msg == CastErrorCode.NETWORK_NOT_STABLE) {
            ToastUtils.makeText(getActivity(),
                    getResources().getString(R.string.network_not_stable),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isAvailable(Activity activity) {
        // True when playerView.c() is true; otherwise the parent class decides.
        if (playerView.c()) {
            return true;
        } else {
            return super.isAvailable(activity);
        }
    }

    @Override
    public void a() {
        // The result of isAvailable is discarded.
        isAvailable(getActivity());
    }


    @Override
    public void a(boolean isDlnaing) {
        // With both a selected device and a control point, casting starts at once. Otherwise the
        // popup chosen by isDlnaing is shown with the seek bar.
        if (StarApplication.getInstance().getSelectedDevice() != null
                && StarApplication.getInstance().getControlPoint() != null) {
            startCastPlayback();
        } else {
            if (isDlnaing) {
                primaryDlnaDialog.show(seekBar, isDlnaing);
            } else {
                secondaryDlnaDialog.show(seekBar, isDlnaing);
            }
        }
    }

    /**
     * Callback of network state changes.
     * @param isAvailable true, if the network is available now.
     */
    public void onNetworkStateChanged(boolean isAvailable) {
        // When the network returns, the error view hides if a failed load had shown it, the drag
        // button hides, the primary popup closes and the control bar slides with true after 10 ms.
        // When it drops, the error view comes back only after a failed load, the drag button
        // shows, the secondary popup closes and the bar slides with false.
        if (isAvailable) {
            // Hiding the view leaves hasNetworkError true, so a later disconnect shows it again
            // until setLoadingState resets the flag.
            if (hasNetworkError && networkErrorView.getVisibility() == View.VISIBLE) {
                networkErrorView.setVisibility(View.GONE);
            }
            dragButton.setVisibility(View.GONE);

            if (primaryDlnaDialog != null) {
                primaryDlnaDialog.dismiss();
            }
            VideoControlBarManager.getInstance(getActivity()).slideControls(true, 10L);
        } else {
            if (hasNetworkError) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
            dragButton.setVisibility(View.VISIBLE);
            if (secondaryDlnaDialog != null) {
                secondaryDlnaDialog.dismiss();
            }
            VideoControlBarManager.getInstance(getActivity()).slideControls(false, 10L);
        }
    }

    @Override
    public void onConnected() {
        onNetworkStateChanged(true);
    }

    @Override
    public void onDisconnected() {
        onNetworkStateChanged(false);
    }

    @Override
    public void b() {
        // The only caller of handleCastState that also stops CastManager.
        handleCastState(true, CastErrorCode.CAST_TV_END);
    }


    /**
     * The player's state changed. True, if pause.
     * @param isPause
     */
    @Override
    public void c(boolean isPause) {
        // true calls castManager.play and false calls pause.
        if (isPause) {
            castManager.play();
        } else {
            castManager.pause();
        }
    }

    /**
     * The time of player bar's forward or backward.
     * @param position
     */
    @Override
    public void a(long position) {
        // The position is turned into a full duration string by ResourceUtil and sent as the seek
        // target.
        String time = ResourceUtil.formatDurationFull(position);
        castManager.seekTo(time);
    }

    @Override
    public void d(boolean isDlnaing) {
        // Picks a popup the same way as a(boolean) but does not check first for a selected device.
        if (isDlnaing) {
            primaryDlnaDialog.show(seekBar, isDlnaing);
        } else {
            secondaryDlnaDialog.show(seekBar, isDlnaing);
        }
    }

    @Override
    public void a(String msg) {
        // The toast is skipped while detached.
        if (getActivity() != null) {
            ToastUtils.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void c() {
        // Requests authorization with both flags true.
        requestVideoCookie(true, true);
    }

    @Override
    public void d() {
        // Re-sends the stored authHeaders; skipped before onCreateView has bound the player.
        if (playerView != null) {
            playerView.a(authHeaders);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Besides the player calls, completion cancels every alarm held by alarmHelper.
        playerView.i();
        playerView.m();

        // The alarm held by alarmHelper is cancelled once playback completes, and again in
        // onDestroy.
        alarmHelper.cancelAll(getActivity());
    }

    /**
     * Checks registration first because EventBus throws when a subscriber registers twice, so this
     * can be called repeatedly with the same value.
     */
    private void setEventBusRegistered(boolean need) {
        boolean isRegistered = EventBus.getDefault().isRegistered(this);
        if (need) {
            if (!isRegistered) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (isRegistered) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Delivered on the main thread. Count 0 and 1 set the play/pause state to true and false.
     * Count 2 treats the ratio as a position: 15320.7 becomes 15320 and is stored, while 0 is
     * passed to the player without being stored. Count 3 treats the ratio as an error code and
     * does not stop CastManager. Other counts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastCallBackEvent(Measurement measurement) {
        if (measurement == null) {
            return;
        }
        switch (measurement.getCount()) {
            case 0:
                playerView.setPlayOrPauseState(true);
                break;
            case 1:
                playerView.setPlayOrPauseState(false);
                break;
            case 2:
                long timeToPlay = (long)measurement.getRatio();
                playerView.a(timeToPlay);
                // a zero position is skipped so the last known position is kept
                if (timeToPlay != 0L) {
                    playbackPosition = timeToPlay;
                }
                break;
            case 3:
                handleCastState(false, (int)measurement.getRatio());
                break;
            default:
                break;

        }
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void e() {
    }

    /**
     * If network not stable while casting, this will happen.
     */
    @Override
    public void f() {
        // Reacts only when this screen's video is the one being cast, and leaves CastManager
        // running.
        if (isSameVideoPlaying) {
            handleCastState(false, CastErrorCode.NETWORK_NOT_STABLE);
        }
    }

    @Override
    public void handle(Intent intent) {
        // Refreshes authorization with both flags false.
        Log.i(TAG, "onTimeEndCallback: ");
        requestVideoCookie(false, false);
    }
}
