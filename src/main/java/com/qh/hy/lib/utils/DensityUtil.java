/*
 * Turns dp into pixels using the display density, rounded to nearest; for example 10 dp at density
 * 1.5 gives 15.
 */
package com.qh.hy.lib.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
