package com.landicorp.android.deviceservice.utils;

public class StringUtils {

	/**
	 * Masks a card number. In the pattern each 'x' before the '*' keeps one leading character and
	 * each 'x' after it keeps one trailing character; the characters between become '*'. For
	 * example "xxxxxx*xxxx" turns 6222021234567890123 into 622202*********0123. A null value, or
	 * one too short to hide anything, is returned unchanged.
	 */
	public static String mask(String value, String pattern) {
		int star = pattern.indexOf('*');
		if (value == null || star < 0) {
			return value;
		}
		int head = star;
		int tail = pattern.length() - star - 1;
		if (value.length() <= head + tail) {
			return value;
		}
		StringBuilder sb = new StringBuilder(value.substring(0, head));
		for (int i = head; i < value.length() - tail; i++) {
			sb.append('*');
		}
		sb.append(value.substring(value.length() - tail));
		return sb.toString();
	}
}
