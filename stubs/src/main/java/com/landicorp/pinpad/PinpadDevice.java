// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

/**
 * The PIN pad device. There is none here: openDevice gives null, so callers never get an instance;
 * the operations answer ERROR_NO_SUCH_PINPAD.
 */
public class PinpadDevice {
    public static final int ERROR_NO_SUCH_PINPAD = 32;

    private PinpadDevice() {
    }

    public static PinpadDevice openDevice(String name) {
        return null;
    }

    public void closeDevice() {
    }

    public int resetPinpad(PinpadCfg cfg) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int dispPinpad(int line, String text) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int getKapInfo(KapId kapId, KapInfo info) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int createKap(KapId kapId, String name, byte[] extra) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int formatKap(KapId kapId, byte[] extra) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int getKapMode(KapId kapId, IntWraper mode) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int switchKapToWorkMode(KapId kapId) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int loadPlainTextKey(KeyHandle key, KeyCfg cfg, byte[] value) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int loadEncKey(KeyHandle key, KeyHandle encKey, int format, KeyCfg cfg, byte[] value) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int generateKey(char mode, KeyHandle masterKey, byte[] random, KeyCfg cfg, KeyHandle key, byte[] extra, byte[] kcv) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int checkKey(KeyHandle key, BooleanWraper exists, KeyInfo info) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int deleteKey(KeyHandle key) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int startPinEntry(PinEntryEventListener listener, PinEntryCfg cfg) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int injectPinEntryFuncKey(int keyCode) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int cancelPinEntry(char reason) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int encryptMagTrackData(KeyHandle key, char mode, boolean routeEnc, byte[] in, IntWraper outLen, byte[] out) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int macInit(MacMode mode, byte[] iv, char flag, KeyHandle key) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int macLoadData(byte[] data) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int macGenerate(byte[] mac) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int calculateDes(KeyHandle key, DesMode mode, byte[] iv, byte[] in, IntWraper outLen, byte[] out) {
        return ERROR_NO_SUCH_PINPAD;
    }

    public int getRandom(int length, byte[] out) {
        return ERROR_NO_SUCH_PINPAD;
    }
}
