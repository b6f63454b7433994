/*
 * Simulates a TV remote: this fragment registers itself as the press listener of every
 * ShadowLayout button, and onPress turns each button ID and touch action into a RemoteKey sent
 * through the application's control point. Power is the exception and goes out as an HTTP POST on
 * a Volley queue. After each release a delayed message on the handler triggers a key sync. The app
 * field is set in onViewCreated and requestQueue in onResume, so key sending needs the view to
 * exist and power requests need the fragment to have resumed at least once.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.soldedex.cast.R;
import com.soldedex.cast.mode.RemoteMode;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.fragment.ModeSelectedFragment;
import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.cast.remote.net.TouchAction;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.util.VolleyManager;

import java.lang.reflect.Field;

public class SimulateRemoteFragment extends AbsRemoteAreaFragment implements
        ShadowLayout.BtnPressListener {

    /**
     * Message code for the delayed APP_KEY_SYN that SimulateRemoteHandler sends. Every press
     * cancels it, and a release posts it again 800 ms later.
     */
    static final int synKeyWhat = 1;
    /**
     * Refreshed on every onResume from the "is_first_simulate" preference, which defaults to true.
     */
    private boolean firstSimulate = false;
    /**
     * Null until the first onResume fetches it; sendOtherRequest adds to it without a check.
     */
    private RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simulate_remote_fragment_layout, container, false);
    }

    /**
     * Set in onViewCreated and read by sendKey, sendKeyPress and the power branch of onPress, so
     * none of them may run before the view is created.
     */
    private StarApplication app;
    /**
     * Kept as fields, unlike the other buttons, because onPress reads their circle views to learn
     * which half or quadrant was touched.
     */
    ShadowLayout outerButton;
    ShadowLayout volumeDownButton;
    /**
     * Direction code from the outer ring: 0 left, 1 right, 2 up, 3 down; volumeState is 0 for down
     * and 1 for up.
     */
    int outerDirection;
    int volumeState;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        app = (StarApplication) getActivity().getApplication();

        LinearLayout line1 = (LinearLayout) view.findViewById(R.id.line1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line1.getLayoutParams();
        int heights = getStatusBarHeight(getActivity());
        // Pulls the first row up by the status bar height, for example a 60 px margin and a 24 px
        // bar give 36 px; if the height lookup fails it returns 0 and the margin stays unchanged.
        params.topMargin = params.topMargin - heights;
        line1.setLayoutParams(params);

        ShadowLayout powerButton = (ShadowLayout) view.findViewById(R.id.switchButton);
        ShadowLayout simulationButton = (ShadowLayout) view.findViewById(R.id.mogicButton);
        ShadowLayout num1Button = (ShadowLayout) view.findViewById(R.id.number_1);
        ShadowLayout num2Button = (ShadowLayout) view.findViewById(R.id.number_2);
        ShadowLayout num3Button = (ShadowLayout) view.findViewById(R.id.number_3);
        ShadowLayout num4Button = (ShadowLayout) view.findViewById(R.id.number_4);
        ShadowLayout num5Button = (ShadowLayout) view.findViewById(R.id.number_5);
        ShadowLayout num6Button = (ShadowLayout) view.findViewById(R.id.number_6);
        ShadowLayout num7Button = (ShadowLayout) view.findViewById(R.id.number_7);
        ShadowLayout num8Button = (ShadowLayout) view.findViewById(R.id.number_8);
        ShadowLayout num9Button = (ShadowLayout) view.findViewById(R.id.number_9);
        ShadowLayout num0Button = (ShadowLayout) view.findViewById(R.id.number_0);
        volumeDownButton = (ShadowLayout) view.findViewById(R.id.volume_decrease);
        ShadowLayout goBackButton = (ShadowLayout) view.findViewById(R.id.backButton);
        ShadowLayout homeButton = (ShadowLayout) view.findViewById(R.id.homeButton);
        ShadowLayout okButton = (ShadowLayout) view.findViewById(R.id.innerButton);
        outerButton = (ShadowLayout) view.findViewById(R.id.outerButton);

        // All 17 buttons share this one listener, and onPress tells them apart by view ID.
        powerButton.setOnBtnPressListener(this);
        simulationButton.setOnBtnPressListener(this);
        num0Button.setOnBtnPressListener(this);
        num1Button.setOnBtnPressListener(this);
        num2Button.setOnBtnPressListener(this);
        num3Button.setOnBtnPressListener(this);
        num4Button.setOnBtnPressListener(this);
        num5Button.setOnBtnPressListener(this);
        num6Button.setOnBtnPressListener(this);
        num7Button.setOnBtnPressListener(this);
        num8Button.setOnBtnPressListener(this);
        num9Button.setOnBtnPressListener(this);
        volumeDownButton.setOnBtnPressListener(this);
        goBackButton.setOnBtnPressListener(this);
        homeButton.setOnBtnPressListener(this);
        okButton.setOnBtnPressListener(this);
        outerButton.setOnBtnPressListener(this);

        StarApplication.getInstance().sendScreenView("Remote Control Mode");
    }

    /**
     * Created during field initialization with a reference to this fragment; the removal and
     * delayed posting in onPress rely on this single instance.
     */
    private Handler handler = new SimulateRemoteHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume from the VolleyManager singleton using the application context,
        // so the queue does not hold on to the activity.
        requestQueue = VolleyManager.getInstance(getActivity().getApplicationContext()).getRequestQueue();
        firstSimulate = PreferenceHelper.getPreferences().getBoolean("is_first_simulate", true);
        if (firstSimulate){
            RemoteGuideFragment fragment = new RemoteGuideFragment();
            Bundle bundle = new Bundle();
            bundle.putString("remoteType","is_first_simulate");
            fragment.setArguments(bundle);
            FragmentNavigator.addFragment(getActivity(), R.id.remote_content_area, fragment);
            ((MainActivity) getActivity()).addFragmentCallback(fragment);
        }
    }

    // Reads the status bar height from the internal dimension resources via reflection
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            // Any failure along the chain (class missing, field missing, parse or resource lookup)
            // is caught and leaves sbar at 0, so callers receive 0 rather than an exception.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The static field holds a resource ID, which is turned into an int through its string
            // form before being resolved to pixels.
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    @Override
    public void onPress(ShadowLayout button, MotionEvent event) {
        TouchAction action;
        // Only ACTION_DOWN counts as a press; every other action the listener receives, including
        // move or cancel, is sent as a release.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            action = TouchAction.DOWN;
        }else{
            action = TouchAction.UP;
        }
        switch (button.getId()){
            case R.id.switchButton:
                // Power and magic act only on the press and send one-shot commands, so their
                // release sends nothing here but still reschedules the sync below.
                if (action == TouchAction.DOWN){
                    SlideFragment.vibrate(app.isVibrateEnabled());
                    // Power is not sent as an IR key; it is posted over HTTP to the host through
                    // sendOtherRequest.
                    sendOtherRequest("requestPowerTv");
                    StarApplication.getInstance().sendEvent("RemoteKey", "Power");
                }
                break;
            case R.id.mogicButton:
                if (action == TouchAction.DOWN){
                    sendKeyPress(RemoteKey.APP_KEY_MAGIC);
                    StarApplication.getInstance().sendEvent("RemoteKey", "Magic");
                }
                break;
            case R.id.number_1:
                sendKey(RemoteKey.APP_KEY_DIGIT1,action);
                break;
            case R.id.number_2:
                sendKey(RemoteKey.APP_KEY_DIGIT2,action);
                break;
            case R.id.number_3:
                sendKey(RemoteKey.APP_KEY_DIGIT3,action);
                break;
            case R.id.number_4:
                sendKey(RemoteKey.APP_KEY_DIGIT4,action);
                break;
            case R.id.number_5:
                sendKey(RemoteKey.APP_KEY_DIGIT5,action);
                break;
            case R.id.number_6:
                sendKey(RemoteKey.APP_KEY_DIGIT6,action);
                break;
            case R.id.number_7:
                sendKey(RemoteKey.APP_KEY_DIGIT7,action);
                break;
            case R.id.number_8:
                sendKey(RemoteKey.APP_KEY_DIGIT8,action);
                break;
            case R.id.number_9:
                sendKey(RemoteKey.APP_KEY_DIGIT9,action);
                break;
            case R.id.number_0:
                sendKey(RemoteKey.APP_KEY_DIGIT0,action);
                break;
            case R.id.backButton:
                sendKey(RemoteKey.APP_KEY_EXIT,action);
                break;
            case R.id.volume_decrease: {
                // The state is read on each event, so a press and its release can map to different
                // keys if the state changes between them; values other than 0 or 1 send nothing.
                volumeState = volumeDownButton.getCricleView().getHState();
                if (volumeState == 0){
                    sendKey(RemoteKey.APP_VOLUME_DOWN, action);
                }else if (volumeState == 1){
                    sendKey(RemoteKey.APP_VOLUME_UP, action);
                }
                break;
            }
            case R.id.outerButton:
                // For example, a touch on the top quadrant gives 2 and sends APP_KEY_UP with the
                // current action; codes outside 0 to 3 send no key.
                outerDirection = outerButton.getCricleView().getDownState();
                if (outerDirection == 0) {
                    sendKey(RemoteKey.APP_KEY_LEFT, action);
                } else if (outerDirection == 1) {
                    sendKey(RemoteKey.APP_KEY_RIGHT, action);
                } else if (outerDirection == 2) {
                    sendKey(RemoteKey.APP_KEY_UP, action);
                } else if (outerDirection == 3) {
                    sendKey(RemoteKey.APP_KEY_DOWN, action);
                }
                break;
            case R.id.innerButton:
                sendKey(RemoteKey.APP_KEY_OK,action);
                break;
            case R.id.homeButton:
                sendKey(RemoteKey.APP_KEY_HOME,action);
                break;
            default:break;
        }
        // Removing the message first means no APP_KEY_SYN is sent mid-press. It is sent 800 ms after
        // the last release.
        handler.removeMessages(synKeyWhat);
        // Because this follows the switch, every button, including unknown IDs from the default
        // case, restarts the 800 ms countdown on release.
        if(action == TouchAction.UP){
            handler.sendEmptyMessageDelayed(synKeyWhat, 800L);
        }
    }

    /**
     * Vibrates on press for every key except the sync and power keys. A press goes through
     * sendIrKeyCode and a release through sendIrKeyRelease, each carrying the key value and the
     * action value.
     */
    void sendKey(RemoteKey key, TouchAction act) {
        if (key != RemoteKey.APP_KEY_SYN && key != RemoteKey.APP_KEY_POWER) {
            if (act == TouchAction.DOWN) {
                SlideFragment.vibrate(app.isVibrateEnabled());
            }
        }
        if (act == TouchAction.DOWN) {
            app.getControlPoint().sendIrKeyCode(key.getValue(), act.getValue());
        } else {
            app.getControlPoint().sendIrKeyRelease(key.getValue(), act.getValue());
        }
    }

    /**
     * Sends a single key event with no down or up phase, and always asks for vibration, leaving
     * the enabled check to the vibrate call.
     */
    private void sendKeyPress(RemoteKey key) {
        SlideFragment.vibrate(app.isVibrateEnabled());
        app.getControlPoint().sendIrKey(key.getValue());
    }

    @Override
    public void addChildFragment(Fragment fragment) {
        super.addChildFragment(fragment);
        FragmentManager fm = getActivity().getFragmentManager();
        Fragment tempFragment = fm.findFragmentByTag(ModeSelectedFragment.TAG);
        // Same rule as the game pad: with a mode selection screen present the child is not shown,
        // and the fragment must implement ActivityCheck.
        if(tempFragment == null) {
            FragmentNavigator.hideAndAddFragmentWithMode(getActivity(), R.id.remote_content_area,
                    this, fragment, RemoteMode.SIMULATE_MODE.getValue());
            ((MainActivity) getActivity()).addFragmentCallback((ActivityCheck)fragment);
        }
    }

    /**
     * With a null or empty host nothing is sent and the caller is not told. Otherwise it posts to
     * the server base URL plus "otherRequest", for example with requestId "requestPowerTv".
     */
    private void sendOtherRequest(String requestId){
        String host = StarApplication.getInstance().getHostAddress();
        if(host != null && !host.equals("")) {
            String requestUrl = ApkUtils.buildServerUrl(host) + "otherRequest";
            OtherRequest request = new OtherRequest(this, Request.Method.POST, requestUrl,
                    new SimulateKeyListener(this),
                    new SimulateErrorListener(this), requestId);
            // Volley's DefaultRetryPolicy: the first attempt times out after 50000 ms, and the
            // single retry grows the timeout by 50000 × 1.0, to 100000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            requestQueue.add(request);
        }
    }

}
