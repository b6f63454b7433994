/*
 * Drives MainActivity under Robolectric to check three things: the four-page main pager and its
 * tab bar, the side-menu vibration and screen-light switches with how their stored values are
 * applied after a restart, and the back key on the FAQ page, the About page and the main screen.
 * setUp points both stored server addresses at a closed local port. It also empties the static
 * MainActivity.fragmentStack and resets the search flag before building the activity, so an
 * earlier test leaves nothing behind. restartWithARemoteKeyPress builds a fresh activity, opens
 * the remote and reports through an assertion whether a key press vibrated.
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
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.view.SlideSwitch;
import com.soldedex.cast.util.GlobalState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen, its side menu switches, FAQ/About and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;
    /**
     * Rebuilt for every test; slide is the fragment added under the tag "SlideFragment", which the
     * tests also expect at index 0 of fragmentStack whenever the main screen is showing.
     */
    private SlideFragment slide;

    @Before
    public void setUp() {
        // The upgrade check and the backend point at a closed local port: nothing leaves 127.0.0.1.
        RuntimeEnvironment.getApplication().getSharedPreferences("update_url", Context.MODE_PRIVATE).edit()
                .putString("api_url", "http://127.0.0.1:9/").putString("url", "http://127.0.0.1:9/").commit();
        // fragmentStack is static, so without clearing it a previous test's fragments would still
        // sit at index 0 and break the stack assertions.
        MainActivity.fragmentStack.clear();
        // GlobalState is static as well; the flag is put back so every activity starts from the
        // same search state.
        GlobalState.setSearchDone(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during the activity start before the tag lookup below.
        ShadowLooper.idleMainLooper();
        slide = (SlideFragment) activity.getFragmentManager().findFragmentByTag("SlideFragment");
        assertNotNull(slide);
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, so delayed posts fire
     * without real waiting.
     */
    private void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void mainScreenShowsFourPagesAndTheTabsSwitchThem() {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) find(R.id.mainViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Other areas find the first page by this tag, which holds R.id.mainViewPager's number.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131820848:0")
                instanceof SelectedFragment);
        assertTrue(find(R.id.guide_img).isSelected());

        find(R.id.myAppLL).performClick();
        // 100 ms of looper time lets the click's page change and tab selection settle before they
        // are read.
        idle(100);
        // The expected index comes from the PageMode enum, so the tab and the enum value have to
        // agree.
        assertEquals(SlideFragment.PageMode.MYAPP.getValue(), pager.getCurrentItem());
        assertTrue(find(R.id.mytv_img).isSelected());
        assertFalse(find(R.id.guide_img).isSelected());
        find(R.id.recommendAppLL).performClick();
        idle(100);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131820848:3")
                instanceof RecommendFragment);
        // Changing pages inside the main screen pushes nothing, so the slide fragment stays at the
        // head of fragmentStack.
        assertSame(slide, MainActivity.fragmentStack.get(0));
    }

    @Test
    public void sideMenuSwitchesAreKeptInPrefs() {
        SharedPreferences vibrate = activity.getSharedPreferences("VibrateState", Context.MODE_PRIVATE);
        SharedPreferences light = activity.getSharedPreferences("ScreenLightState", Context.MODE_PRIVATE);
        SlideSwitch vibrateSwitch = (SlideSwitch) find(R.id.vibration_switch);
        SlideSwitch lightSwitch = (SlideSwitch) find(R.id.switch_lock_light);
        // Stored defaults: vibration on, screen light off.
        assertTrue(vibrateSwitch.getState());
        assertFalse(lightSwitch.getState());

        // At 720x1280 the nav button opens the menu; the main page, moved right, leaves both switches uncovered.
        View decor = activity.getWindow().getDecorView();
        // A fixed 720x1280 measure and layout makes every width and window position below a fixed
        // number, so the offset can be asserted exactly.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        find(R.id.backButton_nav).performClick();
        // Gives the menu's opening movement 400 ms of looper time before anything is drawn or
        // measured.
        idle(400);
        decor.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        int mainPageLeft = leftInWindow(find(R.id.shell_top_bar));
        // 576 is 80% of 720, which leaves a 144 px strip of the main page on the right. Each
        // switch must end at or left of x = 576, so no part of it lies under the moved page.
        assertEquals(576, mainPageLeft);
        for (View sw : new View[] {vibrateSwitch, lightSwitch}) {
            assertTrue(sw.getWidth() > 0);
            assertTrue(leftInWindow(sw) + sw.getWidth() <= mainPageLeft);
        }

        // menu_item5 and menu_item9 flip the vibration and screen-light switches, as the states
        // asserted next show; one 1000 ms idle covers both clicks.
        find(R.id.menu_item5).performClick();
        find(R.id.menu_item9).performClick();
        idle(1000);
        assertFalse(vibrateSwitch.getState());
        // The defaults passed here are the opposite of the expected values, so these assertions
        // pass only if the keys were actually written.
        assertFalse(vibrate.getBoolean("VibrateStateIsOpen", true));
        assertTrue(lightSwitch.getState());
        assertTrue(light.getBoolean("ScreenLightStateIsOpen", false));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Started again as a new process starts (vibration on by default), the main screen applies the stored
        // states: the window stays on, a remote key does not vibrate.
        StarApplication.getInstance().setVibrateEnabled(true);
        // false: with vibration stored off, a number-key press on the remote must leave the
        // vibrator idle.
        MainActivity second = restartWithARemoteKeyPress(false);
        assertFalse(((SlideSwitch) second.findViewById(R.id.vibration_switch)).getState());
        assertTrue(((SlideSwitch) second.findViewById(R.id.switch_lock_light)).getState());
        assertTrue((second.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Stored the other way round: after a restart the key vibrates and the flag is clear.
        second.findViewById(R.id.menu_item5).performClick();
        second.findViewById(R.id.menu_item9).performClick();
        idle(1000);
        assertFalse(light.getBoolean("ScreenLightStateIsOpen", true));
        // true: vibration is now stored on, so the same press must vibrate, and the cleared flag
        // shows the light setting was applied at start.
        MainActivity third = restartWithARemoteKeyPress(true);
        assertEquals(0, third.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Window x of the view's left edge; the location adds up every parent's offset, so a menu
     * switch and the moved main page can be compared on one axis.
     */
    private static int leftInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /**
     * Builds a new MainActivity, opens the remote from the main screen and presses its 1 key,
     * asserting whether that press vibrated. The activity is returned after the release and one
     * second of looper time.
     */
    private MainActivity restartWithARemoteKeyPress(boolean vibrates) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Static state in SlideFragment outlives the previous activity, so it is reset together
        // with fragmentStack before the new activity is built.
        SlideFragment.setRemoteOpenTime(0);
        MainActivity.fragmentStack.clear();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        next.findViewById(R.id.showRemoteImg).performClick();
        idle(500);
        View key = next.getFragmentManager().findFragmentByTag(SimulateRemoteFragment.class.getSimpleName())
                .getView().findViewById(R.id.number_1);
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The vibrator is read between down and up, so the result reflects the press itself.
        assertEquals(vibrates, shadowOf(next.getSystemService(Vibrator.class)).isVibrating());
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
        return next;
    }

    @Test
    public void backKeyClosesFaqAndAboutThenExitsOnADoublePress() {
        // menu_item7 opens the FAQ page and menu_item8 the About page, as the fragment on top of
        // fragmentStack shows after each click.
        find(R.id.menu_item7).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.fragmentStack.get(0) instanceof FAQFragment);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("FAQFragment"));
        assertNotNull(find(R.id.fqa_scroll));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown reports the back key as handled in every case here: closing a page, warning
        // and finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ShadowLooper.idleMainLooper();
        assertNull(activity.getFragmentManager().findFragmentByTag("FAQFragment"));
        assertSame(slide, MainActivity.fragmentStack.get(0));

        // The menu ignores a second entry within 500 ms (wall clock).
        try {
            // Real sleep, not looper idling, is what moves the wall clock past that window before
            // the About entry is clicked.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        find(R.id.menu_item8).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.fragmentStack.get(0) instanceof AboutFragment);
        String version = ((TextView) find(R.id.about)).getText().toString();
        // The text itself is the failure message, so a wrong prefix shows what was displayed.
        assertTrue(version, version.startsWith("Version "));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ShadowLooper.idleMainLooper();
        assertNull(activity.getFragmentManager().findFragmentByTag("AboutFragment"));

        // On the main screen the first back only warns, a second one within 1.5 s closes the app.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.toast_exit_program), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Sent straight after the first press, well inside the window, so this press finishes the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }
}
