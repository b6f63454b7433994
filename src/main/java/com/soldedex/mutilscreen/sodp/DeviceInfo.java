package com.soldedex.mutilscreen.sodp;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * @brief 心跳中携带的设备信息
 *
 * 心跳内容: IP地址4字节(网络字节序), 之后为UTF-8编码的设备名.
 */
public class DeviceInfo {
	private final String ip;
	private final String deviceName;

	public DeviceInfo(String ip, String deviceName) {
		this.ip = ip;
		this.deviceName = deviceName;
	}

	/**
	 * @brief 从心跳内容解析; 内容不足4字节时抛出IllegalArgumentException
	 */
	public DeviceInfo(byte[] content) {
		if (content == null || content.length < 4) {
			throw new IllegalArgumentException("heartbeat without address");
		}
		ip = String.format(Locale.ENGLISH, "%d.%d.%d.%d",
				content[0] & 0xff, content[1] & 0xff, content[2] & 0xff, content[3] & 0xff);
		deviceName = new String(content, 4, content.length - 4, StandardCharsets.UTF_8);
	}

	public byte[] toBytes() {
		String[] parts = ip.split("\\.");
		byte[] address = new byte[4];
		for (int i = 0; i < 4; i++) {
			address[i] = (byte) Integer.parseInt(parts[i]);
		}
		return ByteUtils.concat(address, deviceName.getBytes(StandardCharsets.UTF_8));
	}

	public String getIp() {
		return ip;
	}

	public String getDeviceName() {
		return deviceName;
	}
}
