package com.soldedex.mutilscreen.sodp;

import com.soldedex.mutilscreen.net.sodp.SodpTypes.ActionType;
import com.soldedex.mutilscreen.net.sodp.SodpTypes.ServiceType;

/**
 * Logout packet. Each new request takes the next value of its own class-wide counter as its serial
 * and starts with session -1 and the system service; the session constructor overrides only the
 * session. The copy constructor accepts logout requests or responses and otherwise leaves the
 * packet at its defaults.
 */
public class SodpLogoutRequest extends Packet {
	/**
	 * 消息计数
	 */
	private static int messageCounter;

	public SodpLogoutRequest() {
		messageCounter++;
		if (messageCounter > Integer.MAX_VALUE) {
			messageCounter = 1;
		}
		setSerial(messageCounter);
		setAction(ActionType.SODP_ACTION_LOGOUT_REQUEST_TYPE.toByte());
		setSessionId(-1L);
		setService(ServiceType.SODP_SERVICE_SYSTEM_TYPE.toByte());
	}

	public SodpLogoutRequest(Packet packet) {
		if ((packet.getAction() == ActionType.SODP_ACTION_LOGOUT_REQUEST_TYPE.toByte())
				|| (packet.getAction() == ActionType.SODP_ACTION_LOGOUT_RESPONSE_TYPE.toByte())) {
			fromBytes(packet.toBytes());
		}
	}

	public SodpLogoutRequest(long sessionId) {
		this();
		setSessionId(sessionId);
	}
}
