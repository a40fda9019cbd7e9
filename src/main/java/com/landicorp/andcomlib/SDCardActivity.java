/*
 * Shows the SD card layout and, on creation, logs whether SdCardInfo reports the card as mounted
 * and the path it gives; nothing beyond the layout is displayed.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.landicorp.storage.SdCardInfo;
import com.qh.hy.hgj.R;

public class SDCardActivity extends Activity {

	private final static String TAG = "landi_tag_andcomlib_sdcard";
	SdCardInfo sdCardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdcard);
		sdCardInfo = new SdCardInfo();
		Log.i(TAG, "SD card mount:" + sdCardInfo.isMounted());
		Log.i(TAG, "sdcard path = " + sdCardInfo.getPath());
	}
}
