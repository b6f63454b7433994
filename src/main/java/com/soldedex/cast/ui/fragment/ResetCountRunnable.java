/*
 * When run, resets the fragment's sequence counter, which GuestureRecognizerListener raises once
 * per result, back to 0.
 */
package com.soldedex.cast.ui.fragment;

class ResetCountRunnable implements Runnable {
    final GuestureRemoteFragment fragment;

    ResetCountRunnable(GuestureRemoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.sequence = 0;
    }
}
