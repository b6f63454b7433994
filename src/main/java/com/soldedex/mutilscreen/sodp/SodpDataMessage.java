/*
 * Data-message packet whose copy constructor takes a packet's bytes only when its action is the
 * data type, otherwise leaving default fields.
 */
package com.soldedex.mutilscreen.sodp;

import com.soldedex.mutilscreen.net.sodp.SodpTypes.ActionType;

/**
 * @brief Sodp数据消息基类
 * 
 */
public class SodpDataMessage extends Packet {

	public SodpDataMessage() {
		super();
	}

	/**
	 * @rief 构造方法
	 * 
	 * @param packet
	 *            消息对象
	 */
	public SodpDataMessage(Packet packet) {
		if (packet.getAction() == ActionType.SODP_ACTION_DATA_TYPE.toByte()) {
			fromBytes(packet.toBytes());
		}
	}
}
