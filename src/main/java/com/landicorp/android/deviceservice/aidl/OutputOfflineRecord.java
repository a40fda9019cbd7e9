/*
 * Stores a numbered list of offline record strings in an Intent, with one extra per index plus a
 * separate count that readers use to know how many indexes to fetch.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

/**
 * 保存交易记录
 */
public class OutputOfflineRecord extends BaseDecoration{
	
	public static final String RECORD = "record";
	public static final String RECORD_NUM = "record_num";

	public OutputOfflineRecord() {
		super(new Intent());
	}
	
	public OutputOfflineRecord(Intent intent) {
		super(intent);
	}
	
	public OutputOfflineRecord addRecord(int index, String record){
		// The key is "record" followed by the index, so addRecord(2, r) writes "record2". The
		// count is not updated here, so callers must also call setRecordSize.
		intent.putExtra(RECORD + index, record);
		return this;
	}
	
	public String getRecord(int index){
		return intent.getStringExtra(RECORD + index);
	}
	
	public OutputOfflineRecord setRecordSize(int size){
		intent.putExtra(RECORD_NUM, size);
		return this;
	}
	
	public int getRecordSize(){
		// Reads 0 when no size has been set.
		return intent.getIntExtra(RECORD_NUM, 0);
	}
}
