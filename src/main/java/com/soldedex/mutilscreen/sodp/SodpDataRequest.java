/*
 * The no-argument constructor builds a login-action request with session -1, and the session
 * constructor builds a data-action request for that session.
 */
package com.soldedex.mutilscreen.sodp;

import com.soldedex.mutilscreen.net.sodp.SodpTypes.ActionType;

public class SodpDataRequest extends SodpRequest {
	public SodpDataRequest() {
		super();
		setAction(ActionType.SODP_ACTION_LOGIN_REQUEST_TYPE.toByte());
		setSessionId(-1L);
	}

	public SodpDataRequest(long sessionId) {
		super();
		setAction(ActionType.SODP_ACTION_DATA_TYPE.toByte());
		setSessionId(sessionId);
	}
}
