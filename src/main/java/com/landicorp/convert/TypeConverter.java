/*
 * Converts between ints, big-endian byte arrays and hexadecimal text using static helpers.
 * hexToBytes relies on hexCharToNibble to map each character to a 4-bit value, and treats its -1
 * result as a rejection of the whole input.
 */
package com.landicorp.convert;

import com.landicorp.log.Logger;

/**
 * 类型转换工具包
 */
public class TypeConverter {
    
    private final static String TAG = "landi_tag_andcomlib_TypeTrans";

    /**
     * int轉為byte数组.<br/><br/>
     *
     * 例：要轉換的值: 6789，轉換為2个字节的结果：<br/>
     * 00000000 00000000 00011010 10000101<br/>
     * [0] = 0x1a<br/>
     * [1] = 0x85
     *
     * @param num 要轉換的值
     * @param length 轉換後的長度
     * @return byte数组
     */
    public static byte[] intToBytes(int num, int length) {
        // Only 1 to 4 bytes fit in an int, so any other length gives null.
        if (length > 4 || length <= 0)
            return null;

        byte[] ret = new byte[length];
        for (int i = 0; i < length; i++)
            ret[i] = (byte) ((num >> ((length - 1 - i) * 8)) & 0xff);
        return ret;
    }

    /**
     * byte数组轉為int
     * @param array 要轉換的数组
     * @return byte[]转换为int的結果
     */
    public static int bytesToInt(byte[] array) {
        final int length = array.length;
        if (length > 4) {
                return 0;
        }
        int ret = 0;
        // Rebuilds a big-endian value: {0x1A, 0x85} gives 6656 + 133 = 6789. An empty array gives
        // 0, and four bytes with a first byte of 0x80 or more give a negative int.
        for (int i = 0; i < length; i++)
            ret += ((array[i] & 0xff) << ((length - 1 - i) * 8));
        
        Logger.log(TAG, "byte2Int ret = " + ret);

        return ret;
    }


    /**
     * byte数组转换成16进制的字符串
     */
    public static String bytesToHex(byte[] array) {
        if (array == null)
            return null;
        StringBuilder strBuilder = new StringBuilder();
        for (byte single_Byte : array) {
            // Each byte becomes two lowercase hex digits plus a space, so the result ends with a
            // space; %x prints a byte as unsigned, so -123 becomes 85.
            strBuilder.append(String.format("%02x ", single_Byte));
        }
        return strBuilder.toString();
    }

    /**
     * 十六进制字符串转byte[]
     */
    public static byte[] hexToBytes(String hexStr) {
        if (hexStr == null || (hexStr.length()) % 2 != 0) {
            Logger.log(TAG, "hexString2ByteArray: hexStr % 2 != 0");
            return null;
        }
        byte[] byteArray = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            char high = hexStr.charAt(i * 2);
            char low = hexStr.charAt(i * 2 + 1);
            byte highBcd = hexCharToNibble(high);
            byte lowBcd = hexCharToNibble(low);
            // One non-hex character makes the whole result null rather than a partial array.
            if (highBcd < 0 || lowBcd < 0) {
                return null;
            }
            // "7F" gives (7 << 4) + 15 = 127.
            byteArray[i] = (byte) ((highBcd << 4) + lowBcd);
        }
        return byteArray;
    }
    
    /**
     * 将一个16进制的字符转换成高4bit或者低4bit
     */
    private static byte hexCharToNibble(char c) {
        if ('0' <= c && '9' >= c) {
            return (byte) (c - '0');
        }
        if ('a' <= c && 'f' >= c) {
            return (byte) (c - 'a' + 10);
        }
        if ('A' <= c && 'F' >= c) {
            return (byte) (c - 'A' + 10);
        }
        return -1;
    }



}
