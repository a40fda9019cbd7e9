// Stand-in for the braroVik terminal's contact and contactless card-slot service
// (com.brarovik.service.EMVCardService over the EMV kernel's card events), which isn't available
// here: the slots never report a card, so BrarovikApi.cardEventOccured is never called from here.
// buildStartPBOC does its real work from BrarovikApi.tradeInfo.
package com.brarovik.service;

import com.brarovik.api.BrarovikApi;
import com.brarovik.api.StartPBOC;
import com.brarovik.trade.TradeData;
import com.brarovik.util.BcdCodec;

public class EMVCardService extends DeviceService {

	public void openContactCard() {
	}

	public void openContactlessCard() {
	}

	public void closeContactCard() {
	}

	public void closeContactlessCard() {
	}

	public void closeContactCardSync() {
	}

	public void closeContactlessCardSync() {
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
