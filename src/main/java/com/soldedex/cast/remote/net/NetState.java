/*
 * Three network-quality levels, each with a code from 1 to 3 returned by getValue.
 */
package com.soldedex.cast.remote.net;

public enum NetState {

    NET_NO_CONNECT(1),
    NET_UNSTABLE(2),
    NET_ONLINE_GOOD(3);

    private int value;

    NetState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
