/*
 * Callback that reports a selected position as one int.
 */
package com.soldedex.cast.epg.listener;

public interface PositionCallback {
    public void onPositionSelected(int position);
}
