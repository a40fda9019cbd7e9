/*
 * Builds the terminal fixed data and the terminal capability configuration used by the EMV kernel,
 * once per process, and keeps them in static fields. init() fills both objects and sets isInited
 * last. Later calls return at once and keep the first objects. Both getters return null until
 * init() has run.
 */
package com.landicorp.android.deviceservice.pboc;

import com.landicorp.android.eptapi.emv.data.TerminalConfiguration;
import com.landicorp.android.eptapi.emv.data.TerminalFixData;
import com.landicorp.android.eptapi.utils.BytesUtil;

import java.io.UnsupportedEncodingException;

public class EmvConfig {

	/**
	 * Set only after every field is filled, so a later call does not rebuild the objects.
	 */
	private static boolean isInited = false;

	private static TerminalFixData fixData;
	private static TerminalConfiguration termConfig;

	public static void init() {
		if (isInited) {
			return;
		}
		// 终端固定参数
		fixData = new TerminalFixData();
		// Each value is a hex string turned into bytes by BytesUtil.
		fixData.setAquirerID(BytesUtil.hexString2Bytes("012345678900"));
		fixData.setCountryCode(BytesUtil.hexString2Bytes("0156"));
		fixData.setTransactionCurrency(BytesUtil.hexString2Bytes("0156"));
		fixData.setMerchantCategoryCode(BytesUtil.hexString2Bytes("5311"));
		fixData.setReferenceCurrency(BytesUtil.hexString2Bytes("0156"));
		fixData.setReferenceCurrencyExp((byte) 0x02);
		// 终端配置
		termConfig = new TerminalConfiguration();
		termConfig.setTmType((byte) 0x22);
		termConfig.setTmCap(BytesUtil.hexString2Bytes("E0F0C8"));
		termConfig.setTmCapAd(new byte[] { 0x6f, 0x00, (byte) 0xf0, (byte) 0xf0, 0x01 });
		// 信用卡相关
		termConfig.setSupPSESelect((byte) 0x01);
		termConfig.setSupAppConfirm((byte) 0x01);
		termConfig.setSupAppDispOrder((byte) 0x01);
		termConfig.setSupMulLang((byte) 0x00);

		termConfig.setSupIssCertCheck((byte) 0x01);
		termConfig.setSupDDOLFlag((byte) 0x01);
		termConfig.setSupBypassPIN((byte) 0x01);
		termConfig.setSupFlrLmtCheck((byte) 0x01);
		termConfig.setSupRndOnlineSlt((byte) 0x01);
		termConfig.setSupVeloCheck((byte) 0x01);
		termConfig.setSupTransLog((byte) 0x01);
		termConfig.setTmRmCheckFlag((byte) 0x01);
		termConfig.setSupTmActionCode((byte) 0x01);
		termConfig.setSupForceOnline((byte) 0x01);

		termConfig.setSupForceAccept((byte) 0x01);
		termConfig.setSupAdvice((byte) 0x01);
		termConfig.setSupIssCertCheck((byte) 0x01);
		termConfig.setSupCardVoiceRef((byte) 0x01);
		termConfig.setSupBatchCollect((byte) 0x01);
		termConfig.setSupOnlineCollect((byte) 0x00);
		termConfig.setSupTDOLFlag((byte) 0x01);

		// If GBK is unsupported the exception is swallowed and the POS entry mode stays unset, but
		// init still completes.
		try {
			termConfig.setPOSEntryMode("025".getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
		}
		isInited = true;
	}

	/**
	 * Returns the same object on every call, or null before init().
	 */
	public static TerminalFixData getTerminalFixData() {
		return fixData;
	}

	public static TerminalConfiguration getTerminalConfig() {
		return termConfig;
	}

}
