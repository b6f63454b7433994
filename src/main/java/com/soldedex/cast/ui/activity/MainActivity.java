/*
 * Main screen that hosts the fragment UI and feeds the connection state into it. On a first
 * create, onCreate starts the control point session, shows MainFragment and checks for upgrades;
 * on every create it binds DlnaSearchService and registers a device-change receiver. Mute
 * callbacks rewrite the static notice and network state, notify the KeyListeners, and on a change
 * restart DLNA search. The back key goes first to the KeyListeners, then to the top of the static
 * fragmentStack, then to currentFragment. Helper classes in this package work through the
 * package-private fields dialog, upgradeChecker, handler, dlnaBinder and keyListeners.
 */
package com.soldedex.cast.ui.activity;

import android.Manifest;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.mode.ThemeMode;
import com.soldedex.cast.remote.fragment.ModeSelectedFragment;
import com.soldedex.cast.remote.net.NetState;
import com.soldedex.cast.ui.fragment.AboutFragment;
import com.soldedex.cast.ui.fragment.AbsFragment;
import com.soldedex.cast.ui.fragment.MainFragment;
import com.soldedex.cast.ui.fragment.MotionKeyboardFragment;
import com.soldedex.cast.ui.fragment.RemoteFragment;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.ui.fragment.view.VideoControlBar;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.upgrade.UpgradeManager;
import com.soldedex.cast.upgrade.AppUpdateChecker.UpdateListener;
import com.soldedex.cast.util.ActivityHelper;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.LockLightSetting;
import com.soldedex.cast.util.NetworkUtil;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.util.VibrateUtils;
import com.soldedex.cast.video.control.VideoControlBarManager;
import com.soldedex.cast.view.UpdateDialog;
import com.soldedex.mutilscreen.remote.MuteListener;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.UpnpService;

public class MainActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, MuteListener {

    private static ThemeMode themeMode;
    private static String deviceName = "";
    private static String serverAddress = "";
    /**
     * Static, so once recreate() sets it, later instances skip listener registration, the main
     * fragment and the upgrade check, and onDestroy keeps the REMOTE_MODE preference.
     */
    private static boolean recreated = false;
    /**
     * The text for the connection state: empty when connected, otherwise the not-found or unstable
     * message chosen in onMuteState.
     */
    private static String deviceNotice = "";
    private static NetState networkState = NetState.NET_NO_CONNECT;

    //当前显示的页面，用于back事件响应和back键事件响应
    private AbsFragment currentFragment;
    /**
     * 当前页面的fragment栈，负责存储fragment，同一fragment只保存一份，
     * 该栈对象，当index为0的位置存在时，该位置的fragment将作为back键事件响应对象；
     */
    public static List<ActivityCheck> fragmentStack = new ArrayList<>();
    /**
     * networkOnline and networkState start offline and are rewritten on each onMuteState call.
     * Being static, they can be read through the getters without an activity reference.
     */
    private static boolean networkOnline = false;


    private FrameLayout contentLayout;
    /**
     * Holds whichever update dialog is current. MainHandler and UpdateClickListener replace it,
     * and the About and Cancel listeners dismiss whatever it holds.
     */
    UpdateDialog dialog;
    /**
     * Created in checkUpgrade and set to null when the download dialog is dismissed or the
     * download starts without mobile data. MainHandler message 3 and UpdateClickListener read it,
     * so it must still be set when they run.
     */
    UpgradeManager upgradeChecker;
    StarApplication app;

    private Intent searchIntent;
    private BroadcastReceiver deviceChangeReceiver = null;
    /**
     * Non-null only between service connect and disconnect; restartDlnaSearch and onDestroy treat
     * it as the sign that the service is bound.
     */
    DlnaSearchService.LocalBinder dlnaBinder;
    UpnpService upnpService = null;
    /**
     * addKeyListener adds each listener once; null entries are skipped when dispatching.
     */
    List<KeyListener> keyListeners = new ArrayList<>();
    /**
     * stateOne is the code MainHandler treats as keyboard hidden; it is sent from onMuteState.
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private final int stateFour = 4;
    /**
     * Starts true, so a first report of lost connection counts as a change and triggers the
     * keyboard message and a search restart; a first connected report does not.
     */
    private boolean lastNetworkOnline = true;
    private Context appContext = null;
    /**
     * Until LayoutReadyRunnable sets this, onGlobalLayout ignores layouts and lastHeight stays 0.
     */
    boolean layoutReady = false;
    /**
     * Content-view height at the last tracked layout; the next layout's height is compared against
     * it.
     */
    private int lastHeight = 0;

    ServiceConnection serviceConnection = new DlnaServiceConnection(this);

    View.OnClickListener updateListener = new UpdateClickListener(this);

    View.OnClickListener  aboutListener = new AboutClickListener(this);

    View.OnClickListener cancelListener = new CancelClickListener(this);

    /**
     * Built as a field initializer, so the handler binds to the looper of the thread that
     * constructs the activity.
     */
    protected Handler handler = new MainHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        appContext = getApplicationContext();
        Log.e("MainActivity", "into the MainActivity");

        // Registration runs only while recreate() has not been called on any instance in this
        // process.
        if (!recreated) {
            registerListeners();
        }
        themeMode = ThemeMode.Day;
        setContentView(R.layout.activity_main);
        // The main fragment and the upgrade check share the same first-create condition.
        if (!recreated) {
            showMainFragment();
            checkUpgrade();
        }
        // The service is bound on every create, recreated or not; the intent is kept for
        // stopService in onDestroy.
        searchIntent = new Intent(this, DlnaSearchService.class);
        //开启服务
        this.bindService(searchIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        deviceNotice = getResources().getString(R.string.devices_not_found);
        registerDeviceReceiver();
        GlobalState.mainActivity = this;
        contentLayout = (FrameLayout) (findViewById(android.R.id.content));
        // The runnable runs from the view's queue after the view is attached, enabling height
        // tracking in onGlobalLayout.
        contentLayout.post(new LayoutReadyRunnable(this));
        // Each layout pass compares heights. For example, going from 1200 to 1800 pixels gives an
        // offset of 600 > 0 and redraws the motion keyboard. A shrink from 1800 to 1200 only
        // records the new height.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        requestStoragePermission();
        bindVideoControls();
    }

    /**
     * Hands the control bar and its two container layouts from activity_main to the shared
     * VideoControlBarManager instance.
     */
    private void bindVideoControls() {
        VideoControlBar controlBar = (VideoControlBar) findViewById(R.id.video_control_bar);
        FrameLayout controlLayout = (FrameLayout) findViewById(R.id.layout);
        FrameLayout touchLayout = (FrameLayout) findViewById(R.id.control_touch_layout);
        VideoControlBarManager.getInstance(this).bind(controlBar, controlLayout, touchLayout);
    }

    @Override
    public void onGlobalLayout() {
        if (layoutReady) {
            int height = contentLayout.getHeight();
            int offset = height - lastHeight;
            if (offset > 0) {
                updateMotionKeyboard();
            }
            lastHeight = height;
        }
    }

    /**
     * Redraws only when a fragment tagged MotionKeyboardFragment is attached and has that type;
     * otherwise nothing happens.
     */
    protected void updateMotionKeyboard() {
        Fragment fragment = getFragmentManager().findFragmentByTag("MotionKeyboardFragment");
        if (fragment != null && fragment instanceof MotionKeyboardFragment) {
            ((MotionKeyboardFragment)fragment).startDrawing();
        }
    }

    /**
     * 检查版本更新，有新版本时弹出提示框，用户可以选择更新或取消。
     */
    private void checkUpgrade() {
        upgradeChecker = new UpgradeManager(this);
        // The result comes back through UpgradeCallback, which posts message 3 to handler with
        // arg1 set to 1 only when the remote version is newer.
        UpdateListener listener = new UpgradeCallback(this);
        upgradeChecker.getUpgradeInfo(listener);
    }

    /**
     * Saves nothing and does not call super, so no fragment or view state is stored for
     * restoration.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    //注册DLNA设备状态监听器
    private void registerDeviceReceiver() {
        // Registered on the application context, so unregisterDeviceReceiver must use that same
        // context.
        deviceChangeReceiver = new DeviceChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.soldedex.dlna.BROADCAST_DLNA_DEVICE_CHANGE");
        appContext.registerReceiver(deviceChangeReceiver, filter);
    }

    /**
     * Starts a search only when the service is bound and not already searching; otherwise it does
     * nothing.
     */
    public void restartDlnaSearch() {
        if (dlnaBinder != null && !dlnaBinder.isSearching()) {
            dlnaBinder.startSearch();
        }
    }

    private void unregisterDeviceReceiver() {
        // The null check covers onDestroy running before registerDeviceReceiver has run.
        if (deviceChangeReceiver != null) {
            appContext.unregisterReceiver(deviceChangeReceiver);
        }
    }

    private void showMainFragment() {
        MainFragment mainFragment = new MainFragment();
        // MainFragment becomes currentFragment, the last back-key target when no fragmentStack
        // entry handles the key.
        FragmentNavigator.addFragmentSimple(MainActivity.this, R.id.mActivityRoot, mainFragment);
        currentFragment = mainFragment;
    }

    private void registerListeners() {
        // The cast requires the application object to be a StarApplication.
        app = (StarApplication) getApplicationContext();
        // Removing before adding keeps this activity registered once, even if it was already a
        // listener.
        app.getControlPoint().removeMuteListener(this);
        app.getControlPoint().addMuteListener(this);
        // The session (heartbeat and link reports) runs with the main screen; onDestroy stops it.
        app.getControlPoint().start();
    }

    @Override
    protected void onDestroy() {
        Log.e("MainActivity", "into the onDestroy");
        // REMOTE_MODE is cleared only when no instance was recreated.
        if (!recreated) {
            PreferenceHelper.getEditor().remove("REMOTE_MODE").commit();
        }
        unregisterDeviceReceiver();
        super.onDestroy();
        AboutFragment.cancelDownloadNotification();
        // unbindService throws IllegalArgumentException for a connection that is not registered.
        // The catch lets onDestroy go on to stop the control point.
        try {
            if (dlnaBinder != null) {
                unbindService(serviceConnection);
                stopService(searchIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((app != null) && (app.getControlPoint() != null)) {
            app.getControlPoint().stop();
        }
        System.exit(0);
    }

    @Override
    public void recreate() {
        super.recreate();
        // The flag is set after super.recreate() returns and nothing in this class resets it.
        recreated = true;
    }

    /**
     * Does nothing unless a fragment tagged SlideFragment exists. Otherwise the slide fragment is
     * hidden, the new one is added over it, and currentFragment moves to the new one.
     */
    public void replaceFragment(AbsFragment fragment) {
        Fragment slideFragment = getFragmentManager().findFragmentByTag("SlideFragment");
        if (slideFragment != null) {
            currentFragment = fragment;
            FragmentNavigator.hideAndAddFragment(MainActivity.this, R.id.mActivityRoot, slideFragment, fragment);
        }
    }

    public void showFragmentByTag(String tag) {
        // The fragment found by tag becomes currentFragment (null if no fragment has that tag),
        // and the back stack is popped once.
        currentFragment = (AbsFragment) getFragmentManager().findFragmentByTag(tag);
        FragmentNavigator.popBackStack(MainActivity.this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the top of fragmentStack is a RemoteFragment or ModeSelectedFragment, every event
        // goes through. Otherwise the second pointer's down and up actions are consumed here and
        // reported as handled.
        boolean result = true;
        // 非遥控页面时屏蔽双指按下/抬起事件
        if (fragmentStack.size() > 0 && (fragmentStack.get(0) instanceof RemoteFragment || fragmentStack.get(0) instanceof ModeSelectedFragment)) {
            result = super.dispatchTouchEvent(ev);
        } else {
            // The unmasked action equals ACTION_POINTER_2_DOWN or _UP only for the second pointer;
            // other pointers and plain touches reach super.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    Log.d("MainActivity", "dispatchTouchEvent: ACTION_POINTER_2_DOWN");
                    break;
                case MotionEvent.ACTION_POINTER_2_UP:
                    Log.d("MainActivity", "dispatchTouchEvent: ACTION_POINTER_2_UP");
                    break;
                default:
                    result = super.dispatchTouchEvent(ev);
                    break;
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first KeyListener that returns true consumes the key, so later listeners and the
        // back handling never see it.
        for (KeyListener listener : keyListeners) {
            if ((listener != null) && listener.onKeyEvent(keyCode, event)) {
                return true;
            }
        }
        switch (keyCode) {
            // Back goes to the top of fragmentStack first, then to currentFragment. A true result
            // from isAvailable means that fragment handled it, and only when neither does the
            // default back handling run.
            case KeyEvent.KEYCODE_BACK:
                // main之上如果有其他fragment则交给其他fragment响应
                if (fragmentStack.size() > 0 && fragmentStack.get(0).isAvailable(MainActivity.this)) {
                    return true;
                }
                if (currentFragment != null && currentFragment.isAvailable(MainActivity.this)) {
                    return true;
                }
                break;
        }


        return super.onKeyDown(keyCode, event);
    }


    public static boolean isRecreated() {
        return recreated;
    }

    public static String getDeviceNotice() {
        return deviceNotice;
    }

    public static boolean isNetworkOnline() {
        return networkOnline;
    }

    public static NetState getNetworkState() {
        return networkState;
    }

    @Override
    public void onMuteState(boolean connectFlag) {
        // getHostAddress must not return null here, because equals is called on it. No host plus
        // no connection shows not-found and NET_NO_CONNECT, without touching lastNetworkOnline or
        // restarting search.
        if (StarApplication.getInstance().getHostAddress().equals("") && !connectFlag) {
            deviceNotice = getResources().getString(R.string.devices_not_found);
            networkOnline = false;
            networkState = NetState.NET_NO_CONNECT;
        } else {
            // With a host, a connected flag clears the notice and sets NET_ONLINE_GOOD; a
            // disconnected flag shows the unstable text and sets NET_UNSTABLE.
            deviceNotice = connectFlag ? "" : getResources().getString(R.string.network_not_stable);
            networkOnline = connectFlag;
            networkState = connectFlag ? NetState.NET_ONLINE_GOOD : NetState.NET_UNSTABLE;
            // Only a flip from the previous value sends message 1 after 80 ms and restarts search.
            // For example, true then false triggers it; false then false does not.
            if (connectFlag != lastNetworkOnline) {
                handler.sendEmptyMessageDelayed(stateOne, 80);
                restartDlnaSearch();
            }
            lastNetworkOnline = connectFlag;
        }
        // Every listener gets the raw flag on each call, whether or not it changed and whichever
        // branch ran.
        for (KeyListener listener : keyListeners) {
            if ((listener != null)) {
                listener.onNetworkChanged(connectFlag);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Boot events are sent on every resume, not only on the first launch.
        reportBootState();
    }

    public static void setDeviceName(String name) {
        deviceName = name;
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    public void addKeyListener(KeyListener listener) {
        // contains uses equals, so an equal listener is never added twice and removal takes out
        // one match.
        if (!keyListeners.contains(listener)) {
            keyListeners.add(listener);
        }
    }

    public void removeKeyListener(KeyListener listener) {
        if (keyListeners.contains(listener)) {
            keyListeners.remove(listener);
        }
    }

    /**
     * Moves the fragment to index 0, adding it if absent, so the list holds each fragment once
     * with the newest on top. For example, [A, B] plus B gives [B, A].
     */
    public void addFragmentCallback(ActivityCheck fragment) {
        Log.d("FragmentCallBack", "fragment=" + fragment);
        // 新加入fragment
        if (!fragmentStack.contains(fragment)) {
            fragmentStack.add(0, fragment);
        } else {//重新放置到stack顶，不允许相同fragment多次启动
            fragmentStack.remove(fragment);
            fragmentStack.add(0, fragment);
        }
    }

    /**
     * Removes only the top entry; an empty stack is left as it is.
     */
    public void popFragment() {

        Log.d("FragmentCallBack", "fragment--remove");
        if (fragmentStack.size() > 0) {
            fragmentStack.remove(0);
        }
    }

    /**
     * Sends one Boot event, then one more event each for screen light on, vibration on and a
     * mobile data connection, and one when the device has no gyroscope.
     */
    private void reportBootState() {
        StarApplication.getInstance().sendEvent("AppBoot", "Boot");
        if (LockLightSetting.isScreenLightOpen(this)) {
            StarApplication.getInstance().sendEvent("AppBoot", "ScrLightOn");
        }
        if (VibrateUtils.isVibrateOn(this)) {
            StarApplication.getInstance().sendEvent("AppBoot", "VibrateOn");
        }
        if (NetworkUtil.isMobileConnected(getApplication())) {
            StarApplication.getInstance().sendEvent("AppBoot", "4GOnline");
        }
        SensorManager sensorManager = (SensorManager) getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor == null) {
            StarApplication.getInstance().sendEvent("AppBoot", "GyrOff");
        }
    }


    @Override
    public void onBackPressed() {

        System.exit(0);
        super.onBackPressed();
    }

    /**
     * Implemented by screens that want keys before the activity, keyboard-visibility reports
     * (message 1 reports false) and every connection flag from onMuteState.
     */
    public interface KeyListener {
        boolean onKeyEvent(int keyCode, KeyEvent event);
        void onKeyboardVisible(boolean visible);
        void onNetworkChanged(boolean online);
    }

    /**
     * Asks for both storage permissions together, with request code 1, when either one is missing.
     */
    public void requestStoragePermission() {
        //判断是否有读写权限
        int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
            //没有读写权限，去申请，会弹出对话框
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

}
