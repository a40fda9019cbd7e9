package com.landicorp.testframe;

import com.landicorp.log.Logger;

/**
 * Writes a test's messages to the Android log and to its LogView, from any thread.
 */
public class TestLogger {

    private static final String TAG = "landi_tag_andcomlib_test";
    private final LogView logView;

    public TestLogger(LogView logView) {
        this.logView = logView;
    }

    public void log(final String msg, final boolean sameLine) {
        Logger.log(TAG, msg);
        logView.post(new Runnable() {
            @Override
            public void run() {
                logView.addLine(msg, sameLine);
            }
        });
    }
}
