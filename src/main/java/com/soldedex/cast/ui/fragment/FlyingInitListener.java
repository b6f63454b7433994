/*
 * Logs the code that the speech recognizer reports when its initialisation finishes. It takes no
 * other action on success or failure.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class FlyingInitListener implements InitListener {

    final FlyingRemoteFragment fragment;

    FlyingInitListener(FlyingRemoteFragment flyingremotefragment)
    {
        fragment = flyingremotefragment;
    }

    @Override
    public void onInit(int code)
    {
        Log.e("FlyingRemoteFragment", (new StringBuilder("SpeechRecognizer init() code = ")).append(code).toString());
    }
}
