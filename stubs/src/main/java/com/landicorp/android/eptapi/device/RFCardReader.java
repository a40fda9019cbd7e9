// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.MifareDriver;
import com.landicorp.android.eptapi.card.PresentedCard;
import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;

/**
 * The contactless reader: a search reports the card that the person taps (PresentedCard) with
 * its type, posted to the main looper; with none it waits until stopped. Activation with the
 * card's driver gives its UID (Mifare) or its answer to select (CPU cards).
 */
public class RFCardReader {
    public static final int TYPE_S50 = 0;
    public static final int TYPE_S70 = 1;
    public static final int TYPE_PRO = 2;
    public static final int TYPE_TYPEB = 5;
    public static final int ERROR_NO_CARD = 167;
    public static final int ERROR_CARD_TYPE = 163;

    private static final RFCardReader instance = new RFCardReader();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public static RFCardReader getInstance() {
        return instance;
    }

    public interface OnSearchListener {
        void onCrash();

        void onFail(int error);

        void onCardPass(int cardType);
    }

    public RFDriver getDriver(String name) {
        if ("S50".equals(name) || "S70".equals(name)) {
            return new MifareDriver(name);
        }
        if ("PRO".equals(name) || "CPU".equals(name) || "TYPEB".equals(name)) {
            return new RFCpuCardDriver(name);
        }
        return new RFDriver(name);
    }

    private static int type() {
        switch (PresentedCard.rfType()) {
            case "S50":
                return TYPE_S50;
            case "S70":
                return TYPE_S70;
            case "TYPEB":
                return TYPE_TYPEB;
            default:
                return TYPE_PRO;
        }
    }

    public void searchCard(final OnSearchListener listener) throws RequestException {
        stopSearch();
        if (!PresentedCard.is(PresentedCard.TAP)) return;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                RFDriver.halted = false;
                listener.onCardPass(type());
            }
        };
        main.post(pending);
    }

    public void stopSearch() throws RequestException {
        if (pending != null) main.removeCallbacks(pending);
        pending = null;
    }

    public int activate(String driverName, BytesBuffer out) throws RequestException {
        if (!PresentedCard.is(PresentedCard.TAP) || RFDriver.halted) return ERROR_NO_CARD;
        int type = type();
        boolean mifare = type == TYPE_S50 || type == TYPE_S70;
        if (driverName.equals("S50") && type == TYPE_S50 || driverName.equals("S70") && type == TYPE_S70) {
            out.setData(BytesUtil.hexString2Bytes(PresentedCard.uid()));
        } else if (!mifare && (driverName.equals("PRO") || driverName.equals("CPU"))) {
            // ATS: TL, T0 (FSCI 8), TA, TB, TC
            out.setData(BytesUtil.hexString2Bytes("0578807002"));
        } else {
            return ERROR_CARD_TYPE;
        }
        return 0;
    }
}
