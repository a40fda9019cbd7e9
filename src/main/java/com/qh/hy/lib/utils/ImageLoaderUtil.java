package com.qh.hy.lib.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片显示（Universal-Image-Loader）。本地照片常以同一文件名重拍，所以本地文件不做缓存。
 */
public class ImageLoaderUtil {

	/**
	 * IN_SAMPLE_INT decodes at a power-of-two reduction, and RGB_565 uses two bytes per pixel.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	private static DisplayImageOptions fileOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
			.cacheOnDisk(false).considerExifParams(true).build();

	/**
	 * EXACTLY scales the decoded image to the target view size instead of only sampling it down.
	 */
	private static DisplayImageOptions scaleOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
			.cacheOnDisk(false).considerExifParams(true).build();

	public static void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	public static void displayImageFromPath(String path, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + path, imageView, fileOptions);
	}

	/**
	 * 按控件大小缩放后显示
	 */
	public static void displayImageFromPathByScale(String path, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + path, imageView, scaleOptions);
	}

	public static void displayImageFromFile(String filePath, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + filePath, imageView, fileOptions);
	}

	/**
	 * 清除内存缓存，重拍的同名照片才能显示新图。
	 */
	public static void clearOldImage() {
		// Clears only the memory cache and leaves the disk cache as it is.
		ImageLoader.getInstance().clearMemoryCache();
	}
}
