// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.pinpad;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.pinpad.IntWraper;

/**
 * The terminal's PIN pad. There is none here: it never opens, and every operation fails with
 * ERROR_NO_SUCH_PINPAD; a PIN entry is answered with onError on the main thread.
 */
public class Pinpad {

    private OnPinInputListener listener;

    public static final int ERROR_NO_SUCH_PINPAD = 32;

    public interface OnPinInputListener {
        void onInput(int length, int keyCode);

        void onConfirm(byte[] data, boolean isNonePin);

        void onCancel();

        void onError(int errorCode);
    }

    public Pinpad(int kapId, String deviceName) {
    }

    /** Text for an error code; the stand-in itself only ever reports ERROR_NO_SUCH_PINPAD. */
    public static String getErrorDescription(int errorCode) {
        if (errorCode == ERROR_NO_SUCH_PINPAD) {
            return "密码键盘不存在";
        }
        return "密码键盘错误(" + errorCode + ")";
    }

    public boolean open() {
        return false;
    }

    public void close() {
    }

    public boolean isOpen() {
        return false;
    }

    public int getLastError() {
        return ERROR_NO_SUCH_PINPAD;
    }

    public boolean getKapMode(IntWraper mode) {
        return false;
    }

    public boolean isWorkMode(IntWraper mode) {
        return false;
    }

    public boolean format() {
        return false;
    }

    public boolean loadMainKey(int keyId, byte[] key) {
        return false;
    }

    public boolean loadWorkKey(int mainKeyId, int keyType, int keyId, byte[] key) {
        return false;
    }

    public byte[] calcKCV(int keyId) {
        return null;
    }

    public boolean isInputing() {
        return false;
    }

    public void cancelInput() {
    }

    public void setOnPinInputListener(OnPinInputListener listener) {
        this.listener = listener;
    }

    public void inputOnlinePin(byte[] panBlock, int keyId) {
        failInput();
    }

    public void inputOfflinePin() {
        failInput();
    }

    // Callers may set the listener right after starting the entry, so the answer is posted.
    private void failInput() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ERROR_NO_SUCH_PINPAD);
                }
            }
        });
    }

    public byte[] encryptMagTrack(int mode, int keyId, byte[] data) {
        return null;
    }

    public byte[] calcMAC(int mode, int keyId, byte[] data) {
        return null;
    }
}
