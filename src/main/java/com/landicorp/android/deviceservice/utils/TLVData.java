package com.landicorp.android.deviceservice.utils;

import com.landicorp.android.eptapi.utils.BytesUtil;

/**
 * One BER-TLV item: the tag as upper-case hex and the value bytes. toString() gives the encoded
 * item as hex.
 */
public class TLVData {

	private final String tag;
	private final byte[] value;
	/** Bytes taken by the tag and length in a format template (fromRawData), else 0. */
	private int tlLength;

	private TLVData(String tag, byte[] value) {
		this.tag = tag == null ? "" : tag.toUpperCase();
		this.value = value;
	}

	public static TLVData fromData(String tag, byte[] value) {
		return new TLVData(tag, value);
	}

	/**
	 * Reads a tag and length from the format template fmt at fmtOffset (a data object list as in a
	 * card log format), and takes that many value bytes from data at dataOffset.
	 */
	public static TLVData fromRawData(byte[] fmt, int fmtOffset, byte[] data, int dataOffset) {
		int pos = fmtOffset;
		if ((fmt[pos++] & 0x1F) == 0x1F) {
			while ((fmt[pos] & 0x80) != 0) {
				pos++;
			}
			pos++;
		}
		String tag = BytesUtil.bytes2HexString(BytesUtil.subBytes(fmt, fmtOffset, pos - fmtOffset));
		int length = fmt[pos++] & 0xFF;
		byte[] value = BytesUtil.subBytes(data, dataOffset, length);
		TLVData tlv = new TLVData(tag, value);
		tlv.tlLength = pos - fmtOffset;
		return tlv;
	}

	public String getTag() {
		return tag;
	}

	public byte[] getBytesValue() {
		return value;
	}

	public byte getByteValue() {
		return value[0];
	}

	/** The value as hex. */
	public String getValue() {
		return BytesUtil.bytes2HexString(value);
	}

	/** An ASCII digit string (such as a date "20161231") packed as BCD. */
	public byte[] getBCDValue() {
		return BytesUtil.hexString2Bytes(new String(value));
	}

	/** A BCD number (such as an amount n12) as its decimal digits in ASCII/GBK. */
	public byte[] getGBKNumberValue() {
		return getValue().getBytes();
	}

	public int getTLLength() {
		return tlLength;
	}

	public int getLength() {
		return value == null ? 0 : value.length;
	}

	public boolean isValid() {
		return tag.length() > 0 && value != null && value.length > 0;
	}

	@Override
	public String toString() {
		int len = getLength();
		String lenHex;
		if (len < 0x80) {
			lenHex = String.format("%02X", len);
		} else if (len < 0x100) {
			lenHex = String.format("81%02X", len);
		} else {
			lenHex = String.format("82%04X", len);
		}
		return tag + lenHex + (value == null ? "" : getValue());
	}
}
