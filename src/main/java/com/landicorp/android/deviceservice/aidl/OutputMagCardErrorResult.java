/*
 * Carries a magnetic card error as a description string and an int code in an Intent; both setters
 * return this for chaining.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

public class OutputMagCardErrorResult extends BaseDecoration{
	
	public static final String ERROR_DESCRIPTION = "error_description";
	
	public static final String ERROR_CODE = "error_code";
	
	public OutputMagCardErrorResult() {
		super(new Intent());
	}

	public OutputMagCardErrorResult(Intent data) {
		super(data);
	}
	
	public OutputMagCardErrorResult setErrorDescription(String error){
		intent.putExtra(ERROR_DESCRIPTION, error);
		return this;
	}
	
	public String getErrorDescription(){
		return intent.getStringExtra(ERROR_DESCRIPTION);
	}
	
	public OutputMagCardErrorResult setErrorCode(int code){
		intent.putExtra(ERROR_CODE, code);
		return this;
	}
	
	public int getErrorCode(){
		// Returns 143 when no code was set, the same default that OutputPBOCErrorResult uses.
		return intent.getIntExtra(ERROR_CODE, 143);
	}
}
