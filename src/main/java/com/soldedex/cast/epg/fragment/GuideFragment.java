/*
 * Drives the live guide screen, which has an advert banner, a list of selected programs and a grid
 * of channel categories filtered by a satellite ("DTH") or terrestrial ("DTT") source picker.
 * Views are built lazily the first time the fragment becomes visible. Loading then needs network
 * and a non-empty token, and loginWithToken starts three loads: advert materials, sections and the
 * channel list. The headerLoaded and listLoaded flags decide when the spinner gives way to the
 * scroll content. EventBus subscribers run on the main thread; channel changes go by HTTP to the
 * cast host, and order events go to a bound service through messenger. The order list is kept in a
 * static field, loaded in onCreate and saved in onDetach.
 */
package com.soldedex.cast.epg.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.epg.EpgApi;
import com.soldedex.cast.epg.EpgManager;
import com.soldedex.cast.epg.GetRequests;
import com.soldedex.cast.epg.adapter.AdvertAdapter;
import com.soldedex.cast.epg.adapter.ClassificationAdapter;
import com.soldedex.cast.epg.adapter.SelectAdapter;
import com.soldedex.cast.epg.bean.BaseChannel;
import com.soldedex.cast.epg.bean.BasePlatformInfos;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.Poster;
import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.epg.entity.Category;
import com.soldedex.cast.epg.entity.ChannelEPGEvent;
import com.soldedex.cast.epg.entity.ChannelEvent;
import com.soldedex.cast.epg.entity.NotifyEvent;
import com.soldedex.cast.epg.entity.OrderEvent;
import com.soldedex.cast.epg.listener.CategoryClickListener;
import com.soldedex.cast.epg.listener.PositionCallback;
import com.soldedex.cast.epg.listener.ProgramClickListener;
import com.soldedex.cast.epg.service.LongRunningService;
import com.soldedex.cast.epg.service.MessengerService;
import com.soldedex.cast.epg.util.ChannelUtils;
import com.soldedex.cast.epg.util.SharedPrefsHelper;
import com.soldedex.cast.epg.view.CircleIndicator;
import com.soldedex.cast.epg.view.DaultFooter;
import com.soldedex.cast.epg.view.HeaderFactory;
import com.soldedex.cast.epg.view.LoopViewPager;
import com.soldedex.cast.epg.view.MyScrollview;
import com.soldedex.cast.holder.CountryUpdate;
import com.soldedex.cast.net.LoginEvent;
import com.soldedex.cast.ui.fragment.NetFragment;
import com.soldedex.cast.ui.fragment.SelectedFragment;
import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.util.DialogManager;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.util.VolleyManager;
import com.soldedex.cast.view.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideFragment extends NetFragment implements View.OnClickListener, PositionCallback {
    /**
     * GuideHandler receives this fragment; this class posts what=2 with a platform string from
     * onClick, and what=0x04 with a ChannelEPGEvent from onChannelEPGEvent.
     */
    Handler handler = new GuideHandler(this);
    private View rootView;
    private MyScrollview scrollView;
    private LoopViewPager headerPager;
    private ImageView placeholderImage;
    private TextView selectTitle;
    private ImageView sourceIcon;
    private View classLine;
    private RecyclerView classificationRecycler;
    private PopupWindow sourcePopup;
    private Context context;
    private CircleIndicator indicator;
    private RelativeLayout emptyLayout;
    RelativeLayout selectEmptyLayout;
    private SmartRefreshLayout refreshLayout;
    RecyclerView selectRecycler;

    /**
     * showLoading resets both flags, and isContentReady needs both to be true before the content
     * is revealed.
     */
    boolean headerLoaded = false;
    boolean listLoaded = false;

    private MyOkHttp httpClient;
    private RequestQueue requestQueue;
    /**
     * Built with this fragment and registered on refreshLayout in initViews.
     */
    private com.scwang.smartrefresh.layout.d.c refreshListener = new GuideRefreshListener(this);

    private SharedPrefsHelper cache;

    Messenger messenger;

    private List<Category> categories = new ArrayList<>();
    List<Programs> programs = new ArrayList<>();
    List<Channels> channels = new ArrayList<>();

    SelectAdapter selectAdapter;
    ProgramClickListener programClickListener;
    private AdvertAdapter advertAdapter;
    private ClassificationAdapter classificationAdapter;
    private CategoryClickListener categoryClickListener;

    List<String> adImageUrls = new ArrayList<>();
    List<String> imageUrls = new ArrayList<>();

    /**
     * Holds "token" and "clientType". onCountryEvent may overwrite "token" with the country data.
     */
    private Map<String, String> tokenParams = new HashMap<>();
    /**
     * Holds either the "areaID" written by onCountryEvent or the status/types/versionType entries
     * written by requestAreaConfig, which clears the map first.
     */
    private Map<String, String> areaParams = new HashMap<>();
    /**
     * Rebuilt on every playChannel call and sent as the query parameters of the channel change
     * request.
     */
    private Map<String, String> channelParams = new HashMap<>();

    /**
     * True until the first visible hint. Together with isUserVisible, it decides whether a country
     * change reloads at once.
     */
    private boolean firstLoad = true;
    /**
     * Handed to the refresh layout in finishRefresh once both parts are loaded.
     */
    boolean hasMore = true;
    StringRequest epgRequest;

    /**
     * Switched by the source popup. It selects which categories are shown and which channel number
     * is used when playing.
     */
    String tvPlatform = "DTH";
    /**
     * Login events arriving before initViews are ignored, because the views they touch do not
     * exist yet.
     */
    private boolean viewsInitialized = false;
    private boolean isUserVisible;
    boolean advertsShown = false;
    private ServiceConnection serviceConnection = new GuideServiceConnection(this);
    private AdvertAdapter.OnAdvertListener advertClickListener = new AdvertClickListener(this);

    /**
     * Static, so every instance shares one list. It is loaded in onCreate, saved in onDetach and
     * never left null after loading.
     */
    public static List<OrderEvent> orderEvents;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice, so the check keeps a
        // re-created fragment from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context =getActivity();
        requestQueue = VolleyManager.getInstance(getActivity().getApplicationContext()).getRequestQueue();
        getContext().startService(new Intent(getContext(), LongRunningService.class));
        // The binding is undone in onDestroy with the same serviceConnection object.
        getContext().bindService(new Intent(getContext(), MessengerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        loadOrderList();
        initHttpClient();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Child views are looked up later in initViews, which relies on
        // rootView already being set here.
        rootView = inflater.inflate(R.layout.guide_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isUserVisible = isVisibleToUser;
        // Only the first visible hint builds the views and starts loading. Later hints just record
        // visibility in isUserVisible.
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            initViews();
            checkNetworkAndLoad();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews() {
        scrollView = (MyScrollview) rootView.findViewById(R.id.my_scroll);
        headerPager = (LoopViewPager) rootView.findViewById(R.id.pagerHeader);
        placeholderImage = (ImageView) rootView.findViewById(R.id.without_img);

        // swipe to refresh view
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        refreshLayout.a(refreshListener);
        refreshLayout.a(HeaderFactory.createClassicsHeader(getContext()));
        refreshLayout.b(false);
        refreshLayout.a(false);
        refreshLayout.a(new DaultFooter(getContext()));

        // The adapter shares adImageUrls, so the banner methods change that list in place and then
        // notify the adapter.
        advertAdapter = new AdvertAdapter(getActivity(), adImageUrls);
        headerPager.setAdapter(advertAdapter);

        indicator = (CircleIndicator) rootView.findViewById(R.id.ci);
        indicator.setViewPager(headerPager);

        selectTitle = (TextView) rootView.findViewById(R.id.select_title);
        selectRecycler = (RecyclerView) rootView.findViewById(R.id.select_rcv);

        sourceIcon = (ImageView) rootView.findViewById(R.id.class_by_source);
        sourceIcon.setOnClickListener(this);

        classLine = rootView.findViewById(R.id.class_by_source_line);
        classificationRecycler = (RecyclerView) rootView.findViewById(R.id.classification_rcv);

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_layout_nothing);
        selectEmptyLayout = (RelativeLayout) rootView.findViewById(R.id.select_layout_nothing);
        // The listener and adapter share the programs and channels lists, so these fields are
        // changed in place (clear, set) rather than reassigned.
        programClickListener = new ProgramClickListener(getActivity(), programs, channels);
        selectAdapter = new SelectAdapter(getActivity(), programs, programClickListener);
        selectAdapter.setSelectListener(this);

        LinearLayoutManager selectLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        selectLayout.setSmoothScrollbarEnabled(true);
        selectRecycler.setLayoutManager(selectLayout);
        selectRecycler.setAdapter(selectAdapter);
        ((SimpleItemAnimator) selectRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // Both get the initial empty list. showPlatformCategories later pushes each new list to
        // them through their setters.
        categoryClickListener = new CategoryClickListener(getActivity(), categories);
        classificationAdapter = new ClassificationAdapter(getActivity(), categories, categoryClickListener);
        GridLayoutManager llm = new GridLayoutManager(getActivity(), 4);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        llm.setSmoothScrollbarEnabled(true);
        classificationRecycler.setLayoutManager(llm);
        classificationRecycler.setHasFixedSize(true);
        classificationRecycler.setAdapter(classificationAdapter);

        // The first call creates the popup, and setupSourcePopup shows and then dismisses it, so
        // no popup is visible when initViews returns.
        toggleSourcePopup(classLine);

        viewsInitialized = true;
    }

    /**
     * With no network, the disconnect layout is shown only if it is not already visible. With
     * network, an empty token does nothing. A null token passes the check and reaches
     * loginWithToken, which routes it to showLoggedOut.
     */
    private void checkNetworkAndLoad() {
        if (!ApkUtils.isNetworkAvailable(context)) {
            if (disconnectLayout.getVisibility() == View.GONE) {
                refreshLayout.setEnabled(false);
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                disconnectLayout.setVisibility(View.VISIBLE);
            }
        } else {
            String token = StarApplication.getInstance().getToken();
            if (!"".equals(token)) {
                Log.i("GuideFragment", "token available");
                showLoading();
                loginWithToken(token, false);
            }
        }
    }

    /**
     * Before initViews the logged-in case is dropped. A logged-out event goes to showNotLoggedIn,
     * which acts only while the spinner is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event != null) {
            if (event.isLoggedIn()) {
                if (viewsInitialized) {
                    showLoading();
                    loginWithToken(event.getLoginInfo().getToken(), false);
                }
            } else {
                showNotLoggedIn();
            }
        }
    }

    private void loadOrderList() {
        cache = new SharedPrefsHelper(getContext(), "castepg");
        // A missing saved list yields null, which is replaced by an empty list so later code can
        // add to it without a null check.
        orderEvents = cache.loadList("orderlist", OrderEvent.class);
        if (orderEvents == null) {
            orderEvents = new ArrayList<>();
        }
    }

    private void saveOrderList() {
        cache.saveList("orderlist", orderEvents);
    }

    private void initHttpClient() {
        if (httpClient == null) {
            // Built once. The connect and read timeouts are 30 s each and the write timeout is 100
            // s.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)//设置读取超时时间
                    .writeTimeout(100 * 1000, TimeUnit.MILLISECONDS)//设置写的超时时间
                    .build();
            httpClient = new MyOkHttp(okHttpClient);
        }
    }

    final void showNotLoggedIn() {
        // Acts only while a load is in progress, which is when the spinner is showing.
        if (refreshLayout != null && progressBar.getVisibility() == View.VISIBLE) {
            refreshLayout.setEnabled(false);
            progressBar.setVisibility(View.GONE);
            disconnectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * forceRefresh is passed on to loadChannelList to skip the cached EPG data. A null token shows
     * the logged-out state instead of loading.
     */
    private void loginWithToken(String token, boolean forceRefresh) {
        if (token != null) {
            tokenParams.clear();
            tokenParams.put("token", token);
            tokenParams.put("clientType", "android");
            // Data is requested whether or not areaParams holds an "areaID" entry.
            // requestAreaConfig clears that map.
            if (areaParams.get("areaID") != null) {
                Integer areaId = Integer.valueOf(areaParams.get("areaID"));
                requestAreaConfig();
                loadChannelCategories();
                loadChannelList(forceRefresh);
            } else {
                // Only this branch stores the token in the application and in preferences.
                StarApplication.getInstance().setToken(token);
                requestAreaConfig();
                loadChannelCategories();
                loadChannelList(forceRefresh);
                PreferenceHelper.getEditor().putString("token", token).commit();
            }
        } else {
            showLoggedOut();
        }
    }

    private void showLoggedOut() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            refreshLayout.setEnabled(false);
            progressBar.setVisibility(View.GONE);
            disconnectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disables pull-to-refresh and hides the content until finishLoadingIfReady sees both parts
     * loaded.
     */
    private void showLoading() {
        refreshLayout.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        disconnectLayout.setVisibility(View.GONE);

        headerLoaded = false;
        listLoaded = false;
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Called after each part finishes. If the header finishes first (true/false), nothing is
     * revealed; when the list then finishes (true/true), the spinner hides and the content
     * appears.
     */
    final void finishLoadingIfReady() {
        finishRefresh();
        if (isContentReady()) {
            refreshLayout.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    private void finishRefresh() {
        if (isContentReady()) {
            refreshLayout.f(hasMore);
        }
    }

    private boolean isContentReady() {
        return headerLoaded && listLoaded;
    }

    /**
     * Clearing here drops any "areaID" set by onCountryEvent. The materials request itself takes
     * only the stored token.
     */
    final void requestAreaConfig() {
        areaParams.clear();
        areaParams.put("status", "1");
        areaParams.put("types", "2");
        areaParams.put("versionType", "0");
        EpgApi.fetchMaterials(httpClient, tokenParams.get("token"), new AdMaterialsCallback(this));
    }

    /**
     * Shows the first URL as a single image instead of the pager, so adImageUrls must hold at
     * least one entry or get(0) throws. Glide falls back to the default advert drawable for both
     * the placeholder and any error.
     */
    final void showAdvertBanner() {
        headerLoaded = true;
        finishLoadingIfReady();
        headerPager.setVisibility(View.GONE);
        placeholderImage.setVisibility(View.VISIBLE);
        Glide.with(getActivity())
                .load(adImageUrls.get(0))
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.advertise_default)
                        .error(R.drawable.advertise_default)
                        .priority(Priority.HIGH))
                .into(placeholderImage);
        advertAdapter.notifyDataSetChanged();
        headerPager.resetLoop();
        indicator.setViewPager(headerPager);
        indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the header loaded and shows the looping pager over the current adImageUrls.
     */
    final void showBannerPager() {
        headerLoaded = true;
        finishLoadingIfReady();

        headerPager.setVisibility(View.VISIBLE);
        placeholderImage.setVisibility(View.GONE);
        advertAdapter.notifyDataSetChanged();
        headerPager.resetLoop();
        indicator.setViewPager(headerPager);
        indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves exactly one entry so showAdvertBanner's get(0) succeeds. It then hides the indicator
     * that showAdvertBanner just made visible.
     */
    final void showDefaultAdvert() {
        adImageUrls.clear();
        adImageUrls.add("");
        showAdvertBanner();
        indicator.setVisibility(View.GONE);
    }

    final void loadChannelCategories() {
        // Uses the EpgManager in the presenter package, not the singleton imported as EpgManager.
        new com.soldedex.cast.epg.presenter.EpgManager().loadSections(new GuideDataCallback(this));
    }

    /**
     * Finds the SelectedFragment by its pager tag and asks it to recheck login. The tag must
     * resolve to that type, or the cast or call fails.
     */
    final void refreshSelectedTab() {
        SelectedFragment selected = (SelectedFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131820848:0");
        selected.checkLogin();
    }

    /**
     * With cached data and no forced refresh, categories are shown at once. Otherwise everything
     * is reloaded with the current token, and the empty layout stays up in place of the grid.
     */
    final void loadChannelList(boolean forceRefresh) {
        EpgManager epgManager = EpgManager.getInstance(getContext());
        epgManager.setOnLoadFinishListener(new GuideEpgCallback(this));
        if (epgManager.isReady() && !forceRefresh) {
            showPlatformCategories(tvPlatform);
        } else {
            epgManager.loadAllData(tokenParams.get("token"));
            emptyLayout.setVisibility(View.VISIBLE);
            classificationRecycler.setVisibility(View.GONE);
        }
    }

    final void showPlatformCategories(String platform) {
        // Replaces the field with a new list, so the listener and adapter must be given it through
        // their setters.
        categories = EpgManager.getInstance(context).getCategories(platform);
        categoryClickListener.setCategories(categories);
        classificationAdapter.setCategories(categories);

        if (categories.size() > 0) {
            classificationRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            classificationRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a 401 code or forceClear wipes the token saved in preferences; the application's
     * in-memory token is not touched.
     */
    final void clearTokenOnError(int code, boolean forceClear) {
        if (code == 401 || forceClear) {
            PreferenceHelper.getEditor().putString("token", "").commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytv_net_dialog:
                if (!ApkUtils.isNetworkAvailable(getActivity())) {
                    // With no network, NetFragment's own click handling deals with the disconnect
                    // view.
                    super.onClick(v);
                } else {
                    // The disconnect layout is hidden only while the content is still hidden.
                    if (scrollView.getVisibility() == View.GONE) {
                        disconnectLayout.setVisibility(View.GONE);
                    }
                }
                break;

            // Dismisses the popup, switches to "DTH" and asks the handler (what=2) to refresh for
            // that platform.
            case R.id.source_satellite:
                sourcePopup.dismiss();
                tvPlatform = "DTH";
                sourceIcon.setImageResource(R.drawable.satellite);
                Message message = Message.obtain();
                message.what = 2;
                message.obj = tvPlatform;
                handler.sendMessage(message);

                break;
            // Same as the satellite case, but for "DTT".
            case R.id.source_terrestrial:
                sourcePopup.dismiss();

                sourceIcon.setImageResource(R.drawable.terrestrial);
                tvPlatform = "DTT";
                Message messageDTT = Message.obtain();
                messageDTT.obj = tvPlatform;
                messageDTT.what = 2;
                handler.sendMessage(messageDTT);
                break;

            case R.id.class_by_source:
                toggleSourcePopup(classLine);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the service binding and EventBus registration made in onCreate.
        getContext().unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The first call only creates the popup, which ends dismissed; each later call toggles it
     * shown or hidden under the anchor.
     */
    private void toggleSourcePopup(View view) {
        if (sourcePopup == null) {
            sourcePopup = new PopupWindow(getActivity());
            setupSourcePopup(sourcePopup, R.layout.classification_popwindow_source, R.id.source_satellite, R.id.source_terrestrial,
                    (int) getResources().getDimension(R.dimen.dp140),
                    (int) getResources().getDimension(R.dimen.dp121), view);
        } else {
            if (sourcePopup != null && sourcePopup.isShowing()) {
                sourcePopup.dismiss();
            } else {
                sourcePopup.showAsDropDown(view);
            }
        }
    }

    /**
     * Wires both source buttons to onClick. It shows the popup once before applying the
     * outside-touch and focus settings and then dismisses it.
     */
    private void setupSourcePopup(PopupWindow popupWindow, int layoutId, int buttonId1, int buttonId2, int width, int height, View anchor) {
        View popupWindowView = getActivity().getLayoutInflater().inflate(layoutId, null);
        popupWindowView.findViewById(buttonId1).setOnClickListener(this);
        popupWindowView.findViewById(buttonId2).setOnClickListener(this);
        popupWindow.setContentView(popupWindowView);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.source_bg));
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.showAsDropDown(anchor, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.dismiss();
    }

    private String getPosterUrl(Poster poster) {
        // Returns the first resource's URL, or "" when the poster or its resource list is null or
        // empty.
        return poster != null && poster != null && poster.getResources() != null && poster.getResources().size() > 0 ? poster.getResources().get(0).getUrl() : "";
    }

    @Override
    public void onPositionSelected(int position) {
        int channelId = 0;
        if (programs != null && programs.get(position) != null) {
            channelId = programs.get(position).getChannelId();
        }
        for (Channels item : channels) {
            if (item.getId() == channelId) {
                playBaseChannel(item, true);
                break;
            }
        }
        String programName = programs.get(position).getName();
        if (programName != null) {
            programName = programName.length() > 12 ?
                    programName.substring(0, 12) : programName;
            StarApplication.getInstance().sendEventWithLabel("Live", "play", programName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelEvent(ChannelEvent event) {
        if (event != null) {
            Channels channel = event.getChannel();
            if (channel != null) {
                playBaseChannel(channel, event.isShowDialog());
            }
        }
    }

    private void playBaseChannel(BaseChannel channel, boolean showDialog) {
        if (channel == null) {
            return;
        }
        // The channel is played on the platform chosen in the guide, under its number there.
        playChannel(
                channel.getName(),
                ChannelUtils.getChannelNumberByPlatform(ChannelUtils.getBasePlatformInfos(channel), tvPlatform),
                tvPlatform,
                showDialog
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent event) {
        if (event != null) {
            showNotifyDialog(getContext(), event);
        }
    }

    /**
     * Wraps the order in a Bundle under "order" and sends it to the bound service with what=272; a
     * RemoteException is only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        if (event != null) {
            Message msg = Message.obtain(null, 272);
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", event);
            msg.setData(bundle);

            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelEPGEvent(ChannelEPGEvent channelEPGEvent) {
        if (channelEPGEvent != null) {
            Message message = Message.obtain();
            message.what = 0x04;
            message.obj = channelEPGEvent;
            // Passed to the handler with a 10 ms delay under what=0x04.
            handler.sendMessageDelayed(message, 10);
        }

    }

    /**
     * Keeps the entry if now lies inside its start/end window, with both bounds inclusive.
     * Otherwise it takes the first program in the event's list whose window holds now, tags it
     * with the channel's name and poster, and puts it at that position. For example, with the
     * entry ending at 1000, now at 1005 and a listed program spanning 1000–2000, that program
     * replaces it. If nothing matches, the entry stays, but the row is still redrawn.
     */
    final void updateChannelProgram(ChannelEPGEvent event) {
        if (event != null) {
            Channels channels = event.getChannels();
            int position = event.getPosition();
            Programs program = programs.get(position);
            long time = System.currentTimeMillis();
            if (program.getStartDate() <= time && time <= program.getEndDate()) {
            } else {
                List<Programs> programsList = event.getProgramsList();
                for (Programs p : programsList) {
                    if (p.getStartDate() <= time && time <= p.getEndDate()) {
                        p.setChannelName(channels.getName());
                        String channelPoster = this.getPosterUrl(channels.getPoster());
                        p.setChannelPosterurl(channelPoster);
                        programs.set(position, p);
                        break;
                    }
                }
            }
            selectAdapter.notifyItemChanged(position);
        }
    }

    private void showNotifyDialog(Context context, NotifyEvent event) {
        UpdateDialog dialog = new UpdateDialog(context, UpdateDialog.DialogLayout.notify_order);
        dialog.setChangeListener(new ShadowTouchListener(this, event, dialog));
        dialog.setCancleClickListerner(new DismissClickListener(this, dialog));

        dialog.setTitle(event.getChannelName());
        dialog.setProgramName(event.getProgramName());
        dialog.setDesc(getString(R.string.will_play_program) + "\n" + getString(R.string.watch_in_time));
        List<BasePlatformInfos> pis = event.getPlatformInfosList();
        // The dialog is shown only when platform infos exist. It receives their count and the
        // channel numbers for both DTH and DTT.
        if (pis != null && pis.size() > 0) {
            String DTH = ChannelUtils.getChannelNumberByPlatform(pis, "DTH");
            String DTT = ChannelUtils.getChannelNumberByPlatform(pis, "DTT");
            dialog.setOrderState(pis.size(), DTH, DTT);
            dialog.setUpdateButtonText(getString(R.string.confirm));
            dialog.show();
        }
    }

    /********************************************************************************************
     *         EVENT BUS SUBSCRIBE
     ********************************************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountryEvent(CountryUpdate event) {
        // Always stores the new areaID. A reload happens only if the fragment is visible now or
        // has already been shown once. The reload uses the country data as the token, empties the
        // shared program and category lists in place and forces a fresh channel load.
        if (event != null) {
            int areaId = event.getAreaId();
            areaParams.clear();
            areaParams.put("areaID", String.valueOf(areaId));

            if (isUserVisible || !firstLoad) {
                tokenParams.put("token", event.getCountry().getData());
                showLoading();
                programs.clear();
                selectAdapter.notifyDataSetChanged();
                categories.clear();
                classificationAdapter.notifyDataSetChanged();
                requestAreaConfig();
                loadChannelCategories();
                loadChannelList(true);
            }
        }
    }

    /*********************************************************************************************
     *   play something in the cast device
     *********************************************************************************************/
    final void playChannel(String channelName, String channelNumber,
                           String platform, boolean showDialog) {
        // showDialog decides whether a missing device is reported. onPositionSelected passes true,
        // while channel events pass their own flag.
        channelParams.clear();
        channelParams.put("channelName", channelName);
        channelParams.put("channelNumber", channelNumber);
        channelParams.put("tvPlatForm", platform);
        String host = StarApplication.getInstance().getHostAddress();
        if (ApkUtils.isReadyToDownload(getContext(), host)) {
            requestChannelChange(host);
        } else {
            if (showDialog) {
                DialogManager.showDeviceNotFoundDialog(getContext());
            }
        }
    }

    private void requestChannelChange(String host) {
        // Sends a GET to the host's "changechannel" path with the channelParams built in
        // playChannel.
        String url = ApkUtils.buildServerPathUrl(host, "changechannel");
        GetRequests.getWithParams(httpClient, url, channelParams, new GuideRequestCallback(this));
    }

    @Override
    public void onConnected() {
        // Reloads only when the content is hidden and the disconnect layout is showing, which is
        // the state left by a failed network check.
        if (scrollView != null && disconnectLayout != null
                && scrollView.getVisibility() == View.GONE
                && disconnectLayout.getVisibility() == View.VISIBLE) {
            checkNetworkAndLoad();
            disconnectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onDetach() {
        // Persists the static order list under "orderlist" in the "castepg" preferences.
        saveOrderList();
        super.onDetach();
    }
}
