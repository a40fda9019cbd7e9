// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.pinpad;

import com.landicorp.pinpad.IntWraper;

/**
 * The terminal's PIN pad, as the SDK offers it to apps. The device service library bundled in the
 * app wraps the same PIN pad device with the same calls, so this hands each call on to it
 * (com.landicorp.android.deviceservice.utils.Pinpad over com.landicorp.pinpad.PinpadDevice, where
 * the keys, the crypto and the person's PIN are).
 */
public class Pinpad {

    private final com.landicorp.android.deviceservice.utils.Pinpad pinpad;

    public interface OnPinInputListener {
        void onInput(int length, int keyCode);

        void onConfirm(byte[] data, boolean isNonePin);

        void onCancel();

        void onError(int errorCode);
    }

    public Pinpad(int kapId, String deviceName) {
        pinpad = new com.landicorp.android.deviceservice.utils.Pinpad(kapId, deviceName);
    }

    public static String getErrorDescription(int errorCode) {
        return com.landicorp.android.deviceservice.utils.Pinpad.getErrorDescription(errorCode);
    }

    public boolean open() {
        return pinpad.open();
    }

    public void close() {
        pinpad.close();
    }

    public boolean isOpen() {
        return pinpad.isOpen();
    }

    public int getLastError() {
        return pinpad.getLastError();
    }

    public boolean getKapMode(IntWraper mode) {
        return pinpad.getKapMode(mode);
    }

    public boolean isWorkMode(IntWraper mode) {
        return pinpad.isWorkMode(mode);
    }

    public boolean format() {
        return pinpad.format();
    }

    public boolean loadMainKey(int keyId, byte[] key) {
        return pinpad.loadMainKey(keyId, key);
    }

    public boolean loadWorkKey(int mainKeyId, int keyType, int keyId, byte[] key) {
        return pinpad.loadWorkKey(mainKeyId, keyType, keyId, key);
    }

    public byte[] calcKCV(int keyId) {
        return pinpad.calcKCV(keyId);
    }

    public boolean isInputing() {
        return pinpad.isInputing();
    }

    public void cancelInput() {
        pinpad.cancelInput();
    }

    public void setOnPinInputListener(final OnPinInputListener listener) {
        pinpad.setOnPinInputListener(new com.landicorp.android.deviceservice.utils.Pinpad.OnPinInputListener() {
            @Override
            public void onConfirm(byte[] pinBlock, boolean isNoPin) {
                listener.onConfirm(pinBlock, isNoPin);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onInput(int pinLen, int keyCode) {
                listener.onInput(pinLen, keyCode);
            }

            @Override
            public void onError(int errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    public void inputOnlinePin(byte[] panBlock, int keyId) {
        pinpad.inputOnlinePin(panBlock, keyId);
    }

    public void inputOfflinePin() {
        pinpad.inputOfflinePin();
    }

    public byte[] encryptMagTrack(int mode, int keyId, byte[] data) {
        return pinpad.encryptMagTrack(mode, keyId, data);
    }

    public byte[] calcMAC(int mode, int keyId, byte[] data) {
        return pinpad.calcMAC(mode, keyId, data);
    }
}
