package com.landicorp.o;

/**
 * Same as com.landicorp.util.SleepUtil.
 */
public class SleepUtil {

    public static void sleep(long ms) {
        com.landicorp.util.SleepUtil.sleep(ms);
    }
}
