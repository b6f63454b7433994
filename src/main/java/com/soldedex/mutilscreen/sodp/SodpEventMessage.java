/*
 * Event packet: new instances get the event action, and the copy constructor takes a packet's
 * bytes only when its action is the event type.
 */
package com.soldedex.mutilscreen.sodp;

import com.soldedex.mutilscreen.net.sodp.SodpTypes.ActionType;

/**
 * @brief Sodp事件消息
 *
 */
public class SodpEventMessage extends Packet {

	public SodpEventMessage() {
		super();
		setAction(ActionType.SODP_ACTION_EVENT_TYPE.toByte());
	}
	/**
	 * @rief 构造方法
	 *
	 * @param packet
	 *            消息对象
	 */
	public SodpEventMessage(Packet packet) {
		if (packet.getAction() == ActionType.SODP_ACTION_EVENT_TYPE.toByte()) {
			fromBytes(packet.toBytes());
		}
	}
}
