// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

/** The built-in barcode scanner. There is none here: a started scan reports onCrash. */
public class InnerScanner {
    private static final InnerScanner instance = new InnerScanner();

    private OnScanListener listener;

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
        final OnScanListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onCrash();
                }
            }
        });
    }

    public void stopListen() {
        listener = null;
    }

    public void stop() {
    }
}
