/*
 * Login packet. Each new request takes the next value of a class-wide counter as its serial,
 * separate from the counters of SodpRequest and SodpLogoutRequest, and starts with session -1 and
 * the system service. The session constructor changes only the session. The copy constructor
 * accepts login requests or responses and otherwise keeps defaults.
 */
package com.soldedex.mutilscreen.sodp;

import com.soldedex.mutilscreen.net.sodp.SodpTypes.ActionType;
import com.soldedex.mutilscreen.net.sodp.SodpTypes.ServiceType;

public class SodpLoginRequest extends Packet {
	/**
	 * 消息计数
	 */
	private static int messageCounter;

	public SodpLoginRequest() {
		messageCounter++;
		if (messageCounter > Integer.MAX_VALUE) {
			messageCounter = 1;
		}
		setSerial(messageCounter);
		setAction(ActionType.SODP_ACTION_LOGIN_REQUEST_TYPE.toByte());
		setSessionId(-1L);
		setService(ServiceType.SODP_SERVICE_SYSTEM_TYPE.toByte());
	}

	public SodpLoginRequest(Packet packet) {
		if ((packet.getAction() == ActionType.SODP_ACTION_LOGIN_REQUEST_TYPE.toByte())
				|| (packet.getAction() == ActionType.SODP_ACTION_LOGIN_RESPONSE_TYPE.toByte())) {
			fromBytes(packet.toBytes());
		}
	}

	public SodpLoginRequest(long sessionId) {
		this();
		setSessionId(sessionId);
	}
}
