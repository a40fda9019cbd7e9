package com.landicorp.android.deviceservice.utils;

import android.os.Environment;

import java.io.File;

public class FilePath {

	/**
	 * File the EMV kernel log is dumped to when debugging is on.
	 */
	public static String getEMVLogFileName() {
		return new File(Environment.getExternalStorageDirectory(), "emv_kernel.log").getPath();
	}
}
