/*
 * Mutable state shared across the steps of a trade: timestamps, card, track and chip data, keys,
 * amounts and kernel results. The constructor calls reset(), which is the one place every field
 * gets its starting value, so an instance can be reused by calling reset() again. Byte-range
 * setters copy a slice of a caller's buffer into a string or a new array, and setTradeDateTime
 * fills year, monthDay and timeHms from the system clock.
 */
package com.brarovik.trade;

import com.brarovik.util.BcdCodec;
import com.brarovik.util.HexUtils;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;

public class TradeData {

	private int status;

	private int cmdType;

	private String respCode;

	private byte flag;

	private byte padByte;

	private String cardNo;

	private String year;

	private String monthDay;

	private String timeHms;

	private String ref;

	/**
	 * setData and getData pass this reference through without copying, so later changes made by
	 * either side show through.
	 */
	private byte[] data;

	private String icNo;

	private String cardAlias;

	private String org;

	private String msgType;

	private String msgCode;

	private String batchNo;

	private int seq;

	private int recordCount;

	private int pageNo;

	private int amount;

	private String memo;

	private String receipt;

	private int cursor;

	private String receiptNo;

	private String idCard;

	private String info;

	private String infoExt;

	private boolean pinRequired;

	private int retryCount;

	private boolean signFlag;

	private byte mode;

	private int pinLength;

	private byte cardFlag;

	private byte keyType;

	private int keyIndex;

	private byte[] keyData;

	private boolean enabled;

	private byte lastResult;

	private String code;

	private String chk;

	private String usr1;

	private String usr2;

	private String insId;

	private String rout;

	private String code2;

	private String cardHolder;

	private String track1;

	private String track2;

	private int maxTries = -1;

	private String track3;

	private String info1;

	private String ic55;

	private String accountNo;

	private String termNo;

	private String expDate;

	/**
	 * Set only as a fresh copy by setIccData, while getIccData returns the stored array itself.
	 */
	private byte[] iccData;

	private String minf;

	private String minfk;

	private String readECTime;

	private int index = 0;

	private String note;

	private String remark;

	private String custNo;

	private String idCardType;

	private String custName;

	private String countryCode;

	private String bankCode;

	private String ticket;

	private String batch;

	private String authCode;

	private int otherAmount;

	private int emvStep;

	private byte[] pinBlock;

	private String serviceCode;

	private String pan;

	private int readAppDataFlag;

	private String track2Equivalent;

	private byte panSequence;

	private String aid;

	private String cardBrand;

	private String appLabel;

	private String appPreferredName;

	private int transType;

	private int offlineBalance;

	private int ecBalance;

	private String aip;

	private String issuerAuthData;

	private String tvr;

	private String tsi;

	private String issuerAppData;

	private String arqc;

	private String tc;

	private String atc;

	private String unpredictableNumber;

	private String cardProductId;

	private String scriptResult;

	/**
	 * Delegates to reset(), so a new instance and a reset one start from the same defaults.
	 */
	public TradeData() {
		reset();
	}

	/**
	 * Restores every field. Strings become "", except org and countryCode, which get fixed
	 * non-empty values. Byte arrays become null and booleans false. retryCount, cardFlag, keyType,
	 * keyIndex, lastResult, maxTries and panSequence become -1. padByte becomes 0x20, mode 1 and
	 * pinLength 6, and the other numbers become 0. A new field must be added here too, or a reused
	 * instance carries its old value into the next trade.
	 */
	public void reset() {
		this.status = 0;
		this.cmdType = 0;
		this.respCode = "";
		this.flag = 0;
		this.padByte = 0x20;
		this.cardNo = "";
		this.year = "";
		this.monthDay = "";
		this.timeHms = "";
		this.ref = "";
		this.data = null;
		this.icNo = "";
		this.cardAlias = "";
		this.org = "CUP";
		this.msgType = "";
		this.msgCode = "";
		this.batchNo = "";
		this.seq = 0;
		this.recordCount = 0;
		this.pageNo = 0;
		this.amount = 0;
		this.memo = "";
		this.receipt = "";
		this.cursor = 0;
		this.receiptNo = "";
		this.idCard = "";
		this.info = "";
		this.infoExt = "";
		this.pinRequired = false;
		this.retryCount = -1;
		this.signFlag = false;
		this.mode = 1;
		this.pinLength = 6;
		// With -1 here, getCardReaderType returns 0 until a card flag is set.
		this.cardFlag = -1;
		this.keyType = -1;
		this.keyIndex = -1;
		this.keyData = null;
		this.enabled = false;
		this.lastResult = -1;
		this.code = "";
		this.chk = "";
		this.usr1 = "";
		this.usr2 = "";
		this.insId = "";
		this.rout = "";
		this.code2 = "";
		this.cardHolder = "";
		this.track1 = "";
		this.track2 = "";
		this.maxTries = -1;
		this.track3 = "";
		this.info1 = "";
		this.ic55 = "";
		this.accountNo = "";
		this.termNo = "";
		this.expDate = "";
		this.iccData = null;
		this.minf = "";
		this.minfk = "";
		this.readECTime = "";
		this.index = 0;
		this.note = "";
		this.remark = "";
		this.custNo = "";
		this.idCardType = "";
		this.custName = "";
		// ISO 4217 / ISO 3166 numeric code for China
		this.countryCode = "156";
		this.bankCode = "";
		this.ticket = "";
		this.batch = "";
		this.authCode = "";
		this.otherAmount = 0;
		this.emvStep = 0;
		this.pinBlock = null;
		this.serviceCode = "";
		this.pan = "";
		this.readAppDataFlag = 0;
		this.track2Equivalent = "";
		// -1 means not read from the card yet.
		this.panSequence = -1;
		this.aid = "";
		this.cardBrand = "";
		this.appLabel = "";
		this.appPreferredName = "";
		this.transType = 0;
		this.offlineBalance = 0;
		this.ecBalance = 0;
		this.aip = "";
		this.issuerAuthData = "";
		this.tvr = "";
		this.tsi = "";
		this.issuerAppData = "";
		this.arqc = "";
		this.tc = "";
		this.atc = "";
		this.unpredictableNumber = "";
		this.cardProductId = "";
		this.scriptResult = "";
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Copies len bytes starting at offset: for a 20-byte buf, offset 4 and len 8 take bytes 4 to
	 * 11. When the guard fails, accountNo keeps its earlier value.
	 */
	public void setAccountNo(byte[] buf, int offset, int len) {
		if (buf != null && buf.length > 0 && offset + len < buf.length) {
			byte[] part = new byte[len];
			System.arraycopy(buf, offset, part, 0, len);
			// new String(byte[]) decodes with the platform default charset, so non-ASCII bytes can
			// decode differently from host to host.
			this.accountNo = new String(part);
		}
	}

	public int getStatus() {
		return status;
	}

	public void setPadByte(byte padByte) {
		this.padByte = padByte;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	// card holder name is encoded in GB2312
	public void setCardHolder(byte[] buf) {
		// GB2312 is not among the charsets every Java platform must provide; if it is missing, the
		// exception is swallowed and cardHolder keeps its earlier value. A null buf throws
		// NullPointerException, and trim() drops leading and trailing characters up to U+0020.
		try {
			this.cardHolder = new String(buf, "GB2312").trim();
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Same copy, guard and default-charset decoding as setAccountNo(byte[], int, int), but the
	 * result goes into termNo.
	 */
	public void setTermNo(byte[] buf, int offset, int len) {
		if (buf != null && buf.length > 0 && offset + len < buf.length) {
			byte[] part = new byte[len];
			System.arraycopy(buf, offset, part, 0, len);
			this.termNo = new String(part);
		}
	}

	public String getTicket() {
		return ticket;
	}

	public void setKeyType(byte keyType) {
		this.keyType = keyType;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	/**
	 * This guard accepts a range that ends exactly at buf's end: offset 2 and len 8 on 10 bytes
	 * pass, because 10 <= 10. The bytes become a string through HexUtils.hexStringOfRange, and
	 * when the guard fails ic55 keeps its earlier value.
	 */
	public void setIc55(byte[] buf, int offset, int len) {
		if (buf != null && offset + len <= buf.length) {
			this.ic55 = HexUtils.hexStringOfRange(buf, offset, len);
		}
	}

	public void setCardFlag(byte cardFlag) {
		this.cardFlag = cardFlag;
	}

	public void setPinLength(int pinLength) {
		this.pinLength = pinLength;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public byte[] getData() {
		return data;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setLastResult(byte lastResult) {
		this.lastResult = lastResult;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public byte getFlag() {
		return flag;
	}

	public void setMaxTries(int maxTries) {
		this.maxTries = maxTries;
	}

	public void setMonthDay(String monthDay) {
		this.monthDay = monthDay;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setTimeHms(String timeHms) {
		this.timeHms = timeHms;
	}

	public String getYear() {
		return year;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getMonthDay() {
		return monthDay;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getTimeHms() {
		return timeHms;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public int getSeq() {
		return seq;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setChk(String chk) {
		this.chk = chk;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setUsr1(String usr1) {
		this.usr1 = usr1;
	}

	public String getTermNo() {
		return termNo;
	}

	public void setUsr2(String usr2) {
		this.usr2 = usr2;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setInsId(String insId) {
		this.insId = insId;
	}

	public byte getKeyType() {
		return keyType;
	}

	public void setRout(String rout) {
		this.rout = rout;
	}

	public byte getMode() {
		return mode;
	}

	public void setCode2(String code2) {
		this.code2 = code2;
	}

	public int getPinLength() {
		return pinLength;
	}

	public void setTrack1(String track1) {
		this.track1 = track1;
	}

	public byte getCardFlag() {
		return cardFlag;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	public byte getLastResult() {
		return lastResult;
	}

	public void setTrack3(String track3) {
		this.track3 = track3;
	}

	public String getInsId() {
		return insId;
	}

	public void setInfo1(String info1) {
		this.info1 = info1;
	}

	public String getCode2() {
		return code2;
	}

	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}

	public String getCardHolder() {
		return cardHolder;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getIc55() {
		return ic55;
	}

	/**
	 * Reads the clock once and splits it into year, month plus day, and hour plus minute plus
	 * second strings. Calendar.getInstance(Locale.CHINA) uses the JVM's default time zone, because
	 * the locale does not set the zone, so the stored time follows the host's zone.
	 */
	public void setTradeDateTime() {
		long time = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(time);
		int y = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January comes back as 0 and is stored as 1.
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		
		// HOUR runs from 0 to 11, and adding 12 after noon gives 0 to 23: at 3 PM, HOUR is 3 and
		// becomes 15, and at noon 0 becomes 12.
		int h = cal.get(Calendar.HOUR);
		if (cal.get(Calendar.AM_PM) == Calendar.PM) {
			h += 12;
		}
		int i = cal.get(Calendar.MINUTE);
		int s = cal.get(Calendar.SECOND);
		
		String year = Integer.toString(y);
		String month = Integer.toString(m);
		String day = Integer.toString(d);
		String hour = Integer.toString(h);
		String min = Integer.toString(i);
		String sec = Integer.toString(s);
		
		// year is stored as Integer.toString gives it, with no padding.
		this.setYear(year);
		// Each part goes through BcdCodec.padLeft with width 2 before concatenation, so monthDay
		// joins two such pieces and timeHms joins three.
		this.setMonthDay(BcdCodec.padLeft(month, 2) + BcdCodec.padLeft(day, 2));
		this.setTimeHms(BcdCodec.padLeft(hour, 2) + BcdCodec.padLeft(min, 2) + BcdCodec.padLeft(sec, 2));
	}

	/**
	 * Clears the track data of the previous swipe.
	 */
	public void resetTrackData() {
		// Clears only the three track strings; track2Equivalent, pan, cardNo and the other card
		// fields keep their values until reset().
		this.track1 = "";
		this.track2 = "";
		this.track3 = "";
	}

	/**
	 * Amount in cents (fen).
	 */
	public int getAmount() {
		return amount;
	}

	/**
	 * Stores the value as given, with no range check.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getOtherAmount() {
		return otherAmount;
	}

	public void setOtherAmount(int otherAmount) {
		this.otherAmount = otherAmount;
	}

	public int getEmvStep() {
		return emvStep;
	}

	public void setEmvStep(int emvStep) {
		this.emvStep = emvStep;
	}

	public byte[] getPinBlock() {
		return pinBlock;
	}

	/**
	 * Stores the caller's array itself, so later changes to it show in getPinBlock.
	 */
	public void setPinBlock(byte[] pinBlock) {
		this.pinBlock = pinBlock;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	/**
	 * 1 when the chip transaction stops after the application data is read.
	 */
	public int getReadAppDataFlag() {
		return readAppDataFlag;
	}

	/**
	 * startPBOC's operation code (-1 to 1); 1 asks to stop after the application data is read.
	 */
	public void setOpCode(int opCode) {
		// Stores opCode as given in the field that getReadAppDataFlag returns; no value outside -1
		// to 1 is rejected here.
		this.readAppDataFlag = opCode;
	}

	public String getTrack2() {
		return track2;
	}

	public String getTrack3() {
		return track3;
	}

	/**
	 * The kernel's reader type: 1 contact (card flag 5), 2 contactless (card flag 7), 0 otherwise.
	 */
	public int getCardReaderType() {
		// 7 is tested first, and any value other than 5 or 7, including the -1 left by reset(),
		// yields 0.
		if (cardFlag == 7) {
			return 2;
		}
		return cardFlag == 5 ? 1 : 0;
	}

	public void setOfflineBalance(int offlineBalance) {
		this.offlineBalance = offlineBalance;
	}

	public void setEcBalance(int ecBalance) {
		this.ecBalance = ecBalance;
	}

	public String getTrack2Equivalent() {
		return track2Equivalent;
	}

	public void setTrack2Equivalent(String track2Equivalent) {
		this.track2Equivalent = track2Equivalent;
	}

	public byte getPanSequence() {
		return panSequence;
	}

	public void setPanSequence(byte panSequence) {
		this.panSequence = panSequence;
	}

	/**
	 * The PAN sequence number as two digits, "" when not read.
	 */
	public String getPanSequenceString() {
		// panSequence is a signed byte, so the values 0x80 to 0xFF read as negative and also
		// return "", as does the -1 left by reset().
		if (panSequence < 0) {
			return "";
		}
		// Wraps the single byte in a one-element array so the range-based hex helper can be
		// reused.
		return HexUtils.hexStringOfRange(new byte[]{panSequence}, 0, 1);
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setCardBrand(String cardBrand) {
		this.cardBrand = cardBrand;
	}

	public byte[] getIccData() {
		return iccData;
	}

	/**
	 * Precondition: buf is non-null and offset and len lie inside it; otherwise System.arraycopy
	 * throws, and a negative len throws when the array is allocated. The copy means later changes
	 * to buf do not affect iccData.
	 */
	public void setIccData(byte[] buf, int offset, int len) {
		this.iccData = new byte[len];
		System.arraycopy(buf, offset, this.iccData, 0, len);
	}

	public String getAppLabel() {
		return appLabel;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public String getAppPreferredName() {
		return appPreferredName;
	}

	// the preferred name is decoded like the card holder name
	public void setAppPreferredName(byte[] buf) {
		try {
			// Same GB2312 decoding and trim as setCardHolder; if the charset is missing,
			// appPreferredName keeps its earlier value.
			this.appPreferredName = new String(buf, "GB2312").trim();
		} catch (UnsupportedEncodingException e) {
		}
	}

	public int getTransType() {
		return transType;
	}

	public void setAip(String aip) {
		this.aip = aip;
	}

	public void setIssuerAuthData(String issuerAuthData) {
		this.issuerAuthData = issuerAuthData;
	}

	public void setTvr(String tvr) {
		this.tvr = tvr;
	}

	public void setTsi(String tsi) {
		this.tsi = tsi;
	}

	public void setIssuerAppData(String issuerAppData) {
		this.issuerAppData = issuerAppData;
	}

	public void setArqc(String arqc) {
		this.arqc = arqc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

	public void setAtc(String atc) {
		this.atc = atc;
	}

	public void setUnpredictableNumber(String unpredictableNumber) {
		this.unpredictableNumber = unpredictableNumber;
	}

	public void setCardProductId(String cardProductId) {
		this.cardProductId = cardProductId;
	}

	public void setScriptResult(String scriptResult) {
		this.scriptResult = scriptResult;
	}

	/**
	 * Track bytes as read from the MSR, ASCII.
	 */
	public void setTrack1Data(byte[] buf, int offset, int len) {
		// Decodes with the platform default charset, and an offset or len outside buf throws
		// IndexOutOfBoundsException.
		this.track1 = new String(buf, offset, len);
	}

	/**
	 * Same decoding as setTrack1Data, but the result goes into track2.
	 */
	public void setTrack2Data(byte[] buf, int offset, int len) {
		this.track2 = new String(buf, offset, len);
	}

}
