/*
 * Decodes image files at reduced size in two passes: the first reads only the bounds, then a
 * power-of-two inSampleSize is chosen and the file is decoded again with it.
 */
package com.qh.hy.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按需要的大小采样读取图片，避免内存溢出
 */
public class BitmapUtils {

	/**
	 * 采样后宽高不小于 reqWidth/reqHeight（为 0 时不限）
	 */
	public static Bitmap getFitSampleBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Keeps doubling the sample while one more halving still leaves both sides at or above
			// the request. For example, 4000x3000 asked at 1000x700 gives sample 4 (1000x750),
			// because 8 would give 500x375.
			while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 采样到最长边不超过 maxSideLength * 100 像素
	 */
	public static Bitmap getFitSampleBitmapByMaxSideLength(String path, int maxSideLength) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int maxSide = Math.max(options.outWidth, options.outHeight);
		int limit = maxSideLength * 100;
		int sample = 1;
		// For example, a 4000x3000 image with maxSideLength 12 (limit 1200) checks 4000, then
		// 2000, then 1000, and ends with sample 4. A limit of 0 or less leaves the sample at 1.
		while (limit > 0 && maxSide / sample > limit) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
