/*
 * Holds one application's terminal settings and turns them into a single tag-length-value byte
 * array with toTlv. Setters store values as given with no checks. Each text field is handled
 * during encoding in one of three ways: it must match an exact length, it is skipped when empty,
 * or it is written unconditionally. Hex strings are decoded two characters per byte, and label,
 * name and merchant text is copied as raw characters. Integer amounts become either four-byte
 * values or six-byte values through DigitParser.
 */
package com.brarovik.db;

import com.brarovik.util.BcdCodec;
import com.brarovik.util.DigitParser;

public class EmvTerminalConfig {
	public EmvTerminalConfig() {
		reset();
	}

	/**
	 * Like Capk.toTlv, fills a 512-byte scratch buffer in a fixed tag order and returns a copy
	 * trimmed to offset. DF01, 9F1B, DF15, DF16, DF17, DF18, 87, 9F39, 9F3D, DF19, DF20, DF21 and
	 * 9F7B are always written. The rest depend on their source text, so with every field at its
	 * reset default only those thirteen tags appear.
	 */
	public byte[] toTlv() {
		String padString = "";
		byte[] tlv = new byte[512];

		int offset = 0;
		// The AID is optional; an empty string leaves out tag 9F06 entirely, and a 14-character
		// AID gives length 7.
		if (aid != null && aid.length() > 0) { // Tag 9F06
			tlv[offset++] = (byte) (0xff & 0x9f); // Tag
			tlv[offset++] = (byte) (0xff & 0x06); // Tag
			tlv[offset++] = (byte) (aid.length() / 2); // Len
			byte[] data = BcdCodec.hexToBytes(this.aid);
			System.arraycopy(data, 0, tlv, offset, this.aid.length() / 2);
			offset += this.aid.length() / 2;
		}
		// Tag 'DF01' Fallback Flag
		tlv[offset++] = (byte) (0xffffffdf & 0xdf);// Tag
 
		tlv[offset++] = (byte) (0xff & 0x01);// Tag
		tlv[offset++] = 1; // Len
		// The fallback flag is always written as one byte, even at its reset value of 0.
		tlv[offset++] = (byte) (0xff & fallbackFlag); // Value

		// Written only when the version is exactly 4 hex characters, which decode to the 2 bytes
		// copied; any other length drops the tag.
		if (appVersion != null && appVersion.length() == 4) { // Tag 9F08
			tlv[offset++] = (byte) (0xff & 0x9f); // Tag
			tlv[offset++] = (byte) (0xff & 0x08); // Tag
			tlv[offset++] = 2; // Len
			byte[] data = BcdCodec.hexToBytes(this.appVersion);
			System.arraycopy(data, 0, tlv, offset, 2);
			offset += 2;
		}
		// Tag 'DF11' TAC-Default
		if (this.tacDefault != null && this.tacDefault.length() == 10) {
			// 0xffffffdf & 0xdf reduces to 0xDF. Each of the three TAC tags needs exactly 10 hex
			// characters, giving the 5 value bytes copied, and is skipped at any other length.
			tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
			tlv[offset++] = (byte) (0xff & 0x11);// Tag
			tlv[offset++] = 5; // Len
			byte[] data = BcdCodec.hexToBytes(this.tacDefault);
			System.arraycopy(data, 0, tlv, offset, 5);
			offset += 5;
		}
		// Tag 'DF13' TAC-Denial
		if (this.tacDenial != null && this.tacDenial.length() == 10) {
			tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
			tlv[offset++] = (byte) (0xff & 0x13);// Tag
			tlv[offset++] = 5; // Len
			byte[] data = BcdCodec.hexToBytes(this.tacDenial);
			System.arraycopy(data, 0, tlv, offset, 5);
			offset += 5;
		}
		// Tag 'DF12' TAC-Online
		if (this.tacOnline != null && this.tacOnline.length() == 10) {
			tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
			tlv[offset++] = (byte) (0xff & 0x12);// Tag
			tlv[offset++] = 5; // Len
			byte[] data = BcdCodec.hexToBytes(this.tacOnline);
			System.arraycopy(data, 0, tlv, offset, 5);
			offset += 5;
		}
		// Tag 9F1B Floor Limit
		tlv[offset++] = (byte) (0xff & 0x9f); // Tag
		tlv[offset++] = (byte) (0xff & 0x1b); // Tag
		tlv[offset++] = 4; // Len
		// The floor limit is copied as the 4 bytes DigitParser.intToBytes returns, unlike the
		// 6-byte limits at the end.
		byte[] data = DigitParser.intToBytes(floorLimit);
		System.arraycopy(data, 0, tlv, offset, 4);
		offset += 4;

		// Tag 'DF15' Threshold Value
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x15);// Tag
		tlv[offset++] = 4; // Len
		// The threshold uses the same 4-byte encoding as the floor limit.
		data = DigitParser.intToBytes(this.thresholdValue);
		System.arraycopy(data, 0, tlv, offset, 4);
		offset += 4;

		// Tag 'DF16' Max Target Percent
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x16);// Tag
		tlv[offset++] = 1; // Len
		// Only the low 8 bits are kept: a byte field holding -1 goes out as 0xFF.
		tlv[offset++] = (byte) (0xff & this.maxTargetPercent); // Value
		// Tag 'DF17' Target Percent
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x17);// Tag
		tlv[offset++] = 1; // Len
		tlv[offset++] = (byte) (0xff & this.targetPercent); // Value

		// Tag 'DF14' DDOL
		if (this.ddolValue != null && this.ddolValue.length() > 0) {
			tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
			tlv[offset++] = (byte) (0xff & 0x14);// Tag
			tlv[offset++] = (byte) (this.ddolValue.length() / 2); // Len
			data = BcdCodec.hexToBytes(this.ddolValue);
			System.arraycopy(data, 0, tlv, offset, this.ddolValue.length() / 2);
			offset += this.ddolValue.length() / 2;
		}
		// Tag 'DF18' CDA Flag
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x18);// Tag
		tlv[offset++] = 1; // Len
		// The CDA flag is written unconditionally as one byte.
		tlv[offset++] = (byte) (0xff & this.cdaFlag); // Value
		// Tag 50 App Label
		if (this.appLabel != null && this.appLabel.length() > 0) {
			tlv[offset++] = 0x50; // Tag
			// The length byte counts characters, and the copy takes that many bytes from getBytes,
			// so a 6-character label gives length 6 and six value bytes.
			byte len = (byte) this.appLabel.length();
			tlv[offset++] = len; // Len
			data = this.appLabel.getBytes();
			System.arraycopy(data, 0, tlv, offset, len);
			offset += len;
		}
		// Tag '9F12' Preferred Name
		if (this.preferredName != null && this.preferredName.length() > 0) {
			tlv[offset++] = (byte) (0xff & 0x9f); // Tag
			tlv[offset++] = (byte) (0xff & 0x12); // Tag
			byte len = (byte) this.preferredName.length();
			tlv[offset++] = len; // Len
			data = this.preferredName.getBytes();
			System.arraycopy(data, 0, tlv, offset, len);
			offset += len;
		}

		// Tag 87 Priority
		tlv[offset++] = (byte) (0xff & 0x87); // Tag
		tlv[offset++] = 1; // Len
		tlv[offset++] = (byte) (0xff & this.priority); // Value

		// Tag '9F16' MerchantId
		if (this.merchantId != null && this.merchantId.length() > 0) {
			tlv[offset++] = (byte) (0xff & 0x9f); // Tag
			tlv[offset++] = (byte) (0xff & 0x16); // Tag
			tlv[offset++] = 15; // Len
			// Exactly the first 15 bytes of the padded text are copied, so the length byte is 15
			// whatever the original length.
			padString = BcdCodec.padText(merchantId, 15);
			data = padString.getBytes();
			System.arraycopy(data, 0, tlv, offset, 15);
			offset += 15;
		}
		// Tag 9F01 : Acquirer Identifier.
		if (this.acquirerId != null && this.acquirerId.length() > 0) {
			tlv[offset++] = (byte) (0xff & 0x9f); // Tag
			tlv[offset++] = (byte) (0xff & 0x01); // Tag
			tlv[offset++] = 6; // Len
			// The identifier is padded to width 12 and hex-decoded, which packs two digits per
			// byte into the 6 bytes copied.
			padString = BcdCodec.padNumber(this.acquirerId, 12);
			data = BcdCodec.hexToBytes(padString);
			System.arraycopy(data, 0, tlv, offset, 6);
			offset += 6;
		}
		// Tag 9F15 : Merchant Category code (4 digits)
		if (this.merchantCategory != null && this.merchantCategory.length() == 4) {
			tlv[offset++] = (byte) (0xff & 0x9f); // Tag
			tlv[offset++] = (byte) (0xff & 0x15); // Tag
			tlv[offset++] = 2; // Len
			data = BcdCodec.hexToBytes(this.merchantCategory);
			System.arraycopy(data, 0, tlv, offset, 2);
			offset += 2;
		}
		// Tag 9F39 : Pos entry model
		tlv[offset++] = (byte) (0xff & 0x9f); // Tag
		tlv[offset++] = (byte) (0xff & 0x39); // Tag
		tlv[offset++] = 1; // Len
		// POS entry mode and the currency exponent below are always written as single bytes.
		tlv[offset++] = (byte) (0xff & this.posEntryMode); // Value
		// Tag 0X9F3C : Merchant currency.
		if (this.currencyCode != null && this.currencyCode.length() > 0) {
			tlv[offset++] = (byte) (0xff & 0x9f); // Tag
			tlv[offset++] = (byte) (0xff & 0x3C); // Tag
			tlv[offset++] = 2; // Len
			// Padding to width 4 makes the hex decode yield the 2 bytes copied, so a three-digit
			// code still fills the tag.
			padString = BcdCodec.padNumber(this.currencyCode, 4);
			data = BcdCodec.hexToBytes(padString);
			System.arraycopy(data, 0, tlv, offset, 2);
			offset += 2;
		}
		// Tag 0X9F3D: Merchant currency exponent.
		tlv[offset++] = (byte) (0xff & 0x9f); // Tag
		tlv[offset++] = (byte) (0xff & 0x3D); // Tag
		tlv[offset++] = 1; // Len
		tlv[offset++] = (byte) (0xff & this.currencyExponent); // Value

		// Tag 'DF22' Interface Device (IFD) Serial Number
		if (this.ifdSerial != null && this.ifdSerial.length() > 0) {
			tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
			tlv[offset++] = (byte) (0xff & 0x22);// Tag
			// Optional hex text; a 16-character serial gives length 8.
			tlv[offset++] = (byte) (this.ifdSerial.length() / 2); // Len
			data = BcdCodec.hexToBytes(this.ifdSerial);
			System.arraycopy(data, 0, tlv, offset, this.ifdSerial.length() / 2);
			offset += this.ifdSerial.length() / 2;
		}
		// Contact limits
		// Tag 'df19' primaryLimit
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x19);// Tag
		tlv[offset++] = 6; // Len
		// All three contact limits and the contactless limit share this 6-byte intToBcd encoding.
		// The floor limit and threshold use the 4-byte intToBytes instead.
		data = DigitParser.intToBcd(this.primaryLimit,6);
		System.arraycopy(data, 0, tlv, offset, 6);
		offset += 6;
		// Tag 'df20' secondaryLimit
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x20);// Tag
		tlv[offset++] = 6; // Len
		data = DigitParser.intToBcd(this.secondaryLimit,6);
		System.arraycopy(data, 0, tlv, offset, 6);
		offset += 6;

		// Tag 'df21' tertiaryLimit
		tlv[offset++] = (byte) (0xffffffdf & 0xdf); // Tag
		tlv[offset++] = (byte) (0xff & 0x21);// Tag
		tlv[offset++] = 6; // Len
		data = DigitParser.intToBcd(this.tertiaryLimit,6);
		System.arraycopy(data, 0, tlv, offset, 6);
		offset += 6;

		// Contactless limit
		// Tag 9F7B : contactlessLimit.
		tlv[offset++] = (byte) (0xff & 0x9f); // Tag
		tlv[offset++] = (byte) (0xff & 0x7B); // Tag
		tlv[offset++] = 6; // Len
		// Always written, even at the reset value of 0.
		data = DigitParser.intToBcd(contactlessLimit,6);
		System.arraycopy(data, 0, tlv, offset, 6);
		offset += 6;
		
		// Only the bytes actually written are returned.
		byte[] tmp = new byte[offset];
		System.arraycopy(tlv, 0, tmp, 0, tmp.length);
		
		return tmp;
	}

	/**
	 * Database row id; it is not part of the TLV output.
	 */
	private int rowId;
	private String aid;
	private byte targetPercent;
	private int floorLimit;
	private String appLabel;
	private byte maxTargetPercent;
	private int thresholdValue;
	private String preferredName;
	private byte priority;
	private int secondaryLimit;
	private String tacDefault;
	private int tertiaryLimit;
	private String tacOnline;
	private String tacDenial;
	private String acquirerId;
	private String merchantCategory;
	private String merchantId;
	private String appVersion;
	private byte posEntryMode;
	private String currencyCode;
	private byte currencyExponent;
	private int primaryLimit;
	private int contactlessLimit;
	private String ddolValue;
	private String ifdSerial;
	private byte cdaFlag;
	private byte fallbackFlag;
	
	/**
	 * Restores the constructor defaults: strings become empty so the optional tags drop out of
	 * toTlv, numbers become zero, and rowId -1 marks an object not loaded from a row.
	 */
	public void reset(){
		rowId=-1;
		aid="";
		targetPercent=0;
		floorLimit=0;
		appLabel="";
		maxTargetPercent=0;
		thresholdValue=0;
		preferredName="";
		priority=0;
		secondaryLimit=0;
		tacDefault="";
		tertiaryLimit=0;
		tacOnline="";
		tacDenial="";
		acquirerId="";
		merchantCategory="";
		merchantId="";
		appVersion="";
		posEntryMode=0;
		currencyCode="";
		currencyExponent=0;
		primaryLimit=0;
		contactlessLimit=0;
		ddolValue="";
		ifdSerial="";
		cdaFlag=0;
		fallbackFlag=0;
	}
	public void setPriority(byte priority) {
		this.priority = priority;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	/**
	 * Setters do no validation; a TAC, version or category of the wrong length only shows up when
	 * toTlv leaves its tag out.
	 */
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getAid() {
		return this.aid;
	}
	public void setTargetPercent(byte targetPercent) {
		this.targetPercent = targetPercent;
	}
	public void setFloorLimit(int floorLimit) {
		this.floorLimit = floorLimit;
	}
	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}
	public String getAppLabel() {
		return this.appLabel;
	}
	public void setMaxTargetPercent(byte maxTargetPercent) {
		this.maxTargetPercent = maxTargetPercent;
	}
	public void setThresholdValue(int thresholdValue) {
		this.thresholdValue = thresholdValue;
	}
	public void setPreferredName(String preferredName) {
		this.preferredName = preferredName;
	}
	public String getPreferredName() {
		return this.preferredName;
	}
	public void setPosEntryMode(byte posEntryMode) {
		this.posEntryMode = posEntryMode;
	}
	public void setSecondaryLimit(int secondaryLimit) {
		this.secondaryLimit = secondaryLimit;
	}
	public void setTacDefault(String tacDefault) {
		this.tacDefault = tacDefault;
	}
	public void setCurrencyExponent(byte currencyExponent) {
		this.currencyExponent = currencyExponent;
	}
	public void setTertiaryLimit(int tertiaryLimit) {
		this.tertiaryLimit = tertiaryLimit;
	}
	public void setTacOnline(String tacOnline) {
		this.tacOnline = tacOnline;
	}
	public byte getPriority() {
		return priority;
	}
	public void setCdaFlag(byte cdaFlag) {
		this.cdaFlag = cdaFlag;
	}
	public void setPrimaryLimit(int primaryLimit) {
		this.primaryLimit = primaryLimit;
	}
	public void setTacDenial(String tacDenial) {
		this.tacDenial = tacDenial;
	}
	public int getFloorLimit() {
		return floorLimit;
	}
	public void setFallbackFlag(byte fallbackFlag) {
		this.fallbackFlag = fallbackFlag;
	}
	public void setContactlessLimit(int contactlessLimit) {
		this.contactlessLimit = contactlessLimit;
	}
	public void setAcquirerId(String acquirerId) {
		this.acquirerId = acquirerId;
	}
	public String getTacDefault() {
		return tacDefault;
	}
	public void setMerchantCategory(String merchantCategory) {
		this.merchantCategory = merchantCategory;
	}
	public String getTacOnline() {
		return tacOnline;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getTacDenial() {
		return tacDenial;
	}
	public byte getTargetPercent() {
		return targetPercent;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public int getThresholdValue() {
		return thresholdValue;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public byte getMaxTargetPercent() {
		return maxTargetPercent;
	}
	public void setDdolValue(String ddolValue) {
		this.ddolValue = ddolValue;
	}
	public String getAcquirerId() {
		return acquirerId;
	}
	public void setIfdSerial(String ifdSerial) {
		this.ifdSerial = ifdSerial;
	}
	public String getMerchantCategory() {
		return merchantCategory;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public byte getPosEntryMode() {
		return posEntryMode;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public byte getCurrencyExponent() {
		return currencyExponent;
	}
	public String getDdolValue() {
		return ddolValue;
	}
	public String getIfdSerial() {
		return ifdSerial;
	}
	public byte getCdaFlag() {
		return cdaFlag;
	}
	public byte getFallbackFlag() {
		return fallbackFlag;
	}
	public int getSecondaryLimit() {
		return secondaryLimit;
	}
	public int getPrimaryLimit() {
		return primaryLimit;
	}
	/**
	 * Returns the raw int; toTlv is where it becomes the six value bytes of tag 9F7B.
	 */
	public int getContactlessLimit() {
		return contactlessLimit;
	}
	
}
