// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.InsertCpuCardDriver;
import com.landicorp.android.eptapi.card.PresentedCard;
import com.landicorp.android.eptapi.exception.RequestException;

/**
 * The contact IC card reader ("USERCARD", the customer's slot): a search reports the card that
 * the person inserts (PresentedCard), posted to the main looper; with none it waits until stopped.
 * Other slots (SAM cards) hold no card.
 */
public class InsertCardReader {
    private static final InsertCardReader instance = new InsertCardReader("USERCARD");

    private final String deviceName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Runnable pending;

    private InsertCardReader(String deviceName) {
        this.deviceName = deviceName;
    }

    public static InsertCardReader getInstance() {
        return instance;
    }

    public static InsertCardReader getOtherInstance(String deviceName) {
        return "USERCARD".equals(deviceName) ? instance : new InsertCardReader(deviceName);
    }

    public interface OnSearchListener {
        void onCrash();

        void onFail(int error);

        void onCardInsert();
    }

    public Object getDriver(String name) {
        return new InsertCpuCardDriver(deviceName);
    }

    public void searchCard(final OnSearchListener listener) throws RequestException {
        stopSearch();
        if (!"USERCARD".equals(deviceName) || !PresentedCard.is(PresentedCard.INSERT)) return;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onCardInsert();
            }
        };
        main.post(pending);
    }

    public void stopSearch() throws RequestException {
        if (pending != null) main.removeCallbacks(pending);
        pending = null;
    }
}
