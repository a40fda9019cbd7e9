package com.landicorp.util;

/**
 * Same log as com.landicorp.log.Logger.
 */
public class Logger {

    public static void log(String tag, String msg) {
        com.landicorp.log.Logger.log(tag, msg);
    }
}
