// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad": the A8 terminal's built-in PIN pad, acted here.
package com.landicorp.pinpad;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The PIN pad: key areas (KAP) that hold keys by slot, loaded in plain text while a KAP is in its
 * initial mode and under a loaded master key (3DES/DES ECB) afterwards. The keys do the crypto for
 * real: DES/3DES ECB of data, a CBC-MAC with the whole key (ISO 9797-1 algorithm 1, zero IV and
 * padding) and track data encrypted in ECB after zero padding.
 * <p>
 * The PIN that the person types comes from the system property "a8.pin": its digits, then Enter
 * ("" is Enter alone, no PIN); "cancel" is the Cancel key; when it is not set nobody types and the
 * entry times out. The events are posted to the main looper. An online PIN block is ISO 9564
 * format 0 (the card field holds the PAN's last 16 digits) under the given PIN key, handed on as
 * one byte per nibble, '0' + nibble; an offline one is the PIN's digits.
 */
public class PinpadDevice {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_INVALID_ARGUMENT = 33;
    public static final int ERROR_UNSUPPORTED_FUNC = 37;
    public static final int ERROR_NO_SUCH_KEY = 39;
    public static final int ERROR_BAD_STATUS = 46;
    public static final int ERROR_NO_SUCH_KAP = 50;
    public static final int ERROR_KAP_ALREADY_EXIST = 51;
    public static final int ERROR_WRONG_KAP_MODE = 64;

    private static final Map<String, PinpadDevice> devices = new HashMap<>();
    /** Key areas by "region/number": mode (0 initial, 1 work) and keys by slot. */
    private static final Map<String, Kap> kaps = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Entry entry;
    private byte[] macKey;
    private final ByteArrayOutputStream macData = new ByteArrayOutputStream();

    private static class Kap {
        int mode;
        final Map<Integer, byte[]> keys = new HashMap<>();
    }

    private PinpadDevice() {
    }

    public static synchronized PinpadDevice openDevice(String name) {
        PinpadDevice device = devices.get(name);
        if (device == null) {
            device = new PinpadDevice();
            devices.put(name, device);
        }
        return device;
    }

    public void closeDevice() {
        cancelPinEntry('\0');
    }

    public int resetPinpad(PinpadCfg cfg) {
        return ERROR_UNSUPPORTED_FUNC;
    }

    public int dispPinpad(int line, String text) {
        return ERROR_UNSUPPORTED_FUNC;
    }

    private static String name(KapId id) {
        return id.mRegionId + "/" + id.mKapNum;
    }

    public int getKapInfo(KapId kapId, KapInfo info) {
        return kaps.containsKey(name(kapId)) ? ERROR_NONE : ERROR_NO_SUCH_KAP;
    }

    public int createKap(KapId kapId, String name, byte[] extra) {
        if (kaps.containsKey(name(kapId))) return ERROR_KAP_ALREADY_EXIST;
        kaps.put(name(kapId), new Kap());
        return ERROR_NONE;
    }

    public int formatKap(KapId kapId, byte[] extra) {
        Kap kap = kaps.get(name(kapId));
        if (kap == null) return ERROR_NO_SUCH_KAP;
        kap.keys.clear();
        kap.mode = 0;
        return ERROR_NONE;
    }

    public int getKapMode(KapId kapId, IntWraper mode) {
        Kap kap = kaps.get(name(kapId));
        if (kap == null) return ERROR_NO_SUCH_KAP;
        mode.setIntValue(kap.mode);
        return ERROR_NONE;
    }

    public int switchKapToWorkMode(KapId kapId) {
        Kap kap = kaps.get(name(kapId));
        if (kap == null) return ERROR_NO_SUCH_KAP;
        kap.mode = 1;
        return ERROR_NONE;
    }

    private static boolean validLength(byte[] key) {
        return key != null && (key.length == 8 || key.length == 16 || key.length == 24);
    }

    public int loadPlainTextKey(KeyHandle key, KeyCfg cfg, byte[] value) {
        Kap kap = kaps.get(name(key.mKapId));
        if (kap == null) return ERROR_NO_SUCH_KAP;
        if (kap.mode != 0) return ERROR_WRONG_KAP_MODE;
        if (!validLength(value)) return ERROR_INVALID_ARGUMENT;
        kap.keys.put(key.mKeyId, value.clone());
        return ERROR_NONE;
    }

    public int loadEncKey(KeyHandle key, KeyHandle encKey, int format, KeyCfg cfg, byte[] value) {
        byte[] master = find(key);
        if (master == null) return ERROR_NO_SUCH_KEY;
        Kap kap = kaps.get(name(encKey.mKapId));
        if (kap == null) return ERROR_NO_SUCH_KAP;
        if (!validLength(value)) return ERROR_INVALID_ARGUMENT;
        kap.keys.put(encKey.mKeyId, des(master, Cipher.DECRYPT_MODE, value));
        return ERROR_NONE;
    }

    public int generateKey(char mode, KeyHandle masterKey, byte[] random, KeyCfg cfg, KeyHandle key, byte[] extra, byte[] kcv) {
        return ERROR_UNSUPPORTED_FUNC;
    }

    public int checkKey(KeyHandle key, BooleanWraper exists, KeyInfo info) {
        return ERROR_UNSUPPORTED_FUNC;
    }

    public int deleteKey(KeyHandle key) {
        Kap kap = kaps.get(name(key.mKapId));
        return kap != null && kap.keys.remove(key.mKeyId) != null ? ERROR_NONE : ERROR_NO_SUCH_KEY;
    }

    private static byte[] find(KeyHandle handle) {
        Kap kap = handle == null ? null : kaps.get(name(handle.mKapId));
        return kap == null ? null : kap.keys.get(handle.mKeyId);
    }

    /** DES (8-byte key) or 3DES (16 or 24 bytes) in ECB over whole blocks. */
    static byte[] des(byte[] key, int mode, byte[] data) {
        try {
            Cipher cipher;
            if (key.length == 8) {
                cipher = Cipher.getInstance("DES/ECB/NoPadding");
                cipher.init(mode, new SecretKeySpec(key, "DES"));
            } else {
                byte[] k = key.length == 24 ? key : Arrays.copyOf(key, 24);
                if (key.length == 16) System.arraycopy(key, 0, k, 16, 8);
                cipher = Cipher.getInstance("DESede/ECB/NoPadding");
                cipher.init(mode, new SecretKeySpec(k, "DESede"));
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] zeroPadded(byte[] data) {
        return Arrays.copyOf(data, (data.length + 7) / 8 * 8);
    }

    public int calculateDes(KeyHandle key, DesMode mode, byte[] iv, byte[] in, IntWraper outLen, byte[] out) {
        byte[] k = find(key);
        if (k == null) return ERROR_NO_SUCH_KEY;
        if (in.length % 8 != 0) return ERROR_INVALID_ARGUMENT;
        byte[] result = des(k, mode.mOperation == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, in);
        System.arraycopy(result, 0, out, 0, result.length);
        outLen.setIntValue(result.length);
        return ERROR_NONE;
    }

    public int encryptMagTrackData(KeyHandle key, char mode, boolean routeEnc, byte[] in, IntWraper outLen, byte[] out) {
        byte[] k = find(key);
        if (k == null) return ERROR_NO_SUCH_KEY;
        byte[] result = des(k, Cipher.ENCRYPT_MODE, zeroPadded(in));
        System.arraycopy(result, 0, out, 0, result.length);
        outLen.setIntValue(result.length);
        return ERROR_NONE;
    }

    public int macInit(MacMode mode, byte[] iv, char flag, KeyHandle key) {
        macKey = find(key);
        macData.reset();
        return macKey == null ? ERROR_NO_SUCH_KEY : ERROR_NONE;
    }

    public int macLoadData(byte[] data) {
        if (macKey == null) return ERROR_BAD_STATUS;
        macData.write(data, 0, data.length);
        return ERROR_NONE;
    }

    public int macGenerate(byte[] mac) {
        if (macKey == null) return ERROR_BAD_STATUS;
        byte[] data = zeroPadded(macData.toByteArray());
        byte[] block = new byte[8];
        for (int i = 0; i < data.length; i += 8) {
            for (int j = 0; j < 8; j++) block[j] ^= data[i + j];
            block = des(macKey, Cipher.ENCRYPT_MODE, block);
        }
        System.arraycopy(block, 0, mac, 0, 8);
        macKey = null;
        return ERROR_NONE;
    }

    public int getRandom(int length, byte[] out) {
        return ERROR_UNSUPPORTED_FUNC;
    }

    /** One PIN entry: the keys that the person presses are posted one by one. */
    private class Entry {
        final PinEntryEventListener listener;
        final PinEntryCfg cfg;
        final StringBuilder pin = new StringBuilder();

        Entry(PinEntryEventListener listener, PinEntryCfg cfg) {
            this.listener = listener;
            this.cfg = cfg;
        }

        void press(int key) {
            if (entry != this) return;
            PinEntryEvent event = new PinEntryEvent();
            event.mKeyCode = key;
            int max = 0;
            for (byte b : cfg.mPinLenLimit) max = Math.max(max, b);
            if (key >= '0' && key <= '9') {
                if (pin.length() >= max) return;
                pin.append((char) key);
                event.mState = 0;
            } else if (key == 0x1b) {
                event.mState = 4;
            } else if (key == 0x65) {
                pin.setLength(0);
                event.mState = 0;
            } else if (key == 0x0d) {
                if (!allowed(pin.length())) return;
                event.mState = pin.length() == 0 ? 5 : 1;
                if (pin.length() > 0) event.mPinBlock = block();
            } else {
                event.mState = 3;
            }
            event.mPinNumInputed = pin.length();
            if (event.mState != 0) entry = null;
            listener.onPinEntryEvent(event);
        }

        boolean allowed(int length) {
            for (byte b : cfg.mPinLenLimit) if (b == length) return true;
            return false;
        }

        byte[] block() {
            if (cfg.mKeyHandle == null) return pin.toString().getBytes();
            StringBuilder field = new StringBuilder("0").append(pin.length()).append(pin);
            while (field.length() < 16) field.append('F');
            StringBuilder card = new StringBuilder();
            for (byte b : cfg.mCardNo) card.append(String.format("%02X", b));
            String pan = "0000" + card.substring(3, 15);
            byte[] clear = new byte[8];
            for (int i = 0; i < 8; i++) {
                clear[i] = (byte) (Integer.parseInt(field.substring(2 * i, 2 * i + 2), 16)
                        ^ Integer.parseInt(pan.substring(2 * i, 2 * i + 2), 16));
            }
            byte[] enc = des(find(cfg.mKeyHandle), Cipher.ENCRYPT_MODE, clear);
            byte[] out = new byte[16];
            for (int i = 0; i < 8; i++) {
                out[2 * i] = (byte) ('0' + ((enc[i] >> 4) & 0x0f));
                out[2 * i + 1] = (byte) ('0' + (enc[i] & 0x0f));
            }
            return out;
        }
    }

    public int startPinEntry(PinEntryEventListener listener, PinEntryCfg cfg) {
        if (entry != null) return ERROR_BAD_STATUS;
        if (cfg.mKeyHandle != null && find(cfg.mKeyHandle) == null) return ERROR_NO_SUCH_KEY;
        final Entry e = new Entry(listener, cfg);
        entry = e;
        String typed = System.getProperty("a8.pin");
        if (typed == null) {
            main.postDelayed(() -> e.press(-1), 1000L * Math.max(cfg.mTimeout, cfg.mTimeoutBetweenPinKeys));
        } else if ("cancel".equals(typed)) {
            main.post(() -> e.press(0x1b));
        } else {
            for (char c : (typed + "\r").toCharArray()) main.post(() -> e.press(c));
            main.postDelayed(() -> e.press(-1), 1000L * Math.max(cfg.mTimeout, cfg.mTimeoutBetweenPinKeys));
        }
        return ERROR_NONE;
    }

    public int injectPinEntryFuncKey(int keyCode) {
        Entry e = entry;
        if (e == null) return ERROR_BAD_STATUS;
        e.press(keyCode);
        return ERROR_NONE;
    }

    public int cancelPinEntry(char reason) {
        entry = null;
        return ERROR_NONE;
    }
}
