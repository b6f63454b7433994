/*
 * Runs the My TV page of MainActivity against a local TvBox server with the app-list and SODP
 * handlers installed, and checks each control by the state and request lines the box records.
 * setUp starts the box and stores its host as the remembered TV. It then builds the activity,
 * waits until a login has set the device name to the box's name, opens the My TV tab and presses
 * its connect button; tearDown stops the box. The single test lists and opens an app, uninstalls
 * it in delete mode, sleeps and wakes the TV, and presses the clear and setting controls. Finally
 * it takes a screenshot and shares it from the capture viewer.
 */
package com.soldedex.cast.ui.fragment;

import static com.soldedex.cast.apps.fragment.AppsOnLineFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.update.util.PathConstants;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import standin.tv.TvApps;
import standin.tv.TvBox;
import standin.tv.TvSodp;

/** The My TV page against the stand-in TV. */
@RunWith(RobolectricTestRunner.class)
public class MyAppFragmentTest {
    private TvBox box;
    /**
     * The app-list handler; the test reads what the page did from its state: opened app, installed
     * packages, screen state and clear count.
     */
    private TvApps tv;
    private MainActivity activity;
    private MyAppFragment fragment;

    @Before
    public void setUp() throws Exception {
        box = new TvBox("127.0.0.1").start();
        tv = TvApps.install(box);
        // the remembered TV: the main screen logs in over SODP (the mute key goes that way)
        TvSodp.install(box);
        // With the static name cleared, the wait below can succeed only after a login to this box
        // has set it to box.name.
        MainActivity.setDeviceName("");
        PreferenceHelper.getEditor().putString("lastip", box.host).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The static GlobalState.mainActivity is pointed at this activity, so code that reaches
        // the activity through it uses the one under test.
        GlobalState.mainActivity = activity;
        activity.onMuteState(true);
        StarApplication.getInstance().setHostAddress("127.0.0.1");
        StarApplication.getInstance().setScreenOn(true);
        waitFor(() -> MainActivity.getDeviceName().equals(box.name));
        // the My TV tab of the main screen, then its "connect" button reloads the TV's list
        activity.findViewById(R.id.myAppLL).performClick();
        ShadowLooper.idleMainLooper();
        // Position 2 of the main pager is the My TV page; the tag has the FragmentPagerAdapter
        // form android:switcher:<pager id>:<position>.
        fragment = (MyAppFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mainViewPager + ":2");
        fragment.rootView.findViewById(R.id.to_connect_device).performClick();
    }

    @After
    public void tearDown() {
        box.stop();
    }

    @Test
    public void myTvListsOpensUninstallsSleepsSpeedsUpMutesAndSharesAScreenshot() {
        // The box lists three apps; position 2 is the user app the test goes on to open and
        // remove.
        waitFor(() -> fragment.appAdapter.getItemCount() == 3);
        assertEquals("com.store.videohub", fragment.apps.get(2).getPackageName());

        fragment.onItemTap(2);
        waitFor(() -> "com.store.videohub".equals(tv.openedApp));

        // delete mode: a long press, then uninstall the user app; system apps are refused by the TV
        fragment.onItemLongClick();
        assertEquals(activity.getString(R.string.mytv_uninstall_no), fragment.uninstallButton.getText().toString());
        android.view.View icon = new android.view.View(activity);
        fragment.onItemClick(2, icon);
        // The listener that performs the uninstall is built with the package name, list position
        // and icon view and fired directly, rather than reached by tapping.
        new ItemClickListener(fragment, "com.store.videohub", 2, icon).onClick(icon);
        // Both the page's list (down to 2) and the box (package gone) must show the removal.
        waitFor(() -> fragment.apps.size() == 2);
        assertNull(tv.find("com.store.videohub"));

        fragment.rootView.findViewById(R.id.ll_close_screen).performClick();
        // The label changing to the wake-up text is what shows the sleep request has been handled.
        waitFor(() -> fragment.screenText.getText().toString().equals(activity.getString(R.string.mytv_wakeup_item)));
        assertFalse(tv.screenOn);
        // wake: the same control; the other controls wait out the 3 s that each press locks them
        fragment.rootView.findViewById(R.id.ll_close_screen).performClick();
        waitFor(() -> tv.screenOn);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        fragment.rootView.findViewById(R.id.ll_clear).performClick();
        waitFor(() -> tv.clears == 1);
        fragment.rootView.findViewById(R.id.ll_setting).performClick();
        // ll_setting sends a remote key, which the box logs as an ir line carrying key=20.
        waitFor(() -> box.received.stream().anyMatch(l -> l.startsWith("ir") && l.contains("key=20")));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fragment.rootView.findViewById(R.id.ll_capture).performClick();
        // Waits for the file to hold bytes, not just for the name to be set.
        waitFor(() -> GlobalState.captureFileName != null
                && new File(PathConstants.capturePath, GlobalState.captureFileName).length() > 0);
        assertTrue(box.received.toString().contains("requestType=getCapture"));

        // a touch on the preview opens the full view, whose share button hands the file on
        waitFor(() -> fragment.relateLayout.getVisibility() == android.view.View.VISIBLE);
        fragment.rootView.findViewById(R.id.capture_relate)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        CapturePictureDisplayFragment display = (CapturePictureDisplayFragment) activity.getFragmentManager()
                .findFragmentByTag("CapturePictureDisplayFragment");
        display.getView().findViewById(R.id.share_img).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        // The shared stream must be a content Uri under the named file-provider authority, not a
        // plain file path.
        assertEquals("com.soldedex.starcast.fileprovider", uri.getAuthority());
    }
}
