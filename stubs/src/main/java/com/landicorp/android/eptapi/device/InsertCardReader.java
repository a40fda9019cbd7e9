// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.card.InsertCpuCardDriver;
import com.landicorp.android.eptapi.exception.RequestException;

/** The contact IC card reader. There is none here: a search can't be started. */
public class InsertCardReader {
    private static final InsertCardReader instance = new InsertCardReader("USERCARD");

    private final String deviceName;

    private InsertCardReader(String deviceName) {
        this.deviceName = deviceName;
    }

    public static InsertCardReader getInstance() {
        return instance;
    }

    public static InsertCardReader getOtherInstance(String deviceName) {
        return new InsertCardReader(deviceName);
    }

    public interface OnSearchListener {
        void onCrash();

        void onFail(int error);

        void onCardInsert();
    }

    public Object getDriver(String name) {
        return new InsertCpuCardDriver(deviceName);
    }

    public void searchCard(OnSearchListener listener) throws RequestException {
        throw new RequestException("no IC card reader");
    }

    public void stopSearch() throws RequestException {
    }
}
