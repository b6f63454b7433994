/*
 * Drives the TV app-management page. onViewCreated binds the views and calls loadData, which posts
 * an app-list request to the TV's appManage endpoint. The list kept in apps is shown through
 * AppRVAdapter, whose callbacks come back here: a tap opens the app, a click opens the uninstall
 * dialog and a long press enters delete mode. The sleep, mute, clear and capture buttons share
 * onClick, which first works out whether a TV is reachable and otherwise opens the
 * device-not-found dialog. Network, DLNA, broadcast and EventBus callbacks either re-run the load
 * or post messages to handler. Every request goes through requestQueue, which only loadData sets.
 */
package com.soldedex.cast.ui.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.dl7.player.widgets.MyTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.holder.PlaceholderTwo;
import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.broadcast.BroadcastServlet;
import com.soldedex.cast.ui.broadcast.BroadcastType;
import com.soldedex.cast.ui.fragment.item.AppItem;
import com.soldedex.cast.ui.fragment.media.picture.adapter.AppRVAdapter;
import com.soldedex.cast.ui.fragment.view.AbsSlidingCenterFragment;
import com.soldedex.cast.ui.fragment.view.explosionfield.AnimatorFactory;
import com.soldedex.cast.ui.fragment.view.explosionfield.ExplosionField;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.util.DialogManager;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.util.VolleyManager;
import com.soldedex.cast.update.util.PathConstants;
import com.soldedex.cast.epg.view.HeaderFactory;
import com.soldedex.cast.view.UpdateDialog;
import com.soldedex.mutilscreen.dlna.DlnaManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for managing apps on the connected TV: lists its apps, opens and uninstalls them, and
 * runs the sleep, mute, clear and screenshot actions. Most state lives in the uninstall button's
 * text and the flags uninstallMode, screenOn and StarApplication's screen-on flag.
 */
public class MyAppFragment extends AbsSlidingCenterFragment implements View.OnClickListener,
        MainActivity.KeyListener, BroadcastServlet.BroadcastListener, AppRVAdapter.OnAppActionListener {
    View rootView;
    private RecyclerView recyclerView;
    /**
     * Positions reported by the adapter callbacks are used directly as indexes into this list, so
     * it must match what the adapter is showing.
     */
    List<AppItem> apps = new ArrayList<AppItem>();

    AppRVAdapter appAdapter;
    /**
     * Its text is the delete-mode state: mytv_uninstall means normal mode and mytv_uninstall_no
     * means delete icons are shown. setUninstallMode, finishRefresh and the back button compare
     * against these two strings.
     */
    TextView uninstallButton;
    ProgressBar progressBar;
    private TextView notifyText;

    /**
     * Assigned only in loadData. Every request method adds to it, so no request may be sent before
     * onViewCreated has run.
     */
    private RequestQueue requestQueue;

    private LinearLayout closeScreenLayout;
    ImageView closeScreenImage;
    private LinearLayout settingLayout;
    private LinearLayout clearLayout;
    private LinearLayout screenshotLayout;

    private LinearLayout noDeviceLayout;
    MyTextView screenText;
    private TextView connectDeviceButton;
    Context context;
    private BroadcastServlet broadcastManager;

    private final String TAG = "MyAppFragment";
    /**
     * Message codes for handler, which is a FragmentMessageHandler and handles them there. This
     * class posts 5, 6, 7, 8, 9 and 11.
     */
    static final int MSG_1 = 1;
    static final int MSG_2 = 2;
    static final int MSG_3 = 3;
    static final int MSG_4 = 4;
    static final int MSG_5 = 5;
    static final int MSG_6 = 6;
    static final int MSG_7 = 7;
    static final int MSG_8 = 8;
    static final int MSG_9 = 9;
    static final int MSG_10 = 10;
    static final int MSG_11 = 11;

    /**
     * While true, item clicks and leaving delete mode only show uninstalling_toast. The connect
     * paths in onClick and onDlnaStateChanged reset it to false.
     */
    boolean uninstallMode = false;
    private int screenWidth, screenHeight;
    ExplosionField explosionField;
    UpdateDialog dialog;

    private StarApplication application;
    boolean connectReady = true;
    ImageView screenImage;

    /**
     * Loads the capture file named after GlobalState.captureFileName from PathConstants.capturePath,
     * then shows relateLayout. Both views are bound in onCreateView, so this must not run before
     * it.
     */
    void showScreenImage(View rootView) {
        String picPath = PathConstants.capturePath + "/" + GlobalState.captureFileName;
        screenImage.setImageURI(Uri.parse(picPath));
        relateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Bound in onCreateView, where touchListener is attached to it. showScreenImage makes it
     * visible.
     */
    LinearLayout relateLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // After the base call, registers with MainActivity so that onKeyEvent receives its keys.
        // The cast fails unless the host is MainActivity. The StarApplication kept here is the one
        // sendKey uses.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).addKeyListener(this);
        application = (StarApplication) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.app_manage_latout, container, false);

        View backButton = rootView.findViewById(R.id.backButton_nav);

        relateLayout = (LinearLayout) rootView.findViewById(R.id.capture_relate);
        screenImage = (ImageView) rootView.findViewById(R.id.screen_img);
        relateLayout.setOnTouchListener(touchListener);

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        // Kept for the toasts in isScreenOff and requestUninstallApp.
        context = getActivity();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.app_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new MyAppLayoutManager(this, 4, 1);

        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter reports taps, clicks and long presses back through onItemTap, onItemClick
        // and onItemLongClick.
        appAdapter = new AppRVAdapter(getActivity(), apps);
        appAdapter.setListener(this);
        recyclerView.setAdapter(appAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));

        notifyText = (TextView) rootView.findViewById(R.id.notify_text);
        notifyText.setText(R.string.mytv_mytv_item);
        // Broadcasts arrive in onBroadcast and PlaceholderTwo events arrive in onDataResetEvent.
        // The EventBus registration is undone in onDestroy.
        broadcastManager = BroadcastServlet.getInstance();
        broadcastManager.addIBroadcastListener(this);
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
        // The spinner stays visible until showEmptyState or finishRefresh hides it.
        progressBar.setVisibility(View.VISIBLE);
        uninstallButton = (TextView) view.findViewById(R.id.uninstall_btn);
        uninstallButton.setOnClickListener(this);

        closeScreenLayout = (LinearLayout) view.findViewById(R.id.ll_close_screen);
        closeScreenLayout.setOnClickListener(this);
        closeScreenImage = (ImageView) view.findViewById(R.id.close_screen);

        settingLayout = (LinearLayout) view.findViewById(R.id.ll_setting);
        settingLayout.setOnClickListener(this);
        clearLayout = (LinearLayout) view.findViewById(R.id.ll_clear);
        clearLayout.setOnClickListener(this);
        screenshotLayout = (LinearLayout) view.findViewById(R.id.ll_capture);
        screenshotLayout.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.main_pull_refresh_view);
        refreshLayout.a(refreshListener);
        refreshLayout.a(HeaderFactory.createClassicsHeader(getContext()));
        // Pull-to-refresh stays off until finishRefresh turns it back on outside delete mode.
        refreshLayout.setEnabled(false);

        noDeviceLayout = (LinearLayout) view.findViewById(R.id.no_device_layout);
        noDeviceLayout.setVisibility(View.GONE);

        screenText = (MyTextView) view.findViewById(R.id.mytv_screen_text);
        connectDeviceButton = (TextView) view.findViewById(R.id.to_connect_device);
        connectDeviceButton.setOnClickListener(this);

        // Every view that showEmptyState touches is bound above this call, because loadData can
        // reach showEmptyState synchronously when no device is available.
        loadData();

        // Stores the display size in screenWidth and screenHeight. ExplosionField is attached last
        // and is first used when setUninstallMode clears it.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        explosionField = ExplosionField.attach(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataResetEvent(PlaceholderTwo event) {
        handler.sendEmptyMessage(MSG_8);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the device name, the network and the DLNA state on each resume, which may
        // reload the list.
        onDlnaStateChanged(DlnaManager.getInstance() != null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        // This assignment must come before requestApp, which adds its request to requestQueue.
        requestQueue = VolleyManager.getInstance(getActivity().getApplicationContext()).getRequestQueue();
        requestApp(getActivity());
    }

    void requestApp(Context context) {
        requesting = false;
        Log.d(TAG, "---requestApp----");
        String hostAddress = StarApplication.getInstance().getHostAddress();
        // A missing or empty host address, or a non-empty device notice on MainActivity, counts as
        // no device and shows the empty state instead of sending a request.
        if (hostAddress == null || hostAddress.equals("") || !hasNoDeviceNotice()) {
            showEmptyState();
            return;
        }
        // Removing first keeps at most one MSG_7 pending, so each call restarts the 180000 ms (3
        // minute) delay.
        handler.removeMessages(MSG_7);
        handler.sendEmptyMessageDelayed(MSG_7, 180000);
        noDeviceLayout.setVisibility(View.GONE);
        String url = ApkUtils.buildServerUrl(hostAddress) + "appManage";
        StringRequest request = new AppListRequest(this, Request.Method.POST, url,
                new AppListResponseListener(this), new TimeoutErrorListener(this));
        // Volley retry policy with a 500000 ms timeout and one retry. With multiplier 1.0 the
        // retry's timeout grows to 500000 + 500000 = 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        requestQueue.add(request);
    }

    private void showEmptyState() {
        noDeviceLayout.setVisibility(View.VISIBLE);
        // Clears the list in place rather than replacing it. A null list is replaced by a new
        // empty one before it is handed to the adapter.
        if (apps != null) {
            apps.clear();
        } else {
            apps = new ArrayList<AppItem>();
        }
        appAdapter.setItems(apps);
        handler.sendEmptyMessage(MSG_11);
        refreshLayout.setEnabled(false);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Ends a pull-to-refresh cycle by passing success to refreshLayout.f and hiding the spinner.
     * The label check below decides whether pulling is allowed again.
     */
    final void finishRefresh(boolean success) {
        // pull-to-refresh stays enabled only outside uninstall mode
        if (uninstallButton.getText().equals(getResources().getString(R.string.mytv_uninstall))) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
        refreshLayout.f(success);
        progressBar.setVisibility(View.GONE);
    }

    private void requestOpenApp(Context context, String packageName, int position) {
        Log.d(TAG, "---requestOpenApp----");
        String hostAddress = StarApplication.getInstance().getHostAddress();
        // The screen check runs before the connection check, so a sleeping TV gives the screen_off
        // toast even when no device is set. A failed check sends nothing.
        if (isScreenOff()) {
            return;
        }
        if (hostAddress == null || hostAddress.equals("") || !hasNoDeviceNotice()) {
            return;
        }
        String url = ApkUtils.buildServerUrl(hostAddress) + "appManage";
        StringRequest request = new AppOpenRequest(this, Request.Method.POST, url,
                new LaunchAppListener(this, context, position), new MyAppErrorListener(this), packageName);

        // Same retry shape as requestApp but with a 50000 ms timeout, so the single retry may wait
        // up to 100000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * True when MainActivity's device notice is the empty string. Callers negate it, so a
     * non-empty notice means there is no usable device.
     */
    private boolean hasNoDeviceNotice() {
        return GlobalState.mainActivity.getDeviceNotice().equals("");
    }

    /**
     * position must be a valid index into apps, because the toast reads that app's title before
     * the request is queued. The listener receives packageName, deleteImg and position.
     */
    void requestUninstallApp(String packageName, final int position, View deleteImg) {
        Log.d(TAG, "---requestUninstallApp----");
        String hostAddress = StarApplication.getInstance().getHostAddress();
        if (hostAddress == null || hostAddress.equals("") || !hasNoDeviceNotice()) {
            return;
        }
        String url = ApkUtils.buildServerUrl(hostAddress) + "appManage";
        ToastUtils.makeText(context, "\"" + apps.get(position).getTitle() + "\"" +
                getResources().getString(R.string.uninstall_ontv), Toast.LENGTH_SHORT).show();
        StringRequest request = new UninstallRequest(this, Request.Method.POST, url,
                new MyAppUninstallListener(this, packageName, deleteImg, position), new MyAppUninstallErrorListener(this), packageName, position);

        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // hasConnect repeats the guard the request methods use. hasRemote starts true and is
        // cleared by any branch that finds no connection, so the device-not-found dialog opens
        // once, after the switch.
        String address = StarApplication.getInstance().getHostAddress();
        boolean hasConnect;
        boolean hasRemote;
        if (address == null || address.equals("") || !hasNoDeviceNotice()) {
            hasConnect = false;
        } else
            hasConnect = true;

        hasRemote = true;

        switch (v.getId()) {
            case R.id.backButton_nav:
                if (uninstallButton.getText().equals(getResources().getString(
                        R.string.mytv_uninstall_no))) {
                    handler.sendEmptyMessage(MSG_8);
                }
                goBack();
                break;

            case R.id.uninstall_btn:
                // This button only ever leaves delete mode; entering delete mode is done by
                // onItemLongClick.
                setUninstallMode(false);
                break;
            case R.id.ll_close_screen:
                if (!hasConnect) {
                    hasRemote = false;
                } else {
                    // Marks the screen off and posts MSG_9 after 3000 ms. The current label picks
                    // off or on. Turning on updates the label, icon and screen-on flag at once;
                    // turning off leaves them as they are.
                    screenOn = false;
                    handler.sendEmptyMessageDelayed(MSG_9, 3000);

                    if (screenText.getText().equals(getResources().getString(R.string.mytv_sleep_item))) {
                        requestTvPower("tv_turn_off");
                        StarApplication.getInstance().sendEvent("MyTv", "ScreenOff");
                    } else {
                        requestTvPower("tv_turn_on");
                        screenText.setText(getResources().getString(R.string.mytv_sleep_item));
                        closeScreenImage.setImageResource(R.drawable.icon_sleep);
                        StarApplication.getInstance().setScreenOn(true);
                    }
                }
                break;

            case R.id.ll_setting:
                if (!hasConnect) {
                    hasRemote = false;
                } else {
                    // Mute is refused while screenOn is false. The sleep button clears that flag
                    // and onBroadcast sets it back to true. The early returns also skip the dialog
                    // check after the switch.
                    if (!screenOn) {
                        ToastUtils.makeText(getActivity(), getString(R.string.cant_mute), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isScreenOff()) {
                        return;
                    }
                    // Unlike the other actions, mute goes through the application's control point
                    // rather than an HTTP request.
                    sendKey(RemoteKey.APP_KEY_MUTE);
                }
                break;

            case R.id.ll_clear:
                if (!hasConnect) {
                    hasRemote = false;
                } else {
                    if (!screenOn) {
                        ToastUtils.makeText(getActivity(), getString(R.string.cant_mute), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isScreenOff()) {
                        return;
                    }
                    // The SpeedUp event below is sent whether or not a connection exists.
                    requestOther("requestClearTv");
                }
                StarApplication.getInstance().sendEvent("MyTv", "SpeedUp");
                break;

            case R.id.ll_capture:
                if (!hasConnect) {
                    hasRemote = false;
                } else {
                    if (isScreenOff()) {
                        return;
                    }
                    // Without write-storage permission only a toast is shown. The ScreenShot event
                    // below is logged in either case.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.makeText(getActivity(), getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    } else {
                        requestScreenCapture(address);
                    }
                }
                StarApplication.getInstance().sendEvent("MyTv", "ScreenShot");
                break;

            case R.id.to_connect_device:
                if (!hasConnect) {
                    // With no device, the selected device is reset and the dialog after the switch
                    // opens. With a device, the list reloads as in onDlnaStateChanged, but without
                    // the screen-state query.
                    StarApplication.getInstance().resetSelectedDevice();
                    hasRemote = false;
                } else {
                    noDeviceLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    requestApp(getActivity());
                    uninstallMode = false;
                    connectReady = true;
                }
                break;
        }
        if (!hasRemote) {
            showRemoteMenu();
        }
    }

    private void sendKey(RemoteKey key) {
        Log.d(TAG, "sendKey--mute");
        // Sends the key's value through the control point of the StarApplication stored in
        // onCreate.
        application.getControlPoint().sendIrKey(key.getValue());
    }

    private void requestTvPower(final String onoff) {
        String hostAddress = StarApplication.getInstance().getHostAddress();
        if (hostAddress == null || hostAddress.equals("") || !hasNoDeviceNotice()) {
            return;
        }
        // onoff is sent with the request. This class passes tv_turn_off, tv_turn_on and
        // tv_screen_state.
        String url = ApkUtils.buildServerUrl(hostAddress) + "tvOnOff";
        StringRequest request = new TvOnOffRequest(this, Request.Method.POST,
                url, new SleepResultListener(this),
                new FragmentErrorListener(this), onoff);

        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(request);
    }

    private void requestOther(final String action) {
        String address = StarApplication.getInstance().getHostAddress();
        if (address == null || address.equals("") || !hasNoDeviceNotice()) {
            return;
        }
        // Posts action to the otherRequest endpoint. The clear button in onClick passes
        // requestClearTv.
        String url = ApkUtils.buildServerUrl(address) + "otherRequest";
        StringRequest request = new OtherRequest(this, Request.Method.POST,
                url, new ClearResultListener(this), new FragmentErrorLogListener(this), action);

        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(request);
    }

    private void requestScreenCapture(String hostAddress) {
        // hostAddress is not checked again here, because onClick calls this only when hasConnect
        // is true. If isScreenOff returns true it has already shown its toast, so nothing else
        // happens.
        if (!isScreenOff()) {
            ToastUtils.makeText(getActivity(),
                    getResources().getString(R.string.get_tv_screen), Toast.LENGTH_LONG).show();
            String url = ApkUtils.buildServerUrl(hostAddress) + "download";
            StringRequest request = new CapturePictureRequest(this, Request.Method.POST,
                    url, new EmptyResponseListener(this), null);

            request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            requestQueue.add(request);
        }
    }

    /**
     * Called from onResume and onNetworkChanged. An empty device name or an offline network shows
     * the empty state. Otherwise the list is reloaded and the screen state queried only when
     * GlobalState.enabled is false and DlnaManager has an instance; in any other case nothing
     * changes.
     */
    public void onDlnaStateChanged(boolean launched) {
        String deviceName = MainActivity.getDeviceName();
        if (deviceName.equals("")) {
            showEmptyState();
        } else if (!MainActivity.isNetworkOnline()) {
            showEmptyState();
        } else if (!GlobalState.enabled && DlnaManager.getInstance() != null) {
            noDeviceLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            DialogManager.dismissDeviceDialog();
            requestApp(getActivity());
            requestTvPower("tv_screen_state");
            uninstallMode = false;
            connectReady = true;
        }
    }

    @Override
    public void onItemClick(int itemPosition, View v) {
        // When no uninstall is running, a click opens the confirm dialog and logs AppDelete with
        // the app's title, or with an empty string if the title is null.
        String packageName = apps.get(itemPosition).getPackageName();
        if (!uninstallMode) {
            showUninstallDialog(packageName, itemPosition, v);

            String title = apps.get(itemPosition).getTitle();
            StarApplication.getInstance().sendEvent("AppDelete", title == null ? "" : title);

        } else {
            ToastUtils.makeText(getActivity(),
                    getResources().getString(R.string.uninstalling_toast),
                    Toast.LENGTH_SHORT).show();
        }
    }
	
    /**
     * Each call creates a new dialog and overwrites the dialog field. Its OK button hands
     * packageName, position and deleteImg to ItemClickListener, and the title quotes the app at
     * position.
     */
    private void showUninstallDialog(final String packageName,
                                     final int position, final View deleteImg) {
        dialog = new UpdateDialog(getActivity(),
                UpdateDialog.DialogLayout.uninstall_app);
        dialog.setOkClickListerner(new ItemClickListener(this, packageName, position, deleteImg));
        dialog.setTitle(getResources().getString(R.string.delete_tv_app_title1) +
                " \"" + apps.get(position).getTitle() + "\"" + "?");
        dialog.setDesc(getResources().getString(R.string.delete_tv_app_detail));
        dialog.setUpdateButtonText(getResources().getString(R.string.delete_tv_app));
        dialog.show();
    }

    /**
     * Reads StarApplication's screen-on flag, not the local screenOn field. Showing the screen_off
     * toast is a side effect of returning true.
     */
    final boolean isScreenOff() {
        boolean isOff;
        if (!StarApplication.getInstance().isScreenOn()) {
            ToastUtils.makeText(context, getString(R.string.screen_off), Toast.LENGTH_LONG).show();
            isOff = true;
        } else {
            isOff = false;
        }
        return isOff;
    }

    private void showRemoteMenu() {
        DialogManager.showDeviceNotFoundDialog(GlobalState.mainActivity);
    }

    /**
     * A repeat count of -1 equals ObjectAnimator.INFINITE, so the animation restarts until it is
     * stopped. Each call overwrites explosionAnimator with the newest animator.
     */
    ObjectAnimator createExplosionAnimator(final View targetView) {
        explosionAnimator = AnimatorFactory.create(targetView);
        explosionAnimator.setRepeatCount(-1);// 设置动画重复次数
        explosionAnimator.setRepeatMode(ObjectAnimator.RESTART);// 动画重复模式
        explosionAnimator.addListener(new ClearAnimatorListener(this));
        return explosionAnimator;
    }

    ObjectAnimator explosionAnimator;

    /**
     * Switches delete mode by comparing appMode with the button label. Nothing happens while
     * refreshLayout.m() is true or the list is empty. true with mytv_uninstall enters delete mode
     * unless the screen is off; false with mytv_uninstall_no leaves it unless uninstallMode is
     * set, which only toasts. Example: a long press while already in delete mode has appMode true
     * and label mytv_uninstall_no, so it returns. Only a real switch reaches the tail that clears
     * explosionField, rebinds apps and posts MSG_11.
     */
    private void setUninstallMode(boolean appMode) {
		if (refreshLayout.m()) {
			return;
		}
        if (apps == null || apps.size() <= 0) {
            return;
        }
        if (appMode
                && uninstallButton.getText().equals(
                getResources().getString(R.string.mytv_uninstall))) {
            if (isScreenOff()) {
                return;
            }
            uninstallButton.setText(getResources().getString(
                    R.string.mytv_uninstall_no));
            appAdapter.setShowDelete(true);
            refreshLayout.setEnabled(false);
        } else if (!appMode
                && uninstallButton.getText().equals(
                getResources().getString(R.string.mytv_uninstall_no))) {

            if (uninstallMode) {
                ToastUtils.makeText(getActivity(),
                        getString(R.string.uninstalling_toast),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            uninstallButton.setText(getResources().getString(
                    R.string.mytv_uninstall));
            appAdapter.setShowDelete(false);
            refreshLayout.setEnabled(true);
        } else {
            return;
        }

        explosionField.clear();
        appAdapter.setItems(apps);
        handler.sendEmptyMessage(MSG_11);
    }

    @Override
    public void onItemTap(int itemPosition) {
        String packageName = apps.get(itemPosition).getPackageName();
        requestOpenApp(context, packageName, itemPosition);

        // 记录遥控时间
        SlideFragment.setRemoteOpenTime(System.currentTimeMillis());

        // Runs whether or not requestOpenApp sent anything, so the remote-open time and the
        // AppOpen event are recorded even for a sleeping or missing TV.
        String title = apps.get(itemPosition).getTitle();
        StarApplication.getInstance().sendEvent("AppOpen", title == null ? "" : title);
    }

    @Override
    public void onItemLongClick() {
        // A long press can only enter delete mode, while the uninstall button's false call can
        // only leave it.
        setUninstallMode(true);
    }

    @Override
    public void onKeyboardVisible(boolean state) {

    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // Ignores connected and re-derives the state the same way onResume does.
        onDlnaStateChanged(DlnaManager.getInstance() != null);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        // Reports every key as not handled.
        return false;
    }

    /**
     * Bound in onViewCreated. Its enabled flag follows delete mode through setUninstallMode,
     * finishRefresh and showEmptyState.
     */
    SmartRefreshLayout refreshLayout;

    /**
     * Registered on refreshLayout in onViewCreated.
     */
    private com.scwang.smartrefresh.layout.d.c refreshListener = new RefreshListener(this);

    /**
     * Created during construction, before onCreate runs, and given this fragment, so any callback
     * can post to it.
     */
    Handler handler = new FragmentMessageHandler(this);

    @Override
    public void onBroadcast(BroadcastType broadcastType, String packageName, int version) {
        // The screen-on flag set here is what isScreenOff reads. Screen on posts MSG_5 and screen
        // off posts MSG_6.
        if (broadcastType.equals(BroadcastType.BORADCAST_SCREEN_ON)) {
            handler.sendEmptyMessage(MSG_5);
            screenOn = true;
            StarApplication.getInstance().setScreenOn(true);
        } else if (broadcastType.equals(BroadcastType.BORADCAST_SCREEN_OFF)) {
            handler.sendEmptyMessage(MSG_6);
            screenOn = true;
            StarApplication.getInstance().setScreenOn(false);
        } else if (broadcastType.equals(BroadcastType.BORADCAST_APP_ICON_SAVE_SUCCESS)) {
            // An icon-save broadcast posts MSG_11 only when there are apps to show.
            if (apps != null && apps.size() > 0) {
                handler.sendEmptyMessage(MSG_11);
            }
        } else if (broadcastType.equals(BroadcastType.BORADCAST_APP_REFRESH)) {
            // A refresh broadcast reloads the whole list through the same guards as the first
            // load.
            requestApp(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page posts MSG_8, like back in delete mode and the reset event (PlaceholderTwo).
        if (!isVisibleToUser) {
            handler.sendEmptyMessage(MSG_8);
        }
    }

    /**
     * Reset to false at the start of each requestApp call.
     */
    boolean requesting = false;
    /**
     * Local screen flag that gates mute and clear. It starts true.
     */
    boolean screenOn = true;
    boolean pending;

    /**
     * Created at construction and attached to relateLayout in onCreateView.
     */
    LinearLayout.OnTouchListener touchListener = new TextNoticeTouchListener(this);

}
