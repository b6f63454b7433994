/*
 * Checks device login against a local Backend with EPG routes. LoginPresenter's login posts a
 * LoginEvent, which this test collects through EventBus, and leaves the token and area id in
 * StarApplication. The test then clears the tokens the backend knows, so the next EpgManager
 * sections request fails and the stored token becomes empty, and a second login must bring a
 * different token. setUp writes api_url and resets ServiceLocator before registering with
 * EventBus; tearDown unregisters before stopping the backend.
 */
package com.soldedex.cast.net;

import android.content.Context;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.presenter.EpgManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.backend.Backend;
import standin.backend.EpgRoutes;

import static com.soldedex.cast.upgrade.UpgradeManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Device login keeps token and area; a 401 logs out, and the next login gets a new token. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    private Backend backend;
    private EpgRoutes routes;
    /**
     * Filled by the subscriber and by the failure callback, and read by the waits in the test.
     */
    public final List<LoginEvent> events = new ArrayList<>();
    public final List<Object> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = new Backend(new File("stubs/data/backend")).start(0);
        routes = EpgRoutes.install(backend);
        StarApplication.getInstance().getSharedPreferences("update_url", Context.MODE_PRIVATE)
                .edit().putString("api_url", backend.baseUrl()).commit();
        ServiceLocator.reset();
        // Once registered, onLoginEvent receives every LoginEvent posted, so events counts
        // completed logins.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    @Test
    public void loginKeepsTokenAndArea_401LogsOutAndLoginAgain() throws Exception {
        // A device id of the form BootActivity stores: 32 hex digits followed by _android_cast.
        new LoginPresenter().login("0123456789abcdef0123456789abcdef_android_cast");
        waitFor(() -> events.size() == 1);
        String token = StarApplication.getInstance().getToken();
        assertTrue(events.get(0).isLoggedIn());
        // routes.tokens holds the tokens the backend has issued, so the stored token must be one
        // of them and must match the one in the event.
        assertTrue(routes.tokens.containsKey(token));
        assertEquals(token, events.get(0).getLoginInfo().getToken());
        assertEquals(1, StarApplication.getInstance().getAreaId());

        // the backend forgets the token: the on-air sections answer 401 and the app logs out
        routes.tokens.clear();
        new EpgManager().loadSections(new ItemListener() {
            public void onFailure(Object o) {
                failures.add(o);
            }

            public void onUpdate(Object o) {
            }

            public void onResult(Object o, Object o2) {
            }
        });
        waitFor(() -> failures.size() == 1);
        // The single failure must carry Boolean.TRUE.
        assertEquals(Boolean.TRUE, failures.get(0));
        assertEquals("", StarApplication.getInstance().getToken());

        new LoginPresenter().login("0123456789abcdef0123456789abcdef_android_cast");
        waitFor(() -> events.size() == 2);
        // The second login must store a token different from the first.
        assertNotEquals(token, StarApplication.getInstance().getToken());
        assertFalse(StarApplication.getInstance().getToken().isEmpty());
    }
}
