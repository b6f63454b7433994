/*
 * Builds IR-service SodpRequest payloads: a command number plus key, key-and-time or movement
 * bytes. Each value is serialized by ByteUtils, and the results are concatenated in argument
 * order.
 */
package com.soldedex.mutilscreen.remote.ir;

import com.soldedex.mutilscreen.sodp.ByteUtils;
import com.soldedex.mutilscreen.sodp.Constants;
import com.soldedex.mutilscreen.sodp.SodpRequest;

public class IrMessage extends SodpRequest {
  
  public IrMessage() {
    super();
    // Every IR message is tagged with the IR service type at construction.
    setService(Constants.ServiceType.SODP_SERVICE_IR_TYPE.toByte());
  }
  
  public void setCommand(short command){
    setCommandType(command);
  }
  
  public void setKey(int irKey) {
    byte[] data = ByteUtils.toBytes(irKey);
    // The length of 4 matches the single int key.
    setData(data, 4);
  }
  
  public void setKeyAndValue(int irKey , short time) {
	byte[] dataKey = ByteUtils.toBytes(irKey);
	byte[] dataTime = ByteUtils.toBytes(time);
	byte[] data = ByteUtils.concat(dataKey, dataTime);
	setData(data, data.length);
  }
  
  public void setMoveParams(int param1 , int param2 , int param3 , short param4) {
	byte[] param1Buf = ByteUtils.toBytes(param1);
	byte[] param2Buf = ByteUtils.toBytes(param2);
	byte[] param3Buf = ByteUtils.toBytes(param3);
	byte[] param4Buf = ByteUtils.toBytes(param4);
	// The order is x and y deltas, then wheel, then mode, matching how IrClient.sendMoveAction
	// passes its arguments.
	byte[] tempBuf = ByteUtils.concat(param1Buf, param2Buf);
	byte[] data = ByteUtils.concat(tempBuf, param3Buf);
	data = ByteUtils.concat(data, param4Buf);
    setData(data, data.length);
  }
}
