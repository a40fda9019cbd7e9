package com.landicorp.android.deviceservice.utils;

import com.landicorp.android.eptapi.utils.BytesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of BER-TLV items in their order. Tags are compared without regard to case.
 */
public class TLVDataList {

	private final List<TLVData> list = new ArrayList<TLVData>();

	/**
	 * Parses the top-level items of a TLV list given as hex. Padding bytes 00/FF between items are
	 * skipped; data that can't be read ends the list. null gives an empty list.
	 */
	public static TLVDataList fromBinary(String hex) {
		TLVDataList result = new TLVDataList();
		if (hex == null) {
			return result;
		}
		byte[] data = BytesUtil.hexString2Bytes(hex);
		int pos = 0;
		while (pos < data.length) {
			if (data[pos] == 0x00 || data[pos] == (byte) 0xFF) {
				pos++;
				continue;
			}
			int start = pos;
			if ((data[pos++] & 0x1F) == 0x1F) {
				while (pos < data.length && (data[pos] & 0x80) != 0) {
					pos++;
				}
				pos++;
			}
			if (pos >= data.length) {
				break;
			}
			String tag = BytesUtil.bytes2HexString(BytesUtil.subBytes(data, start, pos - start));
			int len = data[pos++] & 0xFF;
			if (len > 0x80) {
				int n = len - 0x80;
				len = 0;
				for (int i = 0; i < n && pos < data.length; i++) {
					len = (len << 8) | (data[pos++] & 0xFF);
				}
			}
			if (pos + len > data.length) {
				break;
			}
			result.addTLV(TLVData.fromData(tag, BytesUtil.subBytes(data, pos, len)));
			pos += len;
		}
		return result;
	}

	public void addTLV(TLVData tlv) {
		list.add(tlv);
	}

	/** The first item with this tag, or null. */
	public TLVData getTLV(String tag) {
		for (TLVData tlv : list) {
			if (tlv.getTag().equalsIgnoreCase(tag)) {
				return tlv;
			}
		}
		return null;
	}

	public TLVData getTLV(int index) {
		return list.get(index);
	}

	/** The items with any of these tags, in list order. */
	public TLVDataList getTLVs(String... tags) {
		TLVDataList result = new TLVDataList();
		for (TLVData tlv : list) {
			if (hasTag(tags, tlv.getTag())) {
				result.addTLV(tlv);
			}
		}
		return result;
	}

	public boolean contains(String tag) {
		return getTLV(tag) != null;
	}

	/** Keeps only the items with these tags. */
	public void retainAll(String[] tags) {
		Iterator<TLVData> it = list.iterator();
		while (it.hasNext()) {
			if (!hasTag(tags, it.next().getTag())) {
				it.remove();
			}
		}
	}

	public int size() {
		return list.size();
	}

	private static boolean hasTag(String[] tags, String tag) {
		for (String t : tags) {
			if (t.equalsIgnoreCase(tag)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (TLVData tlv : list) {
			sb.append(tlv.toString());
		}
		return sb.toString();
	}
}
