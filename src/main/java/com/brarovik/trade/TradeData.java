package com.brarovik.trade;

import com.brarovik.util.BcdCodec;
import com.brarovik.util.HexUtils;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds the fields of one trade. The constructor calls reset, so a new instance and a reset one
 * start from the same defaults.
 */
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

	private String amount;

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

	public TradeData() {
		reset();
	}

	/**
	 * Resets every field. Strings become "" rather than null, except data, keyData and iccData,
	 * which become null. A field added to the class needs a line here too.
	 */
	public void reset() {
		this.status = 0;
		this.cmdType = 0;
		this.respCode = "";
		this.flag = 0;
		// 0x20 is the ASCII space.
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
		this.amount = "";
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
	 * Copies only when offset + len is strictly below buf.length. A null or empty buf, or a slice
	 * ending at the last byte, leaves accountNo unchanged. Bytes decode with the platform default
	 * charset.
	 */
	public void setAccountNo(byte[] buf, int offset, int len) {
		if (buf != null && buf.length > 0 && offset + len < buf.length) {
			byte[] part = new byte[len];
			System.arraycopy(buf, offset, part, 0, len);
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
		// GB2312 is not among Java's guaranteed charsets; if the runtime lacks it, cardHolder
		// keeps its old value. trim drops leading and trailing spaces and control characters. A
		// null buf throws.
		try {
			this.cardHolder = new String(buf, "GB2312").trim();
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Same bounds rule as setAccountNo(byte[], int, int): offset + len must be strictly below
	 * buf.length, or termNo keeps its old value.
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

	public void setIc55(byte[] buf, int offset, int len) {
		// Unlike the other slice setters, this one accepts a slice that ends exactly at
		// buf.length. A null buf or an overrun leaves ic55 unchanged.
		if (buf != null && offset + len <= buf.length) {
			this.ic55 = HexUtils.toHexString(buf, offset, len);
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
	 * Stamps year, monthDay (MMDD) and timeHms (HHmmss, 24-hour) from the current clock. For
	 * example, 12 November at 3:45:30 PM gives monthDay 1112 and timeHms 154530.
	 */
	public void setTradeDateTime() {
		long time = System.currentTimeMillis();
		// Locale.CHINA sets only the calendar conventions; the time zone is still the JVM default.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(time);
		int y = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January reads 0 and becomes 1.
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		
		// HOUR runs 0–11 within AM or PM, and adding 12 for PM gives 0–23. For example, 3 PM reads
		// 3 and becomes 15, and noon reads 0 and becomes 12.
		int h = cal.get(Calendar.HOUR);
		if (cal.get(Calendar.AM_PM) == Calendar.PM) {
			h += 12;
		}
		int i = cal.get(Calendar.MINUTE);
		int s = cal.get(Calendar.SECOND);
		
		// The year is stored unpadded, exactly as Calendar returns it.
		String year = Integer.toString(y);
		String month = Integer.toString(m);
		String day = Integer.toString(d);
		String hour = Integer.toString(h);
		String min = Integer.toString(i);
		String sec = Integer.toString(s);
		
		this.setYear(year);
		this.setMonthDay(BcdCodec.padLeft(month, 2) + BcdCodec.padLeft(day, 2));
		this.setTimeHms(BcdCodec.padLeft(hour, 2) + BcdCodec.padLeft(min, 2) + BcdCodec.padLeft(sec, 2));
	}

}
