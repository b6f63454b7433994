/*
 * A recognizer dialog callback for the gesture remote whose result and error methods are empty, so
 * anything the dialog delivers is ignored and the stored fragment is never used.
 */
package com.soldedex.cast.ui.fragment;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

class GuestureRecognizerDialogListener implements RecognizerDialogListener {
    final GuestureRemoteFragment fragment;

    GuestureRecognizerDialogListener(GuestureRemoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {

    }

    @Override
    public void onError(SpeechError speechError) {

    }
}
