// Stand-in for iFlytek MSC's InitListener: written from the app's callers.
package com.iflytek.cloud;

public interface InitListener {
    /** code 0 means the recognizer is ready. */
    void onInit(int code);
}
