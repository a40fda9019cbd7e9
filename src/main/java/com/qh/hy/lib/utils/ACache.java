/*
 * Saves bitmaps as PNG files in an ACache folder under the app cache directory, one file per key,
 * and reads them back. Each call to get builds a new instance, so instances share only the folder
 * on disk.
 */
package com.qh.hy.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 简单的磁盘缓存，文件放在应用缓存目录下的 ACache 目录，一个键一个文件。
 */
public class ACache {

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	/**
	 * The file name is the key's hashCode in decimal, so a null key throws; for example the key
	 * "a" maps to the file "97".
	 */
	private File file(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	/**
	 * 以 PNG 保存
	 */
	public void put(String key, Bitmap value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			value.compress(Bitmap.CompressFormat.PNG, 100, out);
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
	 * 没有缓存时返回 null
	 */
	public Bitmap getAsBitmap(String key) {
		File f = file(key);
		// A missing file returns null without trying to decode; decodeFile also returns null if
		// the file cannot be decoded.
		if (!f.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(f.getAbsolutePath());
	}
}
