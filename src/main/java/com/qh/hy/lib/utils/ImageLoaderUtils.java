/*
 * Loads images into ImageViews through Universal Image Loader's singleton, sharing one set of
 * display options. Web URIs, file paths and drawable ids all go through the same displayImage
 * call, after a scheme prefix is added. The library's singleton must be initialized before any of
 * these calls.
 */
package com.qh.hy.lib.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderUtils {

	/**
	 * Shared by all three methods: decoding downsamples by an integer factor, RGB_565 uses 2 bytes
	 * per pixel instead of 4, results are cached in memory and on disk, and EXIF orientation is
	 * applied.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	public static void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
	
	public static void displayImageFromFile(String filePath, ImageView imageView){
		ImageLoader.getInstance().displayImage("file://"+filePath, imageView, options);
	}
	
	public static void displayImageFromDrawable(int drawableId, ImageView imageView){
		ImageLoader.getInstance().displayImage("drawable://"+drawableId, imageView, options);
	}

}
