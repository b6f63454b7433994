/*
 * Posted by GuestureRemoteHandler after a no-network error. When run, it sends message 3 with arg1
 * 1 through that handler, which leads to a timeout toast and hiding the wave view.
 */
package com.soldedex.cast.ui.fragment;

class RetryDelayedRunnable implements Runnable {
    final GuestureRemoteHandler handler;

    RetryDelayedRunnable(GuestureRemoteHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendMessage(handler.fragment.handler.obtainMessage(3, 1, 0));
    }
}
