/*
 * Exercises the remote opened from the main screen's remote button, driving the real activity
 * under Robolectric and checking which fragments are attached by their class-name tags. startMain
 * prepares preferences, permissions and the static fragment stack before building the activity,
 * and openRemote clicks the button; setUp runs both before each test. The single test walks one
 * path: the first-use guide is dismissed, the mode choice switches to page 3, that page's own
 * guide is closed with the back key, and the remote is reopened to check that the chosen mode and
 * both guide flags were saved in preferences.
 */
package com.soldedex.cast.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.remote.fragment.ModeSelectedFragment;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The remote mode choice and the first-use guides, from the main screen's remote button. */
@RunWith(RobolectricTestRunner.class)
public class RemoteModeTest {
    /**
     * Rebuilt for each test by setUp.
     */
    private MainActivity activity;

    /**
     * Robolectric does not run posted main-thread work by itself, so every click is followed by
     * this to let delayed transactions and animations finish within the given time.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Starts the main screen, with the storage and audio permissions granted. */
    static MainActivity startMain() {
        // Both update addresses are written with commit, which finishes before returning, so they
        // are in place when the activity is created below and point only at the local machine.
        RuntimeEnvironment.getApplication().getSharedPreferences("update_url", Context.MODE_PRIVATE).edit()
                .putString("api_url", "http://127.0.0.1:9/").putString("url", "http://127.0.0.1:9/").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // fragmentStack is static and survives from one test to the next, so it is emptied before
        // a new activity is built; otherwise index 0 could hold a fragment from an earlier
        // activity.
        MainActivity.fragmentStack.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return activity;
    }

    /** Opens the remote the way the main screen's remote button does. */
    static void openRemote(MainActivity activity) {
        // The click is what selects the fragments shown, so mode and guide choices made through
        // the same path as a user's are the ones being checked.
        activity.findViewById(R.id.showRemoteImg).performClick();
        idle(500);
    }

    @Before
    public void setUp() {
        activity = startMain();
        openRemote(activity);
    }

    /**
     * Looks fragments up by the simple class name used as their tag, and returns null when none
     * with that tag is attached, which the asserts below rely on.
     */
    private Fragment byTag(Class<?> c) {
        return activity.getFragmentManager().findFragmentByTag(c.getSimpleName());
    }

    @Test
    public void firstUseGuideThenModeChoiceSwitchesAndKeepsTheMode() {
        // No mode saved: the button remote, with its one-page guide on top of it.
        assertTrue(byTag(RemoteFragment.class).isVisible());
        assertNotNull(byTag(SimulateRemoteFragment.class));
        RemoteGuideFragment guide = (RemoteGuideFragment) byTag(RemoteGuideFragment.class);
        // Index 0 of the stack holds the fragment in front, so the guide sits above the remote.
        assertSame(guide, MainActivity.fragmentStack.get(0));
        assertEquals(View.VISIBLE, guide.startButtonV.getVisibility());
        guide.startButtonV.performClick();
        idle(300);
        assertNull(byTag(RemoteGuideFragment.class));
        // The start button must store false under is_first_simulate; the default of true makes a
        // missing key fail the check.
        assertFalse(PreferenceHelper.getPreferences().getBoolean("is_first_simulate", true));
        assertTrue(MainActivity.fragmentStack.get(0) instanceof RemoteFragment);

        // The mode button opens the choice on the current mode; picking the game pad keeps it.
        activity.findViewById(R.id.mode_choice_btn).performClick();
        idle(300);
        ModeSelectedFragment choice = (ModeSelectedFragment) byTag(ModeSelectedFragment.class);
        assertSame(choice, MainActivity.fragmentStack.get(0));
        ViewPager pager = (ViewPager) choice.getView().findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.remote_mode),
                ((TextView) choice.getView().findViewById(R.id.tv_mode_title)).getText().toString());
        // Page 3 shows the game mode title, and the same index is the value later saved under
        // REMOTE_MODE.
        pager.setCurrentItem(3);
        idle(300);
        assertEquals(activity.getString(R.string.game_mode),
                ((TextView) choice.getView().findViewById(R.id.tv_mode_title)).getText().toString());
        // Clicks the mode image inside the pager's child at index 3, which saves the mode and
        // swaps the button remote for the game pad.
        pager.getChildAt(3).findViewById(R.id.iv_mode).performClick();
        idle(500);
        assertEquals(3, PreferenceHelper.getPreferences().getInt("REMOTE_MODE", -1));
        assertNull(byTag(ModeSelectedFragment.class));
        assertNull(byTag(SimulateRemoteFragment.class));
        assertTrue(byTag(SimulateGameFragment.class).isVisible());
        // The game pad has a guide of its own, ended by its landscape button or by the back key.
        RemoteGuideFragment gameGuide = (RemoteGuideFragment) byTag(RemoteGuideFragment.class);
        assertEquals(View.VISIBLE, gameGuide.startButtonH.getVisibility());
        // The first back key is consumed by the game pad's guide, closing it and storing
        // is_first_game as false, and does not close the remote.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(300);
        assertNull(byTag(RemoteGuideFragment.class));
        assertFalse(PreferenceHelper.getPreferences().getBoolean("is_first_game", true));

        // The remote opens again in the kept mode, with no guide.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The second back key closes the remote itself; the longer idle lets its removal finish
        // before the fragment's absence is checked.
        idle(1500);
        assertNull(byTag(RemoteFragment.class));
        activity.findViewById(R.id.showRemoteImg).performClick();
        idle(500);
        // With REMOTE_MODE at 3 and both first-use flags false, reopening goes straight to the
        // game pad with no guide.
        assertNotNull(byTag(SimulateGameFragment.class));
        assertNull(byTag(RemoteGuideFragment.class));
    }
}
