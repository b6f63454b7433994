/*
 * Checks that updating the country swaps the login token and reloads the home list. VideoStandins
 * starts the main screen, and the home list is first loaded to two pages (9, then 11 sections).
 * The test then subscribes to EventBus and calls VideoPresenter.updateCountry. It then checks the
 * token in memory, in preferences and in the backend's token map, the area id, and the new list. A
 * second call with an unknown area must change nothing.
 */
package com.soldedex.cast.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.holder.CountryUpdate;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.video.api.VideoPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A country update replaces the token with the backend's new one, and the home list reloads for it. */
@RunWith(RobolectricTestRunner.class)
public class CountryUpdateTest {
    private VideoStandins s;
    public final List<CountryUpdate> updates = new ArrayList<>();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        s.stop();
    }

    /**
     * EventBus calls this for each CountryUpdate posted while the test is registered; the count in
     * updates shows how many updates went through.
     */
    @Subscribe
    public void onCountryUpdate(CountryUpdate update) {
        updates.add(update);
    }

    @Test
    public void newTokenReplacesTheOldAndTheHomeListReloads() throws Exception {
        s = new VideoStandins();
        VideoFragment home = s.startHome();
        s.await(() -> home.sections.size() == 9);
        new VideoRefreshListener(home).b(home.refreshLayout);
        // Loading a second page first (11 sections) shows that the reload at 405 replaces the list
        // and does not append to it.
        s.await(() -> home.sections.size() == 11);
        String old = StarApplication.getInstance().getToken();
        // Registering only after the first loads means updates counts only events caused by
        // updateCountry.
        EventBus.getDefault().register(this);

        new VideoPresenter().updateCountry("2");
        s.await(() -> updates.size() == 1 && home.sections.size() == 2);
        String token = StarApplication.getInstance().getToken();
        assertNotEquals(old, token);
        // The backend's tokens map knows the new token and has dropped the old one.
        assertTrue(s.backend.tokens.containsKey(token));
        assertFalse(s.backend.tokens.containsKey(old));
        assertEquals(token, PreferenceHelper.getPreferences().getString("token", ""));
        assertEquals(2, StarApplication.getInstance().getAreaId());
        assertEquals(2, PreferenceHelper.getPreferences().getInt("areaId", 0));
        // the list of the new country, from its first page
        assertEquals("Sports", home.sections.get(0).getName());
        assertEquals("Nollywood", home.sections.get(1).getName());

        // an unknown area is refused: token and list stay
        new VideoPresenter().updateCountry("99");
        // A refused update posts no event to wait for, so the test sleeps a fixed 300 ms and runs
        // a frame so any reply is handled, then checks that the token and event count are
        // unchanged.
        Thread.sleep(300);
        s.frame();
        assertEquals(token, StarApplication.getInstance().getToken());
        assertEquals(1, updates.size());
    }
}
