/*
 * Shows the recommended-app list and drives getting each app onto the TV: download the APK to the
 * phone, upload it to the TV, have the TV download it itself, or open it there. Each connect or
 * retry clears and rescans the local download folder on a background thread and fetches the
 * recommend list with OkHttp; results come back through callback objects and EventBus events.
 * onTvApksEvent then rebuilds every entry's state, and taps (onInstallClick) and DownloadState
 * events (onDownloadEvent) branch on that state. apkList, localApkList, the adapter's uploading
 * flag and the app-wide pending-package list are shared state, and downloads and uploads disable
 * pull-to-refresh when they start.
 */
package com.soldedex.cast.apps.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.TvDownloadServlet;
import com.soldedex.cast.apps.adapter.AppsLocalAdapter;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.apps.apk.HttpClientHolder;
import com.soldedex.cast.apps.download.AppDownloadInfo;
import com.soldedex.cast.apps.download.AppList;
import com.soldedex.cast.apps.download.DownloadProgress;
import com.soldedex.cast.apps.download.DownloadState;
import com.soldedex.cast.epg.view.DaultFooter;
import com.soldedex.cast.epg.view.HeaderFactory;
import com.soldedex.cast.ui.broadcast.BroadcastServlet;
import com.soldedex.cast.ui.broadcast.BroadcastType;
import com.soldedex.cast.ui.fragment.NetFragment;
import com.soldedex.cast.ui.fragment.RemoteFragment;
import com.soldedex.cast.ui.fragment.item.AppItem;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.builder.GetRequestBuilder;
import com.soldedex.cast.update.builder.HttpRequestBuilder;
import com.soldedex.cast.update.util.PathConstants;
import com.soldedex.cast.util.AppListParser;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.NetworkUtil;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.util.VolleyManager;
import com.soldedex.cast.net.ServiceLocator;
import com.soldedex.cast.view.UpdateDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用页
 */
public class AppsOnLineFragment extends NetFragment implements TvDownloadServlet.OnTvDownloadListener,
        AppsLocalAdapter.OnItemClickListener,
        AppsLocalAdapter.OnItemActionListener,
        BroadcastServlet.BroadcastListener {

    private static final String TAG = AppsOnLineFragment.class.getSimpleName();

    /**
     * Shared Volley queue from VolleyManager; used by requestInstallOnTv.
     */
    private RequestQueue requestQueue;
    AppsLocalAdapter adapter;
    RelativeLayout connectNetLayout;
    Context context;
    /**
     * The recommended apps shown by the adapter; the adapter is built over this same list, and
     * positions from taps, DownloadState events and callbacks all index into it.
     */
    List<AppDownloadInfo> apkList = new ArrayList<>();
    /**
     * APKs found in the download folder, holding only path, package name and version code; cleared
     * at the start of each scan and matched against apkList in mergeLocalApkState.
     */
    List<AppDownloadInfo> localApkList = new ArrayList<>();
    List<AppItem> appItems = new ArrayList<>();
    /**
     * Reset to 0 every time a folder scan and a list request are started together.
     */
    int finishedLoads = 0;
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Holds only the most recent recommend-list call; each requestRecommendApps replaces it.
     */
    Call call;
    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PopupWindow downloadPopup;
    private ShadowLayout phoneButton;
    private ShadowLayout tvButton;

    private com.scwang.smartrefresh.layout.d.c refreshListener = new OnlineRefreshListener(this);

    /**
     * Receives what=1 messages (package name in obj, version in arg1) from onBroadcast and what=3
     * messages (position in arg1) from uploadApkIfReady.
     */
    Handler handler = new OnlineHandler(this);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so a second onCreate on this
        // instance must skip it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The application context is passed so the shared queue does not keep a reference to the
        // activity.
        requestQueue = VolleyManager.getInstance(getActivity().getApplicationContext()).getRequestQueue();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.applocal_fragment_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateNetView();
    }

    /**
     * Wires the list, header and pull-to-refresh, then registers this fragment with the TV
     * download and broadcast singletons, which later call onDownloadComplete and onBroadcast.
     */
    private void initViews(View view) {
        // Kept for toasts, dialogs and navigation; later code casts it to Activity, so the
        // inflated view's context must be the activity.
        context = view.getContext();
        recyclerView = view.findViewById(R.id.rv_local_apps);
        connectNetLayout = view.findViewById(R.id.ll_connect_net);
        adapter = new AppsLocalAdapter(view.getContext(), apkList, false);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemActionListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHeader header = RecyclerViewHeader.fromXml(context, R.layout.applocal_recy_head);
        // The header is attached before setAdapter, after the layout manager is set.
        header.attachTo(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = view.findViewById(R.id.swipemenu_layout_app);
        refreshLayout.a(refreshListener);
        refreshLayout.a(HeaderFactory.createClassicsHeader(getContext()));
        refreshLayout.a(false);
        refreshLayout.a(new DaultFooter(getContext()));

        TvDownloadServlet.getInstance().setOnTvDownloadListener(this);
        BroadcastServlet.getInstance().addIBroadcastListener(this);
    }

    /**
     * Switches to the disconnected layout only when offline and that layout is still hidden, so
     * repeated calls change nothing; the way back is handled by onConnected and onClick.
     */
    private void updateNetView() {
        if (!ApkUtils.isNetworkAvailable(context) && disconnectLayout.getVisibility() == View.GONE) {
            connectNetLayout.setVisibility(View.GONE);
            disconnectLayout.setVisibility(View.VISIBLE);
        }
    }

    //item点击事件
    @Override
    public void onItemClick(View v, int pos) {
        // Taps are ignored while apkList is empty.
        if (apkList.size() > 0) {
            AppDownloadInfo appDownloadInfo = apkList.get(pos);
            AppDetailsFragment fragment = new AppDetailsFragment();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("apkinfo", appDownloadInfo);
            // The position travels with the entry so AppDetailsFragment can refer back to the same
            // row.
            mBundle.putSerializable("position", pos);
            fragment.setArguments(mBundle);
            FragmentNavigator.addFragmentWithAnimation((Activity) context, R.id.mainContain, fragment, R.animator.enter_translate_y, R.animator.exit_translate_y);
        }
    }

    /**
     * Two cases: if the online layout was hidden (coming back from offline), reload, swap layouts
     * and show the progress bar in place of the list unless refreshLayout.m() is true; if it was
     * already showing, reload only when apkList is empty, so a reconnect with a loaded list does
     * nothing.
     */
    @Override
    public void onConnected() {
        if (connectNetLayout.getVisibility() == View.GONE) {
            finishedLoads = 0;
            scanLocalApks();
            requestRecommendApps();
            connectNetLayout.setVisibility(View.VISIBLE);
            disconnectLayout.setVisibility(View.GONE);
            if (!refreshLayout.m()) {
                refreshLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        } else if (apkList.size() <= 0) {
            finishedLoads = 0;
            scanLocalApks();
            requestRecommendApps();
        }
    }

    @Override
    public void onDisconnected() {
    }

    //网络刷新页面
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytv_net_dialog:
                if (!ApkUtils.isNetworkAvailable(context)) {
                    super.onClick(v);
                } else {
                    //连接上之后刷新数据
                    finishedLoads = 0;
                    scanLocalApks();
                    requestRecommendApps();
                    if (connectNetLayout.getVisibility() == View.GONE) {
                        connectNetLayout.setVisibility(View.VISIBLE);
                        disconnectLayout.setVisibility(View.GONE);
                    }
                    if (progressBar.getVisibility() == View.GONE) {
                        refreshLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    //适配器依次回调接口
    @Override
    public void onInstallClick(int position) {
        // Returns early when the TV screen is off (isScreenOff has already shown a toast) or the
        // adapter has no apps, then acts on the entry's state: APK_INSTALL uploads the local file,
        // APK_UPDATE has the TV download it, APK_OPEN opens it on the TV, and any other state
        // opens the phone/TV choice popup.
        if (isScreenOff()) {
            return;
        }
        if (adapter.getApps() == null || adapter.getApps().size() == 0) {
            return;
        }
        // Indexes adapter.getApps(), which after onTvApksEvent is apkList itself.
        AppDownloadInfo downloadInfo = adapter.getApps().get(position);
        int apkState = downloadInfo.getApkState();
        String host = StarApplication.getInstance().getHostAddress();
        switch (apkState) {
            default:
                showDownloadDialog(position);
                break;
            case AppDownloadInfo.APK_INSTALL:
                uploadApkIfReady(downloadInfo, host, position);
                break;
            case AppDownloadInfo.APK_UPDATE:
                downloadToTv(downloadInfo, host);
                break;
            case AppDownloadInfo.APK_OPEN:
                if (ApkUtils.checkReadyToDownload(context, host)) {
                    requestAppManage(context, position);
                }
                break;
        }
    }

    @Override
    public void onDeleteClick(int position) {
    }

    /**
     * Called through the TvDownloadServlet listener set in initViews; brings RemoteFragment up
     * over the activity root.
     */
    @Override
    public void onDownloadComplete() {
        FragmentNavigator.addFragmentWithAnimation((Activity) context, R.id.mActivityRoot, new RemoteFragment(), R.animator.enter_translate_y, R.animator.exit_translate_y);
    }

    @Override
    public void onBroadcast(BroadcastType type, String packageName, int version) {
        // Broadcast types other than install success are ignored.
        if (type.equals(BroadcastType.BORADCAST_INSTALL_SUCCESS)) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = packageName;
            msg.arg1 = version;
            handler.sendMessage(msg);
        }
    }

    //展示APP推荐列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvApksEvent(AppList appList) {
        if (appList != null) {
            List<AppItem> apps = appList.getItems();
            // Every entry is first reset to APK_DOWNLOAD so a state left by an earlier event
            // cannot survive; local matches are then raised to APK_INSTALL, and only after that
            // are the event's items applied by markUpdatableApps, so the order of these three
            // steps matters.
            for (AppDownloadInfo appInfo : apkList) {
                appInfo.setApkState(AppDownloadInfo.APK_DOWNLOAD);
            }
            mergeLocalApkState(localApkList, apkList);
            ApkUtils.markUpdatableApps(apps, apkList);
            adapter.setApps(apkList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same state switch as onInstallClick, but the position comes from the event and indexes
     * apkList directly, and APK_DOWNLOAD is split by isToTv; states that match no case are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadState downloadState) {
        String host = StarApplication.getInstance().getHostAddress();
        if (downloadState != null) {
            AppDownloadInfo downloadInfo = apkList.get(downloadState.getPosition());
            int apkState = apkList.get(downloadState.getPosition()).getApkState();
            switch (apkState) {
                case AppDownloadInfo.APK_DOWNLOAD:
                    // A phone download starts at once on Wi-Fi, asks for confirmation with the
                    // file size on mobile data, and otherwise shows the network error dialog.
                    if (!downloadState.isToTv()) {
                        //继续或重新下载
                        if (ApkUtils.isWifiConnected(context)) {
                            startDownload(downloadState.getPosition());
                        } else if (ApkUtils.isMobileConnected(context)) {
                            showWifiConfirmDialog(context, downloadState.getPosition());
                        } else {
                            NetworkUtil.showNetworkErrorDialog(context);
                        }
                    } else {
                        downloadToTv(downloadInfo, host);
                    }
                    break;
                case AppDownloadInfo.APK_INSTALL:
                    uploadApkIfReady(downloadInfo, host, downloadState.getPosition());
                    break;
                case AppDownloadInfo.APK_UPDATE:
                    downloadToTv(downloadInfo, host);
                    break;
                case AppDownloadInfo.APK_OPEN:
                    if (ApkUtils.checkReadyToDownload(context, host)) {
                        requestAppManage(context, downloadState.getPosition());
                    }
                    break;
            }
        }
    }

    /**
     * Returns true and shows a toast when StarApplication reports the TV screen is not on; callers
     * must stop when it returns true.
     */
    private boolean isScreenOff() {
        boolean isSearch = StarApplication.getInstance().isScreenOn();
        if (!isSearch) {
            ToastUtils.makeText(context, getString(R.string.screen_off), Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * Full-screen popup over the decor view offering phone or TV download for one entry; both
     * buttons share one DownloadClickListener that carries the position.
     */
    private void showDownloadDialog(int position) {
        downloadPopup = new PopupWindow(context);
        downloadPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        downloadPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.download_dialog, null);
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_download);
        // mutate() gives this view its own drawable state, so setting alpha 213 of 255 (about 84
        // percent opaque) does not change other views that use the same background resource.
        relativeLayout.getBackground().mutate().setAlpha(213);
        downloadPopup.setContentView(view);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        downloadPopup.setBackgroundDrawable(new ColorDrawable(0));
        downloadPopup.setOutsideTouchable(false);
        downloadPopup.setFocusable(true);
        downloadPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

        DownloadClickListener clickListener = new DownloadClickListener(this, position);
        phoneButton = view.findViewById(R.id.btn_download_phone);
        tvButton = view.findViewById(R.id.btn_download_tv);
        phoneButton.setOnBtnPressListener(clickListener);
        tvButton.setOnBtnPressListener(clickListener);
    }

    /**
     * downloadPopup holds the popup from the latest showDownloadDialog call, so that call must
     * have happened first.
     */
    final void dismissPopup() {
        downloadPopup.dismiss();
    }

    /**
     * 本地扫描读取apk信息
     */
    final void scanLocalApks() {
        localApkList.clear();
        File file = new File(PathConstants.rootPath + "download");
        if (!file.exists()) {
            file.mkdirs();
        } else {
            new Thread(new LoadLocalAppsTask(this, file)).start();
        }
    }

    /**
     * The message is built as app_download_need + formatted size + app_download_traffic; the
     * confirm listener carries the position to download, and both listeners get the dialog so they
     * can close it.
     */
    void showWifiConfirmDialog(Context context, final int position) {
        UpdateDialog updateDialog = new UpdateDialog(context, UpdateDialog.DialogLayout.uninstall_app);
        updateDialog.setOkClickListerner(new DialogConfirmClickListener(this, updateDialog, position));
        updateDialog.setCancleClickListerner(new DialogCancelClickListener(this, updateDialog));
        updateDialog.setTitle(getString(R.string.app_no_wifi));
        String desc = getString(R.string.app_download_need) + ApkUtils.formatFileSize(apkList.get(position).getSize()) + getString(R.string.app_download_traffic);
        updateDialog.setDesc(desc);
        updateDialog.setUpdateButtonText(getString(R.string.confirm));
        updateDialog.show();
    }

    /**
     * isUploade marks an entry as busy: a second tap only shows the no-repeat toast. When
     * refreshLayout.m() is true nothing starts and no toast is shown.
     */
    final void startDownload(final int position) {
        if (apkList.get(position).isUploade()) {
            ToastUtils.makeText(context, getString(R.string.app_not_download_repeat), Toast.LENGTH_SHORT).show();
        } else if (!refreshLayout.m()) {
            refreshLayout.setEnabled(false);
            apkList.get(position).setUploade(true);
            adapter.notifyItemChanged(position);
            downloadApkFile(position);
        }
    }

    /**
     * OKHttp下载
     */
    private void downloadApkFile(final int position) {
        File fileDirl = new File(PathConstants.rootPath + "download");
        if (!fileDirl.exists()) {
            fileDirl.mkdirs();
        }
        File apk = new File(fileDirl, apkFileName(apkList.get(position).getName()));
        String downloadUrl = apkList.get(position).getDownloadUrl();
        String label = apkList.get(position).getName();
        StarApplication.getInstance().sendEvent("AppDownload", label != null ? label : "");
        StarApplication.getInstance().sendEvent("Download", "Phone");
        DownloadProgress progress = new DownloadProgress(position);
        EventBus.getDefault().post(progress);
        HttpClientHolder.getInstance().downloadRequest()
                .url(downloadUrl)
                .tag("downlaod")
                .filePath(apk.getPath())
                .enqueue(new AppDownloadCallback(this, progress, position, apk));
    }

    /**
     * String.valueOf turns a null name into "null", giving "null.apk", and getName keeps only the
     * last path segment, so "games/Foo" becomes "Foo.apk".
     */
    private static String apkFileName(String name) {
        return new File(String.valueOf(name)).getName() + ".apk";
    }

    /*发起网络请求，获取Apps列表。*/
    final void requestRecommendApps() {
        String url = ServiceLocator.getBaseUrl() + "apppush/v1/recommend-apps?type=0&platform=0";
        call = new OkHttpClient().newCall(new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .get()
                .build());
        call.enqueue(new AppsListCallback(this));
    }

    /**
     * Returns true only when no entry has isUploade set, and true for an empty list; for flags
     * [false, true] it returns false.
     */
    final boolean allUploaded() {
        boolean uploaded = true;
        for (AppDownloadInfo info : apkList) {
            if (info.isUploade() && uploaded) {
                uploaded = false;
            }
        }
        return uploaded;
    }

    /**
     * An entry becomes APK_INSTALL, with the local file's path, when a local APK has the same
     * package name (case ignored), the same version code, and the entry's state is below
     * APK_UPDATE. Null entries are skipped, and with an empty or null list the loop is skipped but
     * the adapter is still refreshed.
     */
    void mergeLocalApkState(List<AppDownloadInfo> localApkList, List<AppDownloadInfo> apkList) {
        if (localApkList != null && localApkList.size() > 0 && apkList != null && apkList.size() > 0) {
            for (int i = apkList.size() - 1; i >= 0; i--) {
                AppDownloadInfo apkInfo = apkList.get(i);
                if (apkInfo != null) {
                    for (int j = localApkList.size() - 1; j >= 0; j--) {
                        AppDownloadInfo apk = localApkList.get(j);
                        if (apk != null) {
                            if (apkInfo.getPackageName().equalsIgnoreCase(apk.getPackageName())
                                    && apkInfo.getVersionCode() == apk.getVersionCode() && apkInfo.getApkState() < AppDownloadInfo.APK_UPDATE) {
                                apkInfo.setApkState(AppDownloadInfo.APK_INSTALL);
                                apkInfo.setApkPath(apk.getApkPath());
                            }
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * OKHTTP上传
     */
    void uploadApk(AppDownloadInfo downloadInfo, int position, String uploadUrl) {
        adapter.setUploading(true);
        //强制不能刷新
        refreshLayout.setEnabled(false);
        String apkPath = downloadInfo.getApkPath();
        int type = downloadInfo.getType();
        File apk = new File(apkPath);
        HttpRequestBuilder requestBuilder = HttpClientHolder.getInstance().uploadRequest();
        requestBuilder.tag("upload");
        requestBuilder.addParam("isgame", String.valueOf(type));
        requestBuilder.addFile("application/octet-stream", apk);
        DownloadProgress progress = new DownloadProgress(position);
        EventBus.getDefault().post(progress);
        requestBuilder.url(uploadUrl).enqueue(new UploadProgressCallback2(this, progress, position));
    }

    /**
     * If the file is gone, the entry falls back to APK_DOWNLOAD, leaves localApkList, and the
     * position is sent to the handler as what=3. Otherwise, when the TV is ready and
     * refreshLayout.m() is false, the upload starts only if no upload is running and the app-wide
     * pending-package list is empty; the uploading toast wins when both block.
     */
    private void uploadApkIfReady(AppDownloadInfo appDownloadInfo, String host, int position) {
        File file = new File(appDownloadInfo.getApkPath());
        if (!file.exists()) {
            apkList.get(position).setApkState(AppDownloadInfo.APK_DOWNLOAD);
            removeLocalApk(file);
            Message.obtain(handler, 3, position, 0).sendToTarget();
            ToastUtils.makeText(context, file.getName() + getString(R.string.app_file_not_exist), Toast.LENGTH_SHORT).show();
        } else if (ApkUtils.checkReadyToDownload(context, host) && !refreshLayout.m()) {
            if (!adapter.isUploading() && StarApplication.getInstance().getPendingPackages().size() == 0) {
                requestInstallOnTv(position, appDownloadInfo.getSize(), appDownloadInfo.getName(), host);
            } else if (adapter.isUploading()) {
                ToastUtils.makeText(context, getString(R.string.uploading_toast), Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.makeText(context, getString(R.string.app_dowloading_later_upload), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the screen again, then POSTs the APK's size and label to the TV's "otherRequest"
     * endpoint; OnlineUploadListener gets the position for the follow-up.
     */
    private void requestInstallOnTv(int position, long size, String label, String host) {
        boolean isSearch = StarApplication.getInstance().isScreenOn();
        if (!isSearch) {
            ToastUtils.makeText(context, getString(R.string.screen_off), Toast.LENGTH_LONG).show();
            return;
        }
        String url = ApkUtils.buildServerUrl(host) + "otherRequest";
        StringRequest stringRequest = new OnlineTvMemoryRequest(this, com.android.volley.Request.Method.POST, url,
                new OnlineUploadListener(this, position),
                new OnlineErrorListener(this),
                size, label);
        // Volley DefaultRetryPolicy: 50000 ms first timeout, one retry, backoff 1.0, so the retry
        // waits 50000 + 50000 × 1.0 = 100000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the TV to fetch the APK itself. A package already in the app-wide pending list or an
     * upload in progress blocks it; the package is added to the pending list before the report is
     * sent, so a quick second tap is refused. Analytics events are sent only when the name is
     * non-null.
     */
    void downloadToTv(AppDownloadInfo downloadInfo, String host) {
        if (ApkUtils.checkReadyToDownload(context, host)) {
            String downloadUrl = downloadInfo.getDownloadUrl();
            List<String> pendingPackages = StarApplication.getInstance().getPendingPackages();
            if (pendingPackages.contains(downloadInfo.getPackageName())) {
                ToastUtils.makeText(context, getString(R.string.app_not_download_repeat), Toast.LENGTH_SHORT).show();
            } else if (adapter.isUploading()) {
                ToastUtils.makeText(context, getString(R.string.app_uploading_later_download), Toast.LENGTH_SHORT).show();
            } else {
                pendingPackages.add(downloadInfo.getPackageName());
                String reportURL = ApkUtils.buildServerPathUrl(host, "downloadapk");
                reportDownload(reportURL, downloadUrl, downloadInfo.getPackageName(), downloadInfo.getName(), String.valueOf(downloadInfo.getType()));
                String label = downloadInfo.getName();
                if (label != null) {
                    StarApplication.getInstance().sendEvent("AppDownload", label);
                    StarApplication.getInstance().sendEvent("Download", "TV");
                }
            }
        }
    }

    /**
     * Sends the four values as query parameters of a GET to the TV's "downloadapk" path;
     * AppTvDownloadListener handles the reply with the label.
     */
    public void reportDownload(String reportUrl, String downloadUrl, String packageName, String label, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("downloadurl", downloadUrl);
        params.put("packagename", packageName);
        params.put("label", label);
        params.put("isgame", type);
        GetRequestBuilder builder = HttpClientHolder.getInstance().get().url(reportUrl);
        builder.params(params).enqueue(new AppTvDownloadListener(this, label));
    }

    /**
     * Reads the host again and does nothing when it is null or empty; otherwise it POSTs to the
     * TV's "appManage" endpoint with the same 50000 ms, one-retry policy, and errors go to
     * SilentErrorListener.
     */
    void requestAppManage(Context context, int position) {
        String host = StarApplication.getInstance().getHostAddress();
        if (host != null && !host.equals("")) {
            String url = ApkUtils.buildServerUrl(host) + "appManage";
            StringRequest request = new OpenAppRequest(this, com.android.volley.Request.Method.POST, url,
                    new OpenAppResponseListener(this, context, position),
                    new SilentErrorListener(this), position);
            request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            VolleyManager.getInstance(context).getRequestQueue().add(request);
        }
    }

    /**
     * Reads package name and version code from the APK file through ApkUtils; these two values and
     * the path are what mergeLocalApkState matches on.
     */
    void addLocalApk(File apk) {

        String packageName = ApkUtils.getApkPackageName(context, apk.getPath());
        int versionCode = ApkUtils.getApkVersionCode(context, apk.getPath());
        AppDownloadInfo appDownloadInfo = new AppDownloadInfo();
        appDownloadInfo.setApkPath(apk.getPath());
        appDownloadInfo.setPackageName(packageName);
        appDownloadInfo.setVersionCode(versionCode);
        localApkList.add(appDownloadInfo);
    }

    /**
     * Removes every entry whose path string equals the file's path; it walks backwards so a
     * removal does not shift entries not yet checked.
     */
    private void removeLocalApk(File apk) {
        for (int i = localApkList.size() - 1; i >= 0; i--) {
            AppDownloadInfo appDownloadInfo = localApkList.get(i);
            if (appDownloadInfo.getApkPath().equals(apk.getPath())) {
                localApkList.remove(appDownloadInfo);
            }
        }
    }

    /**
     * Cancels phone downloads tagged in downloadApkFile when the fragment leaves its activity;
     * uploads are tagged "upload" and are not cancelled here.
     */
    @Override
    public void onDetach() {
        new MyOkHttp().cancelTag("downlaod");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
