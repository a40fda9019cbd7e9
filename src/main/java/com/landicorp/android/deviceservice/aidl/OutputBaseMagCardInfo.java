/*
 * Holds magnetic-stripe results in an Intent as a string array of track contents and a parallel
 * boolean array marking which tracks are present. getTrack and hasTrack take track numbers 1 to 3
 * and read array slot number minus one.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

public class OutputBaseMagCardInfo extends BaseDecoration{
	
	public static final String HAS_TRACK_FLAG = "hasTrack";
	public static final String TRACK_FLAG = "tracks";
	
	public OutputBaseMagCardInfo() {
		super(new Intent());
	}
	
	public OutputBaseMagCardInfo(Intent intent) {
		super(intent);
	}

	public String[] getTracks() {
		return intent.getStringArrayExtra(TRACK_FLAG);
	}

	public OutputBaseMagCardInfo setTracks(String[] tracks) {
		intent.putExtra(TRACK_FLAG, tracks);
		return this;
	}
	
	/**
	 * 1~3
	 * @param index
	 * @return
	 */
	public String getTrack(int index){
		// A number outside 1..3 returns null without reading the array; inside the range,
		// getTrack(2) reads tracks[1].
		if (1>index || index>3){
			return null;
		}
		String[] tracks = getTracks();
		// A missing array gives null, and otherwise the stored array must hold at least index
		// entries for the lookup to succeed.
		return tracks == null?null:tracks[index - 1];
	}
	
	/**
	 * 1~3
	 * @param index
	 * @return
	 */
	public boolean hasTrack(int index){
		if (1>index || index>3){
			return false;
		}
		boolean[] hasTracks = getHasTracks();
		// A missing flag array reads as false for every track.
		return hasTracks == null ? false:hasTracks[index - 1];
	}
	
	public OutputBaseMagCardInfo setHasTracks(boolean[] hasTracks){
		intent.putExtra(HAS_TRACK_FLAG, hasTracks);
		return this;
	}
	
	public boolean[] getHasTracks(){
		return intent.getBooleanArrayExtra(HAS_TRACK_FLAG);
	}
	
}
