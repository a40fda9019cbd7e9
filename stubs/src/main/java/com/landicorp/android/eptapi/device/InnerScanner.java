// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

/**
 * The built-in barcode scanner. The code held before it is the system property "a8.scan": a
 * started scan reads it at once; without one the scan times out (onScanFail(ERROR_TIMEOUT)) after
 * the given seconds. Answers are posted to the main looper.
 */
public class InnerScanner {
    public static final int ERROR_TIMEOUT = 0xA7;

    private static final InnerScanner instance = new InnerScanner();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnScanListener listener;
    private Runnable pending;

    public static InnerScanner getInstance() {
        return instance;
    }

    public interface OnScanListener {
        void onScanSuccess(String code);

        void onScanFail(int error);

        void onCrash();
    }

    public void setOnScanListener(OnScanListener listener) {
        this.listener = listener;
    }

    public void start(int timeout) {
        stop();
        final OnScanListener l = listener;
        final String code = System.getProperty("a8.scan");
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (l == null) return;
                if (code != null) {
                    l.onScanSuccess(code);
                } else {
                    l.onScanFail(ERROR_TIMEOUT);
                }
            }
        };
        if (code != null) {
            main.post(pending);
        } else {
            main.postDelayed(pending, timeout * 1000L);
        }
    }

    public void stopListen() {
        listener = null;
    }

    public void stop() {
        if (pending != null) main.removeCallbacks(pending);
        pending = null;
    }
}
