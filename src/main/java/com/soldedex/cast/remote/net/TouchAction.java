/*
 * Touch action codes 0 to 3, held as short values for getValue.
 */
package com.soldedex.cast.remote.net;

public enum TouchAction {
    UP(0), DOWN(1), MOVE(2), CANCEL(3);

    private short value;

    TouchAction(int value) {
        this.value = (short) value;
    }

    public short getValue() {
        return value;
    }

}
