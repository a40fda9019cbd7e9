/*
 * Converts a Bitmap once into one grey byte per pixel, row by row, and serves single rows or the
 * whole matrix from that array to the ZXing decoder. loadBitmap is the helper that gets such a
 * Bitmap from a file path.
 */
package com.qh.hy.hgj.widget.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Luminance source over an Android Bitmap, used to decode a code from a picture in the gallery.
 */
public class RGBLuminanceSource extends LuminanceSource {
    private final byte[] luminances;

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Ignores alpha in the top byte. For example, r 200, g 100, b 0 gives (200 + 200 + 0)
            // >> 2 = 100.
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            // Green counts twice: (r + 2g + b) / 4.
            luminances[i] = (byte) ((r + g + g + b) >> 2);
        }
    }

    public static Bitmap loadBitmap(String path) throws FileNotFoundException {
        if (path == null || !new File(path).exists()) {
            // A null or missing path ends here; a file that BitmapFactory cannot decode yields
            // null instead.
            throw new FileNotFoundException(path);
        }
        return BitmapFactory.decodeFile(path);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        // Reuses the caller's array when it is long enough; otherwise makes a new one and returns
        // that.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, width * height bytes long.
        return luminances;
    }
}
