/*
 * Tests AppsOnLineFragment against a local Backend with store routes, a TvBox with apps, SODP and
 * renderer installed, and a phone-side WebServer on TvBox.PHONE_PORT. setUp connects the TV,
 * points the API URL at the backend, builds MainActivity, opens store tab 0 and waits until the
 * store lists two apps; tearDown stops each server and the search service. AppsLocalFragmentTest
 * shares the static helpers waitFor, connectTv, openStoreTab and indexOf. The tests cover install
 * states taken from the TV's list, opening details, downloading to the phone, having the TV
 * download and install an app, and uploading past the TV memory check.
 */
package com.soldedex.cast.apps.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.app.Fragment;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.download.AppDownloadInfo;
import com.soldedex.cast.apps.download.AppList;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.item.AppItem;
import com.soldedex.cast.ui.server.WebServer;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.ui.service.DlnaSearchServiceTest;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.update.util.PathConstants;
import com.soldedex.cast.util.AppListParser;
import com.soldedex.cast.util.GlobalState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;
import standin.backend.StoreRoutes;
import standin.tv.TvApps;
import standin.tv.TvBox;
import standin.tv.TvRenderer;
import standin.tv.TvSodp;

/** The online tab: store list and details, download to phone, download on the TV, upload. */
@RunWith(RobolectricTestRunner.class)
public class AppsOnLineFragmentTest {
    private Backend backend;
    private TvBox box;
    private TvApps tv;
    private WebServer phone;
    private ServiceController<DlnaSearchService> search;
    private MainActivity activity;
    private AppsOnLineFragment fragment;

    public static void waitFor(BooleanSupplier condition) {
        // Polls for up to 15 s of real time. Each round runs the main-looper tasks that are ready,
        // then sleeps 20 ms so background threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = new Backend(new File("stubs/data/backend")).start(0);
        StoreRoutes.install(backend);
        box = new TvBox("127.0.0.1").start();
        tv = TvApps.install(box);
        search = connectTv(box);
        RuntimeEnvironment.getApplication().getSharedPreferences("update_url", Context.MODE_PRIVATE).edit()
                .putString("api_url", backend.baseUrl()).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GlobalState.mainActivity = activity;
        activity.onMuteState(true);
        StarApplication.getInstance().setHostAddress("127.0.0.1");
        StarApplication.getInstance().setScreenOn(true);
        // The phone-side server gets the activity and listens on the port that TvBox expects for
        // the phone.
        phone = new WebServer(TvBox.PHONE_PORT, activity);
        phone.start();
        waitFor(() -> MainActivity.getDeviceName().equals(box.name));
        fragment = (AppsOnLineFragment) openStoreTab(activity, 0);
        // Triggers the store load, and the wait below expects the two apps from the backend.
        fragment.onConnected();
        waitFor(() -> fragment.adapter.getItemCount() == 2);
    }

    @After
    public void tearDown() {
        phone.stop();
        search.destroy();
        box.stop();
        backend.stop();
    }

    /** The TV as the app meets it at start: the remembered address logs in, the search service finds its renderer. */
    static ServiceController<DlnaSearchService> connectTv(TvBox box) throws Exception {
        TvSodp.install(box);
        TvRenderer.install(box);
        // Clearing the name lets callers wait for getDeviceName() to equal box.name as the sign
        // that the link is up.
        MainActivity.setDeviceName("");
        // Stored as the remembered address, so the app joins this TV when MainActivity starts.
        PreferenceHelper.getEditor().putString("lastip", box.host).commit();
        return DlnaSearchServiceTest.startSearch(box);
    }

    /** The store page of the main screen, then one of its tabs (0 online, 1 local), as a user reaches them. */
    static Object openStoreTab(MainActivity activity, int tab) {
        activity.findViewById(R.id.recommendAppLL).performClick();
        ShadowLooper.idleMainLooper();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager_app)).setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // returns the fragment for the chosen tab.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_app + ":" + tab);
    }

    private int indexOf(String packageName) {
        return indexOf(fragment.apkList, packageName);
    }

    static int indexOf(List<AppDownloadInfo> apps, String packageName) {
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getPackageName().equals(packageName)) {
                return i;
            }
        }
        // A missing package fails the test with the package name as the message.
        throw new AssertionError(packageName);
    }

    @Test
    public void storeListMarksTvAppsAndOpensDetails() {
        // the TV's list (posted by My TV) has Video Hub 1: the store's 2 is an update, Chess is not on the TV
        AppList list = new AppList();
        list.setItems(AppListParser.parse("[{\"title\":\"Video Hub\",\"packageName\":\"com.store.videohub\",\"version\":1,\"isSystem\":\"false\"}]"));
        EventBus.getDefault().post(list);
        assertEquals(2, fragment.apkList.get(indexOf("com.store.videohub")).getApkState());
        assertEquals(0, fragment.apkList.get(indexOf("com.store.chess")).getApkState());

        fragment.onItemClick(null, indexOf("com.store.chess"));
        ShadowLooper.idleMainLooper();
        Fragment details = activity.getFragmentManager().findFragmentByTag("AppDetailsFragment");
        assertTrue(details instanceof AppDetailsFragment);
    }

    @Test
    public void downloadsAnAppToThePhoneWithProgress() {
        int chess = indexOf("com.store.chess");
        fragment.startDownload(chess);
        // State 1 marks a finished download. The file must be in the download folder under
        // rootPath, named after the app title, and have the same size as the source APK.
        waitFor(() -> fragment.apkList.get(chess).getApkState() == 1);
        File apk = new File(fragment.apkList.get(chess).getApkPath());
        assertEquals(new File(PathConstants.rootPath + "download", "Chess Master.apk"), apk);
        assertEquals(new File("stubs/data/backend/apps/files/chess-1.apk").length(), apk.length());
    }

    @Test
    public void theTvDownloadsAndInstallsAndTheListFollows() {
        int chess = indexOf("com.store.chess");
        AppDownloadInfo info = fragment.apkList.get(chess);
        fragment.downloadToTv(info, "127.0.0.1");
        // The package is marked pending as soon as the request is made, and it is cleared once the
        // TV reports the install.
        assertTrue(StarApplication.getInstance().getPendingPackages().contains("com.store.chess"));
        waitFor(() -> fragment.apkList.get(chess).getApkState() == 3);
        assertEquals(1, tv.find("com.store.chess").version);
        assertTrue(StarApplication.getInstance().getPendingPackages().isEmpty());
    }

    @Test
    public void uploadsADownloadedApkAfterTheMemoryCheckAndIsRefusedWithoutRoom() {
        int chess = indexOf("com.store.chess");
        fragment.startDownload(chess);
        waitFor(() -> fragment.apkList.get(chess).getApkState() == 1);

        tv.freeBytes = 100;
        fragment.onInstallClick(chess);
        // The refusal is checked only after the TV has received the memory query and the main
        // looper has handled the reply.
        waitFor(() -> box.received.toString().contains("order=requestTvMemory"));
        ShadowLooper.idleMainLooper();
        assertTrue(tv.stored.isEmpty());

        tv.freeBytes = 1 << 20;
        fragment.onInstallClick(chess);
        waitFor(() -> tv.stored.containsKey("Chess Master.apk"));
        // The upload request for Chess carries isgame=0.
        assertTrue(box.received.toString().contains("isgame=0"));
    }
}
