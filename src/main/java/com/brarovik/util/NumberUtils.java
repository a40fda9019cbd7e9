/*
 * Helpers for payment data: amount formatting, reading digit-valued bytes through their hex text,
 * pulling the PAN or expiry out of card-track strings split at '=' or 'D', zero-padding amounts to
 * 12 digits, trimming trailing padding bytes and sleeping. extractExpiry, extractPan, formatAmount
 * and trimTrailingPadding each fix one argument of a general method.
 */
package com.brarovik.util;

public class NumberUtils {

    /**
     * Each nibble is read as a decimal digit: {0x12, 0x34} → "1234" → 1234. A nibble from A to F,
     * a null or empty array (hex text ""), or a value above Integer.MAX_VALUE makes parseInt
     * throw, and -1 is returned.
     */
    public static int parseDecimalBytes(byte[] bytes) {
        int result = -1;
        try {
            result = Integer.parseInt(HexUtils.hexStringOf(bytes));
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    public static String formatAmount(long amount) {
        // Integer.MIN_VALUE + 2 sets bit 31 (grouping) and puts 2 in the low nibble (decimal
        // places).
        return formatAmountScaled(amount, Integer.MIN_VALUE + 2);
    }

    public static String formatAmountScaled(long amount, int flags) {
        boolean useGrouping = (flags & (1 << 31)) != 0;
        int decimalPlaces = flags & 0xf;
        String decimalPart = null;
        String sign = "";

        if (amount < 0) {
            amount = -amount;
            sign = "-";
        }

        if (decimalPlaces > 0) {
            decimalPlaces = Math.min(7, decimalPlaces);
            int divisor = (int) Math.pow(10, decimalPlaces);
            // Adding the divisor keeps leading zeros: 5 % 100 + 100 = 105, whose first digit is
            // dropped below to give "05"; 123456 with 2 places and grouping becomes "1,234.56",
            // with the default locale's separator.
            decimalPart = String.format("%d", amount % divisor + divisor);
            amount /= divisor;
        }

        String format = useGrouping ? "%s%,d" : "%s%d";
        String result = String.format(format, sign, amount);

        if (decimalPart != null) {
            result = result + '.' + decimalPart.substring(1);
        }

        return result;
    }

    public static String extractExpiry(String trackData) {
        return extractTrack2Field(trackData, 0);
    }

    /**
     * field=0: expiry date (4 digits after '=' or 'D')
     * field=1: PAN (digits before '=' or 'D')
     */
    public static String extractTrack2Field(String trackData, int fieldType) {
        // The scan stops at the first '=' or 'D', and the PAN starts at the first digit before it:
        // ";98=7654321" gives PAN "98" and expiry "7654". Fewer than four characters after the
        // separator make the expiry substring throw StringIndexOutOfBoundsException.
        if (trackData == null) return "";
        
        int separatorPos = -1;
        int panStartPos = -1;
        
        for (int i = 0; i < trackData.length(); i++) {
            char c = trackData.charAt(i);
            if (panStartPos == -1 && '0' <= c && c <= '9') {
                panStartPos = i;
            }
            if (c == '=' || c == 'D') {
                separatorPos = i;
                break;
            }
        }
        
        if (separatorPos == -1 || panStartPos == -1) {
            return "";
        }
        
        if (fieldType == 0) {
            return trackData.substring(separatorPos + 1, separatorPos + 5);
        } else if (fieldType == 1) {
            return trackData.substring(panStartPos, separatorPos);
        }
        
        return "";
    }

    public static byte[] toPaddedBcd(long amount, boolean asBcd) {
        // Zero-pads to at least 12 digits without cutting longer values: 1500 becomes
        // "000000001500".
        String amountStr = String.format("%012d", amount);
        return asBcd ? BcdCodec.encode(amountStr) : amountStr.getBytes();
    }

    /**
     * Returns the same array when the last byte differs, a shorter copy otherwise, an empty array
     * when every byte matches, and null for null: {1, 2, 0x46, 0x46} trimmed of 0x46 gives {1, 2}.
     */
    public static byte[] trimTrailingBytes(byte[] data, byte trailingByte) {
        if (data != null) {
            int length;
            for (length = data.length; --length >= 0; ) {
                if (data[length] != trailingByte) {
                    break;
                }
            }

            if (++length != data.length) {
                byte[] trimmed = new byte[length];
                System.arraycopy(data, 0, trimmed, 0, length);
                data = trimmed;
            }
        }
        return data;
    }

    /**
     * True only when the full sleep finished; an InterruptedException, after which the thread's
     * interrupt flag is cleared, or an IllegalArgumentException for a negative time gives false.
     */
    public static boolean sleepFor(long milliseconds) {
        boolean interrupted = false;
        try {
            Thread.sleep(milliseconds);
        } catch (Exception e) {
            interrupted = true;
        }
        return !interrupted;
    }

    public static String extractPan(String trackData) {
        return extractTrack2Field(trackData, 1);
    }

    public static byte[] trimTrailingPadding(byte[] data) {
        return trimTrailingBytes(data, (byte) 0x46);
    }

}
