/*
 * Login-name check event with one boolean flag, read through isPhoneAsLogiName and set through
 * setPhoneAsLogiName.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 验证登录名
 */
public class VerifyLoginNameEvent extends BaseEvent {

	/**
	 * It is never initialised, so Java gives it the default value false.
	 */
	private boolean isPhoneAsLogiName; 

	public boolean isPhoneAsLogiName() {
		return isPhoneAsLogiName;
	}

	public void setPhoneAsLogiName(boolean isPhoneAsLogiName) {
		this.isPhoneAsLogiName = isPhoneAsLogiName;
	}

	
}
