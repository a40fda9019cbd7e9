/*
 * Carries the code for the type of contactless card the reader saw, as one int extra on the
 * wrapped Intent.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

/**
 * Type of the contactless card that passed the reader.
 */
public class OutputRFCardPassInfo extends BaseDecoration{

	public static final String RF_CARD_TYPE_FLAG = "rfCardType";

	public OutputRFCardPassInfo(Intent data) {
		super(data);
	}

	public void setRFCardType(int type){
		intent.putExtra(RF_CARD_TYPE_FLAG, type);
	}

	/**
	 * -1 is returned when no type has been set.
	 */
	public int getRFCardType(){
		return intent.getIntExtra(RF_CARD_TYPE_FLAG, -1);
	}
}
