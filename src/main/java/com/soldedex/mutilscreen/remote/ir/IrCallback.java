/*
 * Receives parsed IR data and status changes from IrClient.
 */
package com.soldedex.mutilscreen.remote.ir;

/**
 * 遥控器数据获取回调接口
 */
public interface IrCallback {
	public void onDataReceived(Object result, int dataType);
    public void onStatusChanged(int status);
}
