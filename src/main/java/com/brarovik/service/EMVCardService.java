package com.brarovik.service;

import android.os.Handler;
import android.os.Looper;

import com.brarovik.api.BrarovikApi;
import com.brarovik.api.EnumCommand;
import com.brarovik.api.PBOCAuthInfo;
import com.brarovik.api.StartPBOC;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.trade.TradeData;
import com.brarovik.util.BcdCodec;
import com.brarovik.util.NumberUtils;

/**
 * The contact and contactless card slots and the EMV kernel's events. An open slot is watched for a
 * card, which becomes card event 0; the kernel's steps come back to BrarovikApi on the main thread.
 */
public class EMVCardService extends DeviceService {
	private static final int[] AUTH_TAGS = {0x9F26, 0x9F27, 0x9F10, 0x9F37, 0x9F36, 0x95, 0x9A, 0x9C, 0x9F02, 0x5F2A,
			0x82, 0x9F1A, 0x9F03, 0x9F33, 0x9F34, 0x9F35, 0x9F1E, 0x84, 0x9F09, 0x8A, 0x91};
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean contactOpen;
	private volatile boolean contactlessOpen;
	private volatile int watchGen;

	public EMVCardService() {
		EMVKernelInterface.set_event_listener((event, arg) -> handler.post(() -> kernelEvent(event, arg)));
	}

	public void openContactCard() {
		contactOpen = true;
		watch();
	}

	public void openContactlessCard() {
		contactlessOpen = true;
		watch();
	}

	public void closeContactCard() {
		contactOpen = false;
	}

	public void closeContactlessCard() {
		contactlessOpen = false;
	}

	public void closeContactCardSync() {
		closeContactCard();
	}

	public void closeContactlessCardSync() {
		closeContactlessCard();
	}

	/** Waits for a card in an open slot and reports it once. */
	private synchronized void watch() {
		final int gen = ++watchGen;
		new Thread(() -> {
			while (gen == watchGen && (contactOpen || contactlessOpen)) {
				int type = EMVKernelInterface.get_card_type();
				if ((type == 1 && contactOpen) || (type == 2 && contactlessOpen)) {
					synchronized (this) {
						if (gen != watchGen) {
							return;
						}
						watchGen++;
					}
					sendCommonMessage(1, 0, -1);
					return;
				}
				NumberUtils.sleepFor(100L);
			}
		}).start();
	}

	private static void kernelEvent(int event, int arg) {
		BrarovikApi api = BrarovikApi.getInstance();
		TradeData trade = BrarovikApi.tradeInfo;
		switch (event) {
			case EMVKernelInterface.EVENT_APP_DATA:
				EmvTradeHelper.loadAppData();
				api.readEmvAppDataCompleted();
				break;
			case EMVKernelInterface.EVENT_ONLINE_PIN:
				trade.setEmvStep(6);
				api.needOnlinePin();
				break;
			case EMVKernelInterface.EVENT_GO_ONLINE:
				EmvTradeHelper.loadCardInfo();
				trade.setEmvStep(8);
				BrarovikApi.busy = false;
				api.mTradeListener.onTransSucceed(BrarovikApi.currCommand, buildStartPBOC("00"));
				break;
			case EMVKernelInterface.EVENT_END:
				byte[] buf = new byte[512];
				int len = EMVKernelInterface.emv_get_tag_list_data(AUTH_TAGS, AUTH_TAGS.length, buf, buf.length);
				String custData = BcdCodec.toHex(buf, 0, Math.max(len, 0), false);
				byte[] mac = PinPadService.calculateMacX919(BcdCodec.hexToBytes(custData));
				byte[] un = new byte[4];
				EMVKernelInterface.emv_get_tag_data(0x9F37, un, un.length);
				BrarovikApi.busy = false;
				api.mTradeListener.onTransSucceed(EnumCommand.StartPBOCAuthor, new PBOCAuthInfo(arg == 0 ? "00" : "01",
						trade.getYear() + trade.getMonthDay() + trade.getTimeHms(), BcdCodec.bytesToHex(un, false),
						custData, mac == null ? "" : BcdCodec.bytesToHex(mac, false)));
				break;
			default:
				api.error(BrarovikApi.currCommand, arg);
				break;
		}
	}

	/**
	 * The chip card's data for the transaction request: track 2 equivalent, expiry, field 55
	 * (ICC data) as hex, the PIN block ("" when none) and the PAN sequence number.
	 */
	public static StartPBOC buildStartPBOC(String result) {
		TradeData trade = BrarovikApi.tradeInfo;
		StartPBOC startPBOC = new StartPBOC();
		startPBOC.setResult(result);
		startPBOC.setEncData(trade.getTrack2Equivalent());
		startPBOC.setExpDate(trade.getExpDate());
		if (trade.getIccData() != null) {
			startPBOC.setCustData(BcdCodec.bytesToHex(trade.getIccData(), false));
		}
		if (trade.getPinBlock() != null) {
			startPBOC.setPinBlock(BcdCodec.bytesToHex(trade.getPinBlock(), false));
		}
		startPBOC.setCsn(trade.getPanSequence());
		return startPBOC;
	}
}
