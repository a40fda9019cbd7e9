// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

/**
 * Session with the terminal's device service. There is no terminal here, so login always fails.
 */
public class DeviceService {

    public static void login(Context context) throws RequestException, ServiceOccupiedException,
            ReloginException, UnsupportMultiProcess {
        throw new RequestException("no terminal device service");
    }

    public static void logout() {
    }
}
