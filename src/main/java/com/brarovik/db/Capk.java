/*
 * Holds one certification-authority public key record and serialises it as a tag-length-value byte
 * array. CapkDao fills instances either from database rows or from its built-in seed list. toTlv
 * reads only the current field values, so the bytes always reflect the last setters called.
 */
package com.brarovik.db;

import android.text.TextUtils;

import com.brarovik.util.BcdCodec;

public class Capk {
	public Capk() {
		reset();
	}

	/**
	 * rowId of -1 marks an object not yet filled from a database row.
	 */
	public void reset() {
		rowId = -1;
		rid = "";
		capki = 0;
		hashIndex = 0;
		arithIndex = 0;
		modulus = "";
		exponent = "";
		checkSum = "";
		expiry = "";
	}

	public void setCapki(byte capki) {
		this.capki = capki;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRid() {
		return rid;
	}

	public void setHashIndex(byte hashIndex) {
		this.hashIndex = hashIndex;
	}

	public void setModulus(String modulus) {
		this.modulus = modulus;
	}

	public byte getCapki() {
		return capki;
	}

	public void setArithIndex(byte arithIndex) {
		this.arithIndex = arithIndex;
	}

	public void setExponent(String exponent) {
		this.exponent = exponent;
	}

	public byte getHashIndex() {
		return hashIndex;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	public byte getArithIndex() {
		return arithIndex;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getModulus() {
		return modulus;
	}

	public String getExponent() {
		return exponent;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public String getExpiry() {
		return expiry;
	}

	/**
	 * Writes the tags in a fixed order into a 512-byte scratch buffer, moving offset past each
	 * tag, length and value, then returns a copy trimmed to offset bytes. Hex-string fields
	 * contribute half their character count: a 10-character RID gives a length byte of 5 and 5
	 * value bytes.
	 */
	public byte[] toTlv() {
		int offset = 0;
		byte[] tlv = new byte[512];

		// Tag '9F06' RID
		tlv[offset++] = (byte) (0xff & 0x9f); // Tag
		tlv[offset++] = (byte) (0xff & 0x06); // Tag
		tlv[offset++] = (byte) (this.rid.length() / 2); // Len
		byte[] data = BcdCodec.hexToBytes(this.rid);
		System.arraycopy(data, 0, tlv, offset, this.rid.length() / 2);
		offset += this.rid.length() / 2;

		// Tag '9F22' CAPKI
		tlv[offset++] = (byte) (0xff & 0x9f); // Tag
		// 34 decimal is 0x22, which completes tag 9F22.
		tlv[offset++] = (byte) (0xff & 34); // Tag
		tlv[offset++] = 1; // Len
		tlv[offset++] = (byte) (0xff & this.capki); // Value

		// Tag 'DF05' Expiry date
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x05);// Tag
		tlv[offset++] = (byte) this.expiry.length(); // Len
		// Unlike the hex fields, the expiry is copied as its raw characters, so an 8-character
		// expiry gives length 8.
		data = this.expiry.getBytes();
		System.arraycopy(data, 0, tlv, offset, this.expiry.length());
		offset += this.expiry.length();

		// Tag 'DF06' Hash Index
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x06);// Tag
		tlv[offset++] = 1; // Len
		tlv[offset++] = (byte) (0xff & this.hashIndex); // Value
		// Tag 'DF07' Arithmetic Index
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x07);// Tag
		tlv[offset++] = 1; // Len
		tlv[offset++] = (byte) (0xff & this.arithIndex); // Value

		// Tag 'DF02' Modulus
		if (!TextUtils.isEmpty(modulus)) {
			tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
			tlv[offset++] = (byte) (0xff & 0x02);// Tag
			tlv[offset++] = (byte) 0x81; // Len (long form, one length byte follows)
			// Example: a 256-character modulus gives 0x81, then 0x80, then 128 value bytes.
			tlv[offset++] = (byte) (0xff & (modulus.length() / 2)); // Len
			data = BcdCodec.hexToBytes(this.modulus);
			System.arraycopy(data, 0, tlv, offset, this.modulus.length() / 2);
			offset += this.modulus.length() / 2;
		}
		// Tag 'DF04' Exponent
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x04);// Tag
		tlv[offset++] = (byte) (this.exponent.length() / 2); // Len
		data = BcdCodec.hexToBytes(this.exponent);
		System.arraycopy(data, 0, tlv, offset, this.exponent.length() / 2);
		offset += this.exponent.length() / 2;

		// Tag 'DF03' Check Sum
		if (this.checkSum != null && this.checkSum.length() > 0) {
			tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
			tlv[offset++] = (byte) (0xff & 0x03);// Tag
			tlv[offset++] = (byte) (this.checkSum.length() / 2); // Len
			data = BcdCodec.hexToBytes(this.checkSum);
			System.arraycopy(data, 0, tlv, offset, this.checkSum.length() / 2);
			offset += this.checkSum.length() / 2;
		}
		// Trimming gives callers exactly the bytes written, not the whole scratch buffer.
		byte[] tmp = new byte[offset];
		System.arraycopy(tlv, 0, tmp, 0, tmp.length);

		return tmp;
	}

	/**
	 * Database _id of the row this key came from; it is not part of the TLV, and insertCapk does
	 * not store it.
	 */
	private int rowId;
	private String rid;
	private byte capki;
	private byte hashIndex;
	private byte arithIndex;
	private String modulus;
	private String exponent;
	private String checkSum;
	private String expiry;
}
