package com.soldedex.cast.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class FlyingRecognizerListener implements RecognizerListener {

    final FlyingRemoteFragment fragment;

    FlyingRecognizerListener(FlyingRemoteFragment flyingremotefragment)
    {
        fragment = flyingremotefragment;
    }

    @Override
    public void onBeginOfSpeech()
    {
    }

    @Override
    public void onError(SpeechError error)
    {
        // Listed codes set a message and lastErrorCode. Any other code shows "Error" and leaves
        // lastErrorCode as it was, so an earlier code can still be acted on.
        int errorCode = error.getErrorCode();
        System.out.println((new StringBuilder("error code: ")).append(error.getErrorCode()).toString());
        if (errorCode == 20001)
        {
            fragment.resultText.setText("No network");
            fragment.lastErrorCode = 20001;
        } else
        if (errorCode == 20002)
        {
            fragment.resultText.setText("Network timeout");
            fragment.lastErrorCode = 20002;
        } else
        if (errorCode == 10118)
        {
            fragment.resultText.setText("No voice data");
            fragment.lastErrorCode = 10118;
        } else
        if (errorCode == 10212)
        {
            fragment.resultText.setText("Connect failed");
            fragment.lastErrorCode = 10212;
        } else
        {
            fragment.resultText.setText("Error");
        }
        fragment.voiceView.setInputEnd(true);
        // The error goes to the handler only after a long press, as message 4 with lastErrorCode
        // in arg1. The flag is cleared first, so a later error does not send it again.
        if (fragment.longPressed)
        {
            fragment.longPressed = false;
            System.out.println((new StringBuilder("onError----action_up_longclick: ")).append(fragment.longPressed).toString());
            fragment.handler.sendMessage(fragment.handler.obtainMessage(4, fragment.lastErrorCode, 0));
        }
    }

    @Override
    public void onEndOfSpeech()
    {
    }

    @Override
    public void onEvent(int eventType, int isLast, int arg2, Bundle obj)
    {
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast)
    {
        Log.e("FlyingRemoteFragment", results.getResultString());
        // Counts results until FlyingResetRunnable sets it back to 0.
        fragment.resultCount++;
        FlyingRemoteFragment.handleResult(fragment, results);
        if (isLast)
        {
            // Input ends only on the last result; earlier partial results keep it open.
            fragment.voiceView.setInputEnd(true);
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte data[])
    {
        Log.d("FlyingRemoteFragment", (new StringBuilder("\u8FD4\u56DE\u97F3\u91CF\u5927\u5C0F\uFF1A------")).append(volume).toString());
        fragment.voiceView.setVolume(volume);
    }
}
