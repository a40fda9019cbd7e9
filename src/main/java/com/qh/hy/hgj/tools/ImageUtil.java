/*
 * Writes a bitmap as full-quality JPEG, either into the shared gallery through MediaStore or to a
 * file under Config.ImagePath.
 */
package com.qh.hy.hgj.tools;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.qh.hy.hgj.base.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片保存工具
 */
public class ImageUtil {

    /**
     * 保存图片到系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String name) {
        ContentValues values = new ContentValues();
        // The current time in the display name keeps repeated saves under the same name distinct.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            // Exceptions are only logged, and the caller gets no result back.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存为JPEG文件 Config.ImagePath + fileName
     */
    public static boolean saveJpg(Bitmap bitmap, String fileName) {
        try {
            // fileName is appended directly to Config.ImagePath, so it should include its
            // extension.
            FileOutputStream fos = new FileOutputStream(Config.ImagePath + fileName);
            // Returns the flag from compress. Open or write exceptions return false.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
