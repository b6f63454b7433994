/*
 * Lists APK files found under external storage and lets the user send one to a remote host to
 * install, open it there, or delete it locally. onLazyLoad builds the RecyclerView and adapter
 * over the shared apkList, then starts an ApkScanTask on the thread pool that fills that same list
 * and calls onScanUpdate to reveal it. EventBus events and the BroadcastServlet listener update
 * install states in apkList and refresh the adapter. An install tap first sends a Volley request
 * to the host and then an OkHttp upload of the file. The EventBus handlers are registered only in
 * onLazyLoad, so they run after apkList and adapter exist.
 */
package com.soldedex.cast.apps.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.adapter.AppsLocalAdapter;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.apps.download.AppDownloadInfo;
import com.soldedex.cast.apps.download.AppList;
import com.soldedex.cast.apps.download.FlagHolder;
import com.soldedex.cast.apps.download.PathHolder;
import com.soldedex.cast.apps.scan.ApkScanTask;
import com.soldedex.cast.ui.broadcast.BroadcastServlet;
import com.soldedex.cast.ui.broadcast.BroadcastType;
import com.soldedex.cast.util.AppListParser;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.util.VolleyManager;
import com.soldedex.cast.ui.fragment.RemoteFragment;
import com.soldedex.cast.ui.fragment.item.AppItem;
import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.builder.HttpRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A local installed apps list fragment
 */
public class AppsLocalFragment extends LazyLoadFragment implements AppsLocalAdapter.OnItemActionListener, ApkScanTask.ScanListener
, BroadcastServlet.BroadcastListener {
    /**
     * Taken from the root view in onLazyLoad, then used for toasts and cast to Activity when
     * navigating in onInstallClick.
     */
    Context context;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;

    AppsLocalAdapter adapter;
    private BroadcastServlet broadcastManager;
    private RequestQueue requestQueue;
    List<AppItem> appItems = new ArrayList<>();
    /**
     * Owned by this fragment and passed to both the adapter and the scan task, so rows the scan
     * adds show through the adapter. It is null until the first lazy load.
     */
    List<AppDownloadInfo> apkList;
    private View rootView2;
    private RecyclerView recyclerView;

    /**
     * Root directory handed to the scan task; onDeleteClick also uses it to choose which failure
     * toast to show.
     */
    private static final String externalStoragePath = Environment
            .getExternalStorageDirectory().getPath();

    private ApkScanTask scanTask;
    /**
     * Receives install-success broadcasts as messages with what 2, so they are handled on this
     * handler's looper rather than on the broadcaster's thread.
     */
    Handler handler = new LocalAppsHandler(this);
    /**
     * Latest item list from an AppList event, matched against apkList by
     * ApkUtils.markInstalledApps.
     */
    private List<AppItem> tvApks;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means install broadcasts arrive even before the list has been
        // set up.
        broadcastManager = BroadcastServlet.getInstance();
        broadcastManager.addIBroadcastListener(this);
        // Uses the application context so the shared Volley queue does not hold this fragment's
        // activity.
        requestQueue = VolleyManager.getInstance(getActivity().getApplicationContext()).getRequestQueue();

    }

    @Override
    protected int getLayoutId(LayoutInflater inflater, ViewGroup container) {
        Log.i("AppsLocalFragment", "setContentView");
        return R.layout.apps_fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("AppsLocalFragment", "setUserVisibleHint" + isVisibleToUser);
        if (!isVisibleToUser) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onLazyLoad(View rootView) {
        Log.i("AppsLocalFragment", "lazyLoad" + rootView.toString());
        // Setup runs only while apkList is null or empty and no earlier scan is still running, so
        // a scan that found nothing is set up and started again on a later lazy load.
        if ((apkList == null || apkList.size() <= 0)
                && (scanTask == null || scanTask.getStatus() == AsyncTask.Status.FINISHED)) {
            // Guards repeated setups, because EventBus rejects registering the same subscriber
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            rootView2 = rootView;
            context = rootView.getContext();
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_local_apps);
            progressBar = (ProgressBar) rootView.findViewById(R.id.pb_localapps);
            layoutManager = new LinearLayoutManager(rootView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            apkList = new ArrayList<>();
            adapter = new AppsLocalAdapter(rootView.getContext(), apkList);
            adapter.setOnItemActionListener(this);
            recyclerView.addItemDecoration(new LocalItemDecoration(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            scanTask = new ApkScanTask(rootView.getContext(), apkList);
            scanTask.setAdapter(adapter);
            scanTask.setOnScanListener(this);
            // Runs on the thread pool executor so the scan is not queued behind other AsyncTasks
            // on the default serial executor.
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, externalStoragePath);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onInstallClick(int position) {
        String hostAddress = StarApplication.getInstance().getHostAddress();
        if (isScreenOff() || !ApkUtils.checkReadyToDownload(context, hostAddress)) {
            return;
        }

        // The size check keeps the get call within range for the upload branch.
        if(adapter.getApps().size() > position && adapter.getApps().get(position).getApkState() == AppDownloadInfo.APK_INSTALL) {
            // uploadApk sets the uploading flag, and while it is set, install and delete only show
            // the uploading toast.
            if (adapter.isUploading()) {
                ToastUtils.makeText(context, getString(R.string.uploading_toast), Toast.LENGTH_SHORT).show();
            } else {
                requestUploadApp(position, adapter.getApps().get(position).getSize(), adapter.getApps().get(position).getName(), hostAddress);

            }
        } else {
            ApkUtils.requestOpenApp(context, adapter.getApps().get(position));
            FragmentNavigator.addFragmentWithAnimation((Activity) context, R.id.mActivityRoot, new RemoteFragment(),
                    R.animator.enter_translate_y, R.animator.exit_translate_y);


        }
    }


    @Override
    public void onDeleteClick(int position) {
        if (!adapter.isUploading()) {
            File file = new File(adapter.getApps().get(position).getApkPath());
            Log.i("AppsLocalFragment", file.getName() + " " + position);
            if (ApkUtils.deleteFile(file)) {
                adapter.getApps().remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(0, adapter.getApps().size());
            } else {
                // A failed delete of a path under external storage shows delete_fail. A path
                // anywhere else shows delete_fail_permission.
                if (file.getAbsolutePath().contains(externalStoragePath)) {
                    ToastUtils.makeText(context, getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(context, getString(R.string.delete_fail_permission), Toast.LENGTH_SHORT).show();
                }

            }

        } else {
            ToastUtils.makeText(context, getString(R.string.uploading_toast), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBroadcast(BroadcastType type, String item, int remindTime) {
        Log.i("AppsLocalFragment", "onBroadcastCallback  " + item);
        if (type.equals(BroadcastType.BORADCAST_INSTALL_SUCCESS)) {
            Message message = new Message();
            message.what = 2;
            message.obj = item;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onScanUpdate() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvApksEvent(AppList event) {
        Log.i("AppsLocalFragment", "onTvApksEventEvent  " + event.getItems().size());
        if (event != null) {
            tvApks = event.getItems();
        }

        for (AppDownloadInfo app : apkList) {
            app.setApkState(AppDownloadInfo.APK_INSTALL);
        }

        ApkUtils.markInstalledApps(tvApks, apkList);
        adapter.setApps(apkList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnInstallApkEvent(PathHolder event) {
        Log.i("AppsLocalFragment", "onUnInstallApkEvent  " + event.getPath());
        if (event != null) {
            if (apkList != null && apkList.size() > 0) {
                for (int m = 0; m < apkList.size(); m++) {
                    if (apkList.get(m).getPackageName().equalsIgnoreCase(event.getPath())) {
                        apkList.get(m).setApkState(AppDownloadInfo.APK_INSTALL);
                    }
                }
            }
        }
        adapter.setApps(apkList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisibleEvent(FlagHolder event) {
        Log.i("AppsLocalFragment", "onVisibleEvent  " + event.isEnabled());
        if (!event.isEnabled()) {
            if (adapter != null) {
                Log.i("AppsLocalFragment", "appsLocalAdapter is not null");
                adapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Sets the uploading flag before anything else, so install and delete taps are refused until
     * it is cleared. Each call builds its own OkHttp client with a 3 s connect timeout and 5 s
     * read and write timeouts. It sends the name as "apkname" and the file as
     * application/octet-stream, tagged "upload". UploadProgressCallback receives this fragment and
     * the row position.
     */
    void uploadApk(AppDownloadInfo appInfo, int position, String uploadUrl) {
        adapter.setUploading(true);
        File file = new File(appInfo.getApkPath());
        Log.i("AppsLocalFragment", appInfo.getName() + " " + file.getName());
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS).build();
        MyOkHttp myOkHttp = new MyOkHttp(client);
        HttpRequestBuilder requestBuilder = myOkHttp.uploadRequest();
        requestBuilder.tag("upload");
        requestBuilder.addParam("apkname", appInfo.getName());
        requestBuilder.addFile("application/octet-stream", file);

        requestBuilder.url(uploadUrl).enqueue(new UploadProgressCallback(this, position));
    }

    private void requestUploadApp(int pos, long apkSize, String apkName, String hostAddress) {
        // Checks the screen again before posting size and name to the host's "otherRequest"
        // endpoint. LocalUploadListener receives the position and host, and LocalErrorListener
        // handles failures.
        Log.d("dev", "---requestUploadApp----");
        if (!StarApplication.getInstance().isScreenOn()) {
            ToastUtils.makeText(context, getString(R.string.screen_off), Toast.LENGTH_LONG).show();
            return;
        }
        String url = ApkUtils.buildServerUrl(hostAddress) + "otherRequest";
        LocalUploadRequest uploadAppRequest = new LocalUploadRequest(this, Request.Method.POST,
                url, new LocalUploadListener(this, pos, hostAddress),
                new LocalErrorListener(this), apkSize, apkName);

        // Volley grows the timeout by itself times the multiplier on each retry. With a single
        // retry, the first attempt waits 50000 ms and the retry waits 100000 ms.
        uploadAppRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(uploadAppRequest);
    }

    /**
     * Shows the screen-off toast as a side effect, so callers only need to return when it yields
     * true.
     */
    private boolean isScreenOff() {
        if (!StarApplication.getInstance().isScreenOn()) {
            ToastUtils.makeText(context, getString(R.string.screen_off), Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }


}
