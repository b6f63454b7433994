/*
 * Tests AppsLocalFragment against a TvBox with TvApps on 127.0.0.1. setUp wipes the fragment's
 * scan root and copies two APKs from the backend data files into Download/apps under it. It then
 * connects the TV through AppsOnLineFragmentTest's helpers, builds MainActivity, opens store tab 1
 * and waits until the scan has listed both files. One test posts the TV's app list and checks each
 * APK's state, then deletes one; the other checks that an install is refused by the TV's memory
 * check and goes through once freeBytes is raised.
 */
package com.soldedex.cast.apps.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.download.AppList;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.util.AppListParser;
import com.soldedex.cast.util.GlobalState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.tv.TvApps;
import standin.tv.TvBox;

/** The local tab: scan the phone's storage for APKs, their state on the TV, upload, delete. */
@RunWith(RobolectricTestRunner.class)
public class AppsLocalFragmentTest {
    private TvBox box;
    private TvApps tv;
    private AppsLocalFragment fragment;
    private File videoHub;
    private ServiceController<DlnaSearchService> search;

    @Before
    public void setUp() throws Exception {
        // The scan root is fixed when the class loads (once in this JVM): a phone holding just these two APKs.
        Field rootField = AppsLocalFragment.class.getDeclaredField("externalStoragePath");
        rootField.setAccessible(true);
        File root = new File((String) rootField.get(null));
        if (root.exists()) {
            try (Stream<Path> all = Files.walk(root.toPath())) {
                // Reverse order deletes children before their parent directories, so each
                // directory is already empty when its turn comes.
                all.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        File dir = new File(root, "Download/apps");
        dir.mkdirs();
        videoHub = new File(dir, "videohub.apk");
        Files.copy(new File("stubs/data/backend/apps/files/videohub-2.apk").toPath(), videoHub.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File("stubs/data/backend/apps/files/chess-1.apk").toPath(), new File(dir, "chess.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
        box = new TvBox("127.0.0.1").start();
        tv = TvApps.install(box);
        search = AppsOnLineFragmentTest.connectTv(box);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GlobalState.mainActivity = activity;
        activity.onMuteState(true);
        StarApplication.getInstance().setHostAddress("127.0.0.1");
        StarApplication.getInstance().setScreenOn(true);
        // The TV's name showing up is taken as the sign that the connection is made, and only then
        // is the tab opened.
        AppsOnLineFragmentTest.waitFor(() -> MainActivity.getDeviceName().equals(box.name));
        fragment = (AppsLocalFragment) AppsOnLineFragmentTest.openStoreTab(activity, 1);
        // Polls until the scan has filled apkList with exactly the two copied files.
        AppsOnLineFragmentTest.waitFor(() -> fragment.apkList != null && fragment.apkList.size() == 2);
    }

    @After
    public void tearDown() {
        search.destroy();
        box.stop();
    }

    private int indexOf(String packageName) {
        return AppsOnLineFragmentTest.indexOf(fragment.apkList, packageName);
    }

    @Test
    public void scansListsInstallStateAndDeletes() {
        AppList list = new AppList();
        list.setItems(AppListParser.parse("[{\"title\":\"Video Hub\",\"packageName\":\"com.store.videohub\",\"version\":1,\"isSystem\":\"false\"}]"));
        EventBus.getDefault().post(list);
        // With the TV holding Video Hub version 1, the phone's Video Hub APK gets state 3 and
        // Chess, which is not on the TV, gets state 1; the displayed name comes from the TV's
        // list.
        assertEquals(3, fragment.apkList.get(indexOf("com.store.videohub")).getApkState());
        assertEquals(1, fragment.apkList.get(indexOf("com.store.chess")).getApkState());
        assertEquals("Video Hub", fragment.apkList.get(indexOf("com.store.videohub")).getName());

        // Deleting removes the file from storage and its row from the adapter, leaving only Chess.
        fragment.onDeleteClick(indexOf("com.store.videohub"));
        assertFalse(videoHub.exists());
        assertEquals(1, fragment.adapter.getItemCount());
    }

    @Test
    public void uploadsAfterTheMemoryCheckAndIsRefusedWithoutRoom() {
        int chess = indexOf("com.store.chess");
        // With 100 free bytes, the TV answers the upload request, but no file gets stored.
        tv.freeBytes = 100;
        fragment.onInstallClick(chess);
        AppsOnLineFragmentTest.waitFor(() -> box.received.toString().contains("order=requestUploadApp"));
        assertTrue(tv.stored.isEmpty());

        // 1 << 20 is 1,048,576 bytes. With that much free, the second click uploads the APK, and
        // the request carries the app's display name.
        tv.freeBytes = 1 << 20;
        fragment.onInstallClick(chess);
        AppsOnLineFragmentTest.waitFor(() -> tv.stored.containsKey("chess.apk"));
        assertTrue(box.received.toString().contains("apkname=Chess Master"));
    }
}
