/*
 * Dispatches the gesture remote's voice-flow messages on the main thread. Message 4 turns the
 * fragment's resultState into a follow-up: a delayed retry, showing the first result, or message 3
 * with an error kind in arg1. Message 3 shows the outcome and then schedules message 7, which
 * stops and hides the wave view and clears listening. Most branches first call
 * removeCallbacksAndMessages(null), which drops every pending message and runnable on this
 * handler, including an earlier hide timer.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.control.RemoteKeyHandler;
import com.soldedex.cast.util.RemoteKeyDispatcher;
import com.soldedex.cast.util.ToastUtils;

class GuestureRemoteHandler extends Handler {
    final GuestureRemoteFragment fragment;

    GuestureRemoteHandler(GuestureRemoteFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final Object obj = msg.obj;
        switch (msg.what) {
            case 1: {
                fragment.switchKeyboard();
                break;
            }

            case 3: {
                this.removeCallbacksAndMessages(null);
                // Kinds 1 and 2 show a timeout toast. Kinds 1, 2 and 4 send message 7 at once and
                // break, which skips the 2-second delayed hide at the end.
                if (msg.arg1 == 1 || msg.arg1 == 2) {
                    fragment.handler.sendEmptyMessage(7);
                    ToastUtils.createToast(fragment.getActivity().getApplicationContext(), fragment.getText(R.string.net_timeout), Toast.LENGTH_SHORT).display();
                    break;
                } else if (msg.arg1 == 4) {
                    fragment.handler.sendEmptyMessage(7);
                    ToastUtils.createToast(fragment.getActivity().getApplicationContext(), fragment.getText(R.string.unknown_error), Toast.LENGTH_SHORT).display();
                    break;
                } else if (msg.arg1 == 3) {
                    // Kind 3 only sets the text, then reaches the delayed hide below.
                    fragment.iatText.setText(fragment.getText(R.string.voice_nothing_said));
                } else if (!TextUtils.isEmpty(obj != null ? obj.toString() : null)) {
                    String finalResult = obj.toString();
                    // The text shows firstResult, while finalResult is what goes to
                    // RemoteKeyHandler.
                    fragment.iatText.setText(fragment.firstResult);
                    boolean handleResult;
                    handleResult = RemoteKeyHandler.handleKey(finalResult);
                    // If the key was handled and a recognizer exists, recognition is cancelled.
                    // Otherwise, an unhandled phrase or a missing recognizer adds the
                    // not-supported note after blank lines.
                    if (handleResult && fragment.speechRecognizer != null) {
                        fragment.speechRecognizer.cancel();
                    } else {
                        fragment.iatText.setText(fragment.iatText.getText() + "\n\n\n\n" + fragment.getText(R.string.voice_not_todo));
                    }
                }

                fragment.handler.sendEmptyMessageDelayed(7, 2000L);
                break;
            }

            case 4: {
                fragment.voiceWave.setInputEnd(true);
                // This branch tests msg.arg1, while the others test resultState. No network leads,
                // after 1.5 s, to message 3 with kind 1.
                if (msg.arg1 == 20001) {
                    this.removeCallbacksAndMessages(null);
                    fragment.resultState = 0;
                    this.postDelayed(new RetryDelayedRunnable(this), 1500L);
                } else if (fragment.resultState == 5) {
                    this.removeCallbacksAndMessages(null);
                    fragment.resultState = 0;
                    this.postDelayed(new ShowTextRunnable(this), 500L);
                } else if (fragment.resultState == 20002) {
                    this.removeCallbacksAndMessages(null);
                    fragment.resultState = 0;
                    // 20002 and 10212 both map to kind 2 (timeout); 10118 maps to kind 3 (nothing
                    // said).
                    fragment.handler.sendMessage(fragment.handler.obtainMessage(3, 2, 0));
                } else if (fragment.resultState == 10118) {
                    this.removeCallbacksAndMessages(null);
                    fragment.resultState = 0;
                    fragment.handler.sendMessage(fragment.handler.obtainMessage(3, 3, 0));
                } else if (fragment.resultState == 10212) {
                    this.removeCallbacksAndMessages(null);
                    fragment.resultState = 0;
                    fragment.handler.sendMessage(fragment.handler.obtainMessage(3, 2, 0));
                }
            }

            case 5:
            default:
                break;

            case 6: {
                // obj must be an Integer; a null or any other type throws on this cast.
                int channelId = (int)obj;
                // Channel 12, for example, is sent as the number keys of "12".
                RemoteKeyDispatcher.dispatchNumberKeys(String.valueOf(channelId));
                StarApplication.getInstance().sendEvent("Voice", "ChannelSelect");
                break;
            }

            case 7: {
                fragment.voiceWave.stop();
                fragment.hideWaveView();
                fragment.listening = false;
                break;
            }
        }
    }
}
