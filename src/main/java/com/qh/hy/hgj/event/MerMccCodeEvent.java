/*
 * Event carrying one int, merMccLeve1, which stays -1 until it is set.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

public class MerMccCodeEvent extends BaseEvent {
	/**
	 * 服务类别
	 */
	private int merMccLeve1 = -1;

	public int getMerMccLeve1() {
		return merMccLeve1;
	}

	/**
	 * Stores any int without validation.
	 */
	public void setMerMccLeve1(int merMccLeve1) {
		this.merMccLeve1 = merMccLeve1;
	}

	
}
