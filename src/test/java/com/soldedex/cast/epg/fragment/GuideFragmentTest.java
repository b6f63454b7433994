/*
 * Drives the guide tab of MainActivity under Robolectric against a local HTTP Backend with EPG
 * routes, covering its header adverts, on-air list, category grid, classification and channel
 * screens, channel switching on a TvBox and the area dialog. setUp must run in order: clear
 * process-wide singletons, start the backend and write its address into api_url, boot through
 * BootActivity, then open MainActivity and page to the guide. setUp returns only once the guide's
 * header and list have loaded. Most checks wait with waitFor, which idles the main looper between
 * sleeps so that results posted back to the main thread get to run.
 */
package com.soldedex.cast.epg.fragment;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.EpgManager;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.entity.ChannelEvent;
import com.soldedex.cast.epg.listener.ChannelClickListener;
import com.soldedex.cast.epg.view.CountryDialog;
import com.soldedex.cast.ui.activity.BootActivity;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.mutilscreen.dlna.DlnaManager;
import com.soldedex.mutilscreen.dlna.device.DlnaDevice;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.UpnpServiceImpl;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;
import standin.backend.EpgRoutes;
import standin.tv.TvBox;
import standin.tv.TvEpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide tab of the main screen against the stand-in backend and TV. */
@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {
    /**
     * Class name of the database manager, reached only by reflection in setUp so its static fields
     * can be cleared.
     */
    private static final String DB = "com.soldedex.cast.epg.db.DbManager";
    private Backend backend;
    private MainActivity activity;
    private GuideFragment guide;

    @Before
    public void setUp() throws Exception {
        // the app's singletons live once per process; each test is a fresh start
        for (String[] f : new String[][]{{EpgManager.class.getName(), "instance"}, {DB, "instance"},
                {DB, "mHelper"}, {DB, "mDaoMaster"}, {DB, "mDaoSession"}}) {
            // A static field is written with null as the target object; setAccessible lets
            // reflection write the field whatever its visibility.
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Port 0 is passed to start, and the address is read back afterwards through baseUrl()
        // rather than fixed.
        backend = new Backend(new File("stubs/data/backend")).start(0);
        EpgRoutes.install(backend);
        // Written before any activity is built, and with commit, which writes synchronously, so
        // the screens below already read the backend's address.
        StarApplication.getInstance().getSharedPreferences("update_url", Context.MODE_PRIVATE).edit()
                .putString("api_url", backend.baseUrl()).putString("url", "http://127.0.0.1:9/").commit();
        StarApplication.getInstance().setToken("");
        // the app's start: BootActivity makes the device id, then the main screen
        Robolectric.buildActivity(BootActivity.class).setup();
        // fragmentStack is static on MainActivity, so entries left by an earlier test are cleared
        // before the new activity is built.
        MainActivity.fragmentStack.clear();
        GlobalState.setSearchDone(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assigned by hand so code that reaches the activity through GlobalState sees this
        // instance rather than an earlier test's.
        GlobalState.mainActivity = activity;
        // the guide is the second tab of the first page (SelectedFragment)
        ((ViewPager) activity.findViewById(R.id.viewPager_selected)).setCurrentItem(1);
        // Idling lets the pager attach the fragment for item 1 before it is looked up.
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which is
        // how the page at position 1 is found.
        guide = (GuideFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager_selected + ":1");
        // The grid must also have items, since the tests below count and click them.
        waitFor(() -> guide.headerLoaded && guide.listLoaded && grid().getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        // Stops this test's backend so the next test's setUp can start its own.
        backend.stop();
    }

    private RecyclerView grid() {
        return (RecyclerView) guide.getView().findViewById(R.id.classification_rcv);
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 20 ms each round, which gives
     * background work about six seconds. The closing assert fails the test if the condition is
     * still false. Without the idling, callbacks posted to the Robolectric main looper would never
     * run and the condition could not change.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Popup buttons are found through Robolectric's record of the latest PopupWindow, because the
     * popup's content view is not in the activity's view hierarchy.
     */
    private static View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * A RecyclerView creates view holders only after measure and layout, so the view is laid out
     * at 1080 by 1920 first. Without that, findViewHolderForAdapterPosition returns null. The
     * looper is idled after the click so the resulting fragment transaction runs.
     */
    private static void clickItem(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void guideShowsAdvertsOnAirAndPlatformCategories_switchAndPullRefresh() throws Exception {
        // two advert materials link to a league: the loop pager shows them
        assertEquals(Arrays.asList(View.VISIBLE, 2), Arrays.asList(guide.getView().findViewById(R.id.pagerHeader).getVisibility(), guide.adImageUrls.size()));
        // on air now: the three channels of the section, each with the programme airing now
        waitFor(() -> guide.programs.size() == 3 && guide.programs.get(2).getName() != null);
        // The first programme's interval must contain the current time, which is what makes it the
        // one on air.
        long now = System.currentTimeMillis();
        assertTrue(guide.programs.get(0).getStartDate() <= now && now <= guide.programs.get(0).getEndDate());
        // The on-air list shows one row per programme loaded above.
        assertEquals(3, guide.selectRecycler.getAdapter().getItemCount());
        // DTH grid: All, Movies&Series, Sports, Kids, 中文
        assertEquals(5, grid().getAdapter().getItemCount());

        // DTT from the source popup: All, Movies&Series, News
        guide.getView().findViewById(R.id.class_by_source).performClick();
        // Idled once so the source popup shows, and again after the choice so the platform switch
        // and the grid reload run.
        ShadowLooper.idleMainLooper();
        popupButton(R.id.source_terrestrial).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("DTT", guide.tvPlatform);
        assertEquals(3, grid().getAdapter().getItemCount());

        // pull to refresh reloads the list and finishes the refresh
        SmartRefreshLayout refresh = (SmartRefreshLayout) guide.getView().findViewById(R.id.swiperefresh);
        // A drag built from raw events that share one timestamp and x 10: down at y 0, moves to
        // 400 and 1200, then up at 1200, sent straight to the layout's onTouchEvent.
        long t = SystemClock.uptimeMillis();
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1200, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1200, 0));
        assertTrue(refresh.m());
        // The wait ends only after the reload has run, with listLoaded set again and the same
        // three programmes in the list.
        waitFor(() -> !refresh.m() && guide.listLoaded && guide.programs.size() == 3);
    }

    @Test
    public void categoryOpensClassificationByLogoAndByPackage() throws Exception {
        clickItem(grid(), 1);  // Movies&Series
        // The classification screen lives in the framework FragmentManager, not the support one,
        // and is tagged with its class name.
        ClassificationFragment classification = (ClassificationFragment) activity.getFragmentManager().findFragmentByTag("ClassificationFragment");
        RecyclerView logos = (RecyclerView) classification.getView().findViewById(R.id.default_classification_rcv);
        assertEquals(1, logos.getAdapter().getItemCount());

        // by package: one section per package of the platform that holds the category's channels
        classification.onClick(classification.getView().findViewById(R.id.class_by_pay));
        ShadowLooper.idleMainLooper();
        popupButton(R.id.sort_pay).performClick();
        ShadowLooper.idleMainLooper();
        // Looked up from the activity's root view, then only checked for a non-empty adapter.
        RecyclerView packages = (RecyclerView) activity.findViewById(R.id.pay_classification_rcv);
        assertTrue(packages.getAdapter().getItemCount() > 0);
    }

    @Test
    public void channelDetailShowsSevenDayGuide() throws Exception {
        // The channel comes from the same EpgManager the guide loaded, so it matches the data the
        // backend served.
        Channels channel = EpgManager.getInstance(activity).getChannels("DTH", -1).get(0);
        // The listener holds only this channel, so position 0 selects it; the view arguments are
        // passed as null.
        new ChannelClickListener(activity, Arrays.asList(channel)).onItemClick(null, null, 0);
        ShadowLooper.idleMainLooper();
        ChannelFragment detail = (ChannelFragment) activity.getFragmentManager().findFragmentByTag("ChannelFragment");
        // The tab count reaching 7 shows the week has loaded. Each day then holds four programmes,
        // and the first programme's channel id ties the detail back to the clicked channel.
        waitFor(() -> detail.tabLayout.getTabCount() == 7);
        assertEquals(7, detail.programsByDay.size());
        for (int day = 0; day < 7; day++) {
            assertEquals(4, detail.programsByDay.get(day).size());
        }
        assertEquals(channel.getId(), detail.programsByDay.get(0).get(0).getChannelId());
    }

    @Test
    public void playSwitchesTheTvChannel_unknownChannelToasts() throws Exception {
        // The box is stopped in finally, so it is shut down even when an assertion fails.
        TvBox box = new TvBox("127.0.0.1").start();
        try {
            TvEpg tv = TvEpg.install(box, Arrays.asList("Star Movies"));
            // Host address, device name, mute state and DlnaManager are all set before the event
            // is posted.
            StarApplication.getInstance().setHostAddress("127.0.0.1");
            MainActivity.setDeviceName("Soldedex TV");
            activity.onMuteState(true);
            DlnaManager.init(new DlnaDevice(null, "Soldedex TV", "Soldedex TV", "tv"), new UpnpServiceImpl());
            Channels channel = EpgManager.getInstance(activity).getChannels("DTH", -1).get(0);
            EventBus.getDefault().post(new ChannelEvent(channel));
            // TvEpg records the channel the box was switched to in its current map.
            waitFor(() -> channel.getName().equals(tv.current.get("channelName")));
            // under its number on the platform chosen in this guide (earlier tests' guides still hear the event)
            waitFor(() -> box.received.stream().anyMatch(r ->
                    Arrays.asList(r.split("[ &]")).containsAll(Arrays.asList("channelNumber=5", "tvPlatForm=DTH"))));

            // A channel holding only a name that the TV list does not contain.
            Channels unknown = new Channels();
            unknown.setName("No Such");
            EventBus.getDefault().post(new ChannelEvent(unknown));
            // The unknown channel must end with the channel_not_exist toast.
            waitFor(() -> activity.getString(R.string.channel_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            box.stop();
        }
    }

    @Test
    public void areaDialogStaysClosedWithoutItsPassword() {
        CountryDialog dialog = new CountryDialog(activity);
        dialog.show();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        android.widget.EditText password = (android.widget.EditText) shown.findViewById(R.id.passwordinputview);
        // A password typed into the field before the confirm tap.
        password.setText("123456");
        View confirm = shown.findViewById(R.id.btn_confirm);
        // A tap on the button, which is not clickable itself, reaches the dialog.
        ShadowLooper.idleMainLooper();
        // The tap is sent to the decor view at the button's window position plus 5 pixels, so it
        // takes the normal touch path through the view tree.
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        View window = shown.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        ShadowLooper.idleMainLooper();
        // After a wrong password, the function chooser stays hidden, the password panel stays
        // shown, the field is cleared and the password_error toast appears.
        assertEquals(View.GONE, shown.findViewById(R.id.choose_function).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.password).getVisibility());
        assertEquals("", password.getText().toString());
        assertEquals(activity.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
    }
}
