// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.util;

public class StringUtil {

    public static byte[] hexStringToBytes(String hex) {
        return ByteUtils.hex2byte(hex);
    }
}
