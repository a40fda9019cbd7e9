package com.landicorp.android.deviceservice.utils;

public class FieldTypeUtil {

	/**
	 * Pads value with pad up to length, on the left or on the right. A longer value is returned
	 * unchanged.
	 */
	public static String addPadding(String value, boolean left, char pad, int length) {
		StringBuilder sb = new StringBuilder(value);
		while (sb.length() < length) {
			if (left) {
				sb.insert(0, pad);
			} else {
				sb.append(pad);
			}
		}
		return sb.toString();
	}
}
