// Stand-in for the Landi mPOS SDK's bitmap helper (com.landicorp.android.mposcomm); the reader that
// prints the data isn't available here.
package com.landicorp.android.mposcomm.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Compresses a black-and-white image for the reader's printer as a JBIG1 (ITU-T T.82) bi-level
 * image entity: one layer, one plane, sequential, three-line template, no typical prediction,
 * no adaptive template moves, the whole image in one stripe.
 */
public class JBigUtil {

    // Probability estimation of the QM coder: LPS interval size, next state after an MPS, next
    // state after an LPS, and whether an LPS flips the MPS value.
    private static final int[] LSZ = {
            0x5a1d, 0x2586, 0x1114, 0x080b, 0x03d8, 0x01da, 0x00e5, 0x006f, 0x0036, 0x001a,
            0x000d, 0x0006, 0x0003, 0x0001, 0x5a7f, 0x3f25, 0x2cf2, 0x207c, 0x17b9, 0x1182,
            0x0cef, 0x09a1, 0x072f, 0x055c, 0x0406, 0x0303, 0x0240, 0x01b1, 0x0144, 0x00f5,
            0x00b7, 0x008a, 0x0068, 0x004e, 0x003b, 0x002c, 0x5ae1, 0x484c, 0x3a0d, 0x2ef1,
            0x261f, 0x1f33, 0x19a8, 0x1518, 0x1177, 0x0e74, 0x0bfb, 0x09f8, 0x0861, 0x0706,
            0x05cd, 0x04de, 0x040f, 0x0363, 0x02d4, 0x025c, 0x01f8, 0x01a4, 0x0160, 0x0125,
            0x00f6, 0x00cb, 0x00ab, 0x008f, 0x5b12, 0x4d04, 0x412c, 0x37d8, 0x2fe8, 0x293c,
            0x2379, 0x1edf, 0x1aa9, 0x174e, 0x1424, 0x119c, 0x0f6b, 0x0d51, 0x0bb6, 0x0a40,
            0x5832, 0x4d1c, 0x438e, 0x3bdd, 0x34ee, 0x2eae, 0x299a, 0x2516, 0x5570, 0x4ca9,
            0x44d9, 0x3e22, 0x3824, 0x32b4, 0x2e17, 0x56a8, 0x4f46, 0x47e5, 0x41cf, 0x3c3d,
            0x375e, 0x5231, 0x4c0f, 0x4639, 0x415e, 0x5627, 0x50e7, 0x4b85, 0x5597, 0x504f,
            0x5a10, 0x5522, 0x59eb};
    private static final int[] NMPS = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 13, 15, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 9, 37, 38, 39, 40,
            41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60,
            61, 62, 63, 32, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 48,
            81, 82, 83, 84, 85, 86, 87, 71, 89, 90, 91, 92, 93, 94, 86, 96, 97, 98, 99, 100,
            93, 102, 103, 104, 99, 106, 107, 103, 109, 107, 111, 109, 111};
    private static final int[] NLPS = {
            1, 14, 16, 18, 20, 23, 25, 28, 30, 33, 35, 9, 10, 12, 15, 36, 38, 39, 40, 42,
            43, 45, 46, 48, 49, 51, 52, 54, 56, 57, 59, 60, 62, 63, 32, 33, 37, 64, 65, 67,
            68, 69, 70, 72, 73, 74, 75, 77, 78, 79, 48, 50, 50, 51, 52, 53, 54, 55, 56, 57,
            58, 59, 61, 61, 65, 80, 81, 82, 83, 84, 86, 87, 87, 72, 72, 74, 74, 75, 77, 77,
            80, 88, 89, 90, 91, 92, 93, 86, 88, 95, 96, 97, 99, 99, 93, 95, 101, 102, 103, 104,
            99, 105, 106, 107, 103, 105, 108, 109, 110, 111, 110, 112, 112};
    private static final boolean[] SWITCH = new boolean[113];

    static {
        for (int s : new int[]{0, 14, 36, 64, 80, 88, 95, 105, 110, 112}) {
            SWITCH[s] = true;
        }
    }

    public static byte[] JBIGCompressForPinter(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowBytes = (w + 7) / 8;
        byte[] bits = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int grey = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                if (Color.alpha(c) > 127 && grey < 128) {
                    bits[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return encode(bits, w, h);
    }

    /** bits: rows of w pixels packed MSB first and padded to whole bytes, 1 = black. */
    private static byte[] encode(byte[] bits, int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bi-level image header: DL=0, D=0, P=1, XD, YD, L0=YD, MX=0, MY=0, order 0, options 0.
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(0);
        writeInt(out, w);
        writeInt(out, h);
        writeInt(out, Math.max(h, 1));
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(0);
        new Coder(out).encodeStripe(bits, w, h);
        // End of the stripe data entity (ESC SDNORM).
        out.write(0xFF);
        out.write(0x02);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** The QM arithmetic coder of T.82 with its 1024 three-line-template contexts. */
    private static class Coder {
        private final ByteArrayOutputStream out;
        private final int[] state = new int[1024];
        private final int[] mps = new int[1024];
        private long a = 0x10000;
        private long c = 0;
        private int ct = 11;
        private int buffer = -1;
        private int sc = 0;

        Coder(ByteArrayOutputStream out) {
            this.out = out;
        }

        void encodeStripe(byte[] bits, int w, int h) {
            int rowBytes = (w + 7) / 8;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int cx = pixel(bits, rowBytes, w, x - 1, y - 2) << 9
                            | pixel(bits, rowBytes, w, x, y - 2) << 8
                            | pixel(bits, rowBytes, w, x + 1, y - 2) << 7
                            | pixel(bits, rowBytes, w, x - 2, y - 1) << 6
                            | pixel(bits, rowBytes, w, x - 1, y - 1) << 5
                            | pixel(bits, rowBytes, w, x, y - 1) << 4
                            | pixel(bits, rowBytes, w, x + 1, y - 1) << 3
                            | pixel(bits, rowBytes, w, x + 2, y - 1) << 2
                            | pixel(bits, rowBytes, w, x - 2, y) << 1
                            | pixel(bits, rowBytes, w, x - 1, y);
                    encode(cx, pixel(bits, rowBytes, w, x, y));
                }
            }
            flush();
        }

        private static int pixel(byte[] bits, int rowBytes, int w, int x, int y) {
            if (x < 0 || y < 0 || x >= w) {
                return 0;
            }
            return (bits[y * rowBytes + x / 8] >> (7 - x % 8)) & 1;
        }

        private void encode(int cx, int pix) {
            int s = state[cx];
            int lsz = LSZ[s];
            a -= lsz;
            if (pix != mps[cx]) {
                // Less probable symbol, with the conditional exchange.
                if (a >= lsz) {
                    c += a;
                    a = lsz;
                }
                if (SWITCH[s]) {
                    mps[cx] = 1 - mps[cx];
                }
                state[cx] = NLPS[s];
            } else {
                if (a >= 0x8000) {
                    return;
                }
                if (a < lsz) {
                    c += a;
                    a = lsz;
                }
                state[cx] = NMPS[s];
            }
            do {
                a <<= 1;
                c <<= 1;
                if (--ct == 0) {
                    byteOut();
                    ct = 8;
                }
            } while (a < 0x8000);
        }

        private void byteOut() {
            long temp = c >> 19;
            if (temp > 0xFF) {
                // Carry into the held bytes: the held 0xFF bytes become 0x00.
                if (buffer >= 0) {
                    write(buffer + 1);
                }
                for (; sc > 0; sc--) {
                    out.write(0x00);
                }
                buffer = (int) (temp & 0xFF);
            } else if (temp == 0xFF) {
                sc++;
            } else {
                if (buffer >= 0) {
                    write(buffer);
                }
                for (; sc > 0; sc--) {
                    write(0xFF);
                }
                buffer = (int) temp;
            }
            c &= 0x7FFFF;
        }

        /** Writes a byte of coded data; a 0xFF is followed by STUFF (0x00) so it isn't a marker. */
        private void write(int b) {
            out.write(b);
            if (b == 0xFF) {
                out.write(0x00);
            }
        }

        private void flush() {
            // Pick the value in the final interval with the most trailing zero bits.
            long temp = (a - 1 + c) & 0xFFFF0000L;
            c = temp < c ? temp + 0x8000 : temp;
            c <<= ct;
            if ((c & 0xF8000000L) != 0) {
                if (buffer >= 0) {
                    write(buffer + 1);
                }
                if ((c & 0x7FFF800L) != 0) {
                    for (; sc > 0; sc--) {
                        out.write(0x00);
                    }
                }
            } else {
                if (buffer >= 0) {
                    write(buffer);
                }
                for (; sc > 0; sc--) {
                    write(0xFF);
                }
            }
            // Trailing zero bytes are left out; the decoder supplies them.
            if ((c & 0x7FFF800L) != 0) {
                write((int) ((c >> 19) & 0xFF));
                if ((c & 0x7F800L) != 0) {
                    write((int) ((c >> 11) & 0xFF));
                }
            }
        }
    }
}
