/*
 * Callback that ClientHandler notifies with a device's mute flag.
 */
package com.soldedex.mutilscreen.remote;

public interface MuteListener {
	public void onMuteState(boolean isMuted);
}
