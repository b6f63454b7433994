/*
 * Holds the state shared by remote-control implementations: a ClientHandler bound to this object,
 * the SodpClient singleton, an IrClient that reports back here, and the mute and text listener
 * collections that ClientHandler reads.
 */
package com.soldedex.mutilscreen.remote;

import android.os.Handler;

import com.soldedex.mutilscreen.remote.ir.IrCallback;
import com.soldedex.mutilscreen.remote.ir.IrClient;
import com.soldedex.mutilscreen.sodp.SodpClient;
import com.soldedex.mutilscreen.sodp.StatusListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class RemoteControlBase implements IrCallback, StatusListener{
	protected Handler handler;
	protected SodpClient sodpClient;
	protected IrClient irClient;
	/**
	 * These differ from 0 (mute) and 1 (text), which ClientHandler also dispatches on the same
	 * handler.
	 */
	protected static final int MSG_HEARTBEAT = 2;
	protected static final int MSG_TIMEOUTCOUNT = 3;
	protected List<MuteListener> muteListeners;
	HashSet<TextListener> textListeners;
	
	public RemoteControlBase(){
		// The no-argument Handler uses the constructing thread's Looper, so subclasses must be
		// built on a thread that has one.
		handler = new ClientHandler(this);
		sodpClient = SodpClient.getInstance();
		sodpClient.setListener(this);
		
		irClient = new IrClient();
		irClient.setCallback(this);
		muteListeners = new ArrayList<MuteListener>();
		textListeners = new HashSet<TextListener>();
	}
	
	public void addMuteListener(MuteListener muteListener){
		// This is the same lock ClientHandler holds while copying the list before notifying.
		synchronized (muteListeners) {
			muteListeners.add(muteListener);
		}
	}
	
	public void removeMuteListener(MuteListener muteListener){
		synchronized (muteListeners) {
			muteListeners.remove(muteListener);
		}
	}
	
	public void addTextListener(TextListener textListener) {
		textListeners.add(textListener);
	}
	
	public void removeTextListener(TextListener textListener) {
		textListeners.remove(textListener);
	}

	
}
