/*
 * Static helpers that read an APK archive's icon, label, package name and version code through
 * PackageManager, format byte counts, build URLs for the TV-side HTTP server on port 8085, and
 * check network and device readiness. getApkIcon depends on createApkResources, which builds a
 * Resources object over the archive by reflection so that the icon id from the parsed package can
 * be resolved. requestOpenApp posts an OpenAppRequest to the server's appManage endpoint, and
 * OpenAppListener and OpenAppErrorListener handle the reply. markInstalledApps and
 * markUpdatableApps compare the TV and phone app lists by package name and set the state of the
 * phone entries; both lock on the class, so they never run at the same time.
 */
package com.soldedex.cast.apps.apk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.download.AppDownloadInfo;
import com.soldedex.cast.ui.fragment.item.AppItem;
import com.soldedex.cast.util.DialogManager;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.VolleyManager;
import com.soldedex.mutilscreen.dlna.DlnaManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

/**
 * APK辅助工具类
 */
public class ApkUtils {

	/**
	 * 获取apk的图标
	 */
	public static Drawable getApkIcon(Context context, String path) {
		// Returns null when the archive cannot be parsed or its resources cannot be built, and
		// falls back to the system default activity icon when the icon id lookup throws.
		Drawable drawable = null;
		// 获取包管理器
		PackageManager pm = context.getPackageManager();

		// 获取packageInfo对象可以定义获取信息的参数
		PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
				PackageManager.GET_ACTIVITIES);

		Resources pRes = null;
		try {
			// pRes映射到apk的资源
			pRes = createApkResources(context, path);
		} catch (Exception e1) {
			return drawable;
		}

		// The finally block closes the asset manager behind pRes on every path from here on,
		// including the early null return.
		try {

			if (packageInfo == null) {
				return drawable;
			}

			// The icon field is a resource id inside the archive, so it must be resolved against
			// the archive's own Resources, not this app's.
			drawable = pRes.getDrawable(packageInfo.applicationInfo.icon);

		} catch (Exception e) {
			drawable = pm.getDefaultActivityIcon();
		} finally {
			pRes.getAssets().close();
		}

		return drawable;
	}

	// 通过反射创建指向apk文件的资源对象
	public static Resources createApkResources(Context context, String path)
			throws Exception {
		// Creates a fresh AssetManager through its no-argument constructor and points it at the
		// APK with addAssetPath. It then wraps that manager in a Resources that reuses this app's
		// display metrics and configuration, so resource selection follows the running device. Any
		// reflection failure propagates to the caller.
		Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
		Constructor<?> assetMagCons = assetManagerClass.getConstructor((Class[]) null);
		Object assetManager = assetMagCons.newInstance((Object[]) null);
		Method addAssetPath = assetManagerClass.getDeclaredMethod("addAssetPath", String.class);
		addAssetPath.invoke(assetManager, path);

		Class<Resources> resourceClass = Resources.class;
		Resources mResources = context.getResources();
		Constructor<Resources> resourcesConstructor = resourceClass.getConstructor(
				assetManager.getClass(), mResources.getDisplayMetrics().getClass(),
				mResources.getConfiguration().getClass());
		return resourcesConstructor.newInstance(assetManager,
				mResources.getDisplayMetrics(), mResources.getConfiguration());
	}

	public static String getApkLabel(Context context, String apkPath) {
		PackageManager pkgMgr = context.getPackageManager();
		PackageInfo pkgInfo = pkgMgr.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		if (pkgInfo != null) {
			final ApplicationInfo appInfo = pkgInfo.applicationInfo;
			// Pointing sourceDir and publicSourceDir at the archive lets getApplicationLabel load
			// the label from the APK's own resources rather than from an installed package.
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			try {
				// Running out of memory while loading the label is logged and yields null, the
				// same result as an archive that cannot be parsed.
				return (String) pkgMgr.getApplicationLabel(appInfo);
			} catch (OutOfMemoryError e) {
				Log.e("ApkIconLoader", e.toString());
			}
		}
		return null;
	}

	/**
	 * Returns null when the archive cannot be parsed.
	 */
	public static String getApkPackageName(Context context, String apkPath) {
		PackageManager pkgMgr = context.getPackageManager();
		PackageInfo pkgInfo = pkgMgr.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		if (pkgInfo != null) {
			final ApplicationInfo appInfo = pkgInfo.applicationInfo;
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			try {
				return appInfo.packageName;
			} catch (OutOfMemoryError e) {
				Log.e("ApkIconLoader", e.toString());
			}
		}
		return null;
	}

	public static int getApkVersionCode(Context context, String apkPath) {
		PackageManager pkgMgr = context.getPackageManager();
		int vcode = 0;
		// For an unparseable archive the null result's field access throws; the exception is
		// caught here, so the method returns 0.
		try {
			vcode = pkgMgr.getPackageArchiveInfo(apkPath,
					PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vcode;
	}

	@SuppressLint("DefaultLocale")
	public static String formatFileSize(long size) {
		// Picks the largest unit that is at most the value, each unit 1024 times the previous one,
		// and prints two decimals. For example, 1536 is below 1024*1024, so it becomes 1536/1024 =
		// 1.50KB. A negative size returns a fixed message instead of a number.
		if (size < 0)
			return "shouldn't be less than zero!";
		else if (size < 1024)
			return String.format("%.2fB", (double) size + 0.001);
		else if (size < 1024 * 1024)
			return String.format("%.2fKB", (double) size / 1024);
		else if (size < 1024 * 1024 * 1024)
			return String.format("%.2fMB", (double) size / (1024 * 1024));
		else
			return String.format("%.2fGB", (double) size / (1024 * 1024 * 1024));
	}

	public static String buildServerUrl(String ip) {
		// Base URL of the TV server on port 8085, with a trailing slash so that endpoint names can
		// be appended directly.
		return "http://" + ip + ":8085/";
	}

	public static String buildServerPathUrl(String ip, String path) {
		// File.separator is '/' on Android, so this yields a normal URL path.
		return "http://" + ip + ":8085" + File.separator + path;
	}

	/**
	 * Returns true when the file is deleted or does not exist. Returns false for null, for a
	 * directory, or when deletion fails.
	 */
	public static boolean deleteFile(File file) {
		if (file != null)
			if (file.exists()) {
				if (file.isFile() && file.delete())
					return true;
				return false;
			} else
				return true;
		return false;
	}

	public static void requestOpenApp(Context context, final AppDownloadInfo app) {
		StringRequest strRequest;
		RequestQueue strQueue;
		// Does nothing until a TV host address is known.
		String host = StarApplication.getInstance().getHostAddress();
		if (host == null || host.equals("")) {
			return;
		}
		String url = buildServerUrl(host) + "appManage";
		strRequest = new OpenAppRequest(Request.Method.POST, url, new OpenAppListener(context, app),
				new OpenAppErrorListener(), app);
		// Uses a 50-second timeout with Volley's default retry count and backoff multiplier.
		strRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The shared queue sends the request asynchronously, and the result arrives at
		// OpenAppListener.
		strQueue = VolleyManager.getInstance(context).getRequestQueue();
		strQueue.add(strRequest);
	}

	// TV和手机交互标记已安装的apk
	public synchronized static void markInstalledApps(List<AppItem> tvApps,
			List<AppDownloadInfo> phoneApps) {
		// Both lists must be non-empty. Each phone entry whose package name matches a TV app,
		// ignoring case, becomes APK_OPEN; entries with no match keep their current state.
		if (tvApps != null && tvApps.size() > 0 && phoneApps != null
				&& phoneApps.size() > 0) {
			for (AppDownloadInfo info : phoneApps) {
				for (AppItem item : tvApps) {
					if (info.getPackageName().equalsIgnoreCase(
							item.getPackageName())) {
						info.setApkState(AppDownloadInfo.APK_OPEN);
					}
				}
			}
		}
	}

	// TV和手机交互标记可更新版本的apk
	public synchronized static void markUpdatableApps(List<AppItem> tvApps,
			List<AppDownloadInfo> phoneApps) {
		if (tvApps != null && tvApps.size() > 0 && phoneApps != null
				&& phoneApps.size() > 0) {
			for (AppDownloadInfo pinfo : phoneApps) {
				for (AppItem tinfo : tvApps) {
					if (pinfo.getPackageName().equalsIgnoreCase(
							tinfo.getPackageName())) {
						// The same version means open and a newer phone version means update. An
						// older phone version leaves the state unchanged.
						if (pinfo.getVersionCode() == tinfo.getVersion()) {
							pinfo.setApkState(AppDownloadInfo.APK_OPEN);
						}

						else if (pinfo.getVersionCode() > tinfo.getVersion()) {
							pinfo.setApkState(AppDownloadInfo.APK_UPDATE);
						}
					}
				}
			}
		}
	}

	// 检查手机网络
	public static boolean isNetworkAvailable(Context context) {
		// True only when an active network exists and reports itself available.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isactive = false;
		if (connectivity.getActiveNetworkInfo() != null) {
			isactive = connectivity.getActiveNetworkInfo().isAvailable();
		}
		return isactive;
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Checks the mobile network whether or not it is the active one, and returns false for a null
	 * context.
	 */
	public static boolean isMobileConnected(Context context) {
		boolean isMobileConnected = false;
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (mobNetInfo != null) {
				isMobileConnected = mobNetInfo.isAvailable();
			}
		}
		return isMobileConnected;
	}

	// 检查手机和电视连接是否成功
	public static boolean checkReadyToDownload(Context context, String ip) {
		// Shows the device-not-found dialog and returns false when the IP is empty, the main
		// activity reports no network, no DlnaManager instance exists, GlobalState.enabled is set,
		// or the device name is empty. Otherwise returns true.
		if (ip == null || ip.equalsIgnoreCase(""))
			DialogManager.showDeviceNotFoundDialog(context);
		else if (!GlobalState.mainActivity.isNetworkOnline()
				|| DlnaManager.getInstance() == null
				|| GlobalState.enabled
				|| GlobalState.mainActivity.getDeviceName().equals("")) {
			DialogManager.showDeviceNotFoundDialog(context);

		} else
			return true;
		return false;
	}

	public static boolean isReadyToDownload(Context context, String ip) {
		// Runs the same checks as checkReadyToDownload but shows no dialog.
		if (ip == null || ip.equalsIgnoreCase(""))
			return false;
		else if (!GlobalState.mainActivity.isNetworkOnline()
				|| DlnaManager.getInstance() == null
				|| GlobalState.enabled
				|| GlobalState.mainActivity.getDeviceName().equals(""))
			return false;
		else
			return true;
	}
}
