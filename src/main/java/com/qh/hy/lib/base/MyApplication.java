/*
 * Keeps a static reference to the Application object, set as soon as the platform constructs it,
 * together with the last latitude and longitude as strings.
 */
package com.qh.hy.lib.base;

import android.app.Application;

/**
 * 库的 Application 基类。应用的 Application 继承它，库中的代码通过 getInstance() 取得上下文和定位结果。
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/**
	 * 定位得到的纬度、经度，未定位时为空串。
	 */
	public String latitude = "";
	public String longitude = "";

	public MyApplication() {
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}
}
