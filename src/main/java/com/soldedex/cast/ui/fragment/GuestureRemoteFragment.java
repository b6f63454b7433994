/*
 * Drives the gesture remote screen: a gesture keyboard area, back, home and keyboard-switch
 * buttons, a volume bar, and voice input started by long-pressing home. A long press on home
 * starts speech recognition and shows the wave overlay. Partial results from the recognizer are
 * joined in handleResult. Releasing the home button sets sendPending and posts message 4 to the
 * handler with resultState. When a result arrives while sendPending is still set, it posts message
 * 4 itself. Short presses send IR keys through the application's control point, and the keyboard
 * switch and back-key handling also go through handler messages.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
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

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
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
import com.soldedex.cast.util.JsonResultParser;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.view.VoiceWaveView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions public class GuestureRemoteFragment extends AbsRemoteAreaFragment
    implements View.OnLongClickListener, DeviceCallback, ActionListener,
    ShadowLayout.BtnPressListener {

  /**
   * Created in onCreateView and released in onDestroyView; every use checks it for null.
   */
  SpeechRecognizer speechRecognizer;
  TextView iatText;
  public VoiceWaveView voiceWave;
  /**
   * True from startVoiceInput until listening is rolled back; while true, onPress ignores every
   * button event unless a long press is in progress.
   */
  boolean listening = false;
  /**
   * Set when the home button is released after a long press, cleared on any ACTION_DOWN and by
   * handleResult once it has posted message 4, so a late result is sent once at most.
   */
  boolean sendPending;
  /**
   * handleResult only stores a first result while this is at most 1.
   */
  int sequence = 0;
  private View rootView;
  private ShadowLayout homeButton;
  private View waveRoot;
  private int screenWidth, screenHeight;
  private StarApplication app;
  /**
   * Set by a long press on home and cleared on its release, so onPress can tell a voice release
   * from a short tap.
   */
  private boolean longPressed;
  private ImageView changeIcon, homeIcon;
  /**
   * Created once in initViews and reused by switchKeyboard each time the motion keyboard is
   * brought back.
   */
  private MotionKeyboardFragment keyboardFragment;
  // 用HashMap存储听写结果
  private HashMap<String, String> resultMap = new LinkedHashMap<String, String>();
  int counter = 0;
  /**
   * Passed as arg1 of message 4; handleResult sets it to 5 when it stores a first result.
   */
  int resultState;

  // 引擎类型
  private String engineType = "cloud";
  /**
   * Concatenated recognition text captured by handleResult while sequence is at most 1.
   */
  String firstResult;
  /**
   * Return code of startListening; non-zero means listening did not start.
   */
  private int listenResult = 0;
  private boolean firstGesture = false;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    // Views are inflated and wired first, so initViews can look up children of rootView.
    rootView = inflater.inflate(R.layout.guesture_remote_fragment_layout, container, false);
    initViews();
    app = StarApplication.getInstance();
    // The recognizer is created after the views, and configureRecognizer needs it non-null to
    // apply its settings.
    speechRecognizer = SpeechRecognizer.createRecognizer(getActivity(), null);
    configureRecognizer();
    StarApplication.getInstance().sendScreenView("Gesture Remote Mode");
    return rootView;
  }

  private void initViews() {
    keyboardFragment = new MotionKeyboardFragment();

    // The wave overlay's visibility doubles as the voice-input state that onKeyEvent and
    // onLongClick check.
    waveRoot = rootView.findViewById(R.id.wave_root);
    VolumeBar volumeBar = (VolumeBar) rootView.findViewById(R.id.volumeBar);
    volumeBar.setOnVolumeKeyListener(this);
    iatText = (TextView) waveRoot.findViewById(R.id.iat_text);

    ShadowLayout changeButton = (ShadowLayout) rootView.findViewById(R.id.changeButton);
    ShadowLayout backButton = (ShadowLayout) rootView.findViewById(R.id.backButton);
    homeButton = (ShadowLayout) rootView.findViewById(R.id.homeButton);

    homeIcon = (ImageView) homeButton.findViewById(R.id.iv_home);

    changeIcon = (ImageView) rootView.findViewById(R.id.changeIcon);

    if (voiceWave == null) {
      voiceWave = (VoiceWaveView) waveRoot.findViewById(R.id.wave);
    }
    // The screen size in pixels is read from the activity's default display.
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;

    changeButton.setOnBtnPressListener(this);
    backButton.setOnBtnPressListener(this);
    homeButton.setOnBtnPressListener(this);
    // Home gets both listeners: the long click starts voice input and onPress handles the release.
    homeButton.setOnLongClickListener(this);

    // The motion keyboard is added at creation, so the keyboard area starts on the gesture
    // keyboard.
    FragmentNavigator.addFragmentSimple(getActivity(), R.id.keyboardContain, keyboardFragment);
  }

  @Override public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {

    // While the voice overlay is visible, back is consumed and message 7 is posted instead of
    // being passed on.
    if (keyCode == KeyEvent.KEYCODE_BACK && waveRoot.getVisibility() == View.VISIBLE) {

      handler.sendEmptyMessage(7);

      return true;
    } else {
      return super.onKeyEvent(keyCode, keyEvent);
    }
  }

  @Override public void onResume() {
    super.onResume();
    // The guide is shown whenever this preference is true, and it defaults to true when it has
    // never been stored.
    firstGesture = PreferenceHelper.getPreferences().getBoolean("is_first_gesture",
        true);
    if (firstGesture) {
      RemoteGuideFragment fragment = new RemoteGuideFragment();
      Bundle args = new Bundle();
      args.putString("remoteType", "is_first_gesture");

      fragment.setArguments(args);
      FragmentNavigator.addFragment(this.getActivity(), R.id.remote_content_area, fragment);
      ((MainActivity) getActivity()).addFragmentCallback(fragment);
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.navIcon:
      case R.id.backToMutilBtn:
        // The keyboard area is only swapped for TempFragment when a RemoteFragment sits at index 0
        // of the activity's fragment stack; super.onClick still runs afterwards.
        if (MainActivity.fragmentStack.size() > 0
            && MainActivity.fragmentStack.get(0) instanceof RemoteFragment) {
          FragmentNavigator.replaceFragment(this.getActivity(), R.id.keyboardContain,
              new TempFragment());
        }
        break;
    }
    super.onClick(v);
  }

  @Override public boolean onLongClick(View v) {

    // Voice input only starts when the overlay is absent or hidden, so a second long press during
    // dictation does nothing.
    if (v.getId() == R.id.homeButton
        && (waveRoot == null || waveRoot.getVisibility() != View.VISIBLE)) {

      longPressed = true;
      // From API 23, RECORD_AUDIO and storage are runtime permissions, so the call goes through
      // GuesturePermissionHelper. Below that, startVoiceInput runs directly and the Voice/Start
      // event is logged.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        GuesturePermissionHelper.checkAndStartVoiceInput(this, v);
      } else {
        startVoiceInput(v);
        StarApplication.getInstance().sendEvent("Voice", "Start");
      }
    }
    // Returning false leaves the long click unconsumed.
    return false;
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onDestroyView() {

    super.onDestroyView();

    // Pending recognition is cancelled before the recognizer is destroyed when the view goes away.
    if (null != speechRecognizer) {
      // 退出时释放连接
      speechRecognizer.cancel();
      speechRecognizer.destroy();
    }
  }

  @Override public void onDestroy() {

    super.onDestroy();
  }

  /**
   * Applies the dictation settings: cloud engine, JSON results, US English, a 5000 ms timeout and
   * a WAV copy of the audio under external storage. Call it after the recognizer is created,
   * because it does nothing when the recognizer is null.
   */
  public void configureRecognizer() {
    // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
    if (null != speechRecognizer) {
      // 清空参数
      speechRecognizer.setParameter("params", null);

      // 设置听写引擎
      speechRecognizer.setParameter("engine_type", engineType);
      // 设置返回结果格式
      speechRecognizer.setParameter("result_type", "json");

      String language = "en_us";// 方言

      this.speechRecognizer.setParameter("language", language);

      speechRecognizer.setParameter("timeout", "5000");

      // 设置标点符号
      speechRecognizer.setParameter("asr_ptt", "0");

      // 设置音频保存路径
      speechRecognizer.setParameter("audio_format", "wav");
      speechRecognizer.setParameter("asr_audio_path",
          Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }
  }

  /**
   * Each result carries an sn; its text is stored under that sn and every stored text is joined in
   * order. For example, "Turn" under sn 1 and " up" under sn 2 give "Turn up". A repeated sn
   * replaces its text in place. If the JSON fails to parse, sn stays null and the text is stored
   * under the null key.
   */
  void handleResult(RecognizerResult results) {
    String text = JsonResultParser.parseResultText(results.getResultString());
    String sn = null;
    // 读取json结果中的sn字段
    try {

      JSONObject resultJson = new JSONObject(results.getResultString());
      sn = resultJson.optString("sn");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    resultMap.put(sn, text);

    StringBuffer resultBuffer = new StringBuffer();
    for (String key : resultMap.keySet()) {
      resultBuffer.append(resultMap.get(key));
    }

    Log.d("GuestureRemoteFragment",
        resultBuffer.toString() + "---------------------------------------------------------");

    // ResetCountRunnable is posted to run one second after each result.
    new Handler().postDelayed(new ResetCountRunnable(this), 1000);

    // If the home button was already released (sendPending), the first result is posted straight
    // away as message 4, because the release found no text to send.
    if (sequence <= 1) {

      resultState = 5;
      firstResult = resultBuffer.toString();
      System.out.println("whichFisrt  result: " + firstResult);

      if (sendPending) {

        sendPending = false;
        handler.sendMessage(handler.obtainMessage(4, resultState, 0));
      }
    }
  }

  /**
   * Toggles the keyboard area, but only while a RemoteFragment is at index 0 of the fragment
   * stack. With no fragment tagged MotionKeyboardFragment, the stored motion keyboard is put back
   * and the icon shows digit_123. Otherwise a new NumberKeyboardFragment replaces it and the icon
   * shows digit_x.
   */
  final void switchKeyboard() {
    Fragment motionKeyFragment =
        getActivity().getFragmentManager().findFragmentByTag("MotionKeyboardFragment");

    // only switch while RemoteFragment is on top
    if (MainActivity.fragmentStack.size() > 0
        && MainActivity.fragmentStack.get(0) instanceof RemoteFragment) {
      if (motionKeyFragment == null) {

        FragmentNavigator.replaceFragmentWithAnimation(getActivity(),R.id.keyboardContain,keyboardFragment, R.animator.alpha_anim, R.animator.exit_translate_y_alpha);
        changeIcon.setImageResource(R.mipmap.digit_123);
      } else {
        FragmentNavigator.replaceFragmentWithAnimation(getActivity(),R.id.keyboardContain,new NumberKeyboardFragment(),
            R.animator.enter_translate_y_alpha,R.animator.alpha_anim);
        changeIcon.setImageResource(R.mipmap.digit_x);
      }
    }
  }

  /**
   * Hides the wave overlay and restores the home icon; the microphone icon is shown only while
   * voice input is active.
   */
  final void hideWaveView() {
    if (waveRoot != null) {
      waveRoot.setVisibility(View.INVISIBLE);
      homeIcon.setImageResource(R.drawable.icon_home);
    }
  }

  @Override public void onDeviceSelected(RemoteKey key) {
  }

  @NeedsPermission({ "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE" })
  void startVoiceInput(View view) {
    listening = true;
    homeIcon.setImageResource(R.drawable.icon_mic);

    voiceWave.setInputEnd(false);
    waveRoot.setVisibility(View.VISIBLE);
    voiceWave.start();

    iatText.setText(getResources().getString(R.string.speech_voice_default));

    resultMap.clear();

    if (null != speechRecognizer) {

      // 开始听写
      listenResult = speechRecognizer.startListening(recognitionListener);
    }

    if (listenResult != 0) {
      voiceWave.stop();
      hideWaveView();
      listening = false;
    }
  }

  private RecognizerDialogListener dialogListener = new GuestureRecognizerDialogListener(this);

  private RecognizerListener recognitionListener = new GuestureRecognizerListener(this);

  Handler handler = new GuestureRemoteHandler(this);

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // delegate the permission handling to generated method
    GuesturePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @Override public void onPress(ShadowLayout v, MotionEvent event) {
    // Presses are ignored while listening, except for the release that ends a long press.
    if (listening && !longPressed) {
      return;
    } else {
      int id = v.getId();
      int action = event.getAction();
      if (action == MotionEvent.ACTION_DOWN) {
        SlideFragment.vibrate(app.isVibrateEnabled()); //震动
        sendPending = false;
      }
      // ACTION_OUTSIDE counts as a release here, so dragging off the button still finishes the
      // press.
      if ((action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_UP)
          && longPressed) { //边缘
        // Releasing home after a long press ends voice input by posting message 4 with the current
        // resultState, and no IR home key is sent.
        if (id == R.id.homeButton) {
          System.out.println(
              "whichFisrt  onBtnPress----action_up_longclick: " + sendPending);
          sendPending = true;
          longPressed = false;
          handler.sendMessage(handler.obtainMessage(4, resultState, 0));
        } else {
          handleButton(id);
        }
      } else if ((action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_UP)
          && !longPressed) {
        handleButton(id);
      }
    }
  }

  /**
   * Maps a short press to its action: change posts message 1, and back and home send the EXIT and
   * HOME IR keys.
   */
  private void handleButton(int buttonID) {
    switch (buttonID) {
      case R.id.changeButton:
        handler.sendEmptyMessage(1);
        break;
      case R.id.backButton:
        app.getControlPoint().sendIrKey(RemoteKey.APP_KEY_EXIT.getValue());
        break;

      case R.id.homeButton:
        app.getControlPoint().sendIrKey(RemoteKey.APP_KEY_HOME.getValue());
        break;
    }
  }

  /**
   * When a ModeSelectedFragment is already present, the child is not shown again, so it is only
   * added once; otherwise this fragment is hidden in favour of the child under gesture mode and
   * the child is registered with the activity.
   */
  @Override public void addChildFragment(Fragment childFragment) {  //只加一次
    super.addChildFragment(childFragment);
    if (this.getActivity()
        .getFragmentManager()
        .findFragmentByTag(ModeSelectedFragment.TAG) != null) {
      return;
    }
    FragmentNavigator.hideAndAddFragmentWithMode(getActivity(), R.id.remote_content_area, this,
        childFragment,RemoteMode.GESTURE_MODE.getValue());
    ((MainActivity) getActivity()).addFragmentCallback((ActivityCheck) childFragment);
  }
}
