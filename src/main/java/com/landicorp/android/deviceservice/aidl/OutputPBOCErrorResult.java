/*
 * Carries a transaction error in an Intent as a state string, a description and an int code; each
 * setter returns this for chaining.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

public class OutputPBOCErrorResult extends BaseDecoration{
	
	/**
	 * Every key here has the "pboc_" prefix, unlike the keys in OutputMagCardErrorResult, so the
	 * two error classes do not read each other's values from a shared Intent.
	 */
	public static final String PBOC_ERROR_DESCRIPTION = "pboc_error_description";
	public static final String PBOC_ERROR_CODE = "pboc_error_code";
	public static final String PBOC_STATE = "pboc_state";
	
	public OutputPBOCErrorResult() {
		super(new Intent());
	}

	public OutputPBOCErrorResult(Intent data) {
		super(data);
	}
	
	public OutputPBOCErrorResult setState(String state){
		intent.putExtra(PBOC_STATE, state);
		return this;
	}
	
	public String getState(){
		return intent.getStringExtra(PBOC_STATE);
	}
	
	public OutputPBOCErrorResult setErrorDescription(String error){
		intent.putExtra(PBOC_ERROR_DESCRIPTION, error);
		return this;
	}
	
	public String getErrorDescription(){
		return intent.getStringExtra(PBOC_ERROR_DESCRIPTION);
	}
	
	public OutputPBOCErrorResult setErrorCode(int code){
		intent.putExtra(PBOC_ERROR_CODE, code);
		return this;
	}
	
	public int getErrorCode(){
		// Returns 143 when no code has been set, the same default as OutputMagCardErrorResult.
		return intent.getIntExtra(PBOC_ERROR_CODE, 143);
	}
}
