/*
 * Immutable event carrying a photo title, an id and a flag, all fixed at construction and read
 * through getters.
 */
package com.qh.hy.lib.bean;

/**
 * EventBus 事件：确认使用刚拍的照片。
 */
public class TakePhotoUse {

	private String title;
	private int id;
	private int flag;

	public TakePhotoUse(String title, int id, int flag) {
		this.title = title;
		this.id = id;
		this.flag = flag;
	}

	public String getTitle() {
		return title;
	}

	public int getId() {
		return id;
	}

	public int getFlag() {
		return flag;
	}
}
