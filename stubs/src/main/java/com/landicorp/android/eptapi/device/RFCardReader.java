// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.card.MifareDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;

/** The contactless card reader. There is none here: searches and activation can't be started. */
public class RFCardReader {
    private static final RFCardReader instance = new RFCardReader();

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
        return new RFDriver(name);
    }

    public void searchCard(OnSearchListener listener) throws RequestException {
        throw new RequestException("no contactless card reader");
    }

    public void stopSearch() throws RequestException {
    }

    public int activate(String driverName, BytesBuffer out) throws RequestException {
        throw new RequestException("no contactless card reader");
    }
}
