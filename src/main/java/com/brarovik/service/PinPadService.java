package com.brarovik.service;

import com.brarovik.api.BrarovikApi;
import com.brarovik.api.ReadMagCardNo;
import com.brarovik.jni.PinPadInterface;
import com.brarovik.trade.TradeData;
import com.brarovik.util.BcdCodec;

/**
 * The terminal's PIN pad and key store: master and work keys go into the secure key slots, and the
 * PIN block, MACs and encrypted card data are computed there under the keys of the slot that was
 * loaded last.
 */
public class PinPadService {
	private static int keySlot = 1;

	/**
	 * Takes the PIN for the current card: 8 when a PIN was entered (its block is then in
	 * tradeInfo), 0 for no PIN, -65792 when cancelled, -65646 on timeout.
	 */
	public static int inputPin() {
		BrarovikApi api = BrarovikApi.getInstance();
		byte[] block = new byte[8];
		int result = PinPadInterface.inputPin(keySlot, BrarovikApi.tradeInfo.getPan(), api.pinMin, api.pinMax, block);
		if (result > 0) {
			BrarovikApi.tradeInfo.setPinBlock(block);
			return 8;
		}
		return result;
	}

	public static byte[] calculateMac(byte[] data) {
		return PinPadInterface.mac(keySlot, 0, data);
	}

	public static byte[] calculateMacX99(byte[] data) {
		return PinPadInterface.mac(keySlot, 1, data);
	}

	public static byte[] calculateMacX919(byte[] data) {
		return PinPadInterface.mac(keySlot, 2, data);
	}

	/** data, a multiple of 8 bytes, encrypted under the track key. */
	public static byte[] encryptSensData(byte[] data) {
		return PinPadInterface.encrypt(keySlot, PinPadInterface.TRACK_KEY, data);
	}

	/** Track 2 and track 3 as read, each zero-padded and encrypted under the track key. */
	public static ReadMagCardNo encryptTrackData() {
		TradeData trade = BrarovikApi.tradeInfo;
		byte[] t2 = encryptSensData(pad(trade.getTrack2().getBytes()));
		byte[] t3 = encryptSensData(pad(trade.getTrack3().getBytes()));
		return t2 == null ? null : track(trade, BcdCodec.bytesToHex(t2, false) + (t3.length == 0 ? "" : "|" + BcdCodec.bytesToHex(t3, false)));
	}

	/**
	 * Track 2 packed as BCD ('=' as D, F-padded) and encrypted under the track data key (TDK).
	 */
	public static ReadMagCardNo encryptTrackDataByTdk() {
		TradeData trade = BrarovikApi.tradeInfo;
		String t2 = trade.getTrack2().replace('=', 'D');
		while (t2.length() % 16 != 0) t2 += "F";
		byte[] cipher = encryptSensData(BcdCodec.hexToBytes(t2));
		return cipher == null ? null : track(trade, BcdCodec.bytesToHex(cipher, false));
	}

	private static ReadMagCardNo track(TradeData trade, String magData) {
		ReadMagCardNo info = new ReadMagCardNo();
		info.setMainAccount(trade.getPan());
		info.setMagData(magData);
		return info;
	}

	private static byte[] pad(byte[] data) {
		byte[] out = new byte[(data.length + 7) / 8 * 8];
		System.arraycopy(data, 0, out, 0, data.length);
		return out;
	}

	/** >= 0 when the plain master key is stored. */
	public static int setMasterKey(byte index, byte[] key) {
		keySlot = index;
		return PinPadInterface.loadMasterKey(index, key, false, null);
	}

	/** >= 0 when the master key, given encrypted under the transport key, is stored and matches its check value. */
	public static int setCipherMasterKey(byte index, byte[] cipherTmk, byte[] kvc) {
		keySlot = index;
		return PinPadInterface.loadMasterKey(index, cipherTmk, true, kvc);
	}

	/**
	 * >= 0 when the work keys, each encrypted under the master key, are stored. The app passes them
	 * as track key, its check value, MAC key, its check value, PIN key, its check value.
	 */
	public static int loadKeys(byte index, String trackKey, String trackKvc, String macKey, String macKvc,
							   String pinKey, String pinKvc) {
		keySlot = index;
		if (PinPadInterface.loadWorkKey(index, PinPadInterface.TRACK_KEY, BcdCodec.hexToBytes(trackKey), BcdCodec.hexToBytes(trackKvc)) < 0
				|| PinPadInterface.loadWorkKey(index, PinPadInterface.MAC_KEY, BcdCodec.hexToBytes(macKey), BcdCodec.hexToBytes(macKvc)) < 0) {
			return -1;
		}
		return PinPadInterface.loadWorkKey(index, PinPadInterface.PIN_KEY, BcdCodec.hexToBytes(pinKey), BcdCodec.hexToBytes(pinKvc));
	}
}
