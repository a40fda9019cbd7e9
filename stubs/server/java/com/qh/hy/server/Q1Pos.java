package com.qh.hy.server;

import java.util.Arrays;

/** The MAC of a Q1 terminal's POS data (FACTORY HY, the Brarovik SDK): ANSI X9.19 under the MAC key. */
final class Q1Pos {

    static byte[] mac(byte[] key, byte[] data) {
        byte[] d = Arrays.copyOf(data, (data.length + 7) / 8 * 8), block = new byte[8];
        byte[] left = new byte[16], right = new byte[16];
        for (int i = 0; i < 16; i++) {
            left[i] = key[i % 8];
            right[i] = key[8 + i % 8];
        }
        for (int i = 0; i < d.length; i += 8) {
            for (int j = 0; j < 8; j++) block[j] ^= d[i + j];
            block = PosPaths.des3(left, block, true);
        }
        return PosPaths.des3(left, PosPaths.des3(right, block, false), true);
    }
}
