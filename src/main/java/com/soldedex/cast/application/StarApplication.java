/*
 * Holds app-wide state that screens share: the login token and area, text-input state, the list of
 * DLNA devices and the one selected, the UPnP service, a remote-control point and analytics.
 * onCreate sets things up in order: the analytics tracker, an empty device list, the preference
 * helper, the broadcast intent, the controller objects and the static instance, then the speech
 * SDK and the saved token and area id. The device selection methods update selectedDevice, pass it
 * with the UPnP service to DlnaManager.init, and send the device-change broadcast when they change
 * the selection so listeners can refresh. Analytics sends are synchronized and do nothing when
 * there is no tracker.
 */
package com.soldedex.cast.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.iflytek.cloud.SpeechUtility;
import com.soldedex.cast.R;
import com.soldedex.cast.connection.ConnectionPlaceholder;
import com.soldedex.cast.net.ServiceLocator;
import com.soldedex.cast.remote.net.PeerDevice;
import com.soldedex.cast.remote.net.WifiP2pController;
import com.soldedex.cast.ui.fragment.item.AppItem;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.ModeConstants;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.ui.fragment.view.DlnaDevicePopup;
import com.soldedex.cast.video.bean.PlayVideo;
import com.soldedex.mutilscreen.remote.P2pRemoteControl;
import com.soldedex.mutilscreen.dlna.DlnaManager;
import com.soldedex.mutilscreen.dlna.device.DlnaDevice;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.UpnpService;

/**
 * 程序的application类
 *
 * 这个类是一个单例模式的类
 *
 * 全局变量都是写在这里
 *
 * @see PreferenceHelper
 *
 */
@SuppressWarnings("ALL")
public class StarApplication extends Application {

    private int inputAction;
    private boolean inputNumber;
    private String token;
    private String areaName;
    private int areaId;
    private P2pRemoteControl controlPoint = null;
    private int selectedIndex = -1;
    private int defaultMode = ModeConstants.DEFAULT_MODE;
    private ConnectionPlaceholder marker = null;
    private int sequence = 0;
    private DlnaDevice selectedDevice = null;
    private String inputText;

    /**
     * Public, and also set through setUpnpService. The selection methods pass it to
     * DlnaManager.init, and selectDeviceByHost binds a device only when it is non-null.
     */
    public UpnpService upnpService = null;
    /**
     * The setter stores an empty string for null, so this is never null and connectDevice and
     * disconnectDevice can call equals on it directly. Only a device whose descriptor URL host
     * equals this value can be connected or disconnected.
     */
    private  String hostAddress = "";

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    private String[] history = new String[10];
    private String[] pendingTitles = new String[10];
    private PeerDevice remoteSession = null;

    private boolean networkBusy = false;
    private GoogleAnalytics analytics;
    private Tracker tracker;
    private WifiP2pController httpServer;
    private Intent deviceChangeIntent;
    /**
     * Created in onCreate and never replaced. updateDevices refills this same list, so a reference
     * obtained from getDevices sees later updates.
     */
    private List<DlnaDevice> devices;
    private String castName;
    private boolean initialized;
    /**
     * Set in initComponents during onCreate, so getInstance returns null before onCreate has run.
     */
    private static StarApplication instance;
    private boolean screenOn = true;
    private List<AppItem> installedApps = new ArrayList<>();
    /**
     * getPendingPackages hands out this live list. TvDownloadServlet removes a package name from
     * it when a result for that package arrives.
     */
    private List<String> pendingPackages = new ArrayList<>();
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private boolean vibrateEnabled = true;
    private boolean inputActive = false;
    private PlayVideo currentVideo;

    @Override
    public void onCreate() {
        super.onCreate();
        initialized = false;
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(R.xml.global_tracker);


        devices = new ArrayList<>();
        // Runs PreferenceHelper.init before the token and areaId are read below, and sets the
        // static instance.
        initComponents();

        //初始化讯飞语音识别
        SpeechUtility.createUtility(this, "appid="+getString(R.string.app_id));

        // Missing keys give an empty token and area id 0. setToken and setAreaId later change only
        // these fields, not the stored preferences.
        token = PreferenceHelper.getPreferences().getString("token", "");
        areaId = PreferenceHelper.getPreferences().getInt("areaId", 0);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded on platforms without native multidex support.
        MultiDex.install(this);
    }

    /**
     * 初始化组件
     */
    private void initComponents(){
        // init preference utility
        new PreferenceHelper().init(getApplicationContext());
        // init intents
        deviceChangeIntent = new Intent("com.soldedex.dlna.BROADCAST_DLNA_DEVICE_CHANGE");

        httpServer = new WifiP2pController(this);
        // setControlPoint stores a value only while the field is null, so this first control point
        // stays and any later setControlPoint call is ignored.
        setControlPoint(new P2pRemoteControl());

        instance = this;
    }


    public static StarApplication getInstance() {
        return instance;
    }


    public void setHostAddress(String hostAddress) {
        if(null != hostAddress) {
            this.hostAddress = hostAddress;
        }else {
            this.hostAddress ="";
        }
    }

    public String getHostAddress(){
        return  hostAddress;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setInputActive(boolean inputActive) {
        this.inputActive = inputActive;
    }

    public boolean isInputActive() {
        return inputActive;
    }

    public int getInputAction() {
        return inputAction;
    }

    public boolean isInputNumber() {
        return inputNumber;
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputAction(int inputAction) {
        this.inputAction = inputAction;
    }

    public void setInputNumber(boolean inputNumber) {
        this.inputNumber = inputNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        // ServiceLocator.reset runs on every call, even when the same token is set again.
        ServiceLocator.reset();
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    /*
     * 连接选择dlna设备
     */
    public void connectDevice(DlnaDevice device) {
        // A null device, or one whose host differs from hostAddress, leaves the selection
        // unchanged and sends no broadcast. On a match, the device and the current upnpService go
        // to DlnaManager and GlobalState.enabled is cleared before listeners are told.
        if(device != null) {
            String deviceHost = device.getDevice().getIdentity().getDescriptorURL().getHost();
            if(hostAddress.equals(deviceHost)){
                selectedDevice = device;
                DlnaManager.init(selectedDevice, upnpService);
                GlobalState.enabled = false;
                getApplicationContext().sendBroadcast(deviceChangeIntent);
            }
        }
    }

    /**
     * Clears the selected device and the device and service held by DlnaManager, and always
     * broadcasts the change.
     */
    public void resetSelectedDevice() {
        selectedDevice = null;
        DlnaManager.init(null, null);
        getApplicationContext().sendBroadcast(deviceChangeIntent);

    }

    /**
     * The loop does not stop at a match, so when two devices share the host, the later one in the
     * list wins. With no match, or a null host, selectedDevice ends up null.
     */
    public void selectDeviceByHost(String host) {
        selectedDevice = null;
        for(DlnaDevice device : devices) {
            if(device.getDevice().getIdentity().getDescriptorURL().getHost().equals(host)) {
                selectedDevice = device;
            }
        }

        // Binding needs both a device and upnpService. Otherwise DlnaManager is cleared with
        // nulls. The broadcast is sent in both branches.
        if (selectedDevice != null && upnpService != null) {
            DlnaManager.init(selectedDevice, upnpService);
            getApplicationContext().sendBroadcast(deviceChangeIntent);
        } else {
            DlnaManager.init(null, null);
            getApplicationContext().sendBroadcast(deviceChangeIntent);
        }
    }

    public DlnaDevice getSelectedDevice() {
        return selectedDevice;
    }

    /**
     * This method and getSelectedDeviceTitle return an empty string when no device is selected.
     */
    public String getSelectedHostName(){
        if(selectedDevice != null) {
            return selectedDevice.getDevice().getIdentity().getDescriptorURL().getHost();
        }
        return "";
    }

    public String getSelectedDeviceTitle(){
        if(selectedDevice != null){
            return selectedDevice.getDevice().getDetails().getFriendlyName();
        }
        return "";
    }

    public String getCastName() {
        return castName;
    }

    public void setCastName(String castName) {
        this.castName = castName;
    }

    /**
     * Returns the same field as getSelectedDevice.
     */
    public DlnaDevice getCurrentDevice() {
        return selectedDevice;
    }

    public void setInstalledApps(List<AppItem> installedApps) {
        // Stores the caller's list reference as is.
        this.installedApps = installedApps;
    }

    public List<AppItem> getInstalledApps() {
        return installedApps;
    }

    public List<String> getPendingPackages() {
        return pendingPackages;
    }

    /*
     * 断开已连接的dlna设备
     */
    public void disconnectDevice(DlnaDevice dlnaDevice) {
        if(dlnaDevice != null) {
            // Uses the same host check as connectDevice. On a match the selection is cleared, but
            // DlnaManager.init still receives upnpService, unlike resetSelectedDevice, which
            // passes null for both.
            String deviceHost = dlnaDevice.getDevice().getIdentity().getDescriptorURL().getHost();
            if(hostAddress.equals(deviceHost)){
                selectedDevice = null;
                DlnaManager.init(selectedDevice, upnpService);
                getApplicationContext().sendBroadcast(deviceChangeIntent);
            }
        }
    }


    public List<DlnaDevice> getDevices() {
        return devices;
    }

    public void updateDevices(List<DlnaDevice> devices) {
        // Copies into the existing list instead of replacing it, so references from getDevices
        // stay current.
        this.devices.clear();
        this.devices.addAll(devices);

        // Refreshes any open device popups: the full-width one is updated and the half-width one
        // has its background dimmed. Each is skipped when its instance is null.
        if(DlnaDevicePopup.getFullWidthInstance() != null) {
            DlnaDevicePopup.getFullWidthInstance().update();
        }

        if(DlnaDevicePopup.getHalfWidthInstance() != null) {
            DlnaDevicePopup.getHalfWidthInstance().dimBackground();
        }
    }

    public void setUpnpService(UpnpService upnpService) {
        this.upnpService = upnpService;
    }


    /**
     * The three send methods share this object's lock, so hits from different threads go out one
     * at a time. They do nothing if onCreate has not created the tracker.
     */
    public synchronized void sendEvent(String category, String action) {
        if(tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        }
    }

    public synchronized void sendEventWithLabel(String category, String action, String label) {
        if(tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    public synchronized void sendScreenView(String screenName) {
        if(tracker != null) {
            // The screen name stays set on the tracker, so later event hits also carry it until
            // another screen view replaces it.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void setControlPoint(P2pRemoteControl controlPoint) {
        if (this.controlPoint == null)
            this.controlPoint = controlPoint;
    }

    public P2pRemoteControl getControlPoint() {
        return this.controlPoint != null ? this.controlPoint : null;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public PeerDevice getRemoteSession() {
        return remoteSession;
    }

    public void setRemoteSession(PeerDevice remoteSession) {
        this.remoteSession = remoteSession;
    }

    public PlayVideo getCurrentVideo() {
        return currentVideo;
    }

    public void setCurrentVideo(PlayVideo currentVideo) {
        this.currentVideo = currentVideo;
    }
}
