/*
 * Configures a native EMV kernel and copies card data out of it into the shared
 * BrarovikApi.tradeInfo. initKernel loads and initializes the kernel, then feeds it stored CAPKs,
 * AID parameters and a terminal parameter block built from BrarovikApi.appConfig. setTransAmount
 * and setOtherAmount pass amounts as ASCII digits. loadAppData and loadCardInfo query tags the
 * kernel holds and store them as hex strings, numbers or raw bytes. Many loadCardInfo steps fill a
 * field only while it is still empty, so values already set by loadAppData are kept.
 */
package com.brarovik.service;

import android.text.TextUtils;
import android.util.Log;

import com.brarovik.api.BrarovikApi;
import com.brarovik.db.Capk;
import com.brarovik.db.EmvTerminalConfig;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.util.BcdCodec;
import com.brarovik.util.HexUtils;
import com.brarovik.util.NumberUtils;

import java.io.UnsupportedEncodingException;

/**
 * Static helpers that configure the EMV kernel from stored settings and copy kernel tag values
 * into BrarovikApi.tradeInfo.
 */
public class EmvTradeHelper extends EMVKernelInterface {
	private static final String TAG = EmvTradeHelper.class.getSimpleName();

	/**
	 * Tags fetched as one block into the ICC data, by loadAppData and by loadCardInfo when the
	 * transaction type is 1.
	 */
	private static final int[]  cardTagList = {40742, 40743, 40758, 40720, 40759, 149, 154, 156, 57137, 40706, 24362,
			130, 40730, 40707, 40755, 40756, 40757, 40734, 132, 40713, 40769, 40803, 138};
	/**
	 * Holds every cardTagList tag in the same order, plus 40710 and 145 after 40757 and 80, 24372
	 * and 155 at the end; used by loadCardInfo for transaction types other than 1.
	 */
	private  static final int[]  extendedTagList = {40742, 40743, 40758, 40720, 40759, 149, 154, 156, 57137, 40706,
			24362, 130, 40730, 40707, 40755, 40756, 40757, 40710, 145, 40734, 132, 40713, 40769, 40803, 138, 80, 24372,
			155};


	public static void setTransAmount(int num) {
		byte[] bs;
		byte[] bytes = Integer.toString(num).getBytes();
		// One byte longer than the digits, so a zero terminator follows them: 1250 reaches the
		// kernel as '1','2','5','0',0.
		bs = new byte[bytes.length + 1];
		System.arraycopy(bytes, 0, bs, 0, bytes.length);
		emv_set_trans_amount(bs);
	}

	/**
	 * A null path falls back to the default system library path.
	 */
	public static void initKernel(String path) {
		if (path == null) {
			path = "system/lib/libEMVKernal.so";
		}

		// Only a zero return counts as loaded; otherwise nothing is configured. Initialization
		// comes before any parameters are added, and the boolean results of addCapks and addAids
		// are ignored, so the terminal parameters are set even if an add failed.
		if (loadEMVKernel(path.getBytes()) == 0) {
			emv_kernel_initialize();
			if (ServiceLocator.capkService.countCapks()>0L)
				addCapks();

			if (ServiceLocator.aidService.getCount() >0L)
				addAids();

			setTerminalParams(); // set terminal parm 
			
		}
	}

	public static void setOtherAmount(int other_amount) {
		byte[] bs;
		byte[] bytes = Integer.toString(other_amount).getBytes();
		// Same encoding as setTransAmount: decimal digits followed by one zero byte.
		bs = new byte[bytes.length + 1];

		System.arraycopy(bytes, 0, bs, 0, bytes.length);
		emv_set_other_amount(bs);
	}

	public static void setTerminalParams() {
		byte[] bs = new byte[77]; // terminal parameter block passed to the kernel

		// Fixed layout: 0–1 country code (BCD), 2–9 terminal ID, 10 onward IFD string, 18–19
		// merchant category code (BCD), 20–22 getTc (BCD), 23 type, 24 attribute, 25–29 getAtc
		// (BCD), 30 name length, 31–50 name, 51 option. Bytes not written stay zero.
		System.arraycopy(BcdCodec.toBcd(BrarovikApi.appConfig.getCountryCode()), 0, bs, 0, 2);

		// The terminal ID is copied only when it is exactly 8 characters; otherwise bytes 2–9 stay
		// zero.
		if (BrarovikApi.appConfig.getTerminalId().length() == 8)
			System.arraycopy(BrarovikApi.appConfig.getTerminalId().getBytes(), 0, bs, 2, 8);

		System.arraycopy(BrarovikApi.appConfig.getIfd().getBytes(), 0, bs, 10, BrarovikApi.appConfig.getIfd().length());

		System.arraycopy(BcdCodec.toBcd(BrarovikApi.appConfig.getMerchantCategoryCode()), 0, bs, 18, 2);

		System.arraycopy(BcdCodec.toBcd(BrarovikApi.appConfig.getTc()), 0, bs, 20, 3);
		bs[23] = BrarovikApi.appConfig.getTerminalType();
		bs[24] = BrarovikApi.appConfig.getTerminalAttribute();
		System.arraycopy(BcdCodec.toBcd(BrarovikApi.appConfig.getAtc()), 0, bs, 25, 5);
		// The length is capped so the name fills at most bytes 31–50, just before the option byte
		// at 51.
		bs[30] = (byte) BcdCodec.byteLength(BrarovikApi.appConfig.getMerchantName()); // merchant name length
		if (bs[30] > 0) {
			if (bs[30] > 20) // max 20 length
				bs[30] = 20;
			try {
				System.arraycopy(BrarovikApi.appConfig.getMerchantName().getBytes("GB2312"), 0, bs, 31, bs[30]);
			} catch (UnsupportedEncodingException e) {}
		}

		bs[51]= BrarovikApi.appConfig.getTerminalOption();

		emv_terminal_param_set(bs);

	}

	public static void loadAppData() {
		Log.d(TAG, "getEMVAppData");

		// Only one balance is read per call: reader type 2 reads tag 40797 into the offline
		// balance, any other case reads tag 40825 into the EC balance.
		if (BrarovikApi.tradeInfo.getCardReaderType() == 2 &&
			emv_is_tag_present(40797) >= 0) {
			// The first 6 bytes of the tag are converted by HexUtils.hexBytesToInt.
			byte[] bs = new byte[6];
			emv_get_tag_data(40797, bs, bs.length);
			BrarovikApi.tradeInfo.setOfflineBalance(HexUtils.hexBytesToInt(bs));

		} else 
			if (emv_is_tag_present(40825) >= 0
			)
		{
			byte[] bs =new byte[6];
			emv_get_tag_data(40825, bs, bs.length);
			BrarovikApi.tradeInfo.setEcBalance(HexUtils.hexBytesToInt(bs));
		}
		
		// This 100-byte buffer is reused for every later tag. Lengths come from the kernel's
		// return value.
		byte[] bs =new byte[100];
		// No presence check here; a PAN is stored only when the kernel returns a positive length.
		int len = emv_get_tag_data(90, bs, bs.length);
		if (len > 0) {
			String str = HexUtils.hexStringOfRange(bs, 0, len);
			str  = BcdCodec.stripPadding(str);
			BrarovikApi.tradeInfo.setPan(str);

		}

		if (emv_is_tag_present(24356)>=0) {
			emv_get_tag_data(24356, bs, bs.length);
			// Three bytes give six hex digits, of which the first four are kept: 0x25,0x12,0x31
			// gives "251231", then "2512".
			String ed = BcdCodec.toHex(bs, 0, 3, false);
			ed = ed.substring(0,4);
			BrarovikApi.tradeInfo.setExpDate(ed);
		}
		// get emv track2 data if possible

		if (emv_is_tag_present(87)>=0) {
			len  = emv_get_tag_data(87, bs, bs.length);
			// Track 2 hex with padding stripped and the 'D' separator turned into '=': "…D2512…"
			// becomes "…=2512…".
			BrarovikApi.tradeInfo.setTrack2Equivalent(BcdCodec.stripPadding(
					HexUtils.hexStringOfRange(bs, 0, len)).replace('D', '='));
			// the chip's track 2 goes into the sensitive data as a swiped one does
			BrarovikApi.tradeInfo.setTrack2(BrarovikApi.tradeInfo.getTrack2Equivalent());
			// PAN and expiry are taken from track 2 only when tag 90 produced no PAN.
			if (TextUtils.isEmpty(BrarovikApi.tradeInfo.getPan())) {
				BrarovikApi.tradeInfo.setPan(NumberUtils.extractPan (BrarovikApi.tradeInfo.getTrack2Equivalent() ));
				BrarovikApi.tradeInfo.setExpDate(NumberUtils.extractExpiry (BrarovikApi.tradeInfo.getTrack2Equivalent() ));
			}

		}
		if (emv_is_tag_present(24372) >=0) {
			emv_get_tag_data(24372, bs, bs.length);
			// Only the first byte of the tag is stored.
			BrarovikApi.tradeInfo.setPanSequence(bs[0]);
		}

		if (emv_is_tag_present(40710) >=0) {
			len = emv_get_tag_data(40710, bs, bs.length);
			BrarovikApi.tradeInfo.setAid(BcdCodec.toHex(bs, 0, len, false));
			// The card brand is cleared when the first 10 hex characters of the AID differ from
			// "A000000333".
			if (! "A000000333".equals
					(BrarovikApi.tradeInfo.getAid().substring(0, 10))) {
				BrarovikApi.tradeInfo.setCardBrand("");
			}
		}
		
		byte[] dataBuffer = new byte[512];
		len = emv_get_tag_list_data(cardTagList, cardTagList.length,
									dataBuffer, dataBuffer.length);
		// ICC data is replaced only when the kernel returned a positive length.
		if (len > 0) {
			BrarovikApi.tradeInfo.setIccData(dataBuffer, 0, len);
		}
	}

	public static void loadCardInfo() {
		int len;
		byte[] bs = new byte[100];
		byte[] data = new byte[512];
		
		Log.d(TAG, "getEMVCardInfo");

		// The label is read only if none is set. The bytes are first trimmed to the returned
		// length, so trailing buffer contents are not converted.
		if (TextUtils.isEmpty(BrarovikApi.tradeInfo.getAppLabel()) && emv_is_tag_present(80) >= 0) {
			len = emv_get_tag_data(80, bs, bs.length);
			if (len > 0) {
				byte[] label = new byte[len];
				System.arraycopy(bs, 0, label, 0, label.length);
				

				BrarovikApi.tradeInfo.setAppLabel(BcdCodec.bytesToString(label));
			}
		}
		// Runs only when loadAppData left track 2 unset; unlike loadAppData, this path does not
		// copy the value into track2.
		if (TextUtils.isEmpty(BrarovikApi.tradeInfo.getTrack2Equivalent()) && emv_is_tag_present(87) >= 0) {
			len = emv_get_tag_data(87, bs, bs.length);
			BrarovikApi.tradeInfo.setTrack2Equivalent(BcdCodec.stripPadding(HexUtils.hexStringOfRange(bs, 0, len)).replace('D', '='));
			if (TextUtils.isEmpty(BrarovikApi.tradeInfo.getPan())) {
				BrarovikApi.tradeInfo.setPan(NumberUtils.extractPan (BrarovikApi.tradeInfo.getTrack2Equivalent() ));
				BrarovikApi.tradeInfo.setExpDate(NumberUtils.extractExpiry (BrarovikApi.tradeInfo.getTrack2Equivalent() ));
			}
		}

		// The sequence number is refreshed when the stored value is negative, and again below when
		// its string form is empty.
		if (BrarovikApi.tradeInfo.getPanSequence() < 0 &&
				emv_is_tag_present(24372) >= 0) {
			len = emv_get_tag_data(24372, bs, bs.length);
			BrarovikApi.tradeInfo.setPanSequence(bs[0]);

		}
		
		if (TextUtils.isEmpty(BrarovikApi.tradeInfo.getPanSequenceString()) &&
				emv_is_tag_present(24372) >= 0) {
			len = emv_get_tag_data(24372, bs, bs.length);
			BrarovikApi.tradeInfo.setPanSequence(bs[0]);

		}
		if (emv_is_tag_present(130) >= 0) {
			len = emv_get_tag_data(130, bs, bs.length);
			BrarovikApi.tradeInfo.setAip(BcdCodec.toHex(bs, 0, len, false));
		}
		if (emv_is_tag_present(145) >= 0) {
			len = emv_get_tag_data(145, bs, bs.length);
			// The full length the kernel returned is kept.
			BrarovikApi.tradeInfo.setIssuerAuthData(BcdCodec.toHex(bs, 0, len, false));
		}
		if (emv_is_tag_present(149) >= 0) {
			len = emv_get_tag_data(149, bs, bs.length);
			BrarovikApi.tradeInfo.setTvr(BcdCodec.toHex(bs, 0, len, false));
		}
		if (emv_is_tag_present(155) >= 0) {
			len = emv_get_tag_data(155, bs, bs.length);
			BrarovikApi.tradeInfo.setTsi(BcdCodec.toHex(bs, 0, len, false));
		}
		
		// Read only when no AID is set. Here a matching "A000000333" prefix sets the brand to
		// "CUP", while loadAppData clears it on a mismatch.
		if (TextUtils.isEmpty(BrarovikApi.tradeInfo.getAid()) && emv_is_tag_present(40710) >= 0) {
			len = emv_get_tag_data(40710, bs, bs.length);
			
			BrarovikApi.tradeInfo.setAid(BcdCodec.toHex(bs, 0, len, false));

			if ("A000000333".equals
					(BrarovikApi.tradeInfo.getAid().substring(0, 10))) {
				BrarovikApi.tradeInfo.setCardBrand("CUP");
			}

		}
		if (emv_is_tag_present(40720) >= 0) {
			len = emv_get_tag_data(40720, bs, bs.length);
			BrarovikApi.tradeInfo.setIssuerAppData(BcdCodec.toHex(bs, 0, len, false));
		}
		if (TextUtils.isEmpty(BrarovikApi.tradeInfo.getAppPreferredName()) && 
				emv_is_tag_present(40722) >= 0) {
			
			len = emv_get_tag_data(40722, bs , bs.length);
			// The preferred name is kept as raw bytes of exactly the returned length.
			byte[] info = new byte[len];
			System.arraycopy(bs, 0, info, 0, info.length);
			BrarovikApi.tradeInfo.setAppPreferredName(info);
		}

		if (emv_is_tag_present(40742) >= 0) {

			len = emv_get_tag_data(40742, bs, bs.length);
			// The same tag is stored as the ARQC for transaction type 1 and as the TC for any
			// other type.
			if (BrarovikApi.tradeInfo.getTransType() == 1)
				BrarovikApi.tradeInfo.setArqc(BcdCodec.toHex(bs, 0, len, false));
			else
				BrarovikApi.tradeInfo.setTc(BcdCodec.toHex(bs, 0, len, false));
		}

		if (emv_is_tag_present(40758) >=0) {
			len = emv_get_tag_data(40758, bs, bs.length);
			BrarovikApi.tradeInfo.setAtc( BcdCodec.toHex(bs, 0, len, false));
		}

		if (emv_is_tag_present(40759) >= 0) {
			len = emv_get_tag_data(40759, bs, bs.length);
			BrarovikApi.tradeInfo.setUnpredictableNumber(BcdCodec.toHex(bs, 0, len, false));
		}

		if (emv_is_tag_present(40797) >=0 &&
				BrarovikApi.tradeInfo.getCardReaderType() == 2) {
			emv_get_tag_data(40797, bs, bs.length);
			byte[] bs2 = new byte[6];
			// As in loadAppData, only the first 6 bytes are converted to the balance.
			System.arraycopy(bs, 0, bs2, 0, 6);
			BrarovikApi.tradeInfo.setOfflineBalance(HexUtils.hexBytesToInt(bs2));
		}
		if (emv_is_tag_present(40803) >=0) {
			len = emv_get_tag_data(40803, bs, bs.length);
			BrarovikApi.tradeInfo.setCardProductId(BcdCodec.toHex(bs, 0, len, false));
		}
		int[] tagList = null;
		// Type 1 gets the shorter list; other types also receive AID, issuer authentication data,
		// label, PAN sequence and TSI in the ICC data.
		if (BrarovikApi.tradeInfo.getTransType() == 1)
			tagList = cardTagList;
		else
			tagList = extendedTagList;
		len = emv_get_tag_list_data(tagList, tagList.length,
				data, data.length);
		if (len > 0 ) {
			BrarovikApi.tradeInfo.setIccData(data, 0, len);
		}

		if (emv_is_tag_present(57137) >= 0) {
			len = emv_get_tag_data(57137, bs, bs.length);
			BrarovikApi.tradeInfo.setScriptResult(BcdCodec.toHex(bs, 0, len,false )); 
		}

	}

	/**
	 * Each stored AID config is sent to the kernel as TLV. A null store result or the first
	 * negative kernel return stops the loop with false, leaving earlier entries added.
	 */
	private static boolean addAids() {
		EmvTerminalConfig[] aids;
		aids = ServiceLocator.aidService.getAll();
		if (aids == null)
			return false;

		for (int i = 0; i < aids.length; i++) {
			byte[] bs = aids[i].toTlv();
			if (emv_aidparam_add(bs, bs.length) < 0)
				return false;
		}

		return true;
	}

	/**
	 * Same pattern as addAids for CAPKs: null or the first negative kernel return gives false.
	 */
	private static boolean addCapks() {
		Capk[] capks;
		if ((capks = ServiceLocator.capkService.loadCapks()) == null)
			return false;

		for (int i = 0; i < capks.length; i++) {
			byte[] bs = capks[i].toTlv();
			if (emv_capkparam_add(bs, bs.length) < 0)
				return false;
		}

		return true;
	}

}
