/*
 * Turns a phone into a gyroscope-driven air mouse plus a hold-to-talk voice input for a remote
 * device. Lifecycle callbacks start and stop a gyroscope listener, and cursor coordinates are
 * posted as HTTP touch or drag requests through a shared Volley queue to port 8085 on the
 * connected host. The static flyEnabled, sensorAvailable and flyMode flags gate when those
 * requests are sent. The home button doubles as a voice trigger: a long press starts the speech
 * recognizer, and the press/long-press flags plus the result fields coordinate the handler
 * messages sent on release and on each recognition result.
 */
package com.soldedex.cast.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.keyboard.KeyboardUpServlet;
import com.soldedex.cast.mode.RemoteMode;
import com.soldedex.cast.remote.fragment.ModeSelectedFragment;
import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.callback.ActionListener;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.ui.fragment.callback.DeviceCallback;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.cast.ui.fragment.view.VolumeBar;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.JsonResultParser;
import com.soldedex.cast.util.NetworkUtil;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.util.VolleyManager;
import com.soldedex.cast.view.VoiceWaveView;
import com.soldedex.mutilscreen.dlna.DlnaManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 空气鼠标远程控制
 *
 */
@RuntimePermissions
public class FlyingRemoteFragment extends AbsRemoteAreaFragment implements View.OnLongClickListener,
		KeyboardUpServlet.HiddenListener, DeviceCallback, ActionListener, ShadowLayout.BtnPressListener {
	private View rootView;

	/**
	 * Read statically by moveCursor: 1 sends only touch requests, any other value sends a drag and
	 * then a touch request per move.
	 */
	public static int flyMode = 1;                          //工作模式
	private StarApplication app;
	public VoiceWaveView waveView;
	private View waveRoot;
	/**
	 * Set by a home-button long press and cleared on its release, so onPress can tell a voice
	 * release from a plain tap.
	 */
	private boolean longPressing;
	private RequestQueue requestQueue;
	private int screenWidth;
	private int screenHeight;
	private int refWidth;
	private int refHeight;
	public static boolean sensorAvailable = false;
	public static boolean flyEnabled = true;

	float flyOffset;

	String resultText;
	int resultCode;
	boolean voiceActive = false;
	/**
	 * Set when the home button is released after a long press; the next qualifying recognition
	 * result clears it and resends handler message 4.
	 */
	boolean homeResultPending;
	TextView speechText;
	int resultCount = 0;
	/**
	 * Keyed by each result's "sn" value in insertion order, so partial results concatenate in
	 * arrival order and a repeated key replaces its earlier text in place.
	 */
	private HashMap<String, String> resultMap = new LinkedHashMap<String, String>();

	int resultIndex = 0;
	SpeechRecognizer recognizer;
	private String engineType = "cloud";

	private int startResult = 0;

	private SensorManager sensorManager = null;
	private Sensor sensor = null;

	float sensorX = 0.0f, sensorY = 0.0f;
	int sensorTick = 0;
	/**
	 * True only between startSensor and stopSensor; onNetworkChanged checks it so the listener is
	 * not registered twice.
	 */
	private boolean sensing = false;

	private KeyboardUpServlet keyboardServlet;
	private ImageView homeIcon;
	private ImageView changeIcon;
	private boolean firstFly = false;
	private ShadowLayout homeButton;

	private RecognizerDialogListener dialogListener = new FlyingVoiceDialogListener(this);
	private InitListener initListener = new FlyingInitListener(this);
	private RecognizerListener recognizerListener = new FlyingRecognizerListener(this);
	Handler handler = new FlyingRemoteHandler(this);

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.guesture_remote_fragment_layout, container, false);
		initViews();

		app = StarApplication.getInstance();

		// The recognizer is created with the view and released in onDestroyView, so every voice
		// call must happen between the two.
		recognizer = SpeechRecognizer.createRecognizer(getActivity(), null);
		configureRecognizer();

		((MainActivity) getActivity()).addKeyListener(this);

		StarApplication.getInstance().sendScreenView("Flying mouse Mode");
		keyboardServlet = KeyboardUpServlet.getInstance();
		keyboardServlet.setFlyHiddenListener(this);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requestQueue = VolleyManager.getInstance(app).getRequestQueue();
		// The reference size is 540x960 dp in pixels; at density 2.0, dpToPx(540) gives (int)(1080
		// + 0.5) = 1080.
		refWidth = 540;
		refWidth = dpToPx(refWidth);
		refHeight = 960;
		refHeight = dpToPx(refHeight);
		sensorManager = (SensorManager) app.getSystemService(Activity.SENSOR_SERVICE);
		// Only a gyroscope is looked up; without one, sensorAvailable stays false and onResume,
		// onNetworkChanged and sendStopRequest send nothing.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);             //类型陀螺仪传感器
		if (sensor != null) {
			sensorAvailable = true;
		} else {
			sensorAvailable = false;
		}
	}

	private void initViews() {
		waveRoot = rootView.findViewById(R.id.wave_root);
		VolumeBar volumeBar = (VolumeBar) rootView.findViewById(R.id.volumeBar);
		volumeBar.setOnVolumeKeyListener(this);
		speechText = (TextView) waveRoot.findViewById(R.id.iat_text);
		ShadowLayout changeButton = (ShadowLayout) rootView.findViewById(R.id.changeButton);
		ShadowLayout backButton = (ShadowLayout) rootView.findViewById(R.id.backButton);
		homeButton = (ShadowLayout) rootView.findViewById(R.id.homeButton);
		homeIcon = (ImageView) homeButton.findViewById(R.id.iv_home);
		changeIcon = (ImageView) rootView.findViewById(R.id.changeIcon);

		// The wave view is looked up only once, so a recreated view keeps the instance found
		// first.
		if (waveView == null) {
			waveView = (VoiceWaveView) waveRoot.findViewById(R.id.wave);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		changeButton.setOnBtnPressListener(this);
		backButton.setOnBtnPressListener(this);
		homeButton.setOnBtnPressListener(this);
		homeButton.setOnLongClickListener(this);

		// The motion panel starts in the keyboard container; toggleKeyboard later swaps it for the
		// number keyboard.
		FragmentNavigator.addFragmentSimple(getActivity(), R.id.keyboardContain, new MotionFlyingFragment());
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// 和语音识别ui相关，按下"点击说话"按钮时，该布局可见
		if (keyCode == KeyEvent.KEYCODE_BACK && waveRoot.getVisibility() == View.VISIBLE) {
			handler.sendEmptyMessage(7);
			return true;
		} else
			return super.onKeyEvent(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.navIcon:
			case R.id.backToMutilBtn:
				stopFlying();
				break;

			// Choosing a mode sends a stop request and disables flying but leaves the gyroscope
			// listener registered, unlike stopFlying.
			case R.id.mode_choice_btn:
				sendStopRequest();
				flyEnabled = false;
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Long presses are ignored while the voice panel is already visible, so a second
		// recognition cannot start over the first.
		boolean voiceDialogExist = waveRoot != null && waveRoot.getVisibility() == View.VISIBLE;
		int id = v.getId();
		if (id == R.id.homeButton && !voiceDialogExist) {
			longPressing = true;
			// From API 23 audio and storage permissions are granted at runtime, so the helper
			// checks them before startVoice; older versions grant them at install and call it
			// directly.
			if (Build.VERSION.SDK_INT >= 23) {
				FlyingPermissionHelper.checkAndStartVoiceInput(this, v);
			} else {
				startVoice(v);
				StarApplication.getInstance().sendEvent("Voice","Start");
			}
		}
		// Returning false leaves the long click unconsumed; the press events that follow still
		// reach onPress.
		return false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onNetworkChanged(boolean onLine) {
		super.onNetworkChanged(onLine);
		// On reconnect, flying resumes only if the gyroscope exists, the listener is not already
		// running and flying has not been disabled.
		if (onLine && !sensing && sensorAvailable) {
			if (!StarApplication.getInstance().isInputActive() && flyEnabled) {
				sendTouchRequest(1, refHeight, refWidth);
			}

			String ip = app.getHostAddress();
			if (ip != null && !ip.equals("") && flyEnabled) {
				startSensor();
			}
		}
	}

	@Override
	public void onKeyboardVisible(boolean visible) {
		startFlyIfReady(DlnaManager.getInstance() != null);
	}

	public void startFlyIfReady(boolean visible) {
		// Sends the start touch request only when a device is named, the network is up,
		// GlobalState.enabled is false, a DLNA manager exists, the sensor is already running and
		// no input is active.
		if (!MainActivity.getDeviceName().equals("") && MainActivity.isNetworkOnline() && !GlobalState.enabled && DlnaManager.getInstance() != null
				&& sensing && !StarApplication.getInstance().isInputActive() && flyEnabled) {
			sendTouchRequest(1, refHeight, refWidth);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing always stops flying, so the host receives a stop request and the gyroscope stops
		// reporting while the screen is hidden.
		stopFlying();
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences preferences = PreferenceHelper.getPreferences();
		// Defaults to true, so the guide fragment appears until the preference is stored as false.
		firstFly = preferences.getBoolean("is_first_fly", true);

		if (firstFly) {
			RemoteGuideFragment f = new RemoteGuideFragment();
			Bundle args = new Bundle();
			args.putString("remoteType", "is_first_fly");
			f.setArguments(args);
			FragmentNavigator.addFragment(getActivity(), R.id.remote_content_area, f);
			((MainActivity) getActivity()).addFragmentCallback(f);
		}
		// Flying is re-enabled only when the bottom entry of the activity's fragment stack is a
		// RemoteFragment; otherwise the method returns with flyEnabled unchanged.
		if (MainActivity.fragmentStack.size() > 0 && MainActivity.fragmentStack.get(0) instanceof RemoteFragment) {
		} else {
			return;
		}
		flyEnabled = true;

		String ip = app.getHostAddress();
		if (ip != null && !ip.equals("") && sensorAvailable) {
			sendTouchRequest(1, refHeight, refWidth);
			startSensor();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != recognizer) {
			recognizer.cancel();
			recognizer.destroy();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSensor();
	}

	public void configureRecognizer() {
		if (recognizer == null) {
			return;
		}
		// Clearing the parameter set first means only the values below apply.
		recognizer.setParameter("params", null);
		recognizer.setParameter("engine_type", engineType);
		recognizer.setParameter("result_type", "json");
		recognizer.setParameter("language", "en_us");
		recognizer.setParameter("timeout", "5000");
		recognizer.setParameter("asr_ptt", "0");
		recognizer.setParameter("audio_format", "wav");
		// Recorded audio goes to external storage, which is why startVoice also requires the
		// write-storage permission.
		recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	void handleResult(RecognizerResult results) {
		// The text is parsed separately from the "sn" key; if the JSON cannot be read, sn stays
		// null and the text is stored under a null key.
		String text = JsonResultParser.parseResultText(results.getResultString());
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			Log.e("FlyingRemoteFragment", "printResult: " + e.toString());
		}
		resultMap.put(sn, text);

		StringBuffer sb = new StringBuffer();
		for (String key : resultMap.keySet()) {
			sb.append(resultMap.get(key));
		}

		Log.e("FlyingRemoteFragment", sb.toString() + "---------------------------------------------------------");

		Handler resetHandler = new Handler();
		// Each result schedules FlyingResetRunnable one second later, so several results in quick
		// succession schedule several runs.
		resetHandler.postDelayed(new FlyingResetRunnable(this), 1000);
		// Only while resultCount is at most 1 is the joined text stored with code 5; if the home
		// button was already released, message 4 is sent again carrying this code.
		if (resultCount <= 1) {
			resultCode = 5;
			resultText = sb.toString();

			System.out.println("whichFisrt  result: " + resultText);
			if (homeResultPending) {
				homeResultPending = false;
				handler.sendMessage(handler.obtainMessage(4,
						resultCode, 0));
			}
		}
	}

	/**
	 * 切换空鼠面板和数字键盘
	 */
	final void toggleKeyboard() {
		// The choice depends on whether a fragment tagged "MotionFlyingFragment" is found: if none
		// is, the motion panel is restored with the digit icon; otherwise the number keyboard
		// slides in with the close icon.
		Fragment f = getActivity().getFragmentManager().findFragmentByTag("MotionFlyingFragment");
		if (f == null) {
			FragmentNavigator.replaceFragment(getActivity(), R.id.keyboardContain, new MotionFlyingFragment());
			changeIcon.setImageResource(R.mipmap.digit_123);
		} else {
			FragmentNavigator.replaceFragmentWithAnimation(getActivity(), R.id.keyboardContain,
					new NumberKeyboardFragment(), R.animator.enter_translate_y_alpha, R.animator.exit_translate_y_alpha);
			changeIcon.setImageResource(R.mipmap.digit_x);

		}
	}

	final void hideWave() {
		if (waveRoot != null) {
			waveRoot.setVisibility(View.INVISIBLE);
			homeIcon.setImageResource(R.drawable.icon_home);
		}
	}

	@Override
	public void onDeviceSelected(RemoteKey mode) {
	}

	/**
	 * 注解 包含这两个权限是开始输入语音
	 */
	@NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
	void startVoice(View view) {
		// The UI is switched to listening before the recognizer starts, and the same steps are
		// undone below if startListening does not return 0.
		voiceActive = true;
		homeIcon.setImageResource(R.drawable.icon_mic);
		waveView.setInputEnd(false);

		waveRoot.setVisibility(View.VISIBLE);

		waveView.start();
		speechText.setText(getResources().getString(R.string.speech_voice_default));
		// Clearing the map keeps text from an earlier utterance out of the new result.
		resultMap.clear();

		if (recognizer != null) {
			startResult = recognizer.startListening(recognizerListener);
		}

		// If the recognizer is null, startResult keeps its previous value, so the rollback depends
		// on the last start attempt.
		if (startResult != 0) {
			waveView.stop();
			hideWave();
			voiceActive = false;
		}
	}

	@Override
	public void onPress(ShadowLayout button, MotionEvent event) {
		// While voice input runs, presses are ignored unless they belong to the long press that
		// started it.
		if (voiceActive && !longPressing) {
			return;
		}
		int id = button.getId();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			SlideFragment.vibrate(app.isVibrateEnabled());
			homeResultPending = false;
		}
		// Releasing the home button after a long press sends message 4 with the current resultCode
		// and marks a result pending; other buttons act as usual.
		if ((action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_UP) && longPressing) {
			if (id == R.id.homeButton) {
				System.out.println("whichFisrt  onBtnPress----action_up_longclick: " + homeResultPending);
				homeResultPending = true;
				longPressing = false;
				handler.sendMessage(handler.obtainMessage(4, resultCode, 0));
			} else {
				handleButton(id);
			}
		} else if ((action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_UP) && !longPressing) {
			handleButton(id);
		}
	}

	private void handleButton(int id) {
		switch (id) {
			case R.id.backButton:
				app.getControlPoint().sendIrKey(RemoteKey.APP_KEY_EXIT.getValue());
				break;
			case R.id.changeButton:
				handler.sendEmptyMessage(1);
				break;
			case R.id.homeButton:
				app.getControlPoint().sendIrKey(RemoteKey.APP_KEY_HOME.getValue());
				break;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		FlyingPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);

	}

	private void sendDragRequest(final int drag, final int x, final int y) {
		String ip = app.getHostAddress();
		// Requests go out only when a host address is known and NetworkUtil.isCurrentNameEmpty()
		// is true; otherwise the move is dropped silently.
		if (ip != null && !ip.equals("") && NetworkUtil.isCurrentNameEmpty()) {
			String base = buildUrl(ip);
			String url = base + "drag";

			FlyingRemoteRequest request = new FlyingRemoteRequest(this, Request.Method.POST, url,
					new FlyingResponseListener(this), new FlyingErrorListener(this),
					drag, x, y);

			requestQueue.add(request);
		}
	}

	private String buildUrl(String ip) {
		String httpCall = "http://";
		String port = "8085";
		String slash = "/";

		return httpCall + ip + ":" + port + slash;
	}

	/**
	 * 开启感应器 注册监听
	 */
	public void startSensor() {
		sensing = true;
		// SENSOR_DELAY_UI sets how often the gyroscope listener receives events.
		sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * 关闭感应器 解注册监听
	 */
	public void stopSensor() {
		sensorManager.unregisterListener(sensorListener);
		sensing = false;
	}

	SensorEventListener sensorListener = new FlyingSensorListener(this);

	void moveCursor(float x, float y) {
		if (flyMode == 1) {
			// The float coordinates are truncated toward zero, so 12.9 is sent as 12.
			sendTouchRequest(2, (int) x, (int) y);
		} else {
			sendDragRequest(2, (int) x, (int) y);
			sendTouchRequest(2, (int) x, (int) y);
		}
	}

	private void sendTouchRequest(final int drag, final int x, final int y) {
		String ip = app.getHostAddress();
		if (ip != null && !ip.equals("") && NetworkUtil.isCurrentNameEmpty()) {
			String base = buildUrl(ip);
			String url = base + "touch";
			FlyingTouchRequest request = new FlyingTouchRequest(this, Request.Method.POST, url,
					new FlyingRemoteResponseListener(this), new FlyingRemoteErrorListener(this),
					drag, x, y);
			requestQueue.add(request);
		}
	}

	public int dpToPx(float dp) {
		return (int) (dp *
				(app.getResources().getDisplayMetrics().density)+ 0.5f);
	}

	private void sendStopRequest() {
		String ip = app.getHostAddress();
		// The stop touch request uses code 0 with zero coordinates and is sent only when a host
		// address exists and a gyroscope was found.
		if (ip != null && !ip.equals("") && sensorAvailable) {
			sendTouchRequest(0, 0, 0);
		}
	}

	public void stopFlying() {
		sendStopRequest();
		stopSensor();
		flyEnabled = false;
	}

	@Override
	public void onHidden() {
		sendStopRequest();
	}

	@Override
	public void addChildFragment(Fragment fragment) {
		super.addChildFragment(fragment);
		Fragment f = getActivity().getFragmentManager().findFragmentByTag(ModeSelectedFragment.TAG);
		// The child is added only while no ModeSelectedFragment is showing; this fragment is
		// hidden, the child is added under the flying mode value, and the child is registered with
		// the activity as an ActivityCheck callback.
		if (f == null) {
			FragmentNavigator.hideAndAddFragmentWithMode(getActivity(), R.id.remote_content_area, this, fragment, RemoteMode.FLYING_REMOTE.getValue());
			((MainActivity) (getActivity())).addFragmentCallback((ActivityCheck)fragment);
		}
	}
}
