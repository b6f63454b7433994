/*
 * SodpClient is a process-wide singleton that owns one UDP socket to the control port, plus a
 * thread that reads from it. startWork must run before anything is sent, because send returns
 * false while the socket is null. Heartbeat responses fill the device-name map, and a response
 * from the connected host refreshes lastAnswer, which isAnswering and updateTimeoutCount use to
 * judge the link. login sends a request and blocks on loginLock until the receive thread hands
 * over a response with the same serial; the session id stored then is stamped on every command.
 * Event and data packets go to the listener registered for their service byte.
 */
package com.soldedex.mutilscreen.sodp;

import android.content.SharedPreferences;

import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.mutilscreen.net.sodp.SodpTypes.ActionType;
import com.soldedex.mutilscreen.net.sodp.SodpTypes.ServiceType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @brief SODP控制客户端(UDP): 发现, 连接, 登录/登出, 发送命令, 心跳保活, 并把事件按服务类型分发
 *
 * 心跳请求发往设置项sodp_host(默认127.0.0.1)与当前连接的设备, 设备以自身IP与名称应答.
 */
public class SodpClient {
	/**
	 * 已开始工作的标志; 清除后下一次startWork重新检查socket与接收线程
	 */
	public static boolean running = false;

	/** 连接的设备超过此时长(ms)未应答即视为断开 */
	private static final long ANSWER_TIMEOUT = 6000;
	private static final long LOGIN_TIMEOUT = 3000;

	private static SodpClient instance;

	private StatusListener listener;
	/**
	 * The key is the service byte, and registering the same service again replaces the earlier
	 * listener. The receive thread reads this map, so every access is synchronized on it.
	 */
	private final Map<Byte, SodpEventListener> clients = new HashMap<Byte, SodpEventListener>();
	/**
	 * Maps IP to device name, filled from heartbeat responses.
	 */
	private final HashMap<String, String> deviceNames = new HashMap<String, String>();
	private DatagramSocket socket;

	private volatile String host;
	/**
	 * -1 means there is no session; sendCommand refuses to send while the value is negative.
	 */
	private volatile long sessionId = -1L;
	/**
	 * connectDevice sets this so that only the first heartbeat response from the new host reports
	 * onResult(true).
	 */
	private volatile boolean connecting = false;
	private volatile long lastAnswer = 0;
	private int timeoutCount = 0;

	private final Object loginLock = new Object();
	private Packet loginResponse;
	private int loginSerial;

	public static synchronized SodpClient getInstance() {
		if (instance == null) {
			instance = new SodpClient();
		}
		return instance;
	}

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	public void registerClient(byte service, SodpEventListener client) {
		synchronized (clients) {
			clients.put(service, client);
		}
	}

	public synchronized void startWork() {
		if (running && socket != null) {
			return;
		}
		running = true;
		HeartBeatClient.getInstance().startListen();
		if (socket == null || socket.isClosed()) {
			try {
				socket = new DatagramSocket();
			} catch (IOException e) {
				e.printStackTrace();
				socket = null;
				return;
			}
			// 每个socket由自己的接收线程读取, socket关闭时线程结束
			final DatagramSocket current = socket;
			new Thread(new Runnable() {
				@Override
				public void run() {
					receive(current);
				}
			}, "SodpClient").start();
		}
	}

	/**
	 * Closing the socket makes the blocked receive on the reading thread throw, and that ends the
	 * thread.
	 */
	public synchronized void stopWork() {
		running = false;
		HeartBeatClient.getInstance().stopListen();
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	/**
	 * @brief 开始新一轮发现: 清空上次的应答并立即发出心跳请求
	 */
	public void reset() {
		synchronized (deviceNames) {
			deviceNames.clear();
		}
		sendHeartBeat();
	}

	/**
	 * @brief 立即报告与当前设备的连接状态
	 */
	public void reportState() {
		if (listener != null) {
			listener.onResultWithCode(isAnswering(), timeoutCount);
		}
	}

	public void removeDevice(String ip) {
		synchronized (deviceNames) {
			deviceNames.remove(ip);
		}
		HeartBeatClient.getInstance().removeDevice(ip);
	}

	public HashMap<String, String> getDeviceNames() {
		synchronized (deviceNames) {
			return new HashMap<String, String>(deviceNames);
		}
	}

	public List<DeviceInfo> getHeartBeatDevices() {
		return HeartBeatClient.getInstance().getDevices();
	}

	public long getSessionId() {
		return sessionId;
	}

	/**
	 * @brief 连接设备: 设备应答心跳时回调onResult(true)
	 */
	public void connectDevice(String ip) {
		// Clears the session and lastAnswer before sending, so isAnswering stays false until the
		// new host replies, and this heartbeat goes out with session -1.
		if (listener != null) {
			listener.onResult(false);
		}
		sessionId = -1L;
		connecting = true;
		lastAnswer = 0;
		host = ip;
		send(heartBeatRequest(), ip);
	}

	/**
	 * @brief 登录当前连接的设备, 取得会话号; 超时或被拒绝时抛出异常
	 */
	public void login() throws Exception {
		String target = host;
		if (target == null) {
			throw new IllegalStateException("no device connected");
		}
		SodpLoginRequest request = new SodpLoginRequest();
		Packet response;
		synchronized (loginLock) {
			// The old response is cleared and the serial recorded before sending. handlePacket
			// then stores a session only from the response whose serial matches, so a late answer
			// to an earlier login does not count.
			loginResponse = null;
			loginSerial = request.getSerial();
			if (!send(request, target)) {
				throw new IOException("login request not sent");
			}
			long deadline = System.currentTimeMillis() + LOGIN_TIMEOUT;
			// wait can return early, so the loop checks the serial and the deadline again each
			// time. Math.max keeps the timeout at 1 ms or more, because wait(0) would block with
			// no limit.
			while ((loginResponse == null || loginResponse.getSerial() != request.getSerial())
					&& System.currentTimeMillis() < deadline) {
				loginLock.wait(Math.max(1, deadline - System.currentTimeMillis()));
			}
			response = loginResponse;
		}
		if (response == null || response.getSerial() != request.getSerial()) {
			throw new IOException("login timeout");
		}
		// A matching response with a negative session id is how the device refuses; handlePacket
		// has not stored that id.
		if (response.getSessionId() < 0) {
			throw new SecurityException("login refused");
		}
	}

	/**
	 * @brief 登出并断开当前设备
	 */
	public void logout() throws Exception {
		String target = host;
		long session = sessionId;
		// The state is cleared before sending, so the client counts as disconnected even if the
		// logout datagram fails.
		host = null;
		sessionId = -1L;
		connecting = false;
		if (listener != null) {
			listener.onResult(false);
		}
		if (target != null && session >= 0 && !send(new SodpLogoutRequest(session), target)) {
			throw new IOException("logout request not sent");
		}
	}

	public void sendCommand(Packet request) throws Exception {
		String target = host;
		if (target == null || sessionId < 0) {
			throw new IllegalStateException("not logged in");
		}
		request.setSessionId(sessionId);
		if (!send(request, target)) {
			throw new IOException("command not sent");
		}
	}

	/**
	 * @brief 向发现地址与当前设备发出心跳请求
	 */
	public void sendHeartBeat() {
		Packet request = heartBeatRequest();
		String discovery = getDiscoveryHost();
		send(request, discovery);
		String target = host;
		// When the current host is also the discovery address, the second send is skipped so that
		// host gets only one request.
		if (target != null && !target.equals(discovery)) {
			send(request, target);
		}
	}

	/**
	 * @brief 周期检查当前设备是否仍在应答, 并报告连接状态与连续超时次数
	 */
	public void updateTimeoutCount() {
		boolean answering = isAnswering();
		// Example: three checks in a row with no answer inside ANSWER_TIMEOUT report the counts 1,
		// 2 and 3; one check that finds an answer resets the count to 0.
		timeoutCount = answering ? 0 : timeoutCount + 1;
		if (listener != null) {
			listener.onResultWithCode(answering, timeoutCount);
		}
	}

	private boolean isAnswering() {
		// A lastAnswer of 0 keeps this false until a response arrives, because the current time is
		// far more than ANSWER_TIMEOUT past zero.
		return host != null && System.currentTimeMillis() - lastAnswer <= ANSWER_TIMEOUT;
	}

	private Packet heartBeatRequest() {
		Packet request = new Packet();
		request.setAction(ActionType.SODP_ACTION_HEARTBEAT_REQUEST_TYPE.toByte());
		request.setService(ServiceType.SODP_SERVICE_SYSTEM_TYPE.toByte());
		request.setSessionId(sessionId);
		return request;
	}

	private static String getDiscoveryHost() {
		SharedPreferences prefs = PreferenceHelper.getPreferences();
		return prefs == null ? Constants.DEFAULT_DISCOVERY_HOST
				: prefs.getString(Constants.KEY_DISCOVERY_HOST, Constants.DEFAULT_DISCOVERY_HOST);
	}

	private boolean send(Packet packet, String ip) {
		DatagramSocket current = socket;
		if (current == null) {
			return false;
		}
		try {
			byte[] data = packet.toBytes();
			// Every packet goes to CONTROL_PORT on the given address. A name that cannot be
			// resolved throws UnknownHostException, which is an IOException, so it also makes send
			// return false.
			current.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), Constants.CONTROL_PORT));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void receive(DatagramSocket current) {
		// There is one buffer per thread, reused for every datagram; Packet.receive copies each
		// packet's bytes out of it.
		byte[] buffer = new byte[Constants.MAX_PACKET_LENGTH];
		while (true) {
			try {
				handlePacket(Packet.receive(current, buffer));
			} catch (IOException e) {
				// socket已关闭
				break;
			}
		}
	}

	private void handlePacket(Packet packet) {
		byte action = packet.getAction();
		if (action == ActionType.SODP_ACTION_HEARTBEAT_RESPONSE_TYPE.toByte()) {
			DeviceInfo device;
			try {
				device = new DeviceInfo(packet.getContent());
			} catch (IllegalArgumentException e) {
				return;
			}
			synchronized (deviceNames) {
				deviceNames.put(device.getIp(), device.getDeviceName());
			}
			// Only the connected host refreshes lastAnswer; other devices are just recorded by
			// name.
			if (device.getIp().equals(host)) {
				lastAnswer = System.currentTimeMillis();
				if (connecting) {
					connecting = false;
					if (listener != null) {
						listener.onResult(true);
					}
				}
			}
		} else if (action == ActionType.SODP_ACTION_LOGIN_RESPONSE_TYPE.toByte()) {
			synchronized (loginLock) {
				loginResponse = new SodpLoginRequest(packet);
				// 会话号在此设置, 使紧随登录应答的事件已能使用它
				if (loginResponse.getSerial() == loginSerial && loginResponse.getSessionId() >= 0) {
					sessionId = loginResponse.getSessionId();
				}
				loginLock.notifyAll();
			}
		} else if (action == ActionType.SODP_ACTION_EVENT_TYPE.toByte()
				|| action == ActionType.SODP_ACTION_DATA_TYPE.toByte()) {
			SodpEventListener client;
			synchronized (clients) {
				client = clients.get(packet.getService());
			}
			// Packets for a service that has no registered listener are dropped.
			if (client == null) {
				return;
			}
			if (action == ActionType.SODP_ACTION_EVENT_TYPE.toByte()) {
				// Listeners run on the receive thread, so a slow callback delays every later
				// packet, including heartbeat and login responses.
				client.onSodpEvent(new SodpEventMessage(packet));
			} else {
				client.onSodpData(new SodpDataMessage(packet));
			}
		}
	}
}
