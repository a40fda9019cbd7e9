/*
 * Carries merchant and terminal identifiers and serializes them as BER-TLV items through
 * MPosPackTLVInterface. Setters may be called in any order, and toTLVs reads the fields as they
 * are at call time.
 */
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.CharsetUtil;
import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class MPosTerminalInfo implements MPosPackTLVInterface {

	/**
	 * 商户标识(附加终端数据)
	 */
	private String merchantNO;

	/**
	 * 商户名称
	 */
	private String merchantName;

	/**
	 * 终端标识(附加终端数据)
	 */
	private String terminalNO;

	public String getMerchantNO() {
		return merchantNO;
	}

	/**
	 * 
	 * @param merchantNO
	 *            商户标识(附加终端数据)
	 */
	public void setMerchantNO(String merchantNO) {
		this.merchantNO = merchantNO;
	}

	public String getMerchantName() {
		return merchantName;
	}

	/**
	 * 
	 * @param merchantName
	 *            商户名称
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getTerminalNO() {
		return terminalNO;
	}

	/**
	 * 
	 * @param terminalNO  终端标识
	 */
	public void setTerminalNO(String terminalNO) {
		this.terminalNO = terminalNO;
	}

	@Override
	public List<BERTLV> toTLVs() throws Exception {
		// Items always appear in the order FF51, FF52, FF53, and a null field is skipped; if all
		// three fields are null, the result is an empty list, not null.
		ArrayList<BERTLV> list = new ArrayList<BERTLV>();
		if (merchantNO != null)
			list.add(new BERTLV("FF51", merchantNO.getBytes("US-ASCII")));
		// Only the merchant name uses CharsetUtil's charset, so it can carry non-ASCII text. The
		// two identifiers are encoded as US-ASCII, where String.getBytes replaces characters it
		// cannot map with '?'.
		if (merchantName != null)
			list.add(new BERTLV("FF52", merchantName.getBytes(CharsetUtil.getCharset())));
		if (terminalNO != null)
			list.add(new BERTLV("FF53", terminalNO.getBytes("US-ASCII")));
		return list;
	}
}
