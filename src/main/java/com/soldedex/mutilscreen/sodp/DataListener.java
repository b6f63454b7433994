package com.soldedex.mutilscreen.sodp;

import java.util.ArrayList;

/**
 * Callback that receives the batch of data messages collected by SodpDataClient.
 */
public interface DataListener {
	/**
	 * @brief 接收dataMessage消息
	 * 
	 * @param messages 消息数组
	 */
	void onDataReceived(ArrayList<SodpDataMessage> messages);
}
