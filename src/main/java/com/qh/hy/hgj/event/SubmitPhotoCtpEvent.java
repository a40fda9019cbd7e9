/*
 * Photo submission event with one boolean flag. The flag reads true unless setPhoto(false) is
 * called.
 */
package com.qh.hy.hgj.event;

import com.qh.hy.hgj.base.BaseEvent;

/**
 * 提交拍照信息
 */
public class SubmitPhotoCtpEvent extends BaseEvent {
	private boolean isPhoto = true;

	public boolean isPhoto() {
		return isPhoto;
	}

	public void setPhoto(boolean isPhoto) {
		this.isPhoto = isPhoto;
	}
	
}
