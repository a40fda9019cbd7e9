/*
 * Converts byte arrays to and from hex strings and encodes bytes as Base64; both hex methods
 * return null when given null.
 */
package com.qh.hy.lib.utils;

import android.util.Base64;

/**
 * 字节数组与十六进制串、Base64 的转换
 */
public class ByteArrayUtils {

	public static byte[] hexString2ByteArray(String hex) {
		if (hex == null) {
			return null;
		}
		// Input of odd length gets a leading zero, so "ABC" is read as 0A BC.
		if (hex.length() % 2 != 0) {
			hex = "0" + hex;
		}
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return result;
	}

	/**
	 * 大写十六进制串
	 */
	public static String byteArray2HexString(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// Masking with 0xff keeps negative bytes to two digits; for example -1 becomes FF.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static String toHexString(byte[] data) {
		return byteArray2HexString(data);
	}

	public static String Utf2Base64(byte[] data) {
		// NO_WRAP keeps the whole output on one line with no line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
