/*
 * Packet holds one SODP datagram in memory. toBytes writes a fixed big-endian header followed by
 * the content: magic, version, action, service, session id, serial, command type, data number,
 * fragment source and destination, and a four-byte content length. fromBytes reads those fields
 * back in the same order. isValid has to accept a buffer before fromBytes reads it, and receive
 * combines the two to return the next datagram on a UDP socket that passes the check.
 */
package com.soldedex.mutilscreen.sodp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;

/**
 * @brief SODP数据包, 包头格式见Constants
 *
 * command在请求中是命令类型, 在事件中是事件类型; 数据包由source(本包序号, 从1起)与
 * destination(总包数)分片, 两者相等即最后一个包; dataNum是数据所属的事件类型.
 */
public class Packet {
	private byte action;
	private byte service;
	private long sessionId;
	private int serial;
	private short commandType;
	private short dataNum;
	private byte source;
	private byte destination;
	private byte[] content;

	/**
	 * @brief 判断缓冲区开头是否为一个完整的SODP包
	 */
	public static boolean isValid(byte[] buffer) {
		if (buffer == null || buffer.length < Constants.HEADER_LENGTH) {
			return false;
		}
		ByteBuffer header = ByteBuffer.wrap(buffer);
		if (header.getShort(0) != Constants.MAGIC || header.get(2) != Constants.VERSION) {
			return false;
		}
		// The content length is the last four bytes of the header. Extra bytes after the content
		// are allowed, so a buffer of HEADER_LENGTH + 12 bytes passes with length 10 but fails
		// with length 13, and any negative length fails.
		int length = header.getInt(Constants.HEADER_LENGTH - 4);
		return length >= 0 && length <= buffer.length - Constants.HEADER_LENGTH;
	}

	/**
	 * @brief 从UDP socket读下一个有效的包, 无效的数据报跳过; socket关闭时抛出IOException
	 */
	static Packet receive(DatagramSocket socket, byte[] buffer) throws IOException {
		while (true) {
			DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
			socket.receive(datagram);
			// Only the bytes of this datagram are copied, because the reused buffer can still hold
			// bytes left over from an earlier, longer datagram.
			byte[] data = ByteUtils.copyOfRange(buffer, 0, datagram.getLength());
			if (isValid(data)) {
				Packet packet = new Packet();
				packet.fromBytes(data);
				return packet;
			}
		}
	}

	/**
	 * @brief 从缓冲区开头读出一个包, 缓冲区须先经isValid检查
	 */
	public void fromBytes(byte[] buffer) {
		ByteBuffer in = ByteBuffer.wrap(buffer);
		// Skips magic and version, which isValid has already checked.
		in.position(3);
		action = in.get();
		service = in.get();
		sessionId = in.getLong();
		serial = in.getInt();
		commandType = in.getShort();
		dataNum = in.getShort();
		source = in.get();
		destination = in.get();
		int length = in.getInt();
		// A length of 0 gives null content, so a packet set to an empty array comes back with null
		// content after a toBytes/fromBytes round trip.
		content = length > 0 ? new byte[length] : null;
		if (content != null) {
			in.get(content);
		}
	}

	public byte[] toBytes() {
		int length = content != null ? content.length : 0;
		ByteBuffer out = ByteBuffer.allocate(Constants.HEADER_LENGTH + length);
		out.putShort(Constants.MAGIC).put(Constants.VERSION).put(action).put(service)
				.putLong(sessionId).putInt(serial).putShort(commandType).putShort(dataNum)
				.put(source).put(destination).putInt(length);
		if (content != null) {
			out.put(content);
		}
		return out.array();
	}

	public void release() {
		content = null;
	}

	/**
	 * @brief 设置内容, 取data的前length个字节; data为null时内容为空
	 */
	public void setData(byte[] data, int length) {
		if (data == null) {
			content = null;
		} else {
			// length must not exceed data.length, or arraycopy throws IndexOutOfBoundsException; a
			// length of 0 stores an empty array, which toBytes writes as length 0.
			content = new byte[length];
			System.arraycopy(data, 0, content, 0, length);
		}
	}

	public byte[] getContent() {
		return content;
	}

	public byte getAction() {
		return action;
	}

	public void setAction(byte action) {
		this.action = action;
	}

	public byte getService() {
		return service;
	}

	public void setService(byte service) {
		this.service = service;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public short getCommandType() {
		return commandType;
	}

	public void setCommandType(short commandType) {
		this.commandType = commandType;
	}

	public int getEventType() {
		// The short is sign-extended, so a command type of 0x8000 on the wire is returned as
		// -32768.
		return commandType;
	}

	public short getDataNum() {
		return dataNum;
	}

	public void setDataNum(short dataNum) {
		this.dataNum = dataNum;
	}

	public byte getSource() {
		return source;
	}

	public byte getDestination() {
		return destination;
	}

	public void setFragment(byte source, byte destination) {
		this.source = source;
		this.destination = destination;
	}
}
