// Stand-in for the Landi mPOS SDK's bitmap helper (com.landicorp.android.mposcomm); the reader that
// prints the data isn't available here.
package com.landicorp.android.mposcomm.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

public class JBigUtil {

    /**
     * The signature image for the reader's printer: one bit per pixel, rows padded to whole bytes,
     * a dark pixel is 1. The stand-in packs the image but does not JBIG-compress it.
     */
    public static byte[] JBIGCompressForPinter(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowBytes = (w + 7) / 8;
        byte[] out = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int grey = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                if (Color.alpha(c) > 127 && grey < 128) {
                    out[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
