/*
 * Drives a peer-to-peer remote-control session over the shared SodpClient and forwards key and
 * motion input to IrClient. start opens the session, which posts the first heartbeat and a delayed
 * timeout check, and then resets the client. connectAndWait then polls the connected flag that
 * onResult sets and logs in once it turns true. Mute and error callbacks from the client are
 * throttled and posted to the handler, where ClientHandler passes them to listeners. stop logs out
 * and clears the pending periodic messages.
 */
package com.soldedex.mutilscreen.remote;

import android.os.Message;
import android.util.Log;

import com.soldedex.mutilscreen.remote.ir.IrException;
import com.soldedex.mutilscreen.sodp.DeviceInfo;
import com.soldedex.mutilscreen.sodp.SodpClient;

import java.util.HashMap;
import java.util.List;

public class P2pRemoteControl extends RemoteControlBase{
	private static final long EVENT_INTERVAL = 500;
	private boolean connected = false;
	private boolean running = false;
	private boolean sessionActive = false;
	private boolean paused = false;
	private long lastEventTime = 0;
	public P2pRemoteControl(){
		super();
		System.out.println("into the P2pRemoteControl");
	}
	
	private void startSession()
	{
		sessionActive = true;
		sodpClient.setListener(this);
		sodpClient.startWork();
		// The heartbeat loop starts at once and ClientHandler re-posts it every 2 s; the timeout
		// count first runs after 20 s.
		handler.sendEmptyMessage(RemoteControlBase.MSG_HEARTBEAT);
		handler.sendEmptyMessageDelayed(RemoteControlBase.MSG_TIMEOUTCOUNT, 20000);
	}
	
	private void stopSession(){
		sodpClient.stopWork();
		sessionActive = false;
		// Removing both periodic messages ends the self-re-posting loops in ClientHandler.
		handler.removeMessages(RemoteControlBase.MSG_HEARTBEAT);
		handler.removeMessages(RemoteControlBase.MSG_TIMEOUTCOUNT);
	}
	
	private void connect(){
		sodpClient.reset();
	}

	public void requestState(){
		sodpClient.reportState();
	}
	
	public void removeDevice(String ip) {
		sodpClient.removeDevice(ip);
	}
	
	/**
	 * Returns 1 when connected, 2 on timeout and 3 when completing the connection failed.
	 */
	public int connectAndWait(String macAddress)
	{
		// Blocks the caller for up to about 15 s, polling once a second. Any of the 15 polls
		// can succeed.
		int times = 15;
		// Example: if onResult(true) arrives before the third poll, login runs and 1 is returned
		// after about 3 s. If it never arrives, the fifteenth poll returns 2. An interrupted sleep
		// is only printed, and the loop continues.
		sodpClient.connectDevice(macAddress);
		int result = 2;
		while(true)
		{
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			boolean isConnected = isConnected();
			times--;
			if(times == 0 && !isConnected)
			{
				result = 2;
				break;
			}
			
			if(isConnected)
			{
				try{
					completeConnect();
					result = 1;
					
				}catch(Exception e){
					e.printStackTrace();
					result = 3;
				}
				
				break;
			}
		}
		
		return result;
	}
	
	public void completeConnect() throws Exception{
		sodpClient.login();
	}
	
	public void disconnect() throws Exception{
		sodpClient.logout();
	}
	
	public boolean isConnected()
	{
		return connected;
	}
	
	public HashMap<String , String> getDeviceNames(){
		return  sodpClient.getDeviceNames();
	}
	
	public List<DeviceInfo> getDeviceList() {
		return sodpClient.getHeartBeatDevices();
	}
	
	
	public void start()
	{
		SodpClient.running = false;
		// The session starts before reset, so this object is already the client's listener when
		// results come back.
		startSession();
		connect();
	}
	
	public void stop()
	{
		try {
			// A failed logout is printed, and the session is still torn down.
			disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSession();
	}

	
	public void sendIrKey(int ircode){
		// Without an IR client the call does nothing. As in the three methods below, an
		// IrException is printed and swallowed, so callers get no failure signal.
		if(irClient != null){
			try {
				irClient.sendIrKey(ircode);
			} catch (IrException e) {
				System.out.println("sendIrKey error");
				e.printStackTrace();
			}	
		}
	}
	
	public void sendIrKeyCode(int ircode, short time){
		if(irClient != null){
			try {
				irClient.sendIrKeyCode(ircode, time);
			} catch (IrException e) {
				System.out.println("sendIrKey error");
				e.printStackTrace();
			}	
		}
	}
	
	public void sendIrKeyRelease(int ircode, short time){
		if(irClient != null){
			try {
				irClient.sendIrKeyRelease(ircode, time);
			} catch (IrException e) {
				System.out.println("sendIrKey error");
				e.printStackTrace();
			}	
		}
	}
	public void sendMoveAction(int x, int y, int z, short time){
		if(irClient != null){
			try {
				irClient.sendMoveAction(x, y, z, time);
			} catch (IrException e) {
				System.out.println("sendIrKey error");
				e.printStackTrace();
			}	
		}
	}
	
	
	
	@Override
	public void onDataReceived(Object data, int type) {
	}
	
	@Override
	public void onStatusChanged(int status) {
		
	}

	
	@Override
	public void onResult(boolean success) {
		Log.d("onClientConnected", "onClientConnected ......");
		connected = success;
	}

	@Override
	public void onResultWithCode(boolean success, int code) {
		long now = System.currentTimeMillis();
		// This method and onError share lastEventTime, so any event within 500 ms of the last
		// accepted one is dropped. For example, a mute result at 1000 ms suppresses an error at
		// 1300 ms.
		if (now - lastEventTime < EVENT_INTERVAL) {
			return;
		}
		lastEventTime = now;
		// What 0 with arg1 set to 1 or 0 is the mute flag that ClientHandler passes to mute
		// listeners.
		Message msg = handler.obtainMessage(0, success ? 1 : 0, 0);
		handler.sendMessage(msg);
	}

	@Override
	public void onError(String err) {
		long now = System.currentTimeMillis();
		if (now - lastEventTime >= EVENT_INTERVAL) {
			lastEventTime = now;
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = err;
			handler.sendMessage(msg);
		}
	}

}
