/*
 * Supplies the style-name strings that select ASCII, Chinese and picture print formats. Each name
 * encodes either a scale such as 2X1 or a dot-matrix size such as 16X16. The values are exact
 * strings whose letter case varies, so they must be copied verbatim.
 */
package com.landicorp.android.deviceservice.para.inputcode;

/**
 * @brief 打印参数设置类
 */
public class PrinterInputPara {
    public final static String ASC_SC1x1 = "ASCIIPRN1X1";
    public final static String ASC_SC1x2 = "ASCIIPRN1X2";
    public final static String ASC_SC1x3 = "ASCIIPRN1X3";
    public final static String ASC_SC2x1 = "ASCIIPRN2X1";
    /**
     * Unlike its neighbours, this value does not follow the ASCIIPRN<w>X<h> pattern its name
     * suggests, so ASC_SC2x1SP and ASC_SC2x1 are different strings.
     */
    public final static String ASC_SC2x1SP = "ASCIIPRN_DOT7X7D";  //打印字符出现虚高度
    public final static String ASC_SC2x2 = "ASCIIPRN2X2";
    public final static String ASC_SC2x3 = "ASCIIPRN2X3";
    public final static String ASC_SC3x1 = "ASCIIPRN3X1";
    public final static String ASC_SC3x2 = "ASCIIPRN3X2";
    public final static String ASC_SC3x3 = "ASCIIPRN3X3";
    /**
     * The lowercase x in ASCIIDOT16x8 and ASCIIDOT24x12 differs from the uppercase X in the 5X7
     * and 7X7 names, so the two groups cannot be built from one format string.
     */
    public final static String ASC_DOT16x8 = "ASCIIDOT16x8"; // ASC 点阵
    public final static String ASC_DOT24x12 = "ASCIIDOT24x12";    // ASC 点阵
    public final static String ASC_DOT5x7 = "ASCIIDOT5X7";  //ASCII点阵字符风格（5*7）
    public final static String ASC_DOT7x7 = "ASCIIDOT7X7";  //ASCII点阵字符风格 （7*7）

    public final static String HZ_SC1x1 = "HZPRN1X1";
    public final static String HZ_SC1x2 = "HZPRN1X2";
    public final static String HZ_SC1x3 = "HZPRN1X3";
    public final static String HZ_SC2x1 = "HZPRN2X1";
    public final static String HZ_SC2x2 = "HZPRN2X2";
    public final static String HZ_SC2x3 = "HZPRN2X3";
    public final static String HZ_SC3x1 = "HZPRN3X1";
    public final static String HZ_SC3x2 = "HZPRN3X2";
    public final static String HZ_SC3x3 = "HZPRN3X3";
    public final static String HZ_DOT16x16 = "HZDOT16X16";    // 汉字点阵
    public final static String HZ_DOT24x24 = "HZDOT24X24";    // 汉字点阵

    /**
     * Per the size notes, the width limit stays at 384 while the height limit grows by 384 for
     * each scale step: 384, 768 and 1152 for 1x1, 2x2 and 3x3.
     */
    public final static String PIC_SC1x1 = "PIC1X1";  //图片像素最大支持 384*384
    public final static String PIC_SC2x2 = "PIC2X2";  //图片像素最大支持 384*768
    public final static String PIC_SC3x3 = "PIC3X3";  //图片像素最大支持 384*1152

}
