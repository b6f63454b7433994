package com.soldedex.cast.ui.fragment.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TmpShellViewsTest {
    @Test
    public void switchAndTabs() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SlideSwitch s = new SlideSwitch(a);
        final boolean[] got = {false};
        s.setSlideListener((v, on) -> got[0] = on);
        s.setState(true, true);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(got[0]);
        assertTrue(s.getState());
        System.out.println("now=" + System.currentTimeMillis());
        LinearLayout root = new LinearLayout(a);
        PagerSlidingTab tab = new PagerSlidingTab(a);
        ViewPager pager = new ViewPager(a);
        pager.setId(0x7f990001);
        root.addView(tab);
        root.addView(pager);
        a.setContentView(root);
        pager.setAdapter(new FragmentPagerAdapter(a.getSupportFragmentManager()) {
            public Fragment getItem(int p) { return new Fragment(); }
            public int getCount() { return 3; }
            public CharSequence getPageTitle(int p) { return "T" + p; }
        });
        tab.setViewPager(pager);
        ShadowLooper.idleMainLooper();
        LinearLayout tabs = (LinearLayout) tab.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
    }
}
