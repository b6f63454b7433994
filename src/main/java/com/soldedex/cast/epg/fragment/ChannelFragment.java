/*
 * Shows one channel's detail page and a seven-day programme guide split into date tabs. onCreate
 * builds the HTTP client, registers a connectivity receiver and subscribes to EventBus.
 * onCreateView reads the channel from the arguments, fills the header through bindChannelInfo and
 * starts loadCurrentWeek, which calls requestPrograms with a ProgramListCallback.
 * distributePrograms sorts programmes into programsByDay and setupTabs builds the tabs; both are
 * package-visible, unlike most helpers here. The static dateLabels list, refilled by
 * bindChannelInfo, supplies the tab titles, and the retry text, or onConnected when an error or
 * empty view is showing, re-runs the load.
 */
package com.soldedex.cast.epg.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl7.player.widgets.MyTextView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.apps.broadcast.NetworkConnectChangedReceiver;
import com.soldedex.cast.epg.EpgApi;
import com.soldedex.cast.epg.adapter.TabAdapter;
import com.soldedex.cast.epg.bean.Categories;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.PlatformInfos;
import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.epg.db.CategoryStore;
import com.soldedex.cast.epg.entity.ChannelEPGEvent;
import com.soldedex.cast.epg.entity.ChannelEvent;
import com.soldedex.cast.epg.entity.OrderEvent;
import com.soldedex.cast.epg.entity.ProgramsEvent;
import com.soldedex.cast.epg.util.ChannelUtils;
import com.soldedex.cast.epg.util.DateFormatter;
import com.soldedex.cast.glide.RoundCornerTransform;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FloatingButtonFragment;
import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.util.FontLoader;
import com.soldedex.cast.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that displays a channel's details and its programs for the coming week.
 */
public class ChannelFragment extends FloatingButtonFragment implements View.OnTouchListener, NetworkConnectChangedReceiver.NetworkStateListener {

    Channels channel;
    private Context context;
    private TextView categoriesText;
    private TextView ofPackageText;
    private TextView channelNoText;
    private ImageView channelIcon;
    private ImageView sourceIcon;
    private ImageView playButton;
    private ExpandableTextView descriptionText;

    private LinearLayout otherLayout;
    private ImageView sourceIconOther;
    private TextView channelNoOther;
    private TextView ofPackageOther;

    private View backButton;
    private ViewPager viewPager;
    TabLayout tabLayout;
    ProgressBar progressBar;
    RelativeLayout disconnectLayout;
    RelativeLayout emptyLayout;
    private MyTextView netDialogText;

    private Map<String, String> requestHeaders = new HashMap<>();
    private Map<String, String> requestParams = new HashMap<>();
    public MyOkHttp okHttp;

    /**
     * Programmes keyed by day offset 0 to 6 from the start of the current day. distributePrograms
     * clears and refills it.
     */
    Map<Integer, ArrayList<Programs>> programsByDay = new HashMap<>();
    /**
     * Read in onDestroy, where a non-empty list is handed back with the channel for recommended
     * entries.
     */
    List<Programs> programs;
    private List<String> dayLabels = new ArrayList<>();
    private int position;
    boolean isRecommend = false;

    private TabAdapter tabAdapter;
    private FragmentManager fragmentManager;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Static, so every ChannelFragment instance shares the same labels. bindChannelInfo clears
     * them first, so repeated opens never grow the list past seven.
     */
    public static List<String> dateLabels = new ArrayList<>();
    private NetworkConnectChangedReceiver networkReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).addFragmentCallback(this);
        context = getActivity();
        fragmentManager = ((MainActivity) getActivity()).getSupportFragmentManager();
        initHttpClient();
        // Must run before onCreateView, which attaches this fragment as the receiver's listener.
        registerNetworkReceiver();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_fragment_layout, container, false);
        // A clickable root consumes taps, so they do not reach views underneath this fragment.
        view.setClickable(true);
        channelIcon = (ImageView) view.findViewById(R.id.channel_icon);
        categoriesText = (TextView) view.findViewById(R.id.tv_categories);
        sourceIcon = (ImageView) view.findViewById(R.id.source_icon);
        channelNoText = (TextView) view.findViewById(R.id.tv_channelNo);
        ofPackageText = (TextView) view.findViewById(R.id.tv_ofpackage);

        otherLayout = (LinearLayout) view.findViewById(R.id.other);
        sourceIconOther = (ImageView) view.findViewById(R.id.source_icon_other);
        channelNoOther = (TextView) view.findViewById(R.id.tv_channelNo_other);
        ofPackageOther = (TextView) view.findViewById(R.id.tv_ofpackage_other);

        playButton = (ImageView) view.findViewById(R.id.channel_play);
        descriptionText = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
        progressBar = (ProgressBar) view.findViewById(R.id.channel_progressBar);
        disconnectLayout = (RelativeLayout) view.findViewById(R.id.rl_disconnect_net);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_layout_nothing);
        netDialogText = (MyTextView) view.findViewById(R.id.mytv_net_dialog);
        netDialogText.setOnClickListener(this);
        networkReceiver.setNetworkStateListener(this);
        playButton.setOnClickListener(this);

        View nav = view.findViewById(R.id.channel_fragment_include);
        backButton = nav.findViewById(R.id.backButton_nav);
        TextView navTitle = (TextView) nav.findViewById(R.id.text_title);

        // The arguments carry the Serializable channel, a recommend flag and a list position that
        // onDestroy reports back. loadCurrentWeek reads the channel id, so a channel argument is
        // required.
        Bundle bundle = getArguments();
        if (bundle != null) {
            channel = (Channels) bundle.getSerializable("channel");
            isRecommend = bundle.getBoolean("isrecommend");
            position = bundle.getInt("position");
            navTitle.setText(channel.getName());
        }

        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setOnTouchListener(this);
        bindBackButton();
        // bindChannelInfo also fills dateLabels, which setDateTabs later reads by tab index.
        bindChannelInfo();
        loadCurrentWeek();

        return view;
    }

    /**
     * Listens for the platform connectivity-change broadcast. onDestroy unregisters the receiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkConnectChangedReceiver();
        getActivity().registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        getActivity().unregisterReceiver(networkReceiver);
    }


    private void bindChannelInfo() {
        if (channel != null) {
            // With one platform, a single row shows a satellite icon when the channel has a DTH
            // platform and a terrestrial icon otherwise. With two platforms, the DTT entry fills
            // the main row and the DTH entry fills the extra row, which becomes visible only when
            // that DTH entry has a package. Any other count leaves both rows as inflated.
            switch (ChannelUtils.getPlatformInfos(channel).size()) {
                case 1:
                    otherLayout.setVisibility(View.GONE);
                    channelNoText.setText(padChannelNo(ChannelUtils.getChannelNumber(channel)));
                    ofPackageText.setText(ChannelUtils.getOfPackageName(channel));
                    if (!ChannelUtils.hasDthPlatform(channel)) {
                        sourceIcon.setImageResource(R.drawable.terrestrial);
                    } else {
                        sourceIcon.setImageResource(R.drawable.satellite);
                    }
                    break;
                case 2:
                    sourceIconOther.setImageResource(R.drawable.satellite);
                    sourceIcon.setImageResource(R.drawable.terrestrial);

                    PlatformInfos info1 = ChannelUtils.getPlatformInfoByType(channel, "DTH");
                    PlatformInfos info2 = ChannelUtils.getPlatformInfoByType(channel, "DTT");

                    if (info1 != null && info1.getOfPackage() != null) {
                        channelNoOther.setText(padChannelNo(info1.getChannelNumber()));
                        ofPackageOther.setText(info1.getOfPackage().getName());
                        otherLayout.setVisibility(View.VISIBLE);
                    }

                    if (info2 != null && info2.getOfPackage() != null) {
                        channelNoText.setText(padChannelNo(info2.getChannelNumber()));
                        ofPackageText.setText(info2.getOfPackage().getName());
                    }
                    break;
                default:
                    break;
            }

            String desp = channel.getDescription();
            // An empty or null description falls back to a localized placeholder.
            if(TextUtils.isEmpty(channel.getDescription())){
                desp=context.getString(R.string.no_channel_description);
            }
            descriptionText.setText(desp);

            // Shows the first channel category whose id matches a stored category with a non-null
            // name. isload breaks the outer loop once a name is set, and the store is reloaded for
            // every channel category tried.
            if (channel.getCategories() != null) {
                if (channel.getCategories().size() > 0) {
                    for (Categories categories : channel.getCategories()) {
                        boolean isload = false;
                        for (Categories cate : CategoryStore.loadAllCategories(context)) {
                            Log.i("ChannelFragment", categories.getId() + " " + categories.getName() + "   " + cate.getId() + " " + cate.getName());
                            if (cate.getId().equals(categories.getId())) {
                                String name = cate.getName();
                                if (name != null) {
                                    categoriesText.setText(name);
                                    isload = true;
                                    break;
                                }
                            }
                        }
                        if (isload)
                            break;
                    }
                }
            }
            RoundCornerTransform.loadRoundCorner(context, ChannelUtils.getLogoUrl(channel), channelIcon, 4, R.drawable.channel_default);
        }

        // Index 0 reads as today, and index i is now plus i days, formatted as month and day. The
        // int product 86,400,000 × 6 is 518,400,000, which stays within int range.
        dateLabels.clear();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                dateLabels.add(getString(R.string.today));
            } else {
                dateLabels.add(DateFormatter.formatMonthDay(System.currentTimeMillis() + 24 * 60 * 60 * 1000 * i));
            }
        }
    }

    /**
     * Left-pads to three digits, so "7" becomes "007" and "42" becomes "042". Three or more
     * characters are returned unchanged.
     */
    private String padChannelNo(String channelNo) {
        String channelNum = channelNo;
        if (channelNum.length() == 1) {
            channelNum = "00" + channelNum;
        } else if (channelNum.length() == 2) {
            channelNum = "0" + channelNum;
        }
        return channelNum;
    }

    private void loadCurrentWeek() {
        // beforeTime is midnight at a fixed UTC+8 offset, in seconds. Adding 8 hours and taking
        // the remainder modulo 86400 gives the seconds since that midnight. For example, at 10:00
        // UTC+8 the remainder is 36000, so subtracting it lands on 00:00.
        long currentTime = System.currentTimeMillis() / 1000L;
        long beforeTime = currentTime - (currentTime + 8 * 3600) % 86400;
        Log.i("ChannelFragment", DateFormatter.formatDateSlash((beforeTime + 86400 * 7) * 1000L) + " " + DateFormatter.formatDateSlash(beforeTime * 1000L));
        // startDate is that same midnight in milliseconds, and the request asks for up to 1000
        // programmes.
        requestPrograms(channel.getId(), "1000", beforeTime * 1000L, beforeTime);
    }

    /**
     * Hides the disconnected and empty views and shows the spinner while a new request runs.
     */
    private void reloadPrograms() {
        loadCurrentWeek();
        disconnectLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    final void setupTabs() {
        emptyLayout.setVisibility(View.GONE);
        disconnectLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tabAdapter = new TabAdapter(fragmentManager, fragments);
        viewPager.setAdapter(tabAdapter);
        // A limit of 6 keeps all seven day pages alive, so switching days does not recreate them.
        viewPager.setOffscreenPageLimit(6);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        setDateTabs(tabLayout);
        // Tab 0, today, starts highlighted, and ChannelPageChangeListener is given this fragment
        // for later page changes.
        highlightTab(0, tabLayout);
        viewPager.addOnPageChangeListener(new ChannelPageChangeListener(this));
    }

    /**
     * Each tab gets a custom view whose text is dateLabels at the same index, so the tab count
     * must not exceed the seven labels.
     */
    private void setDateTabs(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.channel_date_item_layout);
            MyTextView title = ((MyTextView) tab.getCustomView().findViewById(R.id.channel_date));
            title.setText(dateLabels.get(i));
        }
    }

    /**
     * The selected tab gets size 24, black weight and full white, and every other tab gets size
     * 16, regular weight and white_05. All tabs are reset on each call, so only one tab is
     * emphasized.
     */
    final void highlightTab(int position, TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            MyTextView textView = (MyTextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.channel_date);
            int textSize = 16;
            Typeface typeface = FontLoader.getTypeface(getActivity(), FontLoader.FontWeight.REGULAR);
            int textColor = context.getResources().getColor(R.color.white_05);
            if (i == position) {
                textSize = 24;
                typeface = FontLoader.getTypeface(getActivity(), FontLoader.FontWeight.BLACK);
                textColor = context.getResources().getColor(R.color.white);

            }
            textView.setTextSize(textSize);
            textView.setTextColor(textColor);
            textView.setTypeface(typeface);
        }
    }

    private void bindBackButton() {
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mytv_net_dialog:
                // Retry from the network message. With no connection the error dialog is shown
                // instead of a request.
                if (!ApkUtils.isNetworkAvailable(getActivity())) {
                    NetworkUtil.showNetworkErrorDialog(getActivity());
                } else {
                    reloadPrograms();
                }
                break;
            case R.id.channel_play:
                // Posts a ChannelEvent for this channel and logs an analytics event whose label is
                // the name cut to 12 characters, so a 20-character name keeps its first 12. A null
                // name skips the analytics event.
                if (channel != null) {
                    ChannelEvent channelEvent = new ChannelEvent(channel);
                    EventBus.getDefault().post(channelEvent);
                    String label = channel.getName();
                    if(label!=null) {
                        if (label.length() > 12) {
                            label = label.substring(0, 12);
                        }
                        StarApplication.getInstance().sendEventWithLabel("Live", "play", label);
                    }
                }
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On the pager, ACTION_DOWN is consumed here and does not reach the pager's own touch
        // handling. Other actions and other views fall through.
        if (v.getId() == R.id.viewpager) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    public void initHttpClient() {
        // Built only once per instance, with 30 s connect and read timeouts and a 100 s write
        // timeout.
        if (okHttp == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(100000L, TimeUnit.MILLISECONDS)
                    .build();
            okHttp = new MyOkHttp(okHttpClient);
        }
    }

    private void requestPrograms(int channelid, String count, long startDate, long beforeTime) {
        String token = StarApplication.getInstance().getToken();
        // The header and parameter maps are fields reused across calls, so each call clears them
        // first. A token header is always sent.
        requestHeaders.clear();
        requestHeaders.put("clientType", "android");
        if (token != null) {
            requestHeaders.put("token", token);
            Log.i("ChannelFragment", "token set");
        } else {
            requestHeaders.put("token", "YOUR_DEFAULT_TOKEN");
        }
        requestParams.clear();
        requestParams.put("channelID", String.valueOf(channelid));
        requestParams.put("startDate", String.valueOf(startDate));
        // endDate is seven days after beforeTime in milliseconds, so the request covers the same
        // week the tabs label.
        requestParams.put("endDate", String.valueOf((beforeTime + 86400 * 7) * 1000L));
        requestParams.put("count", count);

        // beforeTime travels with the callback, so the response can be bucketed against the same
        // midnight the request used.
        EpgApi.fetchPrograms(okHttp, requestParams, requestHeaders, new ProgramListCallback(this, beforeTime));

    }

    /**
     * Each programme gets the channel name and base platform list and is marked if already
     * ordered. It then goes to the bucket of the first day boundary its start falls before. A
     * start 90,000 s after beforeTime passes 86,400 but is under 172,800, so it lands in day 1.
     * Starts before beforeTime fall into day 0, and starts at or after seven days are dropped.
     */
    final void distributePrograms(List<Programs> programs, long beforeTime) {
        programsByDay.clear();
        for (Programs item : programs) {
            item.setChannelName(channel.getName());
            item.setPlatformInfosList(ChannelUtils.getBasePlatformInfos(channel));
            markOrdered(item);
            if (item.getStartDate() < (beforeTime + 86400) * 1000L) {
                addToDay(item, 0);
            } else if (item.getStartDate() < ((beforeTime + 86400 * 2) * 1000L)) {
                addToDay(item, 1);
            } else if (item.getStartDate() < ((beforeTime + 86400 * 3) * 1000L)) {
                addToDay(item, 2);
            } else if (item.getStartDate() < ((beforeTime + 86400 * 4) * 1000L)) {
                addToDay(item, 3);
            } else if (item.getStartDate() < ((beforeTime + 86400 * 5) * 1000L)) {
                addToDay(item, 4);
            } else if (item.getStartDate() < ((beforeTime + 86400 * 6) * 1000L)) {
                addToDay(item, 5);
            } else if (item.getStartDate() < ((beforeTime + 86400 * 7) * 1000L)) {
                addToDay(item, 6);
            }
        }
    }

    private void markOrdered(Programs item) {
        // Ordered state comes from the static order list in GuideFragment. A programme is flagged
        // when any entry's program id matches, and a null list leaves every programme unflagged.
        List<OrderEvent> orderEvents = GuideFragment.orderEvents;

        if (orderEvents != null) {
            for (OrderEvent event : orderEvents) {
                if (event.getProgramId() == item.getId()) {
                    item.setOrder(true);
                }
            }
        }
    }


    private void addToDay(Programs item, int index) {
        // Creates each day's list on its first programme and keeps insertion order within a day.
        if (programsByDay.get(index) != null) {
            programsByDay.get(index).add(item);
        } else {
            List<Programs> list = new ArrayList<>();
            list.add(item);
            programsByDay.put(index, (ArrayList<Programs>) list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgramsEvent(ProgramsEvent event) {
        // Any ProgramsEvent, delivered on the main thread, re-posts a ChannelEvent for the channel
        // shown here.
        if (event != null && channel != null) {
            ChannelEvent channelEvent = new ChannelEvent(channel);
            EventBus.getDefault().post(channelEvent);
        }
    }


    @Override
    public void onDestroy() {
        Log.i("ChannelFragment", "onDestroy");
        // Unsubscribes first. For a recommended entry with loaded programmes, it then posts a
        // ChannelEPGEvent carrying the list position from the arguments.
        EventBus.getDefault().unregister(this);
        if (isRecommend && channel != null) {
            if (programs != null && programs.size() > 0) {
                ChannelEPGEvent event = new ChannelEPGEvent(channel, programs);
                event.setPosition(position);
                EventBus.getDefault().post(event);
            }
        }
        super.onDestroy();
        unregisterNetworkReceiver();
    }

    @Override
    public void onConnected() {
        // Reloads only when an error or empty view is showing, so a connectivity change during
        // normal display does not refetch.
        if (disconnectLayout.getVisibility() == View.VISIBLE || emptyLayout.getVisibility() == View.VISIBLE) {
            reloadPrograms();
        }
    }

    @Override
    public void onDisconnected() {

    }

}
