package com.soldedex.mutilscreen.remote;

/**
 * 设备连接状态. 扫描到的设备即未连接的设备, 激活的设备即当前已连接的设备.
 */
public class ConnectMode {
	public static final int DISCONNECTED = 0;
	public static final int SCANNED = DISCONNECTED;
	public static final int CONNECTING = 1;
	public static final int CONNECTED = 2;
	public static final int ACTIVE = CONNECTED;
	public static final int INVITED = 3;
	public static final int AVAILABLE = 4;
	public static final int DEFAULT = 5;
}
