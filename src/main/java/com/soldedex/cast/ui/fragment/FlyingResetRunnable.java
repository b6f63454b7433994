/*
 * Resets the fragment's recognition result counter to zero whenever the runnable is run or posted.
 */
package com.soldedex.cast.ui.fragment;

class FlyingResetRunnable implements Runnable {

    final FlyingRemoteFragment fragment;

    FlyingResetRunnable(FlyingRemoteFragment flyingremotefragment)
    {
        fragment = flyingremotefragment;
    }

    @Override
    public void run()
    {
        // FlyingRecognizerListener.onResult increments this counter for each recognition result.
        fragment.resultCount = 0;
    }
}
