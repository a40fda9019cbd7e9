/*
 * Converts between raw bytes and hexadecimal text and compares byte ranges. appendHex builds every
 * hex String, with hexStringOf and hexStringOfRange as null-prefix wrappers. encodeHex and
 * encodeHexRange produce uppercase ASCII hex as byte arrays, and decodeHex packs such characters
 * back into bytes. compareBytesAt and compareBytes forward to compareBytesRange.
 */
package com.brarovik.util;

public class HexUtils {

    public static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };


    /**
     * Compares bytes as unsigned values: {0x10, 0xFF} against {0x10, 0x01} gives 255 - 1 = 254,
     * where a signed compare would be negative. A matching shared prefix sorts the shorter range
     * first via len1 - len2. Integer.MIN_VALUE is returned for a null array, a negative argument,
     * or a shared prefix running past either array's end.
     */
    public static int compareBytesRange(byte[] arr1, int start1, int len1, byte[] arr2, int start2, int len2) {
        if (arr1 == null || start1 < 0 || len1 < 0 || arr2 == null || start2 < 0 || len2 < 0) {
            return Integer.MIN_VALUE;
        }
        int minLen = Math.min(len1, len2);
        if (start1 + minLen <= arr1.length && start2 + minLen <= arr2.length) {
            for (int i = 0; i < minLen; i++) {
                char c1 = (char) (arr1[start1++] & 0xFF);
                char c2 = (char) (arr2[start2++] & 0xFF);
                if (c1 != c2) {
                    return c1 - c2;
                }
            }
            return len1 - len2;
        }
        return Integer.MIN_VALUE;
    }

    public static int compareBytesAt(byte[] arr1, int start1, byte[] arr2, int start2, int len) {
        return compareBytesRange(arr1, start1, len, arr2, start2, len);
    }

    public static int compareBytes(byte[] arr1, byte[] arr2) {
        // Reads arr1.length and arr2.length before compareBytesRange's null check, so a null array
        // throws NullPointerException here instead of returning Integer.MIN_VALUE.
        return compareBytesRange(arr1, 0, arr1.length, arr2, 0, arr2.length);
    }

    public static String appendHex(String prefix, byte[] data, int start, int len) {
        int prefixLen = (prefix == null) ? 0 : prefix.length();
        if (data == null || start < 0 || len < 0) {
            start = 0;
            len = 0;
        } else if (data.length < len) {
            len = data.length;
        }
        // An overlong range yields no hex rather than a shorter one: with 3 bytes, start 1 and len
        // Integer.MAX_VALUE, len is clamped to 3, then 3 - 1 < 3 zeroes it, and only the prefix
        // (or "" for null) comes back.
        if (len > 0 && (data.length - start) < len) {
            len = 0;
        }
        if (len == 0) {
            return prefixLen == 0 ? "" : prefix;
        }
        StringBuilder sb = new StringBuilder((len << 1) + prefixLen);
        if (prefixLen > 0) {
            sb.append(prefix);
        }
        while (len-- > 0) {
            int b = data[start++] & 0xFF;
            sb.append(HEX_DIGITS[b >> 4]);
            sb.append(HEX_DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    /**
     * Packs two hex characters per output byte, high nibble first, in either letter case;
     * characters below '0' count as 0. dst needs (hexLen + 1) / 2 bytes from dstOffset, e.g. 2
     * bytes for hexLen 3.
     */
    public static void decodeHex(byte[] src, int srcOffset, byte[] dst, int dstOffset, int hexLen, int decodeMode) {
        // 85 marks "no pending nibble"; an odd length with decodeMode > 0 starts with a zero nibble
        byte prevVal = 85;

        if ((hexLen & 1) > 0 && decodeMode > 0) {
            prevVal = 0;
        }

        for (int pos = 0; pos < hexLen; pos++) {
            int charValue;

            // The ranges are tested from highest down, so each branch needs only a lower bound.
            if (src[srcOffset] >= 'a') {
                charValue = src[srcOffset] - 'a' + 10;
            } else if (src[srcOffset] >= 'A') {
                charValue = src[srcOffset] - 'A' + 10;
            } else if (src[srcOffset] >= '0') {
                charValue = src[srcOffset] - '0';
            } else {
                charValue = 0;
            }

            if (prevVal == 85) {
                prevVal = (byte) charValue;
            } else {
                dst[dstOffset++] = (byte) (prevVal << 4 | charValue);
                prevVal = 85;
            }

            ++srcOffset;
        }

        // A leftover nibble reaches here only for odd hexLen with decodeMode <= 0: "ABC" yields
        // 0xAB then 0xC0, while decodeMode 1 would yield 0x0A 0xBC.
        if (prevVal != 85) {
            dst[dstOffset++] = (byte) (prevVal << 4);
        }

    }

    /**
     * Adding 55 maps nibbles 10 to 15 onto 'A' to 'F' and adding 48 maps 0 to 9 onto '0' to '9',
     * so 0x5F becomes the bytes '5', 'F'; the output is twice the input length.
     */
    public static byte[] encodeHex(byte[] src) {
        byte[] hex = new byte[src.length * 2];
        int index = 0;

        for (int i = 0; i < src.length; ++i) {
            byte high = (byte) (src[i] >> 4 & 15);
            if (high > 9) {
                high += 55;
                hex[index++] = high;
            } else {
                high = (byte) (high + 48);
                hex[index++] = high;
            }

            byte low = (byte) (src[i] & 15);
            if (low > 9) {
                low += 55;
                hex[index++] = low;
            } else {
                low = (byte) (low + 48);
                hex[index++] = low;
            }
        }

        return hex;
    }

    public static byte[] encodeHexRange(byte[] src, int start, int end) {
        byte[] hex = new byte[end * 2];
        // output positions mirror source positions, so the first start * 2 bytes stay zero
        int index = start * 2;

        for (int i = start; i < end; ++i) {
            byte high = (byte) (src[i] >> 4 & 15);
            if (high > 9) {
                high += 55;
                hex[index++] = high;
            } else {
                high = (byte) (high + 48);
                hex[index++] = high;
            }

            byte low = (byte) (src[i] & 15);
            if (low > 9) {
                low += 55;
                hex[index++] = low;
            } else {
                low = (byte) (low + 48);
                hex[index++] = low;
            }
        }

        return hex;
    }

    public static int hexBytesToInt(byte[] hexBytes) {
        // The bytes are first expanded to ASCII hex, so {0x12, 0x34} reaches DigitParser.parse as
        // the characters "1234".
        return DigitParser.parse(encodeHex(hexBytes), 0, 10, false);
    }

    public static String hexStringOfRange(byte[] bytes, int offset, int length) {
        return appendHex(null, bytes, offset, length);
    }

    public static String hexStringOf(byte[] data) {
        // appendHex clamps Integer.MAX_VALUE to data.length, giving the whole array; a null array
        // gives "".
        return appendHex(null, data, 0, Integer.MAX_VALUE);
    }
}
