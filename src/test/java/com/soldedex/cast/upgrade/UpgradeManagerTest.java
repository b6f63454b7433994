/*
 * Runs UpgradeManager against a local Backend that serves files under stubs/data/backend with
 * UpgradeRoutes installed, with the "url" setting in "update_url" pointed at it. Each test clears
 * the static cachedResponse first, so its first check goes to the server. The shared listener
 * writes a version answer into heard as "remote>local" and a failure as "error", and tests poll
 * for that with waitFor. Other tests go through MainActivity and About: the startup check, the
 * prompt kept behind the signing check, and the APK download that ends in an install intent.
 */
package com.soldedex.cast.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.AboutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.backend.Backend;
import standin.backend.UpgradeRoutes;

/** The update check against the stand-in upgrade server, the gate on the prompt, the APK download from About. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    private Backend backend;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server's address comes from baseUrl() and is not fixed, so every URL below is built
        // from it.
        backend = new Backend(new File("stubs/data/backend")).start(0);
        UpgradeRoutes.install(backend);
        // cachedResponse is static and outlives a test; left set, getUpgradeInfo would answer from
        // an earlier reply without any request.
        UpgradeManager.cachedResponse = null;
        setUrl(backend.baseUrl() + "appinfo/v1/");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * commit() writes synchronously, so the next request already reads the new URL.
     */
    private static void setUrl(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("update_url", Context.MODE_PRIVATE).edit()
                .putString("url", url).commit();
    }

    /**
     * Sleeps, then idles the main looper, so a reply posted from a background thread is handled;
     * 250 rounds of 20 ms give about 5 s, after which the final assert fails if the condition
     * still does not hold.
     */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * onInfoReady is ignored; onVersionReady(2, 1) records "2>1", so the order of entries in heard
     * follows the order of answers.
     */
    private final AppUpdateChecker.UpdateListener listener = new AppUpdateChecker.UpdateListener() {
        @Override
        public void onInfoReady(String notice, String detail) {
        }

        @Override
        public void onVersionReady(int remote, int local) {
            heard.add(remote + ">" + local);
        }

        @Override
        public void onError() {
            heard.add("error");
        }
    };

    @Test
    public void checkParsesTheAnswerAndKeepsIt() throws Exception {
        UpgradeManager manager = new UpgradeManager(RuntimeEnvironment.getApplication());
        manager.getUpgradeInfo(listener);
        waitFor(() -> !heard.isEmpty());
        assertEquals("2>1", heard.get(0));
        assertEquals("1.1.0", manager.getLatestVersionNumber());
        File apk = new File("stubs/data/backend/upgrade/cast-1.1.0.apk");
        // The size text is the APK's length in bytes divided twice by 1024 as a float, plus "M"; a
        // 3145728 byte file gives "3.0M".
        assertEquals((float) apk.length() / 1024 / 1024 + "M", manager.getSizeText());
        assertTrue(manager.getDescription().startsWith("Faster remote control"));

        // A second check answers from the kept reply.
        manager.getUpgradeInfo(listener);
        // No waitFor here: the answer taken from the kept reply arrives during the call itself.
        assertEquals("2>1", heard.get(1));
    }

    @Test
    public void aboutDownloadsTheNewerApkAndHandsItToTheInstaller() throws Exception {
        // fragmentStack is static, so it is cleared first; otherwise get(0) could return a
        // fragment left over from another test.
        MainActivity.fragmentStack.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.menu_item8).performClick();
        ShadowLooper.idleMainLooper();
        AboutFragment about = (AboutFragment) MainActivity.fragmentStack.get(0);
        // About's own check finds version 2; unsigned, this build answers with the store notice.
        activity.findViewById(R.id.update_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        about.startDownload();
        ShadowLooper.idleMainLooper();
        // Waits without running the main looper, so the reset that follows the download has not run yet.
        Intent install = null;
        // getNextStartedActivity removes each intent it returns, so intents that are not
        // ACTION_VIEW are skipped until the install intent appears; after about 5 s the loop gives
        // up and the checks below fail.
        for (int i = 0; i < 250 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
            Thread.sleep(20);
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/update/com.soldedex.cast.apk"));
        File apk = new File("stubs/data/backend/upgrade/cast-1.1.0.apk");
        // The file saved in the update directory must match the served APK byte for byte.
        assertArrayEquals(Files.readAllBytes(apk.toPath()),
                Files.readAllBytes(new File(UpdatePathConfig.updateDir, "com.soldedex.cast.apk").toPath()));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.update_progress)).getProgress());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's RemoteViews are inflated against the activity so that its progress
        // bar can be read.
        View shown = shadowOf(notifications).getNotification(0).contentView.apply(activity, null);
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.progressbar)).getProgress());

        // Done: the page and the notification are reset.
        ShadowLooper.idleMainLooper();
        // Idling the looper runs the reset that follows the download: the page's bar goes back to
        // 0 and notification 0 is cancelled.
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.update_progress)).getProgress());
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void unreachableServerReportsAnError() throws Exception {
        // This loopback port is expected to refuse the request, so the listener's onError path
        // runs.
        setUrl("http://127.0.0.1:9/appinfo/v1/");
        new UpgradeManager(RuntimeEnvironment.getApplication()).getUpgradeInfo(listener);
        waitFor(() -> !heard.isEmpty());
        assertEquals("error", heard.get(0));
    }

    @Test
    public void newerVersionPromptStaysBehindTheSigningCheck() throws Exception {
        MainActivity.fragmentStack.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity starts its own update check; cachedResponse is filled once that
        // reply arrives.
        waitFor(() -> UpgradeManager.cachedResponse != null);
        ShadowLooper.idleMainLooper();
        // The server offers version 2 over 1, but this build is not signed with the release certificate.
        assertEquals(2, UpgradeManager.cachedResponse.getVersion());
        // Version 2 was offered, yet no dialog is shown, because the prompt needs the signing
        // check to pass.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
