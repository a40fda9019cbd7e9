/*
 * Debounces clicks app-wide with one shared timestamp, guarded by the class lock.
 */
package com.qh.hy.hgj.tools;

/**
 * 防止重复点击
 */
public class DoubleClickedUtils {

    private static final long INTERVAL = 500;
    private static long lastClickTime = 0;

    /**
     * 距上次点击不足500毫秒时返回true
     */
    public static synchronized boolean isDoubleClicked() {
        long now = System.currentTimeMillis();
        // A rejected click does not move the timestamp, so the 500 ms window counts from the last
        // accepted click. Clicks at 0, 300 and 600 ms return false, true and false.
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 清除点击记录
     */
    public static synchronized void clearViewOnClickedTimes() {
        // Resetting to 0 makes the next call return false.
        lastClickTime = 0;
    }
}
