/*
 * Lists cast devices the user can pick from and tracks the link to the chosen one. onCreateView
 * sets up a pull-to-refresh layout that stays disabled, spins the shared progress image and starts
 * a ScannerThread. Scan results arrive through ScanResultCallback, and uiHandler drives the list
 * and notice updates. An existing remote session is listed at once. ConnectThread links
 * selectedDevice off the UI thread, stores the address in currentIp, MainActivity and preferences,
 * and reports through linkHandler. requestNetState and requestNetworkType then query that address
 * over HTTP. onDestroy stops the scanner and drops every queued message on both handlers.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.view.DaultFooter;
import com.soldedex.cast.epg.view.HeaderFactory;
import com.soldedex.cast.remote.ScannerThread;
import com.soldedex.cast.remote.net.PeerDevice;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.item.DeviceItem;
import com.soldedex.cast.ui.fragment.view.AbsSlidingCenterFragment;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.util.VolleyManager;
import com.soldedex.mutilscreen.remote.ConnectMode;
import com.soldedex.mutilscreen.remote.MuteListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceListFragment extends Fragment implements MuteListener {
    ListView listView;
    View emptyView;
    DeviceAdapter adapter;
    Context context;
    TextView noticeText;
    /**
     * Backs DeviceAdapter directly, so each change must be followed by
     * adapter.notifyDataSetChanged(), as onCreateView does. A device's position in this list is
     * also its item id.
     */
    List<PeerDevice> devices = new ArrayList<>();
    /**
     * Starts true and is passed to refreshLayout by finishRefresh in its first branch.
     */
    boolean hasMore = true;
    private StarApplication app;
    private ScannerThread scanner;
    private int scanStep = 0;
    private SmartRefreshLayout refreshLayout;
    /**
     * Each listener and handler here is built with this fragment so it can reach the fields and
     * methods below.
     */
    private com.scwang.smartrefresh.layout.d.c refreshListener = new DeviceListRefreshListener(this);
    private boolean paused = false;
    private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);
    private ScannerThread.ScannerListener scannerListener = new ScanResultCallback(this);
    Handler uiHandler = new DeviceListUiHandler(this);
    /**
     * Target of ConnectThread, which does nothing when this is null, and of disconnectDevice,
     * which does not check it.
     */
    PeerDevice selectedDevice;
    /**
     * Empty or null while no link is up. After a successful connect it holds the device
     * description, which the netState URLs use as host; it is written from ConnectThread's worker
     * thread.
     */
    String currentIp;
    /**
     * Last successful address, also saved under the preference key lastip.
     */
    String lastIp;

    /**
     * What codes for linkHandler. disconnectDevice posts msgDisconnected, while ConnectThread
     * posts the plain codes 1 and 2.
     */
    static final int msgNetType = 3;
    static final int msgDisconnected = 4;
    static final int msgAppVersion = 5;

    Handler linkHandler = new DeviceLinkHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.device_list_fragment_layout, container, false);
        context = getActivity();
        listView = (ListView) view.findViewById(R.id.deviceList);
        emptyView = view.findViewById(R.id.emptyText);
        noticeText = (TextView) view.findViewById(R.id.device_notice);
        app = StarApplication.getInstance();
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.device_refresh);
        refreshLayout.a(refreshListener);
        refreshLayout.a(HeaderFactory.createClassicsHeader(getActivity()));
        refreshLayout.b(false);
        refreshLayout.a(false);
        refreshLayout.a(new DaultFooter(getActivity()));
        // finishRefresh is what enables the refresh layout again.
        refreshLayout.setEnabled(false);
        // The spinner and the scan start before the adapter exists. This works because startScan
        // only queues message 1, and uiHandler handles it later, never inside this call.
        startRotateAnimation();
        startScan();
        adapter = new DeviceAdapter();
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        // An existing remote session becomes the only entry; otherwise the empty view and the
        // searching notice are shown.
        if (StarApplication.getInstance().getRemoteSession() != null) {
            devices.add(StarApplication.getInstance().getRemoteSession());
            adapter.notifyDataSetChanged();
        } else {
            noticeText.setText(context.getString(R.string.search_device));
            emptyView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Message 1 goes to uiHandler before the thread starts. A previous scanner that is still alive
     * gets setStopped(true), the same call onDestroy makes, and its reference is dropped, so only
     * the newest scanner is kept.
     */
    final void startScan() {
        uiHandler.sendEmptyMessage(1);
        if (scanner != null && scanner.isAlive()) {
            scanner.setStopped(true);
            scanner = null;
        }
        scanner = new ScannerThread();
        scanner.setOnScannerListener(scannerListener);
        scanner.setScanner(app.getControlPoint());
        scanner.start();
    }

    /**
     * If refreshLayout.m() is true, hasMore goes to refreshLayout.f. Otherwise the progress image
     * is stopped and hidden, and the refresh layout that onCreateView disabled is enabled.
     */
    final void finishRefresh() {
        if (refreshLayout.m()) {
            refreshLayout.f(hasMore);
        } else {
            stopRotateAnimation();
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Needs DeviceListContainFragment.progressImage to be set beforehand. A drawable that is not
     * Animatable is spun by rotating the view to 36000 degrees over 100000 ms, which is 100 turns
     * at one per second.
     */
    private void startRotateAnimation() {
        Drawable drawable = DeviceListContainFragment.progressImage.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        } else {
            DeviceListContainFragment.progressImage.animate().rotation(36000).setDuration(100000);
        }
    }

    private void stopRotateAnimation() {
        Drawable drawable = DeviceListContainFragment.progressImage.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        } else {
            DeviceListContainFragment.progressImage.animate().rotation(0).setDuration(300);
        }
        // Both branches end with the image hidden.
        DeviceListContainFragment.progressImage.setVisibility(View.GONE);
    }

    /**
     * Mute changes are ignored; onDestroy removes this listener from the control point.
     */
    @Override
    public void onMuteState(boolean isMute) {

    }

    /**
     * Maps codes 1 to 4 to labels, for example 3 gives WANL_AP; any other code, 0 included, gives
     * an empty string.
     */
    final String getNetTypeName(int code) {
        String name = "";
        switch (code) {
            case 1:
                name = "P2P";
                break;
            case 2:
                name = "WANL";
                break;
            case 3:
                name = "WANL_AP";
                break;
            case 4:
                name = "ETH";
                break;
        }
        return name;
    }

    /**
     * POSTs to the device at currentIp, so a connect must have set it first. The response goes to
     * AppVersionResponseListener.
     */
    final void requestNetState() {
        RequestQueue requestQueue = VolleyManager.getInstance(app).getRequestQueue();
        String url = "http://" + currentIp + ":8085/netState";
        StringRequest stringRequest = new NetStateRequest(this, Request.Method.POST, url, new AppVersionResponseListener(this), null);
        // Volley timeout of 50000 ms with one retry. With multiplier 1.0 the retry's timeout
        // doubles to 100000 ms, so one call can wait about 150 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    final void requestNetworkType() {
        RequestQueue requestQueue = VolleyManager.getInstance(app).getRequestQueue();
        String url = "http://" + currentIp + ":8085/netState";
        // Same request as requestNetState, answered by NetworkTypeResponseListener instead.
        StringRequest stringRequest = new NetStateRequest(this, Request.Method.POST, url, new NetworkTypeResponseListener(this), null);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Only marks the state and posts msgDisconnected after 100 ms. Unlike ConnectThread's failure
     * path, it never calls the control point's disconnect.
     */
    final void disconnectDevice() {
        currentIp = "";
        selectedDevice.setStatus(ConnectMode.DISCONNECTED);
        linkHandler.sendEmptyMessageDelayed(msgDisconnected, 100);
    }

    @Override
    public void onDestroy() {
        app.getControlPoint().removeMuteListener(this);
        scanStep = 0;
        if (scanner != null && scanner.isAlive()) {
            // The scanner is only flagged here, not joined.
            scanner.setStopped(true);
        }
        // Clearing both handlers keeps queued messages, delayed link messages included, from
        // reaching the destroyed fragment.
        uiHandler.removeCallbacksAndMessages(null);
        linkHandler.removeCallbacksAndMessages(null);
        scannerListener = null;
        super.onDestroy();
    }

    /**
     * Reads devices live; getCount treats a null list as empty.
     */
    class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices != null ? devices.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceItem item;
            // The cast holds because getView only ever returns DeviceItem views, so any recycled
            // view is one.
            if (convertView != null) {
                item = (DeviceItem) convertView;
            } else {
                item = new DeviceItem(parent.getContext());
            }
            item.setDevice(devices.get(position));
            return item;
        }
    }

    protected void showSlidePage() {
        // Shows SlideFragment by tag, then calls popFragment; resetSlidingState runs even when the
        // fragment has no activity.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.showFragmentByTag(SlideFragment.class.getSimpleName());
            mainActivity.popFragment();
        }
        AbsSlidingCenterFragment.resetSlidingState();
    }

    /**
     * connect runs off the UI thread. Only status 1 counts as success, and every other value takes
     * the failure path. Results reach the UI through linkHandler: message 2 on success, message 1
     * on failure.
     */
    class ConnectThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (selectedDevice != null) {
                // Blocks this worker thread until the connect returns, using the device
                // description as the address.
                int status = app.getControlPoint().connectAndWait(selectedDevice.getDescription());
                if (status == 1) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    // On success the description becomes currentIp, the MainActivity server
                    // address and lastIp, and commit writes lastip synchronously on this thread.
                    currentIp = selectedDevice.getDescription();
                    MainActivity.setServerAddress(currentIp);
                    MainActivity.setDeviceName(selectedDevice.getName());
                    lastIp = currentIp;
                    PreferenceHelper.getEditor().putString("lastip", lastIp).commit();
                    // The status is set before message 2 is queued, so the handler sees CONNECTED.
                    selectedDevice.setStatus(ConnectMode.CONNECTED);
                    linkHandler.sendEmptyMessageDelayed(2, 0);
                } else {
                    // Failure clears the application's remote session, so a later onCreateView
                    // starts with the empty view.
                    StarApplication.getInstance().setRemoteSession(null);
                    currentIp = "";
                    selectedDevice.setStatus(ConnectMode.DISCONNECTED);
                    linkHandler.sendEmptyMessageDelayed(1, 100);
                    try {
                        // A failing disconnect is only logged; message 1 is already queued.
                        app.getControlPoint().disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
