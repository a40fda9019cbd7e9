// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.utils;

import java.nio.charset.Charset;

public class StringUtil {

    public static String fromGBK(byte[] data) {
        if (data == null) {
            return null;
        }
        return new String(data, Charset.forName("GBK"));
    }
}
