/*
 * Holds a raw list of aid entries and a separate count, aidNum. Setting one never updates the
 * other.
 */
package com.brarovik.api;

import java.util.ArrayList;

public class UpdateAID {

	private int aidNum;

	private ArrayList aid;

	public ArrayList getAid() {
		return aid;
	}

	public int getAidNum() {
		return aidNum;
	}

	public void setAid(ArrayList aid) {
		this.aid = aid;
	}

	public void setAidNum(int aidNum) {
		this.aidNum = aidNum;
	}

}
