/*
 * Receives speech-recognition events for the gesture remote and passes them to the fragment.
 * Volume drives the wave view, each result increments sequence and goes to handleResult, and the
 * last result or any error marks the wave input as ended. Errors put a message on screen and, for
 * four known codes, set resultState. If a send was pending, the error goes to the fragment's
 * handler as message 4 with resultState in arg1.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class GuestureRecognizerListener implements RecognizerListener {
    final GuestureRemoteFragment fragment;

    GuestureRecognizerListener(GuestureRemoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        Log.d("GuestureRemoteFragment", "返回音量大小：------" + volume);
        fragment.voiceWave.setVolume(volume);
    }

    @Override
    public void onBeginOfSpeech() {
        Log.d("GuestureRemoteFragment", "onBeginOfSpeech: ");
    }

    @Override
    public void onEndOfSpeech() {
        Log.d("GuestureRemoteFragment", "onEndOfSpeech: ");
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        Log.d("GuestureRemoteFragment", recognizerResult.getResultString());
        // The counter rises once per result, partial or final.
        fragment.sequence++;
        fragment.handleResult(recognizerResult);
        if (isLast) {
            fragment.voiceWave.setInputEnd(true);
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        int errorCode = speechError.getErrorCode();
        Log.e("GuestureRemoteFragment", "onError: " + errorCode);
        if (errorCode == 20001) {
            fragment.iatText.setText("No network");
            fragment.resultState = 20001;
        } else if (errorCode == 20002) {
            fragment.iatText.setText("Network timeout");
            fragment.resultState = 20002;
        } else if (errorCode == 10118) {
            fragment.iatText.setText("No voice data");
            fragment.resultState = 10118;
        } else if (errorCode == 10212) {
            fragment.iatText.setText("Connect failed");
            fragment.resultState = 10212;
        } else {
            fragment.iatText.setText("Error");
        }

        fragment.voiceWave.setInputEnd(true);
        if (fragment.sendPending) {
            // The flag is cleared before sending, so a second error does not send message 4 again.
            fragment.sendPending = false;
            System.out.println("onError----action_up_longclick: " + fragment.sendPending);
            fragment.handler.sendMessage(fragment.handler.obtainMessage(4, fragment.resultState, 0));
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }
}
