/*
 * Holds the contactless card's raw activation response as one byte-array extra; the no-argument
 * constructor starts from a fresh empty Intent.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

/**
 * Data returned by the contactless card on activation.
 */
public class OutputRFActivateResult extends BaseDecoration{

	public static final String RESULT_FLAG = "result";

	public OutputRFActivateResult() {
		super(new Intent());
	}

	public OutputRFActivateResult(Intent data) {
		super(data);
	}

	public void setResult(byte[] data){
		intent.putExtra(RESULT_FLAG, data);
	}

	/**
	 * Returns null when setResult has not been called on this Intent.
	 */
	public byte[] getResult(){
		return intent.getByteArrayExtra(RESULT_FLAG);
	}
}
