/*
 * Checks the phone's HTTP server as the TV app calls it, by creating the DLNA search service that
 * starts it and sending requests through TvApps. Each endpoint is paired with the listener,
 * EventBus subscriber or application state it should update: typed text, app broadcasts, keyboard
 * show and hide, finished downloads, and cancelling an upload to the box. All results go into
 * thread-safe lists, since callbacks may run on threads other than the test's. The finally block
 * unregisters the subscriber and shuts down the service and box even when an assert fails.
 */
package com.soldedex.cast.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.TvDownloadServlet;
import com.soldedex.cast.keyboard.KeyboardDownServlet;
import com.soldedex.cast.keyboard.text.KeyboardText;
import com.soldedex.cast.ui.broadcast.BroadcastServlet;
import com.soldedex.cast.ui.broadcast.BroadcastType;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.callback.ProgressCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import standin.tv.TvApps;
import standin.tv.TvBox;

/** The phone's server on 8087, started by the DLNA search service, answering the TV's calls. */
@RunWith(RobolectricTestRunner.class)
public class PhoneServerTest {
    /**
     * Subscribes on the default EventBus and collects each KeyboardText it receives.
     */
    public static class Texts {
        /**
         * A CopyOnWriteArrayList because events can be posted from a server thread while the test
         * thread reads the list.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onText(KeyboardText text) {
            seen.add(text.getText());
        }
    }

    /**
     * Polls up to 500 times, 20 ms apart, for about 10 seconds in all, running main-looper work
     * each round so main-thread posts are delivered, then asserts the condition so a timeout fails
     * the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void serverAnswersTheTvCalls() throws Exception {
        TvBox tv = new TvBox("127.0.0.1").start();
        TvApps apps = TvApps.install(tv);
        // Only create is called on the service; the first waitFor below covers the time until its
        // server answers.
        ServiceController<DlnaSearchService> service = Robolectric.buildService(DlnaSearchService.class).create();
        Texts texts = new Texts();
        EventBus.getDefault().register(texts);
        List<String> heard = new CopyOnWriteArrayList<>();
        try {
            // Repeats the call until the server answers 200, showing it is listening before the
            // real checks begin.
            waitFor(() -> apps.callPhone("/keyboarddown") == 200);

            assertEquals(200, apps.callPhone("/textchange?changetext=hello%20tv"));
            assertEquals("hello tv", texts.seen.get(0));
            // Without changetext the endpoint answers 400.
            assertEquals(400, apps.callPhone("/textchange"));

            BroadcastServlet.BroadcastListener listener = (type, pkg, version) -> heard.add(type + " " + pkg + " " + version);
            BroadcastServlet.getInstance().addIBroadcastListener(listener);
            // The listener is removed right after the call returns, so the heard entry checked
            // next must have been added during the request.
            assertEquals(200, apps.callPhone("/broadcast?notice=2&packageName=com.example.game&version=7"));
            BroadcastServlet.getInstance().removeIBroadcastListener(listener);
            // notice=2 is turned into a type with BroadcastType.getTypeByValue, and the listener
            // receives it together with the package name and version.
            assertEquals(BroadcastType.getTypeByValue(2) + " com.example.game 7", heard.get(0));

            assertEquals(200, apps.callPhone("/keyboardup?primarytext=Search&action=3&isnumber=true"));
            assertEquals("Search", StarApplication.getInstance().getInputText());
            assertEquals(3, StarApplication.getInstance().getInputAction());
            // A non-numeric action is rejected with 400.
            assertEquals(400, apps.callPhone("/keyboardup?primarytext=Search&action=x"));

            KeyboardDownServlet.getInstance().setKeyBroadCloseListener(() -> heard.add("closed"));
            assertEquals(200, apps.callPhone("/keyboarddown"));
            // The listener is cleared so this test's callback stays off the shared servlet
            // instance.
            KeyboardDownServlet.getInstance().setKeyBroadCloseListener(null);
            assertTrue(heard.contains("closed"));

            // As the app store page does when it asks the TV to download.
            TvDownloadServlet.getInstance().setOnTvDownloadListener(() -> heard.add("installed"));
            // The package must be pending first; the finished download should remove it from the
            // set and call the listener.
            StarApplication.getInstance().getPendingPackages().add("com.example.game");
            assertEquals(200, apps.callPhone("/downloadfinish?packagename=com.example.game&result=true"));
            assertTrue(StarApplication.getInstance().getPendingPackages().isEmpty());
            assertTrue(heard.contains("installed"));

            // An upload to a box that takes its time; the TV's cancel ends it.
            tv.context("/slowupload", exchange -> {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException ignored) {
                }
                TvBox.reply(exchange, 200, "late");
            });
            File apk = File.createTempFile("game", ".apk");
            Files.write(apk.toPath(), new byte[4096]);
            // The tag "upload" is given to the request here, and the /cancelupload call below
            // should end it.
            new MyOkHttp().uploadRequest().tag("upload").addParam("apkname", "Game")
                    .addFile("application/octet-stream", apk).url("http://127.0.0.1:8085/slowupload")
                    .enqueue(new ProgressCallback() {
                        @Override
                        public void onSuccess(Response response) {
                            heard.add("uploaded");
                        }

                        @Override
                        public void onFailure(int statusCode, String error) {
                            heard.add("upload failed " + statusCode);
                        }

                        @Override
                        public void onProgress(long currentBytes, long totalBytes) {
                        }
                    });
            // Waits briefly so the upload is in flight before the cancel.
            Thread.sleep(300);
            assertEquals(200, apps.callPhone("/cancelupload"));
            // A cancelled upload reports onFailure with status 0, not the box's late 200.
            waitFor(() -> heard.contains("upload failed 0"));
        } finally {
            // The default EventBus is shared across the process, so the subscriber is removed even
            // when an assert fails.
            EventBus.getDefault().unregister(texts);
            service.destroy();
            tv.stop();
        }
    }
}
