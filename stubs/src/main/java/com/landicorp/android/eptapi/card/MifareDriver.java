// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;

/** The driver of a Mifare 1 (S50/S70) card. There is no reader here, so every call fails. */
public class MifareDriver extends RFDriver {

    public interface OnResultListener {
        void onCrash();

        void onSuccess();

        void onFail(int error);
    }

    public interface OnReadListener {
        void onCrash();

        void onSuccess(byte[] data);

        void onFail(int error);
    }

    public MifareDriver(String name) {
        super(name);
    }

    private static RequestException noReader() {
        return new RequestException("no contactless card reader");
    }

    public void authBlock(int block, int keyType, byte[] key, OnResultListener l) throws RequestException {
        throw noReader();
    }

    public void authSector(int sector, int keyType, byte[] key, OnResultListener l) throws RequestException {
        throw noReader();
    }

    public void readBlock(int block, OnReadListener l) throws RequestException {
        throw noReader();
    }

    public void writeBlock(int block, byte[] data, OnResultListener l) throws RequestException {
        throw noReader();
    }

    public void restoreRAM(int block, OnResultListener l) throws RequestException {
        throw noReader();
    }

    public void transferRAM(int block, OnResultListener l) throws RequestException {
        throw noReader();
    }

    public void increase(int block, int value, OnResultListener l) throws RequestException {
        throw noReader();
    }

    public void decrease(int block, int value, OnResultListener l) throws RequestException {
        throw noReader();
    }

    public boolean exists() throws RequestException {
        throw noReader();
    }
}
