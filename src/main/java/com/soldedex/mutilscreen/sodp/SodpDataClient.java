package com.soldedex.mutilscreen.sodp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * @brief Sodp订阅数据客户端
 * 
 */
public class SodpDataClient extends Thread {
	/**
	 * 主机IP
	 */
	private String host;

	/**
	 * 主机端口
	 */
	private int port;

	/**
	 * 数据监听器,接收到主机的dataMessage时回调给调用者
	 */
	private DataListener listener;

	/**
	 * Socket
	 */
	private Socket socket;

	/**
	 * 数据消息缓存
	 */
	private ArrayList<SodpDataMessage> receivedMessages;

	/**
	 * 订阅消息类型
	 */
	private byte service;

	/**
	 * 会话号
	 */
	private long sessionId;

	/**
	 * @brief 构造
	 * 
	 * @param host
	 *            主机IP
	 * @param port
	 *            主机端口
	 */
	public SodpDataClient(String host, int port) {
		this.host = host;
		this.port = port;

		receivedMessages = new ArrayList<SodpDataMessage>();
	}

	/**
	 * @brief 配置数据监听器
	 *
	 */
	public void configure(byte service, long sessionId, DataListener listener) {
		this.listener = listener;
		this.service = service;
		this.sessionId = sessionId;
	}

	@Override
	public void run() {
		// 建立与主机的Socket连接
		if (socket == null) {
			try {
				socket = new Socket(host, port);
				// Each read waits at most 2000 ms; a timeout is an IOException, which ends the
				// receive loop below.
				socket.setSoTimeout(2000);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 连接失败时结束
		if (socket == null) {
			// The connection failed, so there is no socket and nothing is sent.
			return;
		}

		DataOutputStream os = null;
		// 发送SODP订阅消息
		try {
			os = new DataOutputStream(socket.getOutputStream());
			SodpDataRequest request = new SodpDataRequest(sessionId);
			request.setService(service);
			request.setSessionId(sessionId);

			byte[] buffer = request.toBytes();
			os.write(buffer, 0, buffer.length);
			os.flush();
		} catch (IOException e) {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		}

		// 从主机端获取数据
		int bytesRecvd = 0;
		int offset = 0;
		byte sodpPacket[] = new byte[4096];
		try {
			InputStream is = socket.getInputStream();
			DataInputStream in = new DataInputStream(is);
			// Each read appends after the bytes not yet parsed, so one packet may span several
			// reads; the buffer holds at most 4096 unparsed bytes.
			boolean last = false;
			do {
				offset += bytesRecvd;
				bytesRecvd = in.read(sodpPacket, offset, (4096 - offset));
				// 已收到的字节中逐个取出完整的SODP包, 未收完的留在缓冲区开头
				byte[] pending = Arrays.copyOfRange(sodpPacket, 0, offset + Math.max(bytesRecvd, 0));
				while (!last && Packet.isValid(pending)) {
					// 转换为SODP包
					Packet packet = new Packet();
					packet.fromBytes(pending);
					pending = Arrays.copyOfRange(pending, packet.toBytes().length, pending.length);

					SodpDataMessage message = new SodpDataMessage(packet);
					receivedMessages.add(message);
					// 判断是否为最后一个包
					if (packet.getSource() == packet.getDestination()) {
						// 如果发现订阅请求的包,利用监听器回调SodpDataMessage数组给调用者
						if (listener != null) {
							// The listener gets the same list object this client keeps appending
							// to, not a copy.
							listener.onDataReceived(receivedMessages);
						}
						System.out.println("SodpDataClient");
						// 释放资源
						packet.release();
						// After the last packet, reading stops; otherwise the loop runs until read
						// returns -1 at end of stream or the buffer is full of unparsed bytes.
						last = true;
					}
				}
				System.arraycopy(pending, 0, sodpPacket, 0, pending.length);
				offset = pending.length - Math.max(bytesRecvd, 0);
			} while (!last && bytesRecvd != -1 && offset + bytesRecvd < 4096);

			os.close();
			in.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 关闭socket连接
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
