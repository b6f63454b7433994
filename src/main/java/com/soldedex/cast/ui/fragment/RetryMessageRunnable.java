/*
 * When run, sends message 3 with arg1 1 and arg2 0 through the given FlyingRemoteHandler; the
 * message is obtained from the fragment's handler.
 */
package com.soldedex.cast.ui.fragment;

class RetryMessageRunnable implements Runnable {
    final FlyingRemoteHandler handler;

    RetryMessageRunnable(FlyingRemoteHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendMessage(handler.fragment.handler.obtainMessage(3, 1, 0));
    }
}
