/*
 * A serializable record for one app entry in the download list: its name, package and version,
 * text and image URLs, size, local apk path and icon, plus UI links such as the progress view.
 * apkState holds one of the APK_ constants, which tells which action the entry offers. The flags
 * and type are plain fields with accessors. Fields are filled either by one of the two
 * constructors or by setters.
 */
package com.soldedex.cast.apps.download;

import android.graphics.drawable.Drawable;

import com.soldedex.cast.apps.view.ProgressViewText;

import java.io.Serializable;

/**
 * 应用信息类
 */

public class AppDownloadInfo implements Serializable {


	/**
	 * 应用名字
	 */
	private String name;

	/**
	 * 应用包名
	 */
	private String packageName;

	/**
	 * 应用的版本号
	 */
	private int versionCode;

	/**
	 * 应用的版本名字
	 */
	private String versionName;

	/**
	 * 应用的描述
	 */
	private String describe;

	/**
	 * 应用图标地址
	 */
	private String iconUrl;

	/**
	 * 应用展示图路径
	 */
	private String showPicUrl1;
	private String showPicUrl2;
	private String showPicUrl3;
	/**
	 * 应用下载地址
	 */
	private String downloadUrl;


	/**
	 * 应用大小
	 */
	private long size;

	/**
	 * 应用图标
	 */
	private Drawable icon;

	/**
	 * 应用安装文件路径
	 */
	private String apkPath;

	/**
	 * 应用状态
	 */
	private int apkState;
	/**
	 * 进度条
	 */
	private ProgressViewText progressBar;
	/**
	 * Both flags start false and change only through setUploade and setUpdateView.
	 */
	private boolean isUploade = false;
	private boolean isUpdateView = false;
	
	
	
	public void setUploade(boolean upload) {
		this.isUploade = upload;
	}

	public boolean isUploade() {
		return isUploade;
	}


	/**
	 * Leaves every field at its default, so apkState reads as APK_DOWNLOAD until it is set.
	 */
	public AppDownloadInfo() {

	}

	/**
	 * Fills name, size, icon, package, apk path and state. The version, URL and describe fields
	 * stay null or 0.
	 */
	public AppDownloadInfo(String name, long size, Drawable icon,
			String packageName, String apkPath, int apkState) {
		super();
		this.name = name;
		this.size = size;
		this.icon = icon;
		this.packageName = packageName;
		this.apkPath = apkPath;
		this.apkState = apkState;
	}

	/**
	 * Fills the version, icon and picture URLs, size, describe and download URL. icon, apkPath and
	 * progressBar stay null, and apkState stays 0, which is APK_DOWNLOAD.
	 */
	public AppDownloadInfo(String name, String packageName, int versionCode, String versionName, String iconUrl, String showPicUrl1,
						   String showPicUrl2, String showPicUrl3, long size, String describe, String downloadUrl) {
		super();
		this.name = name;
		this.packageName = packageName;
		this.versionCode = versionCode ;
		this.versionName = versionName;
		this.iconUrl = iconUrl;
		this.showPicUrl1 = showPicUrl1;
		this.showPicUrl2 = showPicUrl2;
		this.showPicUrl3 = showPicUrl3;
		this.size = size;
		this.describe = describe;
		this.downloadUrl = downloadUrl;

	}
	
	

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public boolean isUpdateView() {
		return isUpdateView;
	}

	public void setUpdateView(boolean isUpdateView) {
		this.isUpdateView = isUpdateView;
	}

	public void setApkState(int apkState) {
		this.apkState = apkState;
	}

	public int getApkState() {
		return apkState;
	}


	public ProgressViewText getProgressBar() {
		return progressBar;
	}

	/**
	 * Keeps a reference to a progress view, so the entry and the view it drives can be reached
	 * from each other. The field is null until this setter runs.
	 */
	public void setProgressBar(ProgressViewText progressBar) {
		this.progressBar = progressBar;
	}
	/**
	 * No constants for type are defined here. It is stored and returned as is.
	 */
	private int type;
	/**
	 * Values of apkState, the action a row offers. An unset apkState is 0, which equals
	 * APK_DOWNLOAD.
	 */
	public static final int APK_DOWNLOAD = 0;
	public static final int APK_INSTALL = 1;
	public static final int APK_UPDATE = 2;
	public static final int APK_OPEN = 3;

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getShowPicUrl1() {
		return showPicUrl1;
	}

	public String getShowPicUrl2() {
		return showPicUrl2;
	}

	public String getShowPicUrl3() {
		return showPicUrl3;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setShowPicUrl1(String showPicUrl1) {
		this.showPicUrl1 = showPicUrl1;
	}

	public void setShowPicUrl2(String showPicUrl2) {
		this.showPicUrl2 = showPicUrl2;
	}

	public void setShowPicUrl3(String showPicUrl3) {
		this.showPicUrl3 = showPicUrl3;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


}
