/*
 * Names the three key codes used during PIN entry: confirm, clear one character and cancel.
 */
package com.landicorp.android.deviceservice.para.inputcode;

public class PinKeyCode {
    public static final int KEY_ENTER = 13; //回车确认
    /**
     * 101 is not next to 13 or 27, so the three codes do not form a range that can be checked with
     * bounds.
     */
    public static final int KEY_CLEAR = 101; //清除已输入的字符（回格字符）
    public static final int KEY_CANCEL = 27; //退出（无返回参数中）
}
