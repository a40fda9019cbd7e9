package com.landicorp.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Byte-array and file helpers of the test library.
 */
public class ByteUtil {

    private static final Random random = new Random();

    /** len bytes: the header byte, then 1, 2, 3, ... (wrapping at 256). */
    public static byte[] createData(int len, byte header) {
        byte[] data = new byte[len];
        if (len > 0) {
            data[0] = header;
        }
        for (int i = 1; i < len; i++) {
            data[i] = (byte) i;
        }
        return data;
    }

    public static boolean isEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** len random bytes; mode 1, the only one used, allows every byte value. */
    public static byte[] randomBytes(int len, int mode) {
        byte[] data = new byte[len];
        random.nextBytes(data);
        return data;
    }

    /** True when received starts with the bytes of expected. */
    public static boolean compareBytes(byte[] expected, byte[] received) {
        if (expected == null || received == null || received.length < expected.length) {
            return false;
        }
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] != received[i]) {
                return false;
            }
        }
        return true;
    }

    /** Adds every file under dir, in subdirectories too, to out. */
    public static void collectFiles(String dir, ArrayList<File> out) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collectFiles(f.getPath(), out);
            } else {
                out.add(f);
            }
        }
    }

    public static File[] toFileArray(ArrayList<File> list) {
        return list.toArray(new File[0]);
    }

    public boolean exists(String path) {
        return new File(path).exists();
    }

    /** Makes sure the file exists, creating its parent directories; false if that fails. */
    public boolean prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
