// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.tms;

import android.content.Context;

import com.landicorp.android.eptapi.exception.RequestException;

/** The terminal management service. There is none here: every request fails. */
public class TMS {

    private static RequestException noService() {
        return new RequestException("no terminal management service");
    }

    public String getOSVersion() throws RequestException {
        throw noService();
    }

    public void getUpdateResult(ResultListener listener) throws RequestException {
        throw noService();
    }

    public void reboot() throws RequestException {
        throw noService();
    }

    public boolean update() throws RequestException {
        throw noService();
    }

    public String getDownloadPath() throws RequestException {
        throw noService();
    }

    public int getDownloadFreeSpace() throws RequestException {
        throw noService();
    }

    public byte[] getAppInfo(Context context) throws RequestException {
        throw noService();
    }

    public void getTermInfo(TermInfo info) throws RequestException {
        throw noService();
    }
}
