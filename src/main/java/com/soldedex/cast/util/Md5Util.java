/*
 * Returns the MD5 digest of the bytes as 32 lowercase hex characters, or an empty string if the
 * digest cannot be computed.
 */
package com.soldedex.cast.util;

import java.security.MessageDigest;

public final class Md5Util {
	public static final String md5Hex(byte[] input) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String ret = "";

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(input);
			byte[] bytes = md5.digest();
			int j = bytes.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte b = bytes[i];
				// The byte is sign-extended when shifted, and & 0xF drops the extra bits. For
				// example, byte 0xA3 gives 'a' and then '3'.
				str[k++] = hexDigits[b >>> 4 & 0xF];
				str[k++] = hexDigits[b & 0xF];
			}
			ret = new String(str);
		} catch (Exception e) {

		}

		return ret;
	}
}
