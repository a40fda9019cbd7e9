package com.brarovik.util;

/**
 * Number conversions for EMV values: binary big-endian, ASCII digits and BCD.
 */
public class DigitParser {

    /**
     * Reads the bytes as an unsigned big-endian number, e.g. 00 01 86 A0 gives 100000.
     */
    public static int parse(byte[] data) {
        int value = 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * Reads ASCII digits from offset to the end in the given radix, e.g. "000000010000" in radix
     * 10 gives 10000. A leading '-' counts only when allowSign is set. Parsing stops at the first
     * byte that is not a digit of the radix.
     */
    public static int parse(byte[] text, int offset, int radix, boolean allowSign) {
        boolean negative = false;
        if (allowSign && offset < text.length && text[offset] == '-') {
            negative = true;
            offset++;
        }
        long value = 0;
        for (int i = offset; i < text.length; i++) {
            int digit = Character.digit((char) (text[i] & 0xFF), radix);
            if (digit < 0) {
                break;
            }
            value = value * radix + digit;
        }
        return (int) (negative ? -value : value);
    }

    /**
     * Four bytes, big-endian.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * The decimal value as BCD in size bytes, zero-padded on the left: 20000 with size 6 gives
     * 00 00 00 02 00 00.
     */
    public static byte[] intToBcd(int value, int size) {
        return BcdCodec.toBcd(BcdCodec.padLeft(Integer.toString(value), size * 2));
    }
}
