/*
 * Scales bitmaps, writes them out as JPEG files, and turns them into two-colour black and white
 * images for printing.
 */
package com.qh.hy.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放、保存和黑白化
 */
public class ImageUtils {

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
		if (bitmap == null) {
			return null;
		}
		// Target sizes are rounded to the nearest pixel, and filtering is turned on for smoother
		// scaling.
		return Bitmap.createScaledBitmap(bitmap, (int) Math.round(newWidth), (int) Math.round(newHeight), true);
	}

	/**
	 * This int overload hands its arguments on to the double version.
	 */
	public static Bitmap zoomImage(Bitmap bitmap, int newWidth, int newHeight) {
		return zoomImage(bitmap, (double) newWidth, (double) newHeight);
	}

	/**
	 * 以 JPEG（质量 100）保存
	 */
	public static void saveBitmap(Bitmap bitmap, File file) {
		saveBitmapByQuality(bitmap, file, 100);
	}

	public static void saveBitmapByQuality(Bitmap bitmap, File file, int quality) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			File dir = file.getParentFile();
			// Missing parent directories are created first so that the output stream can open.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按灰度转成黑白两色（打印用）
	 */
	public static Bitmap convertToBlackWhite(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Grey level uses the weights 0.3, 0.59 and 0.11; for example pure red gives 76, which
			// is below 128 and prints black.
			int gray = (int) (Color.red(p) * 0.3 + Color.green(p) * 0.59 + Color.blue(p) * 0.11);
			// Pixels that are mostly transparent are forced to white so they print blank.
			if (Color.alpha(p) < 128) {
				gray = 255;
			}
			pixels[i] = gray < 128 ? Color.BLACK : Color.WHITE;
		}
		// RGB_565 is enough here because only black and white remain.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
}
