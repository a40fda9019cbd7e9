/*
 * Parses a hex string into TLVData items in order. It reads multi-byte tags and both short and
 * long length forms, and it stops at the first truncated item.
 */
package com.qh.hy.lib.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * BER-TLV 列表（如 IC 卡 55 域）的解析。
 */
public class TLVDataList {

	private final List<TLVData> list = new ArrayList<>();

	/**
	 * 从十六进制串解析；遇到不完整的数据时停止。
	 */
	public static TLVDataList fromBinary(String hex) {
		TLVDataList result = new TLVDataList();
		// Null is treated as empty and gives an empty list.
		byte[] data = ByteArrayUtils.hexString2ByteArray(hex == null ? "" : hex);
		int pos = 0;
		while (pos < data.length) {
			int tagStart = pos;
			// When the low five bits are all set, more tag bytes follow, and each later byte with
			// its high bit set continues the tag; for example 9F 26 is a single tag.
			if ((data[pos++] & 0x1F) == 0x1F) {
				while (pos < data.length && (data[pos++] & 0x80) == 0x80) {
				}
			}
			// A tag with no length byte after it ends parsing.
			if (pos >= data.length) {
				break;
			}
			int tagEnd = pos;
			int len = data[pos++] & 0xFF;
			// Lengths above 0x80 use the long form, where the low bits count the length bytes that
			// follow; for example 81 FF means 255.
			if (len > 0x80) {
				int n = len & 0x7F;
				len = 0;
				for (int i = 0; i < n && pos < data.length; i++) {
					len = (len << 8) | (data[pos++] & 0xFF);
				}
			}
			// A value that runs past the end of the data ends parsing, and that item is dropped.
			if (pos + len > data.length) {
				break;
			}
			String tag = ByteArrayUtils.byteArray2HexString(copy(data, tagStart, tagEnd));
			String value = ByteArrayUtils.byteArray2HexString(copy(data, pos, pos + len));
			result.list.add(new TLVData(tag, value));
			pos += len;
		}
		return result;
	}

	private static byte[] copy(byte[] data, int from, int to) {
		byte[] out = new byte[to - from];
		System.arraycopy(data, from, out, 0, out.length);
		return out;
	}

	public int size() {
		return list.size();
	}

	public TLVData getTLV(int index) {
		// An index out of range throws from the underlying list.
		return list.get(index);
	}
}
