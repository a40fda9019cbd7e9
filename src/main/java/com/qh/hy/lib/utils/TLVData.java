/*
 * Holds one parsed tag and value pair as immutable strings; TLVDataList fills these in.
 */
package com.qh.hy.lib.utils;

/**
 * 一个 TLV 项，标签与值都是大写十六进制串。
 */
public class TLVData {

	private final String tag;
	private final String value;

	public TLVData(String tag, String value) {
		this.tag = tag;
		this.value = value;
	}

	public String getTag() {
		return tag;
	}

	public String getValue() {
		return value;
	}
}
