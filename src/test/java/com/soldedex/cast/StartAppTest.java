/*
 * Runs a full cold start under Robolectric against a local TvBox and Backend, with the SODP,
 * remote, apps, EPG and renderer routes installed on the TV. The main looper is paused, so follow
 * moves its clock forward until each activity starts the next one, and the test then builds that
 * activity from the intent it sent. The DlnaSearchService that BootActivity starts is created and
 * bound by hand so that MainActivity gets a working binder. After the link comes online, the main
 * window is laid out repeatedly while images load, then drawn to a PNG and checked.
 */
package com.soldedex.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.soldedex.cast.ui.activity.BootActivity;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.activity.SplashActivity;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.backend.Backend;
import standin.backend.EpgRoutes;
import standin.backend.StoreRoutes;
import standin.backend.UpgradeRoutes;
import standin.backend.VideoRoutes;
import standin.tv.TvApps;
import standin.tv.TvBox;
import standin.tv.TvEpg;
import standin.tv.TvRemote;
import standin.tv.TvRenderer;
import standin.tv.TvSodp;

/**
 * The start command (README): the stand-in TV and backend on 127.0.0.1, the settings pointed at them, the
 * launcher intent to BootActivity, the first-run guide, then the main screen, drawn to target/start-main.png;
 * the log goes to target/start.log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startReachesTheMainScreen() throws Exception {
        new File("target").mkdirs();
        // ShadowLog writes to this stream, and autoflush is true so the log is complete even when
        // the test fails partway through.
        ShadowLog.stream = new PrintStream(new FileOutputStream("target/start.log"), true, "UTF-8");
        Backend backend = new Backend(new File("stubs/data/backend")).start(0);
        TvBox tv = new TvBox("127.0.0.1").start();
        ServiceController<DlnaSearchService> service = null;
        try {
            UpgradeRoutes.install(backend);
            EpgRoutes.install(backend);
            StoreRoutes.install(backend);
            VideoRoutes.install(backend);
            TvRemote.install(tv, TvSodp.install(tv));
            TvApps.install(tv);
            TvEpg.install(tv, Arrays.asList("Star Movies"));
            TvRenderer.install(tv);
            Context app = RuntimeEnvironment.getApplication();
            // Points the update and API lookups at the backend. commit writes the values
            // synchronously, so they are stored before BootActivity is built.
            app.getSharedPreferences("update_url", Context.MODE_PRIVATE).edit()
                    .putString("api_url", backend.baseUrl())
                    .putString("url", backend.baseUrl() + "appinfo/v1/")
                    .putString("local_address", "127.0.0.1").commit();
            // The TV address is stored before any activity is built, so the app can join that TV
            // at start.
            PreferenceHelper.getEditor().putString("lastip", tv.host).commit();

            // As the launcher does it.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Fails if the launcher entry for the package is no longer BootActivity.
            assertEquals(BootActivity.class.getName(), launch.getComponent().getClassName());
            BootActivity boot = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
            // The search service BootActivity started: created, and handed to MainActivity's bindService.
            Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DlnaSearchService.class.getName(), search.getComponent().getClassName());
            // Robolectric does not run started services by itself, so the test creates this one
            // and delivers startCommand. It then registers the service's binder, so MainActivity's
            // bindService connects to this same instance.
            service = Robolectric.buildService(DlnaSearchService.class, search).create().startCommand(0, 1);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    search.getComponent(), service.get().onBind(search));
            // 2100 ms of looper time has to cover any delay BootActivity uses before starting
            // SplashActivity; too little makes follow fail with "no screen".
            Activity guide = follow(boot, 2100, SplashActivity.class);
            View start = guide.findViewById(R.id.startButton);
            ((android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(4);
            // The pager is moved to page 4 before the start button is clicked.
            start.performClick();
            MainActivity main = (MainActivity) follow(guide, 100, MainActivity.class);
            // The main screen joins the remembered TV on its heartbeat; the link state comes with the 20 s report.
            for (int i = 0; i < 400 && !MainActivity.isNetworkOnline(); i++) {
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                Thread.sleep(25);
            }
            // One more second of looper time lets the callbacks queued after the link came online
            // run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            View decor = main.getWindow().getDecorView();
            // the rows laid out load their posters from the backend in the background
            for (int i = 0; i <= 40; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(i < 40 ? 25 : 0);
                decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, 720, 1280);
            }
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-main.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertNotNull(main.getFragmentManager().findFragmentByTag("SlideFragment"));
            assertEquals(tv.name, MainActivity.getDeviceName());
            assertTrue(MainActivity.isNetworkOnline());
            assertTrue(new File("target/start-main.png").length() > 0);
        } finally {
            if (service != null) {
                service.destroy();
            }
            tv.stop();
            backend.stop();
        }
    }

    /** Runs the clock until the activity starts the next screen, and builds that screen from its intent. */
    private static Activity follow(Activity from, long ms, Class<? extends Activity> expected) {
        // Moves the paused clock forward by ms and runs every task that falls due by then.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen after " + from, next);
        // Fails when the activity started some other screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
