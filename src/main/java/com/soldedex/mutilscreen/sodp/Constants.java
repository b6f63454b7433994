package com.soldedex.mutilscreen.sodp;

import com.soldedex.mutilscreen.net.sodp.SodpTypes;

/**
 * @brief SODP协议常量: 包头格式(大端)与端口
 *
 * 包头: magic(2) version(1) action(1) service(1) sessionId(8) serial(4)
 * command(2) dataNum(2) source(1) destination(1) length(4), 之后是length字节的内容.
 * 控制与心跳走UDP, 订阅数据走TCP(端口由事件告知). 动作与服务类型见SodpTypes.
 */
public final class Constants implements SodpTypes {
	public static final short MAGIC = 0x5344;
	public static final byte VERSION = 1;
	public static final int HEADER_LENGTH = 27;
	/** 单个包的最大长度 */
	public static final int MAX_PACKET_LENGTH = 4096;
	/** 电视端SODP控制端口(UDP) */
	public static final int CONTROL_PORT = 8088;
	/** 手机端接收电视心跳的端口(UDP) */
	public static final int HEARTBEAT_PORT = 8089;
	/** 设置项(share_file): 发现电视时心跳请求发往的地址 */
	public static final String KEY_DISCOVERY_HOST = "sodp_host";
	public static final String DEFAULT_DISCOVERY_HOST = "127.0.0.1";

	private Constants() {
	}
}
