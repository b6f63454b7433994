/*
 * Implements the recognizer dialog callbacks with empty bodies. Results and errors that arrive
 * through this listener are dropped without any effect on the fragment.
 */
package com.soldedex.cast.ui.fragment;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

class FlyingVoiceDialogListener implements RecognizerDialogListener {

    final FlyingRemoteFragment fragment;

    FlyingVoiceDialogListener(FlyingRemoteFragment flyingremotefragment)
    {
        fragment = flyingremotefragment;
    }

    @Override
    public void onError(SpeechError error)
    {
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast)
    {
    }
}
