/*
 * Runs on the remote control's handler thread and turns queued messages into listener calls and
 * periodic work. What 0 carries a mute flag in arg1 and what 1 carries text in obj. The heartbeat
 * and timeout-count messages re-post themselves every 2 s and 20 s until they are removed from the
 * queue.
 */
package com.soldedex.mutilscreen.remote;

import android.os.Handler;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

class ClientHandler extends Handler { 
	final RemoteControlBase owner;  
 
	ClientHandler(RemoteControlBase owner) { 
		this.owner = owner; 
	}

	@Override 
	public void handleMessage(Message msg) { 
		super.handleMessage(msg); 
		if(msg.what == 0)
		{
			boolean mute = msg.arg1 == 1;
			// A HashSet snapshot taken under the list's lock lets listeners be added or removed
			// during callbacks, and a listener registered twice is called once.
			Set<MuteListener> copy = new HashSet<MuteListener>();
			synchronized (owner.muteListeners) {
				copy.addAll(owner.muteListeners);
			}
			for(MuteListener muteListener : copy)
				muteListener.onMuteState(mute);
		}
		
		switch (msg.what) { 
		case 1:
			if (owner.textListeners != null) {
				for (TextListener listener : owner.textListeners)
					listener.onText((String) msg.obj);
			}
			break;

		case RemoteControlBase.MSG_HEARTBEAT:
			owner.sodpClient.sendHeartBeat();
			// Removing pending heartbeats first leaves only one in the queue, so an extra post
			// does not double the rate.
			owner.handler.removeMessages(RemoteControlBase.MSG_HEARTBEAT);
			owner.handler.sendEmptyMessageDelayed(
					RemoteControlBase.MSG_HEARTBEAT, 2000);
			break;
		case RemoteControlBase.MSG_TIMEOUTCOUNT:
			owner.sodpClient.updateTimeoutCount();
			owner.handler.removeMessages(RemoteControlBase.MSG_TIMEOUTCOUNT);
			owner.handler.sendEmptyMessageDelayed(
					RemoteControlBase.MSG_TIMEOUTCOUNT, 20000);
			break;
		}

	} 
}
