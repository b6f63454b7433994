/*
 * Posted by GuestureRemoteHandler 500 ms after resultState 5. It sends message 3 carrying
 * firstResult as read at run time, which the handler treats as a recognised phrase.
 */
package com.soldedex.cast.ui.fragment;

class ShowTextRunnable implements Runnable {
    final GuestureRemoteHandler handler;

    ShowTextRunnable(GuestureRemoteHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendMessage(handler.fragment.handler.obtainMessage(3, handler.fragment.firstResult));
    }
}
