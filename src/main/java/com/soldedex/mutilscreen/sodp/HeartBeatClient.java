package com.soldedex.mutilscreen.sodp;

import com.soldedex.mutilscreen.net.sodp.SodpTypes.ActionType;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @brief 接收电视端周期发出的心跳(UDP, Constants.HEARTBEAT_PORT), 记录发出心跳的设备
 *
 * 回调在接收线程中执行.
 */
public class HeartBeatClient {

	public interface HeartBeatCallback {
		void onHeartBeat(String ip, String name);
	}

	private static HeartBeatClient instance;

	private HeartBeatCallback callback;
	private DatagramSocket socket;
	private final Map<String, DeviceInfo> devices = new LinkedHashMap<String, DeviceInfo>();

	public static synchronized HeartBeatClient getInstance() {
		if (instance == null) {
			instance = new HeartBeatClient();
		}
		return instance;
	}

	public void setCallback(HeartBeatCallback callback) {
		this.callback = callback;
	}

	synchronized void startListen() {
		if (socket != null) {
			return;
		}
		try {
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(Constants.HEARTBEAT_PORT));
			final DatagramSocket current = socket;
			new Thread(new Runnable() {
				@Override
				public void run() {
					receive(current);
				}
			}, "HeartBeatClient").start();
		} catch (SocketException e) {
			e.printStackTrace();
			if (socket != null) {
				socket.close();
			}
			socket = null;
		}
	}

	synchronized void stopListen() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	List<DeviceInfo> getDevices() {
		synchronized (devices) {
			return new ArrayList<DeviceInfo>(devices.values());
		}
	}

	void removeDevice(String ip) {
		synchronized (devices) {
			devices.remove(ip);
		}
	}

	private void receive(DatagramSocket current) {
		byte[] buffer = new byte[Constants.MAX_PACKET_LENGTH];
		while (true) {
			Packet packet;
			try {
				packet = Packet.receive(current, buffer);
			} catch (IOException e) {
				break;
			}
			if (packet.getAction() != ActionType.SODP_ACTION_HEARTBEAT_RESPONSE_TYPE.toByte()) {
				continue;
			}
			DeviceInfo device;
			try {
				device = new DeviceInfo(packet.getContent());
			} catch (IllegalArgumentException e) {
				continue;
			}
			synchronized (devices) {
				devices.put(device.getIp(), device);
			}
			HeartBeatCallback target = callback;
			if (target != null) {
				target.onHeartBeat(device.getIp(), device.getDeviceName());
			}
		}
	}
}
