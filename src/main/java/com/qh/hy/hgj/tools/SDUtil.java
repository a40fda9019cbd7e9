/*
 * Resolves a Uri to a readable file path, copying provider content into a local file when needed.
 */
package com.qh.hy.hgj.tools;

import android.content.Context;
import android.net.Uri;

import com.qh.hy.hgj.base.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存储工具
 */
public class SDUtil {

    /**
     * 取得Uri对应的文件路径：file:// 直接返回，content:// 复制到 Config.ImagePath 后返回副本路径
     */
    public static String getPath(Context context, Uri uri) {
        // file Uris map straight to their path with no copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Every other Uri gets a new timestamped copy with no extension, so repeated calls create
        // repeated files.
        File file = new File(Config.ImagePath, "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks. Any exception, including a provider returning no stream,
            // makes the method return null.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
