package com.landicorp.l;

/**
 * Same log as com.landicorp.log.Logger (the library's obfuscated name for it).
 */
public class Logger {

    public static void info(String tag, String msg) {
        com.landicorp.log.Logger.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        com.landicorp.log.Logger.error(tag, msg);
    }

    public static void debug(String tag, String msg) {
        com.landicorp.log.Logger.debug(tag, msg);
    }
}
