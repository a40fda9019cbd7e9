/*
 * Holds a raw list of rid entries and a separate count, ridNum. Setting one never updates the
 * other.
 */
package com.brarovik.api;

import java.util.ArrayList;

public class UpdateCA {

	private int ridNum;

	private ArrayList rid;

	public ArrayList getRid() {
		return rid;
	}

	public int getRidNum() {
		return ridNum;
	}

	public void setRid(ArrayList rid) {
		this.rid = rid;
	}

	public void setRidNum(int ridNum) {
		this.ridNum = ridNum;
	}

}
