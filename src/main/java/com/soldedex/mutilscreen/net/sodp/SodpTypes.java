package com.soldedex.mutilscreen.net.sodp;

/**
 * @brief SODP协议的动作类型与服务类型, 每种类型在包头中占一个字节
 */
public interface SodpTypes {

	/**
	 * 包头中的动作字节
	 */
	enum ActionType {
		SODP_ACTION_LOGIN_REQUEST_TYPE(0x01),
		SODP_ACTION_LOGIN_RESPONSE_TYPE(0x02),
		SODP_ACTION_LOGOUT_REQUEST_TYPE(0x03),
		SODP_ACTION_LOGOUT_RESPONSE_TYPE(0x04),
		SODP_ACTION_CMD_REQUEST_TYPE(0x05),
		SODP_ACTION_CMD_RESPONSE_TYPE(0x06),
		SODP_ACTION_EVENT_TYPE(0x07),
		SODP_ACTION_DATA_TYPE(0x08),
		SODP_ACTION_HEARTBEAT_REQUEST_TYPE(0x09),
		SODP_ACTION_HEARTBEAT_RESPONSE_TYPE(0x0A);

		private final byte value;

		ActionType(int value) {
			this.value = (byte) value;
		}

		public byte toByte() {
			return value;
		}
	}

	/**
	 * 包头中的服务字节
	 */
	enum ServiceType {
		SODP_SERVICE_SYSTEM_TYPE(0x00),
		SODP_SERVICE_IR_TYPE(0x01);

		private final byte value;

		ServiceType(int value) {
			this.value = (byte) value;
		}

		public byte toByte() {
			return value;
		}
	}
}
