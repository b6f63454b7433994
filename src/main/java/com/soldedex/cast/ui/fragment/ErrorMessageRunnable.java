package com.soldedex.cast.ui.fragment;

/**
 * Runnable that forwards the fragment's pending message as message 3.
 */
class ErrorMessageRunnable implements Runnable {
    final FlyingRemoteHandler handler;

    ErrorMessageRunnable(FlyingRemoteHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // resultText is read when this runs, not when it was posted.
        handler.sendMessage(handler.fragment.handler.obtainMessage(3, handler.fragment.resultText));
    }
}
