/*
 * Extends the track storage of OutputBaseMagCardInfo with fields parsed from a stripe: PAN, masked
 * PAN, expiry date, service code, and hex strings of tracks 2 and 3. Everything lives on the one
 * Intent held by the base class, so tracks set through the inherited methods and these fields
 * travel together. The setters here return void, while the inherited setTracks and setHasTracks
 * return the object for chaining.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

public class OutputMagCardInfo extends OutputBaseMagCardInfo{


	/**
	 * The lower-case "pan" differs from the "PAN" key in OutputCardInfoData, so the two classes
	 * read different extras for the PAN even over the same Intent.
	 */
	public static final String PAN_FLAG = "pan";
	public static final String MASKED_PAN_FLAG = "maskedPAN";
	public static final String EXPIRED_DATE_FLAG = "expiredDate";
	public static final String SERVICE_CODE_FLAG = "serviceCode";
	/**
	 * These hex-string keys differ from the "track2Ex" key in OutputCardInfoData.
	 */
	public static final String TRACK2_HEX_STRING_FLAG = "track2WithHexString";
	public static final String TRACK3_HEX_STRING_FLAG = "track3WithHexString";
	

	public OutputMagCardInfo(Intent intent){
		super(intent);
	}

    public String getPAN() {
        return intent.getStringExtra(PAN_FLAG);
    }

    public void setPAN(String PAN) {
        intent.putExtra(PAN_FLAG, PAN);
    }



    public void setMaskedPAN(String maskedPAN) {
        intent.putExtra(MASKED_PAN_FLAG, maskedPAN);

    }

	public String getMaskedPAN() {
		return intent.getStringExtra(MASKED_PAN_FLAG);
	}

	public void setExpiredDate(String expiredDate) {
		intent.putExtra(EXPIRED_DATE_FLAG, expiredDate);
	}

	public String getExpiredDate() {
		return intent.getStringExtra(EXPIRED_DATE_FLAG);
	}

	public void setServiceCode(String serviceCode) {
		intent.putExtra(SERVICE_CODE_FLAG, serviceCode);
	}

	public String getServiceCode() {
		return intent.getStringExtra(SERVICE_CODE_FLAG);
	}

	public void setTrack2HexString(String track2) {
		intent.putExtra(TRACK2_HEX_STRING_FLAG, track2);
	}

	public String getTrack2HexString() {
		return intent.getStringExtra(TRACK2_HEX_STRING_FLAG);
	}

	public void setTrack3HexString(String track3) {
		intent.putExtra(TRACK3_HEX_STRING_FLAG, track3);
	}

	public String getTrack3HexString() {
		return intent.getStringExtra(TRACK3_HEX_STRING_FLAG);
	}
	
	
	
	
}
