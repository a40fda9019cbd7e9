/*
 * Builds a 1-bit BMP in memory from a bitmap and writes it under Config.ImagePath. Each pixel is
 * turned to gray and thresholded to black or white. The outcome is recorded in the shared static
 * mStatus.
 */
package com.qh.hy.hgj.tools;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.qh.hy.hgj.base.Config;

import java.io.FileOutputStream;

/**
 * 将图片转为单色（1位）BMP文件，供打印机打印签名
 */
public class BitmapConvertor {

    /** 转换状态：""（未转换）、"ok"（成功）、"fail"（失败） */
    public static String mStatus = "";

    /**
     * @param bitmap 源图片
     * @param name   文件名（不含扩展名），保存为 Config.ImagePath + name + ".bmp"
     * @return BMP文件路径，失败时为null
     */
    public String convertBmp(Bitmap bitmap, String name) {
        String path = Config.ImagePath + name + ".bmp";
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each BMP row is padded to a multiple of 4 bytes. For example, width 100 needs 100 bits,
        // which is (100+31)/32 = 4 words, so 16 bytes per row.
        int rowSize = ((width + 31) / 32) * 4;
        int imageSize = rowSize * height;
        // Pixel data starts after the 14-byte file header, the 40-byte info header and a two-entry
        // palette of 4 bytes per entry.
        int offset = 14 + 40 + 8;
        byte[] data = new byte[offset + imageSize];
        // 文件头
        data[0] = 'B';
        data[1] = 'M';
        putInt(data, 2, data.length);
        putInt(data, 10, offset);
        // 信息头
        putInt(data, 14, 40);
        putInt(data, 18, width);
        putInt(data, 22, height);
        // Offset 26 holds the plane count and offset 28 the bits per pixel, both 1. Header bytes
        // not set here stay zero, and a zero compression field means uncompressed.
        data[26] = 1;
        data[28] = 1;
        putInt(data, 34, imageSize);
        // 调色板：0 黑，1 白
        data[58] = (byte) 0xff;
        data[59] = (byte) 0xff;
        data[60] = (byte) 0xff;
        // 像素（自下而上）
        for (int y = 0; y < height; y++) {
            // BMP stores rows bottom-up, so source row 0 goes to the last row in the data.
            int rowStart = offset + (height - 1 - y) * rowSize;
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                // Weighted gray value in the range 0..255. Pixels that are mostly transparent or
                // light become white; for example, gray 128 is white and 127 is black.
                int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                boolean white = Color.alpha(c) < 128 || gray >= 128;
                if (white) {
                    // The leftmost pixel of each byte uses its most significant bit. For example,
                    // x=9 sets mask 0x40 in byte 1 of the row.
                    data[rowStart + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(data);
            fos.close();
            mStatus = "ok";
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            mStatus = "fail";
            return null;
        }
    }

    /**
     * Writes v as four little-endian bytes, the byte order of BMP header fields.
     */
    private static void putInt(byte[] b, int pos, int v) {
        b[pos] = (byte) v;
        b[pos + 1] = (byte) (v >> 8);
        b[pos + 2] = (byte) (v >> 16);
        b[pos + 3] = (byte) (v >> 24);
    }
}
