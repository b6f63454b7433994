/*
 * SodpClient's receive thread calls these for event and data packets of the registered service.
 */
package com.soldedex.mutilscreen.sodp;

/**
 * @brief 按服务类型注册到SodpClient, 接收该服务的事件与数据消息
 */
public interface SodpEventListener {
	void onSodpEvent(SodpEventMessage eventMessage);

	void onSodpData(SodpDataMessage dataMessage);
}
