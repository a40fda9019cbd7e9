// Stand-in for the braroVik terminal's secure PIN pad and key store (com.brarovik.service.PinPadService
// over the device's PIN-pad JNI), which isn't available here: keys aren't stored, no PIN is
// entered and nothing is encrypted; each call answers with its failure value.
package com.brarovik.service;

import com.brarovik.api.ReadMagCardNo;

public class PinPadService {

	/** 8 PIN entered, 0 no PIN, -65792 cancelled, -65646 timeout; -1 here, no PIN pad. */
	public static int inputPin() {
		return -1;
	}

	public static byte[] calculateMac(byte[] data) {
		return null;
	}

	public static byte[] calculateMacX99(byte[] data) {
		return null;
	}

	public static byte[] calculateMacX919(byte[] data) {
		return null;
	}

	public static byte[] encryptSensData(byte[] data) {
		return null;
	}

	public static ReadMagCardNo encryptTrackData() {
		return null;
	}

	public static ReadMagCardNo encryptTrackDataByTdk() {
		return null;
	}

	/** >= 0 when the plain master key is stored. */
	public static int setMasterKey(byte index, byte[] key) {
		return -1;
	}

	/** >= 0 when the master key, given encrypted under the transport key, is stored. */
	public static int setCipherMasterKey(byte index, byte[] cipherTmk, byte[] twk) {
		return -1;
	}

	/**
	 * >= 0 when the work keys are stored. The app passes them as track key, its check value, MAC
	 * key, its check value, PIN key, its check value.
	 */
	public static int loadKeys(byte index, String trackKey, String trackKvc, String macKey, String macKvc,
							   String pinKey, String pinKvc) {
		return -1;
	}
}
