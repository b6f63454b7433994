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
        // Listed codes set a message and resultCode. Any other code shows "Error" and leaves
        // resultCode as it was, so an earlier code can still be acted on.
        int errorCode = error.getErrorCode();
        System.out.println((new StringBuilder("error code: ")).append(error.getErrorCode()).toString());
        if (errorCode == 20001)
        {
            fragment.speechText.setText("No network");
            fragment.resultCode = 20001;
        } else
        if (errorCode == 20002)
        {
            fragment.speechText.setText("Network timeout");
            fragment.resultCode = 20002;
        } else
        if (errorCode == 10118)
        {
            fragment.speechText.setText("No voice data");
            fragment.resultCode = 10118;
        } else
        if (errorCode == 10212)
        {
            fragment.speechText.setText("Connect failed");
            fragment.resultCode = 10212;
        } else
        {
            fragment.speechText.setText("Error");
        }
        fragment.waveView.setInputEnd(true);
        // The error goes to the handler only after a long press, as message 4 with resultCode
        // in arg1. The flag is cleared first, so a later error does not send it again.
        if (fragment.homeResultPending)
        {
            fragment.homeResultPending = false;
            System.out.println((new StringBuilder("onError----action_up_longclick: ")).append(fragment.homeResultPending).toString());
            fragment.handler.sendMessage(fragment.handler.obtainMessage(4, fragment.resultCode, 0));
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
        fragment.handleResult(results);
        if (isLast)
        {
            // Input ends only on the last result; earlier partial results keep it open.
            fragment.waveView.setInputEnd(true);
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte data[])
    {
        Log.d("FlyingRemoteFragment", (new StringBuilder("\u8FD4\u56DE\u97F3\u91CF\u5927\u5C0F\uFF1A------")).append(volume).toString());
        fragment.waveView.setVolume(volume);
    }
}
