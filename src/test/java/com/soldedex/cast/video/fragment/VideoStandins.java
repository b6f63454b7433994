package com.soldedex.cast.video.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.net.ServiceLocator;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import standin.backend.Backend;
import standin.backend.EpgRoutes;
import standin.backend.VideoRoutes;

/** The backend stand-in (login and video routes) on 127.0.0.1, the settings pointed at it, and the main screen. */
public class VideoStandins {
    public final Backend backend;
    public final VideoRoutes routes;
    public MainActivity main;

    public VideoStandins() throws Exception {
        backend = new Backend(new File("stubs/data/backend")).start(0);
        EpgRoutes.install(backend);
        routes = VideoRoutes.install(backend);
        StarApplication.getInstance().getSharedPreferences("update_url", Context.MODE_PRIVATE).edit()
                .putString("api_url", backend.baseUrl()).putString("url", backend.baseUrl()).commit();
        PreferenceHelper.getEditor().putString("token", "").commit();
        StarApplication.getInstance().setToken("");
        // the device id BootActivity keeps as the area name, which the login sends
        StarApplication.getInstance().setAreaName("0123456789abcdef0123456789abcdef_android_cast");
        ServiceLocator.reset();
        MainActivity.fragmentStack.clear();
    }

    /** Starts the main screen; with no token the selected page logs in, and the video tab then loads. */
    public VideoFragment startHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoFragment home = (VideoFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager_selected + ":0");
        await(() -> home.sections.size() > 0);
        return home;
    }

    /** Lets the background requests answer and the main thread handle them, until the condition holds. */
    public void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        frame();
    }

    /** Measures and lays out the screen, so lists create their rows. */
    public void frame() {
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();
    }

    /** A row's view of a laid out list. */
    public View row(RecyclerView list, int position, int id) {
        frame();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    public void stop() {
        backend.stop();
    }
}
