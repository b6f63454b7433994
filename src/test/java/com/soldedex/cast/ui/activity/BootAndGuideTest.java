/*
 * Tests app start and the first-run guide. BootActivity, taken through setup, pause and resume,
 * must have finished after two seconds of main-looper time and started exactly one activity: the
 * guide on first boot and MainActivity once is_first_boot is false. The device id in CastData is
 * made on the first boot and kept after it. The guide test pages through SplashActivity's five
 * pages, checking the page dots and the start button. Tapping start twice must save is_first_boot
 * as false, start MainActivity once and finish the guide.
 */
package com.soldedex.cast.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start screen and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class BootAndGuideTest {

    /**
     * Returns the only activity BootActivity started, after checking that the boot screen
     * finished.
     */
    private static Intent boot() {
        // A pause and resume while it waits still routes only once.
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().pause().resume().get();
        // Runs the main-looper messages due within 2000 ms of Robolectric time, including the
        // delayed routing to the next screen.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(boot.isFinishing());
        Intent next = shadowOf(boot).getNextStartedActivity();
        // getNextStartedActivity removes what it returns, so a null on the second call proves only
        // one activity was started.
        assertNull(shadowOf(boot).getNextStartedActivity());
        return next;
    }

    @Test
    public void bootMakesTheDeviceIdOnceStartsTheSearchAndRoutes() {
        StarApplication app = (StarApplication) RuntimeEnvironment.getApplication();
        SharedPreferences castData = app.getSharedPreferences("CastData", Context.MODE_PRIVATE);
        assertEquals(SplashActivity.class.getName(), boot().getComponent().getClassName());
        String id = castData.getString("deviceID", "");
        // 32 lowercase hex digits followed by _android_cast; the id itself is the assertion
        // message, so a failure shows it.
        assertTrue(id, id.matches("[0-9a-f]{32}_android_cast"));
        // The same id also serves as the area name.
        assertEquals(id, app.getAreaName());
        assertEquals(DlnaSearchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With is_first_boot false the second boot goes to MainActivity, and the stored id is
        // unchanged, so it is made only once.
        PreferenceHelper.getEditor().putBoolean("is_first_boot", false).commit();
        assertEquals(MainActivity.class.getName(), boot().getComponent().getClassName());
        assertEquals(id, castData.getString("deviceID", ""));
    }

    @Test
    public void guideShowsStartOnTheLastPageAndRemembersIt() {
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll);
        View start = guide.findViewById(R.id.startButton);
        // Five pages; at the start the first dot is enabled and the start button is hidden.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(View.GONE, start.getVisibility());

        // The checks run straight after setCurrentItem with no idling.
        pager.setCurrentItem(4);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(dots.getChildAt(4).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        // Going back to page 3 hides the button again, and page 4 shows it once more for the taps.
        pager.setCurrentItem(3);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(4);

        // Two taps in a row: the preference is saved and MainActivity starts once, and the null
        // check after that start shows the second tap started nothing.
        start.performClick();
        start.performClick();
        assertFalse(PreferenceHelper.getPreferences().getBoolean("is_first_boot", true));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertNull("a second tap opens nothing more", shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }
}
