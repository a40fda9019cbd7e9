package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

/**
 * Base of the Input and Output data classes: each wraps an Intent and keeps its values as extras, so
 * the data can cross the binder as the Intent.
 */
public class BaseDecoration {

	protected Intent intent;

	public BaseDecoration(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
