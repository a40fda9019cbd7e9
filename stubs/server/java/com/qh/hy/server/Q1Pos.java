package com.qh.hy.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The POS data of a Q1 terminal (FACTORY HY, the Brarovik SDK): its MAC is ANSI X9.19 under the MAC
 * key, and its SENS the text "POSID|ORDID|AMT|PAN|track 2|||PIN block|", zero-padded and 3DES-ECB
 * encrypted under the track key.
 */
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

    /** The fields as the readers' SENS gives them: the plain part, track 2, track 3, expiry, PIN block (hex). */
    static List<byte[]> sens(PosPaths.Terminal t, String sens) {
        try {
            String text = new String(PosPaths.des3(t.trackKey, java.util.Base64.getDecoder().decode(sens), false),
                    StandardCharsets.UTF_8).replace("\0", "");
            String[] f = text.split("\\|", -1);
            List<byte[]> fields = new ArrayList<>();
            for (String v : new String[]{String.join("|", Arrays.copyOf(f, 4)), f[4], "", "", f[7]})
                fields.add(v.getBytes(StandardCharsets.UTF_8));
            return fields;
        } catch (RuntimeException e) {
            throw new PosPaths.Declined("敏感数据解密失败");
        }
    }
}
