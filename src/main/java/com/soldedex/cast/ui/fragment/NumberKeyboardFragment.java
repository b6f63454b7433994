/*
 * A ten-digit keypad that echoes typed digits on screen and sends each one as an IR key through
 * the application's control point. Each digit button is a ShadowLayout that reports presses back
 * to this fragment. onPress reacts only to the down action: it vibrates if the user has vibration
 * enabled, then maps the button id to a digit string and RemoteKey. sendKey keeps the display to
 * the latest eight digits and posts timed messages to a NumberKeyboardHandler.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;

/**
 * Registered as the press listener of all ten digit buttons, and tells them apart by view id.
 */
public class NumberKeyboardFragment extends Fragment implements ShadowLayout.BtnPressListener {
    /**
     * Holds the digits typed so far; sendKey never lets it grow past eight characters.
     */
    TextView display;
    private StarApplication app;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.number_keyboard_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any press, because onPress reads the vibrate setting from app and
        // sendKey sends keys through it.
        app = (StarApplication) getActivity().getApplication();
        display = (TextView) view.findViewById(R.id.editText);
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
        // Every digit button shares this one listener, so onPress must switch on the view id to
        // find the digit.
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
    }

    /**
     * Read by sendKey: while true, a press still vibrates but adds no digit and sends no key.
     */
    protected boolean inputLocked = false;
    /**
     * Handler built around this fragment; sendKey posts message 0 to it, and scheduleUnlock posts
     * message 1.
     */
    private Handler clearHandler = new NumberKeyboardHandler(this);

    @Override
    public void onPress(ShadowLayout v, MotionEvent event) {
        // Only the down action counts, so a tap sends one key rather than one key per touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SlideFragment.vibrate(app.isVibrateEnabled());
            // Any id outside the ten digit buttons matches no case, so the press only vibrates.
            switch (v.getId()) {
                case R.id.number_1:
                    sendKey("1", RemoteKey.APP_KEY_DIGIT1);
                    break;
                case R.id.number_2:
                    sendKey("2", RemoteKey.APP_KEY_DIGIT2);
                    break;
                case R.id.number_3:
                    sendKey("3", RemoteKey.APP_KEY_DIGIT3);
                    break;
                case R.id.number_4:
                    sendKey("4", RemoteKey.APP_KEY_DIGIT4);
                    break;
                case R.id.number_5:
                    sendKey("5", RemoteKey.APP_KEY_DIGIT5);
                    break;
                case R.id.number_6:
                    sendKey("6", RemoteKey.APP_KEY_DIGIT6);
                    break;
                case R.id.number_7:
                    sendKey("7", RemoteKey.APP_KEY_DIGIT7);
                    break;
                case R.id.number_8:
                    sendKey("8", RemoteKey.APP_KEY_DIGIT8);
                    break;
                case R.id.number_9:
                    sendKey("9", RemoteKey.APP_KEY_DIGIT9);
                    break;
                case R.id.number_0:
                    sendKey("0", RemoteKey.APP_KEY_DIGIT0);
                    break;
            }
        }
    }

    private void sendKey(String s, RemoteKey digit) {
        if (!inputLocked) {
                // Queues message 1 for 300 ms later, before the digit reaches the display.
                scheduleUnlock();
                // Removing the pending message 0 before posting a new one restarts its 2.5 s delay
                // from the latest digit. For example, digits typed at 0 s and 1 s leave a single
                // message, due at 3.5 s.
                clearHandler.removeMessages(0);
                clearHandler.sendEmptyMessageDelayed(0, 2500);
            int length = display.getText().length();
            // the display shows at most the last 8 digits
            if (length < 8) {
                display.append(s);
            } else {
                // At eight digits the oldest one is dropped, so "12345678" plus "9" becomes
                // "23456789" and the length stays at eight.
                String str = display.getText().toString().substring(1, length) + s;
                display.setText(str);
            }
                // The key is sent whether or not the display was trimmed.
                app.getControlPoint().sendIrKey(digit.getValue());
        }
    }
    private void scheduleUnlock() {
        clearHandler.sendEmptyMessageDelayed(1, 300);
    }
}
