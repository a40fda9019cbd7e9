/*
 * Checks whether text exceeds a field's length limit counted in GBK bytes.
 */
package com.qh.hy.hgj.tools;

/**
 * 按CTP系统的字节长度（GBK：汉字2字节）检查输入长度
 */
public class StringBytesUtil {

    /**
     * @param type 3 商户名称（26个汉字），2 商户简称/店铺名称（10个汉字），1 详细地址（40个汉字）
     * @return 超出长度时返回true
     */
    public static boolean isLongerThanCtpSys(String s, int type) {
        // Any type other than 3 or 2 falls to the 40-character limit.
        int maxChars;
        switch (type) {
            case 3:
                maxChars = 26;
                break;
            case 2:
                maxChars = 10;
                break;
            default:
                maxChars = 40;
                break;
        }
        // In GBK each Chinese character counts 2 bytes and each ASCII character 1. With type 2 the
        // limit is 20 bytes, which allows 10 Chinese characters or 20 letters. If GBK encoding
        // fails, every character counts 2.
        int len;
        try {
            len = s.getBytes("GBK").length;
        } catch (Exception e) {
            len = s.length() * 2;
        }
        return len > maxChars * 2;
    }
}
