/*
 * Shows one app's details (icon, screenshot banner, name, size, version and description) from the
 * AppDownloadInfo and list position passed in its arguments. Presses on the open and download
 * buttons post a DownloadState tagged with that position over EventBus. DownloadProgress events
 * carrying the same position drive the circular progress bar. The fragment registers with EventBus
 * in onCreate and unregisters in onDestroy, so it receives progress events only between those
 * calls.
 */
package com.soldedex.cast.apps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.apps.download.AppDownloadInfo;
import com.soldedex.cast.apps.download.DownloadProgress;
import com.soldedex.cast.apps.download.DownloadState;
import com.soldedex.cast.apps.download.NameHolder;
import com.soldedex.cast.apps.view.CircleProgressBar;
import com.soldedex.cast.apps.view.ImageCycleView;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FloatingButtonFragment;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppDetailsFragment extends FloatingButtonFragment implements
		ImageCycleView.BannerListener, ShadowLayout.BtnPressListener {

	private Context context;
	private static final String TAG = AppDetailsFragment.class.getSimpleName();
	private AppDownloadInfo apkInfo;
	private int position;
	private ImageView iconView, backButton;
	private MyTextView nameText, sizeText, versionText, descriptionText,
			openText, titleText;
	private ImageCycleView cycleView;
	private ShadowLayout openButton, downloadTvButton, downloadPhoneButton;
	private LinearLayout downloadLayout;
	private CircleProgressBar progressBar;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		// The guard avoids the exception EventBus throws when the same subscriber is registered
		// twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_details_fragment, container,
				false);
		// Glide loads in loadAppInfo and loadImage use this context, so it must be set before
		// loadAppInfo runs.
		this.context = view.getContext();
		((MainActivity) getActivity()).addFragmentCallback(this);
		// Views must be bound before loadAppInfo fills them.
		bindViews(view);
		loadAppInfo();

		return view;
	}

	private void bindViews(View view) {
		backButton = (ImageView) view.findViewById(R.id.iv_back);
		openText = (MyTextView) view.findViewById(R.id.mytv_app);
		titleText = (MyTextView) view.findViewById(R.id.title_name);
		downloadLayout = (LinearLayout) view.findViewById(R.id.ll_download);
		iconView = (ImageView) view.findViewById(R.id.iv_details_icon);
		nameText = (MyTextView) view.findViewById(R.id.tv_details_name);
		sizeText = (MyTextView) view.findViewById(R.id.tv_details_size);
		cycleView = (ImageCycleView) view.findViewById(R.id.imageCycleView);
		openButton = (ShadowLayout) view
				.findViewById(R.id.shadowlayout_open);
		versionText = (MyTextView) view.findViewById(R.id.tv_details_version);
		progressBar = (CircleProgressBar) view
				.findViewById(R.id.circleprogressbar);
		downloadTvButton = (ShadowLayout) view
				.findViewById(R.id.shadow_download_tv);
		downloadPhoneButton = (ShadowLayout) view
				.findViewById(R.id.shadow_download_phone);

		descriptionText = (MyTextView) view.findViewById(R.id.tv_details_description);
		// Lets a long description scroll inside its text view.
		descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());

		openButton.setOnBtnPressListener(this);
		downloadTvButton.setOnBtnPressListener(this);
		downloadPhoneButton.setOnBtnPressListener(this);

		// Stays hidden until an ongoing upload or a progress event shows it.
		progressBar.setVisibility(View.GONE);
		backButton.setOnClickListener(new BackClickListener(this));

	}

	private void loadAppInfo() {
		// Callers must supply the "apkinfo" argument, because apkInfo is dereferenced right after
		// this block.
		if (getArguments() != null) {
			apkInfo = (AppDownloadInfo) getArguments().getSerializable("apkinfo");
			position = getArguments().getInt("position");
		}

		// 判断是否正在上传
		if (apkInfo.isUploade()) {
			progressBar.setVisibility(View.VISIBLE);
			// Restores the progress of an upload that is already running, truncating the current
			// count to an int.
			int count = (int) apkInfo.getProgressBar().getCurrentCount();
			progressBar.setProgress(count);
		}

		RequestOptions options = new RequestOptions().
				placeholder(R.drawable.default_app_icon);
		Glide.with(context).
				load(apkInfo.getIconUrl()).
				apply(options).
				into(iconView);

		// The banner always gets three entries, one per screenshot URL, and each one is drawn
		// later through loadImage.
		ArrayList<NameHolder> list = new ArrayList<NameHolder>();
		list.add(new NameHolder(apkInfo.getShowPicUrl1()));
		list.add(new NameHolder(apkInfo.getShowPicUrl2()));
		list.add(new NameHolder(apkInfo.getShowPicUrl3()));
		cycleView.setBannerItems(list, this);
		titleText.setText(apkInfo.getName());
		nameText.setText(apkInfo.getName());
		sizeText.setText(ApkUtils.formatFileSize(apkInfo.getSize()));
		versionText.setText(apkInfo.getVersionName());
		descriptionText.setText(apkInfo.getDescribe());

		// The install, update and open states hide the download buttons and show the open button,
		// and update and open also change its label; any other state does the reverse. Each swap
		// runs only if the view being hidden is currently visible, so the layout's initial
		// visibility decides what the first call changes.
		switch (apkInfo.getApkState()) {
			case AppDownloadInfo.APK_INSTALL:
				if (downloadLayout.getVisibility() == View.VISIBLE) {
					downloadLayout.setVisibility(View.GONE);
					openButton.setVisibility(View.VISIBLE);
				}
				break;
			case AppDownloadInfo.APK_UPDATE:
				if (downloadLayout.getVisibility() == View.VISIBLE) {
					downloadLayout.setVisibility(View.GONE);
					openButton.setVisibility(View.VISIBLE);
				}
				openText.setText(getString(R.string.app_update));
				break;
			case AppDownloadInfo.APK_OPEN:
				if (downloadLayout.getVisibility() == View.VISIBLE) {
					downloadLayout.setVisibility(View.GONE);
					openButton.setVisibility(View.VISIBLE);
				}
				openText.setText(getString(R.string.app_open));
				break;
			default:
				if (openButton.getVisibility() == View.VISIBLE) {
					downloadLayout.setVisibility(View.VISIBLE);
					openButton.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	public void loadImage(String url, ImageView imageView) {

		// ImageCycleView calls this for each banner item, and a placeholder shows until the image
		// loads.
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.default_cycle);

		Glide.with(context)
				.load(url)
				.apply(options)
				.into(imageView);

	}

	@Override
	public void onItemClick(NameHolder item, int position, View view) {
	}

	@Override
	public void onPress(ShadowLayout shadowLayout, MotionEvent event) {
		// Acts only on release, so each completed press posts exactly one event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Tags the event with this fragment's list position.
			DownloadState downloadState = new DownloadState(position);
			switch (shadowLayout.getId()){
				case R.id.shadowlayout_open:
					// The open button forwards the app state (3, 1, or 2 for any other state).
					// Both download buttons send 0, and the TV button also marks the download as
					// going to the TV.
					if (apkInfo.getApkState() == AppDownloadInfo.APK_OPEN) {
						downloadState.setApkState(AppDownloadInfo.APK_OPEN);
					} else if (apkInfo.getApkState() == AppDownloadInfo.APK_INSTALL) {
						downloadState.setApkState(AppDownloadInfo.APK_INSTALL);
					} else {
						downloadState.setApkState(AppDownloadInfo.APK_UPDATE);
					}
					break;
				case R.id.shadow_download_tv:
					downloadState.setApkState(AppDownloadInfo.APK_DOWNLOAD);
					downloadState.setToTv(true);
					break;
				case R.id.shadow_download_phone:
					downloadState.setApkState(AppDownloadInfo.APK_DOWNLOAD);
					break;
			}

			EventBus.getDefault().post(downloadState);
		}

	}

	/**
	 * Delivered on the main thread, so the progress bar can be updated directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onProgressEvent(DownloadProgress progress) {

		// Ignores progress for other positions, and a finished event hides the bar.
		if (progress.getPosition() == position) {
			if (!progress.isFinished()) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress.getCount());
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {

		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

}
