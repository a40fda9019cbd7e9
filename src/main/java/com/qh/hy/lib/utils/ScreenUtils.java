/*
 * Provides the screen width, a dp conversion, and a screenshot of the window with the status bar
 * cut off.
 */
package com.qh.hy.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕相关的工具
 */
public class ScreenUtils {

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int dip2px(Context context, int dip) {
		return DensityUtil.dip2px(context, dip);
	}

	/**
	 * 截取当前屏幕（不含状态栏）
	 */
	public static Bitmap snapShotWithoutStatusBar(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Draws the whole decor view into an ARGB_8888 bitmap. The view must already be laid out,
		// because a width or height of zero makes createBitmap throw.
		Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(full));
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height and clamped to 0 through
		// height-1, so at least one row remains; for example, top 48 on a height of 1920 keeps
		// rows 48 to 1919.
		int statusBarHeight = Math.max(0, Math.min(frame.top, full.getHeight() - 1));
		return Bitmap.createBitmap(full, 0, statusBarHeight, full.getWidth(), full.getHeight() - statusBarHeight);
	}
}
