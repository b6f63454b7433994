/*
 * Base for command requests. Every construction, including through SodpDataRequest, takes the next
 * value of one class-wide counter as its serial, then sets the command-request action and empty
 * data, which subclasses may override. The copy constructor accepts only command requests or
 * responses.
 */
package com.soldedex.mutilscreen.sodp;

import com.soldedex.mutilscreen.net.sodp.SodpTypes.ActionType;

/**
 * @brief SODP协议请求基类
 *
 */
public class SodpRequest extends Packet {
	/**
	 * 消息计数
	 */
	private static int messageCounter;

	/**
	 * @brief 构造方法
	 *
	 */
	public SodpRequest() {
		messageCounter++;
		if (messageCounter > Integer.MAX_VALUE) {
			messageCounter = 1;
		}
		// 设置消息序号
		setSerial(messageCounter);
		// 设置动作类型为请求类型
		setAction(ActionType.SODP_ACTION_CMD_REQUEST_TYPE.toByte());
		// 设置为空内容
		setData(null, 0);
	}

	/**
	 * @brief 构造方法
	 *
	 * @param packet
	 *            请求对象
	 */
	public SodpRequest(Packet packet) {
		if ((packet.getAction() == ActionType.SODP_ACTION_CMD_REQUEST_TYPE.toByte())
				|| (packet.getAction() == ActionType.SODP_ACTION_CMD_RESPONSE_TYPE.toByte())) {
			fromBytes(packet.toBytes());
		}
	}
}
