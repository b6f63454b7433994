/*
 * Shows the app's version, drives checking for and downloading an update APK, and hides a five-tap
 * gesture that opens a country dialog. Taps on the update button go through a touch listener that
 * onCreateView chooses by whether a download is running. A download request first passes a storage
 * permission check on API 23 and above, then posts stateChecking to messageHandler. ApkDownloader
 * reports to downloadCallback. Static fields keep the context, notification objects, download flag
 * and APK path beyond one fragment instance, so a recreated fragment reattaches to a running
 * download.
 */
package com.soldedex.cast.ui.fragment;

import android.Manifest.permission;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.epg.view.CountryDialog;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.view.UpdateDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AboutFragment extends FloatingButtonFragment {

  /**
   * Update state codes used as Message what values. startDownload sends stateChecking to
   * messageHandler.
   */
  private final int stateIdle = 1;

  private final int stateChecking = 2;

  private final int stateDownloading = 3;

  private final int stateInstalling = 4;

  private final int stateFailed = 5;

  private final int stateSuccess = 6;

  private final int stateCancelled = 7;

  private final int stateRetry = 8;

  static Context appContext;

  /**
   * Static, so it outlives this fragment. onCreateView reads it to decide whether to reattach
   * downloadCallback to the ApkDownloader singleton and show the cancel label.
   */
  static boolean downloading = false;

  /**
   * Set through setPendingDownload before the view exists. onCreateView then starts the permission
   * check and download once and clears the flag.
   */
  private boolean pendingDownload = false;

  static String apkFilePath;


  private TextView versionLabel;

  MyTextView updateTextView;

  private MyTextView titleView;

  ProgressBar progressBar;

  ShadowLayout updateButton;

  static Notification downloadNotification;

  static NotificationManager notificationManager;

  private RelativeLayout rootLayout;

  private ImageView backView;

  com.soldedex.cast.upgrade.UpgradeManager versionChecker;

  UpdateDialog dialog;

  private CountryDialog countryDialog;

  public void setPendingDownload(boolean pendingDownload) {
    this.pendingDownload = pendingDownload;
  }

  /**
   * Times of the last five taps, oldest first, used by checkDoubleClick.
   */
  private long[] clickTimes = new long[5];

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.about_fragment_layout, container, false);
    versionChecker = new com.soldedex.cast.upgrade.UpgradeManager(getActivity());
    // The activity is stored in the static appContext, which the dialog, toast and notification
    // code below all read.
    appContext = getActivity();
    progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
    rootLayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
    rootLayout.setOnClickListener(new AboutClickListener(this));
    versionLabel = (TextView) view.findViewById(R.id.about);
    updateTextView = (MyTextView) view.findViewById(R.id.text_update);
    titleView = (MyTextView)view.findViewById(R.id.title_name);
    titleView.setText(getString(R.string.title_about));
    updateButton = (ShadowLayout) view.findViewById(R.id.update_btn);
    backView = (ImageView)view.findViewById(R.id.iv_back);
    backView.setOnClickListener(this);
    notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    if (pendingDownload) {
      checkPermissionAndDownload();
      pendingDownload = false;
    }

    // pendingDownload was cleared just above, so only downloading decides this branch and the call
    // to refreshVersionViews.
    if (downloading || pendingDownload) {
      updateButton.setOnTouchListener(downloadTouchListener);
      com.soldedex.cast.upgrade.ApkDownloader.getInstance().setListener(downloadCallback);
    } else {
      updateButton.setOnTouchListener(checkTouchListener);
    }

    refreshVersionViews(downloading || pendingDownload);

    return view;
  }

  /**
   * When update is true, shows the latest version number and a cancel label. When false, shows the
   * installed version name and a check label.
   */
  final void refreshVersionViews(boolean update) {
    if (update) {
      versionLabel.setText(String.format(appContext.getString(R.string.discover_the_new_version_soldedex_vrc),versionChecker.getLatestVersionNumber()));
      updateTextView.setText(appContext.getResources().getString(R.string.cancel));
    } else {
      updateTextView.setText(appContext.getResources().getString(R.string.check_version));
      versionLabel.setText(String.format(appContext.getString(R.string.star_times_vrc),versionChecker.getVersionName()));
    }
  }

  public void checkPermissionAndDownload() {
    // On API 23 and above, the runtime storage check is handed to AboutPermissionHelper. Below
    // that, permissions are granted at install, so the download starts directly.
    if (Build.VERSION.SDK_INT >= 23) {
      AboutPermissionHelper.checkStoragePermission(this);
    } else {
      startDownload();
    }
  }

  @NeedsPermission(permission.WRITE_EXTERNAL_STORAGE)
  public void startDownload(){
    // Does no work itself. It posts an empty message with code stateChecking, so the next step
    // runs when messageHandler handles it.
    messageHandler.sendEmptyMessage(stateChecking);
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the grant results to the same helper that issued the request in
    // checkPermissionAndDownload.
    AboutPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
  }

  /**
   * This and the listener fields below are separate classes holding this fragment. They are built
   * at field initialization, before onCreateView runs.
   */
  Handler messageHandler = new AboutHandler(this);

  View.OnClickListener clickListener = new ShowUpdateClickListener(this);

  /**
   * UpdateDialog set onDismiss callback
   */
  DialogInterface.OnDismissListener dismissListener = new AboutDismissListener(this);

  View.OnClickListener retryClickListener = new AboutDismissClickListener(this);

  /**
   * Updatebutton onTouch callback while downloading
   */
  View.OnTouchListener downloadTouchListener = new CancelDownloadTouchListener(this);

  View.OnClickListener cancelClickListener = new AboutClickListener2(this);

  /**
   * Updatebutton onTouch callback
   */
  View.OnTouchListener checkTouchListener = new CheckUpdateTouchListener(this);

  /**
   * Always saves under the fixed name com.soldedex.cast.apk in the update directory, and records
   * that path in apkFilePath. The listener is set on the singleton before download is called.
   */
  final void downloadUpdate() {
    String url = versionChecker.getDownloadUrl();
    apkFilePath = com.soldedex.cast.upgrade.UpdatePathConfig.updateDir + "com.soldedex.cast.apk";
    com.soldedex.cast.upgrade.ApkDownloader instance = com.soldedex.cast.upgrade.ApkDownloader.getInstance();
    instance.setListener(downloadCallback);
    instance.download(url, com.soldedex.cast.upgrade.UpdatePathConfig.updateDir, "com.soldedex.cast.apk");
  }

  /**
   * Posts an ongoing notification with id 0 and a custom progress layout.
   * cancelDownloadNotification cancels the same id. FLAG_ONGOING_EVENT keeps the user from swiping
   * it away.
   */
  final void showDownloadNotification() {
    downloadNotification = new Notification();
    if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
      downloadNotification.icon=R.drawable.ic_aphla_logo;
    }else {
      downloadNotification.icon=R.drawable.logo;
    }
    String start_download = appContext.getString(R.string.start_download);
    downloadNotification.tickerText = start_download;
    downloadNotification.when = System.currentTimeMillis();
    downloadNotification.flags |= Notification.FLAG_ONGOING_EVENT;
    RemoteViews updateProgressView = new RemoteViews(appContext.getPackageName(),
        R.layout.update_progress_bar);
    downloadNotification.contentView = updateProgressView;
    notificationManager.notify(0, downloadNotification);
  }

  /**
   * showCheckUpdateDialog
   */
  final void showCheckUpdateDialog() {
    // Both dialog methods share one layout, the auto-dismiss setting and dismissListener, and
    // differ only in title and text. Each replaces the dialog field.
    dialog = new UpdateDialog(appContext,UpdateDialog.DialogLayout.laster_version);
    dialog.setTitle(appContext.getString(R.string.check_the_update));
    dialog.setDesc(appContext.getString(R.string.cur_is_last));
    dialog.setOnDismissListener(dismissListener);
    dialog.setAutoDismiss(true);
    dialog.show();
  }

  /**
   * showNewVersionDialog
   */
  final void showNewVersionDialog() {
      dialog = new UpdateDialog(appContext,UpdateDialog.DialogLayout.laster_version);
      dialog.setTitle(appContext.getString(R.string.check_new_version));
      dialog.setDesc(appContext.getString(R.string.google_update));
    dialog.setOnDismissListener(dismissListener);
    dialog.setAutoDismiss(true);
    dialog.show();
  }

  com.soldedex.cast.upgrade.DownloadListener downloadCallback = new UpgradeProgressListener(this);

  /**
   * Static and null-guarded, so it can be called even when no fragment view was ever created.
   */
  public static void cancelDownloadNotification() {
    if (notificationManager != null)
      notificationManager.cancel(0);
  }

  /**
   * Warns the user while a download runs, then clears versionChecker's observer and result
   * listener so they stop calling into this fragment before it is popped.
   */
  @Override protected void exitFragment() {
    if (downloading) {
      ToastUtils.makeText(appContext, appContext.getString(R.string.back_download), Toast.LENGTH_LONG)
              .show();
    }
    if (versionChecker!=null) {
      versionChecker.setObserver(null);
      versionChecker.setOnResultListener(null);
    }
    super.exitFragment();
  }


  public void checkDoubleClick(){
    // five clicks within one second open the EPG view
    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
    if (SystemClock.uptimeMillis() - clickTimes[0] <= 1000) {
      showEpgView();
    }
  }

  public void showEpgView(){
    // Dismisses an earlier dialog, so repeated gestures do not stack two dialogs.
    if(countryDialog != null){
      countryDialog.dismiss();
    }
    countryDialog = new CountryDialog(appContext);
    countryDialog.show();
  }
}
