// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The driver of a Mifare 1 (S50/S70) card in the field: the card's memory is kept by its UID
 * (PresentedCard), blank at first with both keys FFFFFFFFFFFF. A sector must be authenticated with
 * its key A (type 0) or B (type 1) before its blocks are read or written; value blocks (value,
 * its complement, value, address bytes) are changed through the card's transfer buffer:
 * increase/decrease/restore load it, transfer writes it back. Answers come at once.
 */
public class MifareDriver extends RFDriver {
    public static final int ERROR_NO_CARD = 167;
    public static final int ERROR_AUTH = 0xA6;
    public static final int ERROR_NOT_AUTH = 0xA8;
    public static final int ERROR_VALUE = 0xA9;
    public static final int ERROR_PARAM = 0xAA;

    private static final Map<String, byte[][]> cards = new HashMap<String, byte[][]>();
    private static int authSector = -1;
    private static int buffer;
    private static boolean buffered;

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

    private int blocks() {
        return "S70".equals(getDriverName()) ? 256 : 64;
    }

    private static int sectorOf(int block) {
        return block < 128 ? block / 4 : 32 + (block - 128) / 16;
    }

    private static int trailerOf(int sector) {
        return sector < 32 ? sector * 4 + 3 : 128 + (sector - 32) * 16 + 15;
    }

    private byte[][] memory() {
        String uid = PresentedCard.uid();
        byte[][] m = cards.get(uid + getDriverName());
        if (m == null) {
            m = new byte[blocks()][16];
            byte[] id = BytesUtil.hexString2Bytes(uid);
            System.arraycopy(id, 0, m[0], 0, id.length);
            for (int s = 0; s <= sectorOf(blocks() - 1); s++) {
                m[trailerOf(s)] = BytesUtil.hexString2Bytes("FFFFFFFFFFFFFF078069FFFFFFFFFFFF");
            }
            cards.put(uid + getDriverName(), m);
        }
        return m;
    }

    private boolean present() {
        return PresentedCard.is(PresentedCard.TAP) && !halted && PresentedCard.rfType().equals(getDriverName());
    }

    /** 0 when the block may be used now, else the error. */
    private int check(int block) {
        if (!present()) return ERROR_NO_CARD;
        if (block < 0 || block >= blocks()) return ERROR_PARAM;
        return sectorOf(block) == authSector ? 0 : ERROR_NOT_AUTH;
    }

    public void authBlock(int block, int keyType, byte[] key, OnResultListener l) throws RequestException {
        authSector(sectorOf(block), keyType, key, l);
    }

    public void authSector(int sector, int keyType, byte[] key, OnResultListener l) throws RequestException {
        authSector = -1;
        if (!present()) {
            l.onFail(ERROR_NO_CARD);
            return;
        }
        if (sector < 0 || sector > sectorOf(blocks() - 1)) {
            l.onFail(ERROR_PARAM);
            return;
        }
        byte[] trailer = memory()[trailerOf(sector)];
        byte[] stored = keyType == 0 ? Arrays.copyOf(trailer, 6) : Arrays.copyOfRange(trailer, 10, 16);
        if (key == null || !Arrays.equals(stored, key)) {
            l.onFail(ERROR_AUTH);
            return;
        }
        authSector = sector;
        l.onSuccess();
    }

    public void readBlock(int block, OnReadListener l) throws RequestException {
        int err = check(block);
        if (err != 0) {
            l.onFail(err);
            return;
        }
        byte[] data = memory()[block].clone();
        if (block == trailerOf(sectorOf(block))) Arrays.fill(data, 0, 6, (byte) 0);
        l.onSuccess(data);
    }

    public void writeBlock(int block, byte[] data, OnResultListener l) throws RequestException {
        int err = block == 0 ? ERROR_PARAM : check(block);
        if (err == 0 && (data == null || data.length != 16)) err = ERROR_PARAM;
        if (err != 0) {
            l.onFail(err);
            return;
        }
        memory()[block] = data.clone();
        l.onSuccess();
    }

    /** The value of a value block, or null when the block holds none. */
    private Integer value(int block) {
        byte[] b = memory()[block];
        int v = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
        for (int i = 0; i < 4; i++) {
            if (b[i] != b[8 + i] || (byte) ~b[i] != b[4 + i]) return null;
        }
        return v;
    }

    private void load(int block, long delta, OnResultListener l) {
        int err = check(block);
        Integer v = err == 0 ? value(block) : null;
        if (err == 0 && v == null) err = ERROR_VALUE;
        if (err != 0) {
            l.onFail(err);
            return;
        }
        buffer = (int) (v + delta);
        buffered = true;
        l.onSuccess();
    }

    public void restoreRAM(int block, OnResultListener l) throws RequestException {
        load(block, 0, l);
    }

    public void increase(int block, int value, OnResultListener l) throws RequestException {
        load(block, value, l);
    }

    public void decrease(int block, int value, OnResultListener l) throws RequestException {
        load(block, -(long) value, l);
    }

    public void transferRAM(int block, OnResultListener l) throws RequestException {
        int err = check(block);
        if (err == 0 && !buffered) err = ERROR_VALUE;
        if (err != 0) {
            l.onFail(err);
            return;
        }
        byte[] b = new byte[16];
        for (int i = 0; i < 4; i++) {
            b[i] = b[8 + i] = (byte) (buffer >> (8 * i));
            b[4 + i] = (byte) ~b[i];
        }
        b[12] = b[14] = (byte) block;
        b[13] = b[15] = (byte) ~block;
        memory()[block] = b;
        buffered = false;
        l.onSuccess();
    }

    @Override
    public void halt() throws RequestException {
        super.halt();
        authSector = -1;
    }

    public boolean exists() throws RequestException {
        return present();
    }
}
