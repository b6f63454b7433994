package com.soldedex.cast.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.mutilscreen.dlna.DlnaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.tv.TvBox;
import standin.tv.TvRenderer;

/** jUPnP's SSDP and HTTP inside the app's search service find the stand-in TV's renderer, which is selected. */
@RunWith(RobolectricTestRunner.class)
public class DlnaSearchServiceTest {
    private TvBox box;
    private ServiceController<DlnaSearchService> service;

    /** Starts the stand-in TV and the app's search service on loopback, and waits until the renderer is listed. */
    public static ServiceController<DlnaSearchService> startSearch(TvBox box) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("update_url", Context.MODE_PRIVATE).edit()
                .putString("local_address", "127.0.0.1").putString("api_url", "http://127.0.0.1:9/")
                .putString("url", "http://127.0.0.1:9/").commit();
        StarApplication.getInstance().setHostAddress(box.host);
        final ServiceController<DlnaSearchService> service = Robolectric.buildService(DlnaSearchService.class).create();
        waitFor(() -> !service.get().devices.isEmpty() && DlnaManager.getInstance() != null, 20000);
        return service;
    }

    /** Runs the main looper, its clock following real time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Before
    public void setUp() throws Exception {
        box = new TvBox("127.0.0.1").start();
        TvRenderer.install(box);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        if (box != null) {
            box.stop();
        }
    }

    @Test
    public void findsAndSelectsTheTvRenderer() throws Exception {
        service = startSearch(box);
        StarApplication app = StarApplication.getInstance();
        assertEquals(1, service.get().devices.size());
        assertEquals("Soldedex TV", app.getSelectedDeviceTitle());
        assertEquals("127.0.0.1", app.getSelectedHostName());
        assertEquals(1, app.getDevices().size());
        // The phone's own media server is announced too, but only renderers are listed.
        assertNotNull(app.getCastName());

        // From the device popup: an unknown host clears the choice, the TV's host selects it again.
        app.selectDeviceByHost("127.0.0.2");
        assertNull(DlnaManager.getInstance());
        app.selectDeviceByHost(box.host);
        assertNotNull(DlnaManager.getInstance());
        assertEquals("Soldedex TV", app.getSelectedDeviceTitle());
        // A reset, as on a network change, leaves no device selected.
        app.resetSelectedDevice();
        assertEquals("", app.getSelectedHostName());
    }
}
