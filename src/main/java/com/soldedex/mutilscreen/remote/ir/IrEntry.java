package com.soldedex.mutilscreen.remote.ir;

/**
 * 遥控器数据条目: 编码, 值的长度与值
 */
public class IrEntry {
	private final short code;
	private final byte length;
	private final byte[] value;

	public IrEntry(short code, byte length, byte[] value) {
		this.code = code;
		this.length = length;
		this.value = value;
	}

	public short getCode() {
		return code;
	}

	public byte[] getValue() {
		return value;
	}
}
